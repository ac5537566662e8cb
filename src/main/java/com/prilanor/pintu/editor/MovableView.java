/*
 * Image placed at an absolute offset on the screen layout. It is raised to the top, or added if
 * absent, can be removed again, and is hit-tested against its own bitmap bounds.
 */
package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class MovableView extends ImageHolder {
	protected MovableView(ImageView imageView, Bitmap bitmap)
	{
		super(imageView, bitmap);
	}
	
	@Override
	public boolean fitToView()
	{
		if(!super.fitToView()){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Resetting first makes the matrix a pure translation, dropping any earlier scale or rotation.
	 */
	public void placeAt(double moveX, double moveY)
	{		
		matrix.reset();
		matrix.postTranslate((float)moveX, (float)moveY);
		imageView.setImageMatrix(matrix);

		
		int count = ScreenControl.getInstance().getScreenLayout().getChildCount();
		int index = ScreenControl.getInstance().getScreenLayout().indexOfChild(imageView);
		if(index >= 0 && index < count )
		{
			imageView.bringToFront();
		}else{
			ScreenControl.getInstance().getScreenLayout().addView(imageView);
		}
		
		imageView.invalidate();
	}
	public void removeFromLayout()
	{
		int count = ScreenControl.getInstance().getScreenLayout().getChildCount();
		int index = ScreenControl.getInstance().getScreenLayout().indexOfChild(imageView);
		if(index >= 0 && index < count )
		{
			ScreenControl.getInstance().getScreenLayout().removeView(imageView);
		}
	}
	/**
	 * Maps the point back into bitmap coordinates with the inverse of the matrix, then checks it
	 * lies in [0, width) by [0, height).
	 */
	@Override
	public Boolean hitTest(Point2D p, int margin)
	{
		Point2D localPoint = new Point2D(p);
		//逆求变换区域
		localPoint = localPoint.inverseTransform(matrix);//image处于local坐标
		if( localPoint.x >=0 && localPoint.x < bitmapWidth
				&&localPoint.y >=0 && localPoint.y < bitmapHeight)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}

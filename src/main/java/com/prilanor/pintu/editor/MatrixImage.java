package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.ImageView;
import com.prilanor.pintu.layout.EditorLayoutManager;

public class MatrixImage extends ImageHolder{
	protected static float maxScale = 4.0f;
	protected static float minScale = 0.1f;
	protected Boolean showRedHint;
	protected Boolean showBlackHint;
	protected Boolean crossedDown = false;
	private static float scaleBase;
	protected MatrixImage(ImageView imageView, Bitmap bitmap){
		super(imageView, bitmap);
	}
	@Override
	public boolean fitToView()
	{
		if(!super.fitToView()){
			return false;
		}else{
			float dx = (maxWidth-bitmapWidth)/2;
			float dy = (maxHeight-bitmapHeight)/2;
			matrix.postTranslate(dx, dy);
			imageView.setImageMatrix(matrix);
			// The zoom is proportional to the area height, with 800 pixels giving 1; for example,
			// a height of 1200 zooms by 1.5 about the area's center.
			scaleBase = maxHeight/800.0f;
			scaleAround(scaleBase);
			float m1 = (float)ImageHolder.maxHeight/bitmapHeight;
			float m2 = (float)ImageHolder.maxWidth/bitmapWidth;
			// The limits are static, so every fit changes them for all instances. For example, a
			// 400x300 bitmap in an 800x900 area gives m1 = 3 and m2 = 2, so maxScale is 2 and
			// minScale is 0.2.
			maxScale = ((m1<m2)?m1:m2);
			minScale = ((m1<m2)?m1*0.1f:m2*0.1f);
			imageView.invalidate();
			return true;
		}
	}
	public Matrix scaleAround(float scale){
		Point2D center = new Point2D(maxWidth/2, maxHeight/2);
		Matrix s = new Matrix();
		s.postScale(scale, scale, center.x, center.y);
		matrix.postConcat(s);
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
		return s;
	}
	@Override
	public void transformImage(float dx, float dy, float scale, boolean isDouble, Point2D point1, Point2D point2)
	{
		showRedHint = false;
		showBlackHint = false;
		Matrix matrix1 =  new Matrix();
		Matrix matrix2 =  new Matrix();
		Matrix matrix3 =  new Matrix();
		Matrix invertedMatrix = matrix;
		if(rotateEnabled && isDouble)
		{
			Point2D center = new Point2D();
			center.set(bitmapWidth/2,bitmapHeight/2);
			Point2D tcenter = center.transform(invertedMatrix);
			float distance0 = Point2D.distance(tcenter, point1);
			float distance1 = Point2D.distance(tcenter, point2);

			scale = distance1/distance0;
			float[] values = new float[9];
			matrix.getValues(values);
			float currentScale = (float)Math.sqrt(values[0]*values[0] + values[1]*values[1]);
			// A step that would take the overall scale past a limit is dropped, but a step back
			// toward the allowed range still applies.
			if((currentScale*scale>maxScale &&scale >1)
					||(currentScale*scale<minScale &&scale <1) )
			{
				scale = 1;
			}
			matrix2.postScale(scale, scale, tcenter.x, tcenter.y);
			
			Point2D rotatexy = Point2D.sinCosBetween(point1, point2, tcenter);
			matrix3.setSinCos(rotatexy.x, rotatexy.y, tcenter.x, tcenter.y);
		}else{
			if(translateEnabled)
			{
				matrix1.postTranslate(dx, dy);
				Point2D heart = new Point2D(bitmapWidth/2, bitmapHeight/2);
				Point2D tcenter = heart.transform(matrix);
				// The gallery goes red when the center moves from above the line to below it, and
				// black when it moves back; crossedDown records which side it is on.
				if(tcenter.y < maxHeight - 80 && (tcenter.y+dy)> maxHeight - 80)
				{
					showRedHint = true;
					crossedDown = true;
				}
				if(tcenter.y > maxHeight - 80 && (tcenter.y+dy)< maxHeight - 80)
				{
					showBlackHint = true;
					crossedDown = false;
				}
				updateBackground();
			}
		}
		applyMatrices(matrix1, matrix2, matrix3);
	}
	public void applyMatrix(Matrix m){
		matrix.postConcat(m);
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
	}
	private void updateBackground()
	{
		if(showRedHint)
		{
			int color = Color.argb(128, 255, 0, 0);
			EditorLayoutManager.getInstance().getGallery().setBackgroundColor(color);
		}
		// Lifting the pointer also resets the gallery to black.
		if(showBlackHint || ScreenControl.getInstance().isPointerUp())
		{
			int color = Color.argb(128, 0, 0, 0);
			EditorLayoutManager.getInstance().getGallery().setBackgroundColor(color);
		}
	}
}

/*
 * Places a sticker beside an image layer. Starting from that layer's on-screen center, it walks
 * toward the display center in 15-pixel steps and centres itself on the first point that misses
 * the layer or crosses a margin. It is added to, raised in and removed from its own layout field
 * rather than the screen layout.
 */
package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PositionedSticker extends ImageHolder{//用与确定位置的sticker
	/**
	 * The margins are an eighth of the width and a sixth of the height, fixed once when the class
	 * is initialised.
	 */
	private static final float marginX = maxWidth/8;
	private static final float marginY = maxHeight/6;
	RelativeLayout layout;
	protected PositionedSticker(ImageView imageView, Bitmap bitmap){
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
	public void placeAt(int pos)
	{
		//获得当前的MatrixImage
		int i = pos;
		ImageHolder nextMovable = ScreenControl.getInstance().getImageLayers().get(i);
		float newScale = nextMovable.bitmapWidth;
		float bitmapHeight = nextMovable.bitmapHeight;
		Point2D center = new Point2D(newScale /2 ,bitmapHeight/2);//取其中心
		Point2D condition = center.transform(nextMovable.matrix);//转换到
		Point2D display = new Point2D(maxWidth/2, maxHeight/2);
		float distance = Point2D.distance(condition, display);
		float cosx=0;
		float siny=0;
		// Within 10 pixels of the display center, the direction falls back to straight right
		// rather than dividing by a near-zero distance.
		if(distance<10)
		{
			cosx = 1;
			siny = 0;
		}else{
			cosx =(display.x - condition.x)/distance;
			siny =(display.y - condition.y)/distance;
		}
		float canX = 0;
		float canY = 0;
		Point2D can = new Point2D();
		// The walk starts bitmapWidth/15 steps out, at least 1, and stops before step 60; for
		// example, a sticker 90 pixels wide starts 6 steps, or 90 pixels, out.
		int round = (int)(bitmapWidth/15.0f);
		if(round < 1)round =1;
		for(int step = round; step<60; step++)//每次向中央移动15个像素，地点不超过限定
		{
			can.set(condition.x+step*15*cosx,condition.y+step*15*siny);
			canX = can.x;
			canY = can.y;
			if(!nextMovable.hitTest(can, bitmapWidth/4))
			{
				break;
			}
			Boolean isOut = false;
			// A point past a margin is clamped to it and ends the walk, while a point that misses
			// the layer ends the walk unclamped.
			if(canX<marginX){
				canX=marginX;
				isOut = true;
			}else if(canX>maxWidth - marginX){
				canX=maxWidth  - marginX;
				isOut = true;
			}
			if(canY<marginY){
				canY=marginY;
				isOut = true;
			}else if(canY>maxHeight  - marginY){
				canY=maxHeight - marginY;
				isOut = true;
			}
			if(isOut)break;
		}
		float translateX = canX-bitmapWidth/2;
		float translateY = canY-this.bitmapHeight/2;
		
		
		matrix.reset();
		matrix.postTranslate(translateX,translateY);
		imageView.setImageMatrix(matrix);
		
		
		
		//放在ScreenLayout顶层
		int count = layout.getChildCount();
		int index = layout.indexOfChild(imageView);	
		if (index >= 0 && index < count) {
			imageView.bringToFront();
		}else{
			layout.addView(imageView);
		}
		
		imageView.invalidate();
	}
	public void removeFromLayout(){
		int count = layout.getChildCount();
		int index = layout.indexOfChild(imageView);
		if(index >= 0 && index < count )
		{
			layout.removeView(imageView);
		}
	}
}

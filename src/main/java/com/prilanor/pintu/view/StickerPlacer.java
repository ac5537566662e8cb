/*
 * Places this view's image next to a chosen sticker. It walks from the sticker's center toward the
 * screen center until the point leaves the sticker or hits a margin, then centers its own image
 * there. The layout field must be set before placeNear or removeFromLayout is called.
 */
package com.prilanor.pintu.view;

import android.widget.RelativeLayout;

public class StickerPlacer extends PintuView{

	/**
	 * Computed once, when the class loads, from the viewWidth and viewHeight values at that
	 * moment.
	 */
	private static final float marginX = viewWidth / 8;
	private static final float marginY = viewHeight / 6;
	RelativeLayout layout;
	
	public void placeNear(int index){
		PintuView sticker = (PintuView)(PintuState.getInstance().getStickers().get(index));
		//原始图片的中点
		float width = sticker.imageWidth;
		float height = sticker.imageHeight;
		Point2 center = new Point2(width/2, height/2);
		//经过matrix转换的point
		Point2 stickerCenter = center.map(sticker.imageMatrix);
		//屏幕中点
		Point2 screenCenter = new Point2(viewWidth/2, viewHeight/2);
		//点之间的距离
		float dist2 = Point2.distance(stickerCenter, screenCenter);
		float dirX, dirY;
		//如果dist太小了，需要用别的方法求direction向量
		if (dist2 < 10) {
			dirX = 1;
			dirY = 0;
		}
		else {
			dirX = (screenCenter.x - stickerCenter.x)/ dist2;
			dirY = (screenCenter.y - stickerCenter.y) / dist2;
		}
		
		Point2 candidateCenter = new Point2();
		//沿方向逐步移动，直到离开原贴纸或碰到屏幕边距
		int unit = (int) (imageWidth / 15.0f);
		if (unit < 1) unit = 1;
		float centerX = 0;
		float centerY = 0;
		for (int t = unit; t<60; t++){
			candidateCenter.set(stickerCenter.x+t*15.0f*dirX, stickerCenter.y+t*15.0f*dirY);
			centerX = candidateCenter.x;
			centerY = candidateCenter.y;
			// The first candidate outside the sticker is used as it is, without margin clamping.
			if (!sticker.isInside(candidateCenter, imageWidth/4))
				break;
			Boolean clamped = false;
			if (centerX < marginX) {
				centerX = marginX;
				clamped = true;
			}
			else if (centerX > viewWidth - marginX) {
				centerX = viewWidth - marginX;
				clamped = true;
			}
			if (centerY < marginY) {
				centerY = marginY;
				clamped = true;
			}
			else if (centerY > viewHeight - marginY) {
				centerY = viewHeight - marginY;
				clamped = true;
			}
			// A candidate clamped to a margin is kept and ends the walk.
			if (clamped)
				break;
		}
		
		float left = centerX - imageWidth/2;
		float top = centerY - imageHeight/2;
		imageMatrix.reset();
		imageMatrix.postTranslate(left, top);
		imageView.setImageMatrix(imageMatrix);
		int childCount = layout.getChildCount();
		int index2 = layout.indexOfChild(imageView);
		if (index2 >=0 && index2 < childCount) {
			imageView.bringToFront();
		}
		else {
			layout.addView(imageView);
		}
		
		imageView.invalidate();
	}
	
	@Override
	public boolean init() {
		boolean result = super.init();
		return result;
	}
	
	public void removeFromLayout() {
		int childCount =layout.getChildCount();
		int index = layout.indexOfChild(imageView);
		if (index >=0 && index < childCount) {
			layout.removeView(imageView);
		}
	}
}

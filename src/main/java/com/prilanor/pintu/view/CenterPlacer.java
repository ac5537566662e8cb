/*
 * Shows this view's image centered on the transformed center of a chosen sticker, then makes it
 * the topmost child of the shared layout; removeFromLayout takes it back out. The sticker list and
 * the layout are both reached through the PintuState singleton.
 */
package com.prilanor.pintu.view;

public class CenterPlacer extends PintuView{

	
	public void placeNear(int index){
		PintuView sticker = (PintuView)(PintuState.getInstance().getStickers().get(index));
		//原始图片的中点
		float width = sticker.imageWidth;
		float height = sticker.imageHeight;
		Point2 center = new Point2(width/2, height/2);
		//经过matrix转换的point
		Point2 stickerCenter = center.map(sticker.imageMatrix);
		
		float centerX = stickerCenter.x;
		float centerY = stickerCenter.y;
		
		float left = centerX - imageWidth/2;
		float top = centerY - imageHeight/2;
		// The reset drops any earlier scale, so this image shows at natural size with its own
		// center on the sticker center.
		imageMatrix.reset();
		imageMatrix.postTranslate(left, top);
		imageView.setImageMatrix(imageMatrix);
		int childCount = PintuState.getInstance().getLayout().getChildCount();
		int index2 = PintuState.getInstance().getLayout().indexOfChild(imageView);
		// An existing child is only reordered, so repeated calls never add the view twice.
		if (index2 >=0 && index2 < childCount) {
			imageView.bringToFront();
		}
		else {
			PintuState.getInstance().getLayout().addView(imageView);
		}
		
		imageView.invalidate();
	}
	
	@Override
	public boolean init() {
		boolean result = super.init();
		return result;
	}
	
	public void removeFromLayout() {
		int childCount =PintuState.getInstance().getLayout().getChildCount();
		int index = PintuState.getInstance().getLayout().indexOfChild(imageView);
		if (index >=0 && index < childCount) {
			PintuState.getInstance().getLayout().removeView(imageView);
		}
	}
}

/*
 * A sticker with hit testing in its own coordinates and absolute placement in the shared layout;
 * OverlayGroup uses it for the anchor and handles around a text box.
 */
package com.prilanor.pintu.view;

public class ImageSticker extends PintuView {
	@Override
	public Boolean isInside(Point2 p, int randomization) {
		Point2 pp = new Point2(p);//clone原对象，访止直接修改参数。
		// Maps the screen point back through the matrix, so a scaled or rotated sticker is tested
		// against its untransformed bounds. Left and top edges count as inside; right and bottom
		// edges do not.
		Point2 realP = pp.inverseMap(imageMatrix);
		if (realP.x >= 0 && realP.x < imageWidth
						 && realP.y >= 0 && realP.y < imageHeight) {
			return true;
		}
		return false;
	}
	
	/**
	 * Resets any scale or rotation: the sticker shows at natural size with its top-left at (x, y),
	 * added to the layout or brought to the front.
	 */
	public void placeAt(double x, double y) {
		imageMatrix.reset();
		imageMatrix.postTranslate((float)x, (float)y);
		imageView.setImageMatrix(imageMatrix);
		int childCount = PintuState.getInstance().getLayout().getChildCount();
		int index = PintuState.getInstance().getLayout().indexOfChild(imageView);
		if (index >=0 && index < childCount) {
			imageView.bringToFront();
		}
		else
			PintuState.getInstance().getLayout().addView(imageView);
		imageView.invalidate();
		
	}
	
	@Override
	public boolean init() {
		return super.init();
	}
	
	public void removeFromLayout() {
		int childCount =PintuState.getInstance().getLayout().getChildCount();
		int index = PintuState.getInstance().getLayout().indexOfChild(imageView);
		if (index >=0 && index < childCount) {
			PintuState.getInstance().getLayout().removeView(imageView);
		}
	}
}

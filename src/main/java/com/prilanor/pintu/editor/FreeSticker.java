/*
 * Sticker image that is centred over one of the screen's image layers and kept as the top child of
 * the screen layout; its fitToView adds nothing to the base behaviour.
 */
package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class FreeSticker extends ImageHolder {
	protected FreeSticker(ImageView imageView, Bitmap bitmap) {
		super(imageView, bitmap);
	}

	@Override
	public boolean fitToView() {
		if (!super.fitToView()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Maps the center of layer i's bitmap through that layer's matrix to screen coordinates, then
	 * translates this sticker so its own center lands there. The reset first discards any earlier
	 * scale or rotation.
	 */
	public void placeAt(int i) {
		// 获得当前的MatrixImage
		ImageHolder nextMovable = ScreenControl.getInstance().getImageLayers()
				.get(i);
		float newScale = nextMovable.bitmapWidth;
		float bitmapHeight = nextMovable.bitmapHeight;
		Point2D center = new Point2D(newScale / 2.0f, bitmapHeight / 2.0f);// 取其中心
		Point2D condition = center.transform(nextMovable.matrix);// 转换到
		float translateX = condition.x - bitmapWidth / 2;
		float translateY = condition.y - this.bitmapHeight / 2;

		matrix.reset();
		matrix.postTranslate(translateX, translateY);
		imageView.setImageMatrix(matrix);

		// 放在ScreenLayout顶层
		int count = ScreenControl.getInstance().getScreenLayout().getChildCount();
		int index = ScreenControl.getInstance().getScreenLayout().indexOfChild(
				imageView);
		// If the sticker is already a child of the layout it is only raised; otherwise addView
		// appends it, which also puts it on top.
		if (index >= 0 && index < count) {
			imageView.bringToFront();
		} else {
			ScreenControl.getInstance().getScreenLayout().addView(imageView);
		}

		imageView.invalidate();
	}

	public void removeFromLayout() {
		int count = ScreenControl.getInstance().getScreenLayout().getChildCount();
		int index = ScreenControl.getInstance().getScreenLayout().indexOfChild(
				imageView);
		if (index >= 0 && index < count) {
			ScreenControl.getInstance().getScreenLayout().removeView(imageView);
		}
	}
}

package com.prilanor.pintu.view;

import android.graphics.Color;
import android.graphics.Matrix;

import com.prilanor.pintu.layout.LayoutHolder;

public class ImageMoveHandler extends PintuView {
	private static float scaleUnit;
	protected static float maxScale = 4.0f;
	protected static float minScale = 0.1f;
	/**
	 * The snap fields stay null until handleTransform first assigns them; snapped stays true after
	 * a downward crossing until an upward one.
	 */
	protected Boolean snapped;
	protected Boolean snapUp;
	protected Boolean snapDown;
	
	private void tintBackground() {
		if (snapUp) {
			int color = Color.argb(128, 255, 0, 0);
			LayoutHolder.getInstance().getContentView().setBackgroundColor(color);
		}
		
		// The dark tint is also applied when PintuState asks for a background reset, even without
		// a crossing.
		if (snapDown || PintuState.getInstance().shouldResetBackground()) {
			int color = Color.argb(128, 0, 0, 0);
			LayoutHolder.getInstance().getContentView().setBackgroundColor(color);
		}
	}
	
	/**
	 * Scales about the view center and returns the delta so callers can forward it.
	 */
	public Matrix applyScale(float scale) {
		Point2 center = new Point2(viewWidth/2, viewHeight/2);

		Matrix delta = new Matrix();
		delta.postScale(scale, scale, center.x, center.y);

		imageMatrix.postConcat(delta);
		imageView.setImageMatrix(imageMatrix);
		imageView.invalidate();
		
		return delta;
	}
	
	@Override
	public void handleTransform(float dx, float dy, float scale, boolean multiTouch, Point2 p1, Point2 p2) {
		snapUp = false;
		snapDown = false;
		Matrix moveM = new Matrix();
		Matrix zoomM = new Matrix();
		Matrix rotateM = new Matrix();
		// Aliases imageMatrix rather than copying it.
		Matrix lastMatrix = imageMatrix;
		if (canRotate && multiTouch) {
			Point2 center = new Point2();
			center.set(imageWidth/2, imageHeight/2);
			Point2 realCenter = center.map(lastMatrix);
			float p12dist = Point2.distance(realCenter, p1);
			float p22dist = Point2.distance(realCenter, p2);
			// Ratio of the distances from the sticker's screen center to p2 and to p1: 150/100
			// gives 1.5.
			float s = p22dist / p12dist;
			float[] values = new float[9];
			imageMatrix.getValues(values);
			float scaleNow = (float) Math.sqrt(values[0]*values[0]+
											values[1]*values[1]);
			scaleNow *= s;
			// Growth is refused above maxScale and shrinking below minScale, but the opposite
			// direction is still allowed.
			if ((scaleNow > maxScale && s > 1) || 
					(scaleNow < minScale && s < 1))
				s = 1;
			
			zoomM.postScale(s, s, realCenter.x, realCenter.y);
			
			Point2 sinCos = Point2.rotation(p1, p2, realCenter);
			rotateM.setSinCos(sinCos.x, sinCos.y, realCenter.x, realCenter.y);
		}
		else if (canMove) {
			moveM.postTranslate(dx, dy);
			Point2 center = new Point2(imageWidth/2, imageHeight/2);
			Point2 realCenter = center.map(imageMatrix);
			
			// With viewHeight 1000 the line is at 920; a center at y 900 moved by +30 reaches 930
			// and crosses downward, setting snapUp.
			if (realCenter.y < (viewHeight-80) && realCenter.y+dy > (viewHeight-80)) {
				snapUp = true;
				snapped = true;
			}
			if (realCenter.y > (viewHeight-80) && realCenter.y+dy < (viewHeight-80)) {
				snapDown = true;
				snapped = false;
			}
			tintBackground();
		}
		// Transforms for the branch not taken stay identity.
		applyTransform(moveM, zoomM, rotateM);

	}

	public void applyMatrix(Matrix m) {
		imageMatrix.postConcat(m);
		imageView.setImageMatrix(imageMatrix);
		imageView.invalidate();
	}
	
	@Override
	public boolean init() {
		boolean loaded = super.init();
		if (!loaded)
			return false;
		//新贴纸的位置在中心点
		float dx = (viewWidth - imageWidth)/2;
		float dy = (viewHeight - imageHeight)/2;
		imageMatrix.postTranslate(dx, dy);
		imageView.setImageMatrix(imageMatrix);
		// A 1600-high view gives a starting scale of 2.
		scaleUnit = viewHeight / 800.0f;
		applyScale(scaleUnit);
		// maxScale lets the sticker at most fill the view in its tighter direction, and minScale
		// is a tenth of that. A 200x400 image in a 1080x1920 view gives 4.8 and 5.4, so max 4.8
		// and min 0.48.
		float vMaxScale = (float) viewHeight / imageHeight;
		float hMaxScale = (float) viewWidth / imageWidth;
		maxScale = (vMaxScale < hMaxScale) ? vMaxScale : hMaxScale;
		minScale = (vMaxScale < hMaxScale) ? vMaxScale*0.1f : hMaxScale * 0.1f;
		
		imageView.invalidate();
		
		return true;
	}
}

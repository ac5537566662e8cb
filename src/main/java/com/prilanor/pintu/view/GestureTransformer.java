/*
 * Moves and scales the main image in response to gestures, and forwards each change to the
 * overlays as a delta matrix. Each path inverts the matrix before the change, applies the change,
 * then post-concatenates the new matrix. The result maps points placed under the old matrix to
 * where the new one puts them. dispatchMatrix sends the delta to sticker handlers in sticker mode
 * or to the text box group in text mode; some methods target one of them directly. init fits the
 * image to the view, and a double tap toggles between that fit and a 1.9x zoom.
 */
package com.prilanor.pintu.view;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureTransformer extends PintuView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;
	
	/**
	 * Sticker mode takes precedence; if neither mode is active, the delta is dropped.
	 */
	private void dispatchMatrix(Matrix deltaM){
		if(PintuState.getInstance().isStickerMode()){
			for (int i = 0, size = PintuState.getInstance().stickerHandlers.size(); i < size; i++) {
				ImageMoveHandler handler =( ImageMoveHandler) PintuState.getInstance().stickerHandlers.get(i);
				handler.applyMatrix(deltaM);
			}
		}
		else if (PintuState.getInstance().isTextMode()) {
			PintuState.getInstance().getTextBoxGroup().applyMatrix(deltaM);
		}
	}

	/**
	 * Scales about the image's current screen center, then translates; applyMatrix applies the
	 * result and forwards it to the sticker handlers whatever the mode.
	 */
	public void applyGesture(float dx, float dy, float scale, Boolean multiTouch, Point2 p1, Point2 p2) {
		Matrix moveM = new Matrix();
		Matrix zoomM = new Matrix();
		Matrix lastMatrix = new Matrix(imageMatrix);
		if (canZoom) {
			Point2 center = new Point2();
			center.set(imageWidth/2, imageHeight/2);
			Point2 realCenter = center.map(lastMatrix);
			zoomM.postScale(scale, scale, realCenter.x, realCenter.y);
		}
		if (canMove) {
			moveM.postTranslate(dx, dy);
		}
		// postConcat places moveM after zoomM, so points are scaled first and then shifted.
		zoomM.postConcat(moveM);

		applyMatrix(zoomM);
	}
	@Override
	public void handleTransform(float dx, float dy, float scale, boolean multiTouch, Point2 p1, Point2 p2) {
		Matrix deltaM = new Matrix();
		// Inverse of the pre-gesture matrix; it is combined with the new matrix below into the
		// overlay delta.
		imageMatrix.invert(deltaM);
		
		Point2 imageCenter = new Point2(imageWidth/2, imageHeight/2);
		imageCenter = imageCenter.map(imageMatrix);	
		if (canZoom) {
			float[] values = new float[9];
			imageMatrix.getValues(values);
			
			// The length of the first column is the uniform scale even under rotation; multiplying
			// by the requested factor gives the scale the image would reach.
			float scaleNow = (float) (Math.sqrt(values[0]*values[0]+
					values[1]*values[1]) * scale);
			// A factor is refused if it would make the image wider than twice the view or narrower
			// than a third of it. For example, a 1000-wide image at scale 1 in a 1080-wide view
			// with factor 2.5 reaches 2500, over 2160, so scale becomes 1.
			if ((imageWidth * scaleNow) > viewWidth*2 || imageHeight*scaleNow > viewHeight*2)
				scale = 1;
			
			if (imageWidth * scaleNow < viewWidth /3|| scaleNow*imageHeight < viewHeight/3)
				scale = 1;

			imageMatrix.postScale(scale, scale, imageCenter.x, imageCenter.y);
		}
		
		// With rotation on, a multi-touch gesture rotates instead of translating; init turns
		// rotation off.
		if ((canRotate)&& multiTouch) {
			Point2 sinCos = Point2.rotation(p1, p2, imageCenter);
			rotate(sinCos.x, sinCos.y);
		}
		else if (canMove) {
			imageMatrix.postTranslate(dx, dy);
		}
		
		imageView.setImageMatrix(imageMatrix);
		imageView.invalidate();
		
		deltaM.postConcat(imageMatrix);	
		dispatchMatrix(deltaM);
	}
	
	protected void applyMatrix(Matrix deltaM) {
		imageMatrix.postConcat(deltaM);
		imageView.setImageMatrix(imageMatrix);
		imageView.invalidate();
		
		// Forwards to the sticker handlers even outside sticker mode.
		for (int i = 0, size = PintuState.getInstance().stickerHandlers.size(); i < size; i++) {
			ImageMoveHandler handler =( ImageMoveHandler) PintuState.getInstance().stickerHandlers.get(i);
			handler.applyMatrix(deltaM);
		}
	}
	@Override
	public boolean init() {
		boolean loaded = super.init();
		if (!loaded) { 
			return false;
		}
		//以长边为scale
		double scaleX = (double)viewWidth * 1.0 / (double)imageWidth;
		double scaleY = (double)viewHeight * 1.0 / (double)imageHeight;
		scaleX = scaleY < scaleX ? scaleY : scaleX;
		double leftX = (double)(viewWidth - imageWidth * scaleX) / 2.0;
		double leftY = (double)(viewHeight - imageHeight * scaleX) / 2.0;
		imageMatrix.postScale((float)scaleX, (float)scaleX);
		imageMatrix.postTranslate((float)leftX, (float)leftY);
		
		imageView.setImageMatrix(imageMatrix);
		imageView.invalidate();
		
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(this);
		
		setCanMove(true);
		setCanZoom(true);
		setCanRotate(false);
		
		return true;
	}
	
	/**
	 * Captures whatever adjustMatrix changes in imageMatrix as a delta and forwards it to the
	 * sticker handlers so they follow the correction.
	 */
	protected void commitMatrix() {
		Matrix lastMatrix = new Matrix(imageMatrix);
		Matrix deltaM0 = new Matrix();
		lastMatrix.invert(deltaM0);
		adjustMatrix();
		Matrix deltaM =  new Matrix(deltaM0);
		deltaM.postConcat(imageMatrix);
		
		for (int i = 0, size = PintuState.getInstance().stickerHandlers.size(); i < size; i++) {
			ImageMoveHandler handler =( ImageMoveHandler) PintuState.getInstance().stickerHandlers.get(i);
			handler.applyMatrix(deltaM);
		}
	}
	
	/**
	 * Same combination as applyGesture, but the delta goes only to the text box group.
	 */
	public void commitGesture(float dx, float dy, float scale, Boolean multiTouch, Point2 p1, Point2 p2) {
		Matrix deltaM = new Matrix();
		Matrix zoomM = new Matrix();
		Matrix lastMatrix = new Matrix(imageMatrix);
		if (canZoom) {
			Point2 center = new Point2();
			center.set(imageWidth/2, imageHeight/2);
			Point2 realCenter = center.map(lastMatrix);
			zoomM.postScale(scale, scale, realCenter.x, realCenter.y);
		}
		if (canMove) {
			deltaM.postTranslate(dx, dy);
		}
		zoomM.postConcat(deltaM);
		
		imageMatrix.postConcat(zoomM);
		imageView.setImageMatrix(imageMatrix);
		imageView.invalidate();
		
		PintuState.getInstance().getTextBoxGroup().applyMatrix(zoomM);
	}
	
	/**
	 * Like commitMatrix, but forwards the correction to the text box group instead of the sticker
	 * handlers.
	 */
	protected void commitScale() {
		Matrix lastMatrix = new Matrix(imageMatrix);
		Matrix deltaM = new Matrix();
		lastMatrix.invert(deltaM);
		adjustMatrix();
		Matrix deltaM0 =  new Matrix(deltaM);
		deltaM0.postConcat(imageMatrix);
		
		PintuState.getInstance().getTextBoxGroup().applyMatrix(deltaM0);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		Matrix deltaM = new Matrix();
		imageMatrix.invert(deltaM);
		//屏幕中点
		Point2 screenCenter = new Point2(viewWidth/2, viewHeight/2);
		//以长边为scale
		double scaleX = (double)viewWidth * 1.0 / (double)imageWidth;
		double scaleY = (double)viewHeight * 1.0 / (double)imageHeight;
		scaleX = scaleY < scaleX ? scaleY : scaleX;
		double leftX = (double)(viewWidth - imageWidth * scaleX) / 2.0;
		double leftY = (double)(viewHeight - imageHeight * scaleX) / 2.0;
		
		//当缩放没有变化，认为没有转换矩阵,则进行放大
		Matrix currentM = getCurrentMatrix();
		float[] values = new float[9];
		currentM.getValues(values);
		// values[0] equals the fitted scale only while the image is fitted and unrotated. Then it
		// zooms 1.9x about the tap and shifts the tap point to the screen center: a tap at
		// (300,800) in a 1080x1920 view stays in place under the scale, then moves by (240,160) to
		// (540,960). Otherwise it rebuilds the fitted matrix.
		if (Math.abs(scaleX - values[0]) <= 0.01) {
			imageMatrix.postScale(1.9f, 1.9f, event.getX(), event.getY());
			imageMatrix.postTranslate(screenCenter.x-event.getX(), screenCenter.y - event.getY());
			imageView.setImageMatrix(imageMatrix);
			
		}
		//否则复位
		else { 
			// The field gets a new Matrix object, but deltaM still holds the old inverse, so the
			// jump is captured.
			imageMatrix = new Matrix();
			imageMatrix.postScale((float)scaleX, (float)scaleX);
			imageMatrix.postTranslate((float)leftX, (float)leftY);
			
			imageView.setImageMatrix(imageMatrix);
		}
		adjustMatrix();
		deltaM.postConcat(imageMatrix);
		
		dispatchMatrix(deltaM);
		// Returns false, so the event is not reported as consumed.
		return false;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
}

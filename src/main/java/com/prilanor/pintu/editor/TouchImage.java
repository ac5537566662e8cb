/*
 * Background image that fits the display area, follows drag and pinch, and zooms on double tap.
 * Each change to its matrix is passed on to the other content. The step change is built as the
 * inverse of the old matrix followed by the new one. propagateMatrix sends it to every image layer
 * while image editing, or to the text controller while text editing. The gesture detector is
 * created only in fitToView, so getGestureDetector returns null before a successful fit.
 */
package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImage extends ImageHolder implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
{
	private GestureDetector gestureDetector=null;
	public TouchImage(ImageView imageView, Bitmap bitmap)
	{
		super(imageView, bitmap);
	}
	@Override
	public boolean fitToView()
	{
		if(!super.fitToView()){
			return false;
		}else{
			// Fits the bitmap inside the area and centres it, keeping its aspect ratio. For
			// example, a 1000x500 bitmap in a 500x800 area scales by 0.5 and shifts down by 275.
			double scaleX = maxWidth*1.0/bitmapWidth;
			double scaleY = maxHeight*1.0/bitmapHeight;
			double scaleValue = (scaleY < scaleX)?  scaleY : scaleX;
			double dx = (maxWidth-bitmapWidth*scaleValue)/2;
			double dy = (maxHeight-bitmapHeight*scaleValue)/2;
			matrix.postScale((float)scaleValue, (float)scaleValue);
			matrix.postTranslate((float)dx, (float)dy);
			imageView.setImageMatrix(matrix);
			imageView.invalidate();

			gestureDetector = new GestureDetector(this);
			gestureDetector.setOnDoubleTapListener(this);
			this.setTranslateEnabled(true);
			this.setScaleEnabled(true);
			this.setRotateEnabled(false);
			return true;
		}
	}
	@Override
	public void transformImage(float dx, float dy, float scale, boolean isDouble, Point2D point1, Point2D point2)
	{
		Matrix inverseMatrix = new Matrix();
		matrix.invert(inverseMatrix);

		Point2D heart = new Point2D(bitmapWidth/2, bitmapHeight/2);//自身的中心
		Point2D tcenter = heart.transform(matrix);//图像自身的中心变换出来
		if(scaleEnabled)
		{
			float[] values = new float[9];
			matrix.getValues(values);
			float currentScale = (float)Math.sqrt(values[0]*values[0] + values[1]*values[1]);
			currentScale *= scale;
			// The proposed scale is dropped if the result would exceed twice the area, or fall
			// below a third of it, in either dimension.
			if(bitmapWidth*currentScale>maxWidth*2 || bitmapHeight*currentScale>maxHeight*2)
			{
				scale = 1;
			}
			if(bitmapWidth*currentScale<maxWidth/3 ||currentScale*bitmapHeight<maxHeight/3)
			{
				scale = 1;
			}
			matrix.postScale(scale, scale, tcenter.x, tcenter.y);
		}
		// A two-finger gesture rotates instead of translating only when rotation is enabled;
		// otherwise dx and dy still apply.
		if(rotateEnabled && isDouble)
		{
			Point2D rotatexy = Point2D.sinCosBetween(point1, point2, tcenter);
			rotateBySinCos(rotatexy.x, rotatexy.y);
		}
		else
		{
			if(translateEnabled)
			{
				matrix.postTranslate(dx, dy);
			}
		}
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
		// Maps old screen points back to the bitmap and then out through the new matrix, giving
		// only this gesture's change; for example, a plain 10-pixel drag yields a 10-pixel
		// translation.
		inverseMatrix.postConcat(matrix);//从inverseMatrix过渡到现在的matrix
		propagateMatrix(inverseMatrix);
	}
	
	/**
	 * Applies m to this image and then to every image layer. Each layer is cast to MatrixImage, so
	 * the list must hold only that type or a ClassCastException is thrown.
	 */
	protected void applyToAll(Matrix m){
		matrix.postConcat(m);
		imageView.setImageMatrix(matrix);
		imageView.invalidate();

		int size = ScreenControl.getInstance().imageLayers.size();
		for(int i = 0; i<size; i++)
		{
			MatrixImage movable = (MatrixImage)ScreenControl.getInstance().imageLayers.get(i);
			movable.applyMatrix(m);
		}
		
	}
	/**
	 * The inverse is taken before clampToBounds runs, so combining it with the matrix afterwards
	 * gives just the correction clamping made, and only that correction reaches the layers.
	 */
	protected void resetMatrix(){
		Matrix invertedMatrix = new Matrix(matrix);
		Matrix inverseMatrix = new Matrix();
		invertedMatrix.invert(inverseMatrix);
		clampToBounds();

		Matrix m = new Matrix(inverseMatrix);
		m.postConcat(matrix);
		int size = ScreenControl.getInstance().imageLayers.size();
		for(int i = 0; i<size; i++)
		{
			MatrixImage movable = (MatrixImage)ScreenControl.getInstance().imageLayers.get(i);
			movable.applyMatrix(m);
		}
	}
	/**
	 * Computes the same clamping correction as resetMatrix, but sends it to the text controller.
	 */
	protected void applyToEditor(){
		Matrix invertedMatrix = new Matrix(matrix);
		Matrix inverseMatrix = new Matrix();
		invertedMatrix.invert(inverseMatrix);
		clampToBounds();

		Matrix m = new Matrix(inverseMatrix);
		m.postConcat(matrix);
		ScreenControl.getInstance().getTextController().applyMatrix(m);
	}
	/**
	 * Scales about the bitmap center mapped through the current matrix, then translates, and sends
	 * the combined change to this image and all layers.
	 */
	public void transformAll(float dx, float dy, float scale, Boolean isDouble, Point2D point1, Point2D point2)
	{
		Matrix matrix1 = new Matrix();
		Matrix matrix2 = new Matrix();
		Matrix invertedMatrix = new Matrix(matrix);

		if(scaleEnabled)
		{
			Point2D center = new Point2D();
			center.set(bitmapWidth/2,bitmapHeight/2);
			Point2D tcenter = center.transform(invertedMatrix);
			matrix1.postScale(scale, scale, tcenter.x, tcenter.y);
		}
		if(translateEnabled)
			{
				matrix2.postTranslate(dx, dy);
			}
		matrix1.postConcat(matrix2);
		applyToAll(matrix1);//将matrix1作用其上
	}
	public void transformSelf(float dx, float dy, float scale, Boolean isDouble, Point2D point1, Point2D point2)
	{
		Matrix matrix1 = new Matrix();
		Matrix matrix2 = new Matrix();
		Matrix invertedMatrix = new Matrix(matrix);

		if(scaleEnabled)
		{
			Point2D center = new Point2D();
			center.set(bitmapWidth/2,bitmapHeight/2);
			Point2D tcenter = center.transform(invertedMatrix);
			matrix1.postScale(scale, scale, tcenter.x, tcenter.y);
		}
		if(translateEnabled)
			{
				matrix2.postTranslate(dx, dy);
			}
		matrix1.postConcat(matrix2);
		matrix.postConcat(matrix1);
		imageView.setImageMatrix(matrix);
		imageView.invalidate();
		// The text controller receives the same change as this image.
		ScreenControl.getInstance().getTextController().applyMatrix(matrix1);
	}
	/**
	 * Image editing takes precedence: while it is on, text is not updated even if text editing is
	 * also on.
	 */
	private void propagateMatrix(Matrix m){
		if(ScreenControl.getInstance().isImageEditing()){
			int size = ScreenControl.getInstance().imageLayers.size();
			for(int i = 0; i<size; i++)
			{
				MatrixImage movable = (MatrixImage)ScreenControl.getInstance().imageLayers.get(i);
				movable.applyMatrix(m);
			}
			return;
		}
		//将m作用于text
		if(ScreenControl.getInstance().isTextEditing()){
			ScreenControl.getInstance().getTextController().applyMatrix(m);
		}

	}
	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
		Matrix inverseMatrix = new Matrix();
		matrix.invert(inverseMatrix);
		Point2D heart = new Point2D(maxWidth/2,maxHeight/2);

		double scaleX = maxWidth*1.0/bitmapWidth;
		double scaleY = maxHeight*1.0/bitmapHeight;
		double scaleValue = (scaleY < scaleX)?  scaleY : scaleX;
		double dx = (maxWidth-bitmapWidth*scaleValue)/2;
		double dy = (maxHeight-bitmapHeight*scaleValue)/2;

		Matrix invertedMatrix = getMatrix();
		float m[] = new float[9];
		invertedMatrix.getValues(m);
		float ratio = 1.9f;
		// At the fit scale, within 0.01 of getMatrix()'s first value, the image zooms 1.9 times
		// about the tap and the tapped point moves to the area center. At any other scale the fit
		// is restored. For example, a fit scale of 0.5 becomes 0.95.
		if(Math.abs(scaleValue-m[0])<=0.01)//原图比例scale 或者初始化时
		{//双倍放大
			matrix.postScale(ratio, ratio, event.getX(), event.getY());
			matrix.postTranslate(heart.x - event.getX(), heart.y - event.getY());
			imageView.setImageMatrix(matrix);
		}
		else
		{
			//恢复原图比例
			matrix = new Matrix();
			matrix.postScale((float)scaleValue, (float)scaleValue);
			matrix.postTranslate((float)dx, (float)dy);
			imageView.setImageMatrix(matrix);
		}
		clampToBounds();
		inverseMatrix.postConcat(matrix);//从inverseMatrix过渡到现在的matrix
		propagateMatrix(inverseMatrix);
		// Returns false, so the event is not reported as consumed.
		return false;
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent event)
	{
		return false;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public GestureDetector getGestureDetector(){
		return gestureDetector;
	}
}

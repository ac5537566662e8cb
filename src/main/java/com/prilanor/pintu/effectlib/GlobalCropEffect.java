/*
 * Runs an interactive crop over the shared preview. The crop rectangle lives in the static
 * CropHandle.left/top/right/bottom fields, and four handles and four masking lines are kept in
 * step with it through layoutHandles and updateCropLines. One finger drags a corner or the whole
 * rectangle through dragCropEdge, two fingers zoom and pan the preview through applyZoom, and the
 * degree bar rotates the preview and then zooms it until every crop corner lies on the image.
 * setupEffect must run first, because it fills cropHandles and cropLines, which the touch and
 * slider paths index. onConfirm maps the rectangle back into the bitmap, rotates it and crops it,
 * while applyEffect only pads the bitmap to a square; both then drop the handle arrays.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.lib.VersionUtil;
import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CropHandle;
import com.prilanor.pintu.core.CropLine;
import com.prilanor.pintu.core.MatrixPoint;
import com.prilanor.pintu.core.MultiTouchTracker;
import com.prilanor.pintu.core.PointerSnapshot;
import com.prilanor.pintu.core.TouchTracker;
import com.prilanor.pintu.dailog.EffectDialog.DialogCallback;
import com.prilanor.pintu.drawing.DegreeBarController;
import com.prilanor.pintu.layout.GridLayout;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.photogeeker.Diagnostics;

public class GlobalCropEffect extends GlobalEffect implements View.OnTouchListener, DialogCallback {
	private int handleRadius = 6;

	private CropHandle[] cropHandles = null;

	private CropLine[] cropLines = null;
	/**
	 * Width over height of the crop box, or 0 for no constraint; fitCropRect sizes the box as
	 * maxWidth*0.8 by maxWidth*0.8/aspectRatio.
	 */
	private float aspectRatio = 1.0f;

	/** touch params **/
	private int touchState = 0;
	private MatrixPoint touchDownPoint = new MatrixPoint();
	private MatrixPoint lastTouchPoint = new MatrixPoint();
	/**
	 * -1 means no drag; 0 to 3 pick the handle being dragged and 5 moves the whole box, as chosen
	 * in onTouch.
	 */
	private int dragMode = -1;
	/**
	 * Pinch positions; the start points are overwritten after each step, so every pinch ratio and
	 * offset is relative to the previous event.
	 */
	private MatrixPoint pointer0Start = new MatrixPoint();
	private MatrixPoint pointer0Current = new MatrixPoint();
	private MatrixPoint pointer1Start = new MatrixPoint();
	private MatrixPoint pointer1Current = new MatrixPoint();
	/**
	 * Rotation from the last slider value and the product of the 1.01 zoom steps taken after it;
	 * onSliderChanged undoes both before applying a new angle.
	 */
	private Matrix imageMatrix = new Matrix();
	private Matrix accumulatedMatrix = new Matrix();
	protected TouchTracker touchTracker;

	/**
	 * Uses TouchTracker when VersionUtil reports 4 or lower and MultiTouchTracker otherwise;
	 * onTouch reads actions, pointer counts and coordinates only through this object.
	 */
	public GlobalCropEffect() {
		super();
		if (VersionUtil.getVersion() <= 4) {
			touchTracker = new TouchTracker();
		} else {
			touchTracker = new MultiTouchTracker();
		}
	}

	/**
	 * Replaces the parent setup without calling it: the preview is shrunk to 90% and only
	 * translation is left enabled, which leaves room around the image for the frame.
	 */
	@Override
	public void setupEffect() {
		previewHost.reset();
		previewHost.scaleBy(0.9f);
		previewHost.setScaleEnabled(false);
		previewHost.setRotationEnabled(false);
		previewHost.setTranslationEnabled(true);

		// prepare crop handles and lines
		cropLines = AppContext.getInstance().getCropLines();
		cropHandles = AppContext.getInstance().getCropHandles();
		// Handle size is two ninths of the first handle's width; for example, a handle 90 wide
		// gives 20.
		CropHandle.setHandleSize(2 * cropHandles[0].width / 9);

		// Must follow the two lookups above, because fitCropRect reads cropHandles[0] and writes
		// into cropLines.
		fitCropRect();

		// degree bar
		GridLayout layout = (GridLayout) LayoutManager.getInstance()
				.getLayout();
		// Starts at 50, which onSliderChanged treats as no rotation.
		DegreeBarController degreeBarCont = new DegreeBarController(layout,
				this, 50);

		// layout
		LayoutManager.getInstance().addListener(this);
		// Installed last, because onTouch indexes cropHandles as soon as events arrive.
		previewHost.getView().setOnTouchListener(this);

	}

	/**
	 * A plain exception while padding is only logged, and the cleanup below still runs; running
	 * out of memory reports and returns before the cleanup.
	 */
	@Override
	public boolean applyEffect() {
		try {
			padToSquare();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.report();
			return true;
		}
		try {
			AppContext.getInstance().container.removeAllViews();
			AppContext.getInstance().container.addView(previewHost.getView());
			// Clears four slots in the arrays obtained from AppContext before dropping this
			// object's references to them.
			for (int i = 0; i < 4; i++) {
				cropLines[i] = null;
				cropHandles[i] = null;
			}
			cropLines = null;
			cropHandles = null;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.report();
			return true;
		}

		return true;
	}

	/**
	 * Leaves the bitmap unchanged and only puts the preview view back into the container.
	 */
	@Override
	public boolean onCancel() {
		AppContext.getInstance().container.removeAllViews();
		AppContext.getInstance().container.addView(previewHost.getView());
		return true;
	}

	/**
	 * Same cleanup as applyEffect, but the bitmap is cropped first; a failure in cropBitmap other
	 * than running out of memory is logged and the view is still restored.
	 */
	@Override
	public boolean onConfirm() {
		try {
			cropBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.report();
			return true;
		}

		try {
			AppContext.getInstance().container.removeAllViews();
			AppContext.getInstance().container.addView(previewHost.getView());
			for (int i = 0; i < 4; i++) {
				cropLines[i] = null;
				cropHandles[i] = null;
			}
			cropLines = null;
			cropHandles = null;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.report();
			return true;
		}

		return true;
	}

	private void cropBitmap() {
		// 建立一个crop点在preview坐标系的列表
		double leftTmp = CropHandle.left;
		double rightTmp = CropHandle.right;
		double topTmp = CropHandle.top;
		double bottomTmp = CropHandle.bottom;

		MatrixPoint P0 = new MatrixPoint(leftTmp, topTmp);
		MatrixPoint P1 = new MatrixPoint(rightTmp, bottomTmp);

		// 取得当前rotation角度，然后建一个rotation矩阵
		MatrixPoint sincos = MatrixPoint.fromMatrix(previewHost.getMatrix());
		// The sine and cosine taken from the preview matrix rebuild only its rotation, with no
		// scale or translation.
		Matrix ARotation = new Matrix();
		ARotation.setSinCos(sincos.x, sincos.y);

		// 取出phost当前正在画的bitmap
		Bitmap img = previewHost.getBitmap();
		int oldwidth = img.getWidth();
		int oldheight = img.getHeight();

		// 把crop框上的点以preview matrix逆变换回原bitmap上相应的位置
		P0 = P0.inverseTransform(previewHost.getMatrix());
		// The inverse preview matrix brings the box corners into unrotated bitmap pixels; they are
		// then rotated the same way the bitmap is about to be.
		P1 = P1.inverseTransform(previewHost.getMatrix());

		// 把crop兴趣点乘上旋转矩阵后定位
		P0 = P0.transform(ARotation);
		P1 = P1.transform(ARotation);

		// 取出图片中心点，因为将固定为旋转中心点
		MatrixPoint center = new MatrixPoint(oldwidth / 2, oldheight / 2);
		// The rotated bitmap is placed so that its bounding box starts at the origin, and the
		// image centre lands at half the new size; shifting each corner by half the new size minus
		// the rotated centre puts it in those pixels. With no rotation on a 100x80 image, the
		// centre stays (50,40) and the shift is 0.
		center = center.transform(ARotation);

		// 对图片进行旋转
		img = Bitmap.createBitmap(img, 0, 0, oldwidth, oldheight, ARotation,
				true);

		// 调整cropRect上的点在变化后bitmap的位置，这里只能管crop框不能出边界
		P0.x += img.getWidth() / 2 - center.x;
		P0.y += img.getHeight() / 2 - center.y;
		P1.x += img.getWidth() / 2 - center.x;
		P1.y += img.getHeight() / 2 - center.y;

		// int化后的crop兴趣点
		int left = (int) P0.x;
		// Casting truncates toward zero, so 12.9 becomes 12.
		int right = (int) P1.x;
		int top = (int) P0.y;
		int bottom = (int) P1.y;

		// Clamps only to the rotated bitmap's bounds; if the resulting width or height is zero or
		// less, createBitmap throws.
		left = left > 0 ? left : 0;
		right = right < img.getWidth() ? right : img.getWidth();
		top = top > 0 ? top : 0;
		bottom = bottom < img.getHeight() ? bottom : img.getHeight();

		// 实际进行裁剪
		Bitmap dd = Bitmap.createBitmap(img, left, top, right - left, bottom
				- top);

		// The rotated intermediate is recycled unless createBitmap returned that same object for a
		// full-size region.
		if (dd != img) {
			img.recycle();
		}

		previewHost.setBitmap(dd);
	}

	// 手动padding，防止bitmap为非正方形
	private void padToSquare() {
		// Centres a non-square bitmap on a black square with a side equal to its longer side; for
		// example, 400x300 becomes 400x400 with the image drawn at y 50. A square bitmap is left
		// as it is.
		Bitmap bm = previewHost.getBitmap();

		int w = bm.getWidth(), h = bm.getHeight();
		if (w != h) {
			int abs = w > h ? w : h;
			Bitmap nb = Bitmap.createBitmap(abs, abs, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(nb);
			canvas.drawColor(0xff000000);
			float ox = 0, oy = 0;

			// The offset is computed with integer division before it is widened, so a 401x300
			// image is drawn at y 50.
			if (w > h) {
				oy = (w - h) / 2;
			} else {
				ox = (h - w) / 2;
			}

			canvas.drawBitmap(bm, ox, oy, new Paint());
			previewHost.setBitmap(nb);
		}
	}

	/**
	 * This function fits the current crop rectangle to the image area display
	 * by current view matrix
	 */
	private void fitCropRect() {
		// get the size of the current view
		float w = previewHost.width;
		// Maps the four view corners through the preview matrix, then averages the two left x
		// values, the two top y values and so on, which gives an axis-aligned box from the
		// possibly rotated image outline.
		float h = previewHost.height;
		// 注意它的框上的点的坐标系转换过程
		MatrixPoint midPoint = new MatrixPoint(0, 0);
		midPoint = midPoint.transform(previewHost.getMatrix());

		// get transformed boundary vertex
		MatrixPoint wh = new MatrixPoint(w, h);
		wh = wh.transform(previewHost.getMatrix());

		MatrixPoint leftBot = new MatrixPoint(0, h);
		leftBot = leftBot.transform(previewHost.getMatrix());

		MatrixPoint rightTop = new MatrixPoint(w, 0);
		rightTop = rightTop.transform(previewHost.getMatrix());

		midPoint.x = (midPoint.x + leftBot.x) / 2;
		midPoint.y = (midPoint.y + rightTop.y) / 2;
		wh.x = (rightTop.x + wh.x) / 2;
		wh.y = (leftBot.y + wh.y) / 2;

		// update cropRect according to aspect ratio
		float maxWidth = wh.x - midPoint.x;
		// The box is then inset: an unconstrained ratio keeps 80% on each axis; otherwise the axis
		// that binds keeps 80% and the other is centred to match the ratio. With 800x600 and ratio
		// 1, 600 is not more than 800, so offsetY is 60 and offsetX is (800-480)/2, which is 160,
		// giving a 480x480 frame.
		float maxHeight = wh.y - midPoint.y;
		float offsetX = 0, offsetY = 0;

		if (aspectRatio == 0) {
			offsetX = maxWidth * 0.1f;
			offsetY = maxHeight * 0.1f;
		} else {
			if (aspectRatio * maxHeight > maxWidth) {
				offsetX = maxWidth * 0.1f;
				offsetY = (maxHeight - maxWidth * 0.8f / aspectRatio) / 2;
			} else {
				offsetY = maxHeight * 0.1f;
				offsetX = (maxWidth - maxHeight * 0.8f * aspectRatio) / 2;
			}
		}

		CropHandle.left = midPoint.x + offsetX;
		CropHandle.top = midPoint.y + offsetY;
		CropHandle.right = wh.x - offsetX;
		CropHandle.bottom = wh.y - offsetY;
		// The line and handle updates read the new static bounds, so they must come after the four
		// assignments.
		CropHandle.setHandleSize((2 * cropHandles[0].width / 9));
		updateCropLines();

		// layout handles
		layoutHandles();
	}

	/**
	 * This function is responsible for maintaining the position of crop handles
	 * according their attached handle id
	 */
	private void layoutHandles() {
		// Handles 0 to 3 sit at top-left, top-right, bottom-right and bottom-left. Each is placed
		// so that it overhangs its corner outward by half the handle size; handle 1's dimensions
		// are used for all four.
		float w = cropHandles[1].width;
		float h = cropHandles[1].height;
		cropHandles[1].setPosition(CropHandle.right
				- (w - CropHandle.getHalfSize()), CropHandle.top
				- CropHandle.getHalfSize());
		cropHandles[3].setPosition(CropHandle.left - CropHandle.getHalfSize(),
				CropHandle.bottom - (h - CropHandle.getHalfSize()));

		cropHandles[0].setPosition(CropHandle.left - CropHandle.getHalfSize(),
				CropHandle.top - CropHandle.getHalfSize());
		cropHandles[2].setPosition(CropHandle.right
				- (w - CropHandle.getHalfSize()), CropHandle.bottom
				- (h - CropHandle.getHalfSize()));

	}

	/**
	 * This function drags a corner of the crop rectangle or moves the whole
	 * rectangle
	 * 
	 * @param start
	 *            The start position of user dragging
	 * @param end
	 *            The latest position of user dragging
	 */
	private void dragCropEdge(MatrixPoint start, MatrixPoint end) {

		// Two passes. The first adjusts the raw delta for the aspect lock and builds the wanted
		// corners; the second clips them with previewHost.limitPoint and recomputes the delta from
		// what is allowed.
		float deltaX = end.x - start.x;
		float deltaY = end.y - start.y;

		float left = CropHandle.left;
		float right = CropHandle.right;
		float top = CropHandle.top;
		float bottom = CropHandle.bottom;
		MatrixPoint leftTop = new MatrixPoint(left, top);
		MatrixPoint rightTop = new MatrixPoint(right, top);
		MatrixPoint leftBottom = new MatrixPoint(left, bottom);
		MatrixPoint rightBottom = new MatrixPoint(right, bottom);
		float newLeft = left;
		float newRight = right;
		float newTop = top;
		float newBottom = bottom;

		// dragMode: 0 right-top, 1 left-bottom, 2 left-top, 3 right-bottom, 5 whole rectangle
		if (dragMode == 0) {
			// For the top-right and bottom-left corners, the box keeps its ratio only if x and y
			// move in opposite directions, so a same-sign move is dropped; otherwise the larger
			// component sets the other. With ratio 1, dx 10 and dy -4 become (10,-10).
			if (aspectRatio != 0) {
				if (deltaX >= 0 && deltaY <= 0 || deltaX <= 0 && deltaY >= 0) {
					if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
						deltaY = -deltaX / aspectRatio;
					} else
						deltaX = -deltaY * aspectRatio;
				} else {
					deltaX = 0;
					deltaY = 0;
				}
			}

			newRight += deltaX;
			newTop += deltaY;
		} else if (dragMode == 1) {
			if (aspectRatio != 0) {
				if (deltaX >= 0 && deltaY <= 0 || deltaX <= 0 && deltaY >= 0) {
					if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
						deltaY = -deltaX / aspectRatio;
					} else
						deltaX = -deltaY * aspectRatio;
				} else {
					deltaX = 0;
					deltaY = 0;
				}
			}
			newLeft += deltaX;
			newBottom += deltaY;
		} else if (dragMode == 2) {
			if (aspectRatio != 0) {
				// For the top-left and bottom-right corners, the box keeps its ratio only if x and
				// y move in the same direction.
				if (deltaX >= 0 && deltaY >= 0 || deltaX <= 0 && deltaY <= 0) {
					if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
						deltaY = deltaX / aspectRatio;
					} else
						deltaX = deltaY * aspectRatio;
				} else {
					deltaX = 0;
					deltaY = 0;
				}
			}
			newLeft += deltaX;
			newTop += deltaY;
		} else if (dragMode == 3) {
			if (aspectRatio != 0) {
				if (deltaX >= 0 && deltaY >= 0 || deltaX <= 0 && deltaY <= 0) {
					if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
						deltaY = deltaX / aspectRatio;
					} else
						deltaX = deltaY * aspectRatio;
				} else {
					deltaX = 0;
					deltaY = 0;
				}
			}
			newRight += deltaX;
			newBottom += deltaY;
		} else if (dragMode == 5) {
			// A whole-box move keeps the size and ignores the aspect lock.
			newTop += deltaY;
			newBottom += deltaY;
			newRight += deltaX;
			newLeft += deltaX;
		} else {
			return;
		}

		MatrixPoint newLeftTop = new MatrixPoint(newLeft, newTop);
		MatrixPoint newRightTop = new MatrixPoint(newRight, newTop);
		MatrixPoint newLeftBottom = new MatrixPoint(newLeft, newBottom);
		MatrixPoint newRightBottom = new MatrixPoint(newRight, newBottom);

		MatrixPoint a = new MatrixPoint();
		MatrixPoint b = new MatrixPoint();
		MatrixPoint c = new MatrixPoint();
		MatrixPoint d = new MatrixPoint();
		// limit the maximum boundary
		float lim = 0;

		// a is the limited dragged corner, and b and c limit the neighbours that share its
		// vertical and horizontal edges. A clip that pulls inward is taken as it is; otherwise
		// clampDelta bounds the move by what the neighbour allows.
		if (dragMode == 0) {
			a = previewHost.limitPoint(newRightTop);
			b = previewHost.limitPoint(rightBottom, newRightBottom);
			c = previewHost.limitPoint(leftTop, newLeftTop);

			lim = a.x - rightTop.x;
			if (lim < 0)
				deltaX = lim;
			else
				deltaX = clampDelta(lim, b.x - rightBottom.x);

			lim = a.y - rightTop.y;
			if (lim > 0)
				deltaY = lim;
			else
				deltaY = clampDelta(lim, c.y - leftTop.y);

			// Now the smaller component wins, so the tighter axis limits the other: with ratio 1,
			// dx 10 and dy -4 become (4,-4).
			if (aspectRatio != 0) {
				if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
					deltaX = -deltaY * aspectRatio;
				} else
					deltaY = -deltaX / aspectRatio;
			}

			right += deltaX;
			top += deltaY;
		} else if (dragMode == 1) {
			a = previewHost.limitPoint(newLeftBottom);
			b = previewHost.limitPoint(rightBottom, newRightBottom);
			c = previewHost.limitPoint(leftTop, newLeftTop);

			lim = a.x - leftBottom.x;
			if (lim > 0)
				deltaX = lim;
			else
				deltaX = clampDelta(lim, c.x - leftTop.x);

			lim = a.y - leftBottom.y;
			if (lim < 0)
				deltaY = lim;
			else
				deltaY = clampDelta(lim, b.y - rightBottom.y);

			if (aspectRatio != 0) {
				if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
					deltaX = -deltaY * aspectRatio;
				} else
					deltaY = -deltaX / aspectRatio;
			}

			left += deltaX;
			bottom += deltaY;
		} else if (dragMode == 2) {
			a = previewHost.limitPoint(newLeftTop);
			b = previewHost.limitPoint(rightTop, newRightTop);
			c = previewHost.limitPoint(leftBottom, newLeftBottom);

			lim = a.x - leftTop.x;
			if (lim > 0)
				deltaX = lim;
			else
				deltaX = clampDelta(lim, c.x - leftBottom.x);

			lim = a.y - leftTop.y;
			if (lim > 0)
				deltaY = lim;
			else
				deltaY = clampDelta(lim, b.y - rightTop.y);

			if (aspectRatio != 0) {
				if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
					deltaX = deltaY * aspectRatio;
				} else
					deltaY = deltaX / aspectRatio;
			}

			left += deltaX;
			top += deltaY;
		} else if (dragMode == 3) {
			a = previewHost.limitPoint(newRightBottom);
			b = previewHost.limitPoint(rightTop, newRightTop);
			c = previewHost.limitPoint(leftBottom, newLeftBottom);

			lim = a.x - rightBottom.x;
			if (lim < 0)
				deltaX = lim;
			else
				deltaX = clampDelta(lim, b.x - rightTop.x);

			lim = a.y - rightBottom.y;
			if (lim < 0)
				deltaY = lim;
			else
				deltaY = clampDelta(lim, c.y - leftBottom.y);

			if (aspectRatio != 0) {
				if (Math.abs(aspectRatio * deltaY) < Math.abs(deltaX)) {
					deltaX = deltaY * aspectRatio;
				} else
					deltaY = deltaX / aspectRatio;
			}
			right += deltaX;
			bottom += deltaY;
		} else if (dragMode == 5) {
			// The four-corner form of limitPoint reduces the translation for the whole box at
			// once.
			d = new MatrixPoint(deltaX, deltaY);
			d = previewHost.limitPoint(leftTop, rightTop, rightBottom,
					leftBottom, d);
			left += d.x;
			top += d.y;
			right += d.x;
			bottom += d.y;
		}

		// A result narrower than twice a handle's width or shorter than twice its height is
		// discarded whole, leaving the box, handles and lines as they were.
		if (right - left < 2 * cropHandles[1].width
				|| bottom - top < 2 * cropHandles[1].height) {
			return;
		}

		CropHandle.left = left;
		CropHandle.top = top;
		CropHandle.right = right;
		CropHandle.bottom = bottom;
		layoutHandles();
		updateCropLines();
	}

	private float clampDelta(float delta, float lim) {
		// 如果超出了框，那么delta归零
		// 如果没超出框，取绝对值较小的一个
		if (delta * lim < 0) {
			// Examples: delta 10 with limit 4 gives 4, delta 10 with limit -3 gives 0, and delta 2
			// with limit 5 gives 2.
			delta = 0;
		} else {
			if (Math.abs(delta) < Math.abs(lim)) {

			} else {
				delta = lim;
			}
		}
		return delta;
	}

	private void updateCropLines() {
		// Builds four masks around the box across the whole screen: full-width bands above and
		// below it, and side strips between top and bottom. Each call passes a horizontal span and
		// then a vertical span.
		double w = AppContext.screenWidth;
		double h = AppContext.screenHeight;
		double left = CropHandle.left;
		double right = CropHandle.right;
		double top = CropHandle.top;
		double bottom = CropHandle.bottom;
		// 0-3:top,bottom,left,right
		cropLines[0].setLine(0, w, 0, top);
		cropLines[1].setLine(0, w, bottom, h);
		cropLines[2].setLine(0, left, top, bottom);
		cropLines[3].setLine(right, w, top, bottom);
	}

	/**
	 * This function zooms and translates the preview while keeping the crop
	 * rectangle on the same image area. Once the resulting zooming ratio would
	 * exceed 2, the scale is no longer changed.
	 * 
	 * @param Scale
	 *            The input zooming ratio
	 * @param deltaX
	 *            Translation in horizontal component
	 * @param deltaY
	 *            Translation in vertical component
	 */
	private void applyZoom(float Scale, float deltaX, float deltaY) {
		Matrix currentMatrix = previewHost.getMatrix();
		float[] tmp = new float[9];
		currentMatrix.getValues(tmp);
		// The current scale is the length of the matrix's first column, which rotation does not
		// change, times the requested step. At 1.95 with a step of 1.05, the result is 2.0475, so
		// the scale is held while the translation still applies. Zooming out has no floor here.
		float ratio = 1;
		// calculate the current zooming ratio
		float zoomRatio = (float) (Math.sqrt(tmp[Matrix.MSCALE_X]
				* tmp[Matrix.MSCALE_X] + tmp[Matrix.MSKEW_X]
				* tmp[Matrix.MSKEW_X])
				* Scale);

		// stop zooming beyond the maximum ratio
		if (zoomRatio > 2)
			ratio = 1;
		else
			ratio = Scale;

		float left = CropHandle.left;
		float right = CropHandle.right;
		float top = CropHandle.top;
		float bottom = CropHandle.bottom;
		MatrixPoint leftTop = new MatrixPoint(left, top);
		MatrixPoint rightBottom = new MatrixPoint(right, bottom);

		// 将框退回到matrix的坐标系内
		MatrixPoint leftTopH = leftTop.inverseTransform(currentMatrix);
		// The frame is stored in image coordinates across the transform change and then mapped
		// back, so it keeps covering the same part of the picture.
		MatrixPoint rightBottomH = rightBottom.inverseTransform(currentMatrix);

		previewHost.scaleBy(ratio);
		previewHost.translateBy(deltaX, deltaY);

		// 将框再加上
		Matrix AMatrix = previewHost.getMatrix();
		leftTop = leftTopH.transform(AMatrix);
		rightBottom = rightBottomH.transform(AMatrix);

		CropHandle.left = leftTop.x;
		CropHandle.right = rightBottom.x;
		CropHandle.top = leftTop.y;
		CropHandle.bottom = rightBottom.y;
		layoutHandles();
		updateCropLines();

	}

	/**
	 * This function handles the user input event from DegreeBar
	 * 
	 * @param degree
	 *            The input value from DegreeBar, 50 meaning no rotation
	 */
	@Override
	public void onSliderChanged(int degree) {

		// revert to original image
		Matrix cancel_transform = new Matrix();
		// Hands setMatrix the inverse of the previous rotation followed by its zoom steps, so each
		// slider value is applied afresh rather than stacked.
		cancel_transform.postConcat(imageMatrix);
		cancel_transform.postConcat(accumulatedMatrix);

		Matrix invMatrix = new Matrix();
		cancel_transform.invert(invMatrix);
		previewHost.setMatrix(invMatrix);

		// apply rotation to frame offset
		Matrix rotMatrix = new Matrix();
		// The angle is linear in the slider offset: 50 gives 0, 60 gives about 7.07 and 0 gives
		// about -35.34.
		float rotAngle = (float) (degree - 50) / 100 * 70.68584f;
		imageMatrix = previewHost.rotateTo(rotAngle);
		accumulatedMatrix.reset();

		// zoom in until the frame is inside the image limit
		while (!isCropInside()) {
			// Each 1.01 step is recorded so that the next slider change can undo it.
			Matrix tmp = previewHost.scaleBy(1.01f);
			accumulatedMatrix.postConcat(tmp);
		}

	}

	private Boolean isCropInside() {

		float left = CropHandle.left;
		float right = CropHandle.right;
		float top = CropHandle.top;
		float bottom = CropHandle.bottom;

		MatrixPoint MLT = new MatrixPoint(left, top);
		MatrixPoint MLB = new MatrixPoint(left, bottom);
		MatrixPoint MRT = new MatrixPoint(right, top);
		MatrixPoint MRB = new MatrixPoint(right, bottom);

		boolean LT, LB, RT, RB;

		// All four corners must pass hitTest with argument 1.
		LT = previewHost.hitTest(MLT, 1);
		LB = previewHost.hitTest(MLB, 1);
		RT = previewHost.hitTest(MRT, 1);
		RB = previewHost.hitTest(MRB, 1);

		if (LT && LB && RT && RB) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This function handles the touch events for cropping.
	 * 
	 * @return Boolean Always true, the touch event is consumed
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		touchTracker.update(event);
		int action = touchTracker.getAction();
		int ptrCount = touchTracker.getPointerCount();

		// While handle slot 1 is empty, the touch only publishes a PointerSnapshot to AppContext,
		// flagged on ACTION_UP, and does not edit the crop.
		if (cropHandles[1] == null) {
			MatrixPoint pointer0 = new MatrixPoint();
			MatrixPoint pointer1 = new MatrixPoint();
			if (ptrCount == 1) {
				pointer0.set(touchTracker.getX(0), touchTracker.getY(0));
			} else {
				pointer0.set(touchTracker.getX(0), touchTracker.getY(0));
				pointer1.set(touchTracker.getX(1), touchTracker.getY(1));
			}

			Boolean touchUp = false;
			if (action == MotionEvent.ACTION_UP) {
				touchUp = true;
			}
			PointerSnapshot snapshot = new PointerSnapshot(ptrCount, pointer0,
					pointer1, touchUp);
			AppContext.getInstance().setPointerSnapshot(snapshot);
			return true;
		}
		if (ptrCount == 2) {
			// The first two-finger event only records positions; later ones zoom and pan.
			if (touchState != 2) {
				touchState = 2;
				pointer0Start
						.set(touchTracker.getX(0), touchTracker.getY(0));
				pointer0Current.set(touchTracker.getX(0), touchTracker.getY(0));
				pointer1Start
						.set(touchTracker.getX(1), touchTracker.getY(1));
				pointer1Current
						.set(touchTracker.getX(1), touchTracker.getY(1));
			} else {
				// calculate the zooming ratio
				pointer0Current.set(touchTracker.getX(0), touchTracker.getY(0));
				pointer1Current.set(touchTracker.getX(1), touchTracker.getY(1));

				float referenceDist = MatrixPoint
						.distance(pointer0Start, pointer1Start);
				float ratio = MatrixPoint
						.distance(pointer0Current, pointer1Current)
						/ referenceDist;

				// Each step is clamped to between 1/1.05 and 1.05: a spread from 100 to 120 gives
				// 1.2, which becomes 1.05. The pan is the mean finger motion, so moves of +10 and
				// +20 give 15.
				if (ratio > 1.05f) // 防止跳动的越界问题
					ratio = 1.05f;
				else if (ratio < 1.0 / 1.05f)
					ratio = (float) (1.0 / 1.05f);

				// offset is the average translation of two finger
				float deltaX = (pointer0Current.x + pointer1Current.x
						- pointer0Start.x - pointer1Start.x) / 2;
				float deltaY = (pointer0Current.y + pointer1Current.y
						- pointer0Start.y - pointer1Start.y) / 2;

				// apply the scale and translation operation
				applyZoom(ratio, deltaX, deltaY);

				pointer0Start.set(pointer0Current);
				pointer1Start.set(pointer1Current);
			}
			return true;
		} else if (action == MotionEvent.ACTION_UP) {
			// The pointer count is checked before ACTION_UP, so ACTION_UP resets the drag only
			// when the count is not 2.
			touchState = 0;
			dragMode = -1;
			return true;
		} else {
			// A new gesture happens both after a touch down and when a pinch drops to one finger,
			// because touchState differs from the count.
			if (touchState != ptrCount) {

				touchDownPoint.set(touchTracker.getX(0), touchTracker.getY(0));
				lastTouchPoint.set(touchTracker.getX(0), touchTracker.getY(0));
				touchState = ptrCount;

				// Handles are tested in the order 1, 3, 0, 2, each with a tolerance of 20; a press
				// outside every handle and the box leaves dragMode unchanged, so while it is -1
				// later moves do nothing.
				if (cropHandles[1].isHit(touchDownPoint, 20)) {
					dragMode = 0;
				} else if (cropHandles[3].isHit(touchDownPoint, 20)) {
					dragMode = 1;
				} else if (cropHandles[0].isHit(touchDownPoint, 20)) {
					dragMode = 2;
				} else if (cropHandles[2].isHit(touchDownPoint, 20)) {
					dragMode = 3;
				} else if (touchDownPoint.x > CropHandle.left
						&& touchDownPoint.x < CropHandle.right
						&& touchDownPoint.y > CropHandle.top
						&& touchDownPoint.y < CropHandle.bottom) {
					dragMode = 5;
				}
			} else {
				lastTouchPoint.set(touchTracker.getX(0), touchTracker.getY(0));
				dragCropEdge(touchDownPoint, lastTouchPoint);
				// Moving the reference point makes each drag step incremental.
				touchDownPoint.set(lastTouchPoint);
			}
			return true;
		}

	}

	/**
	 * Every slider movement performs the full undo, rotate and zoom cycle.
	 */
	@Override
	public void onSliderMoved(int ratio) {
		onSliderChanged(ratio);
	}

}

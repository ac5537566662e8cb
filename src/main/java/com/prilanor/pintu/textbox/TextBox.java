/*
 * Base class for a text box shaped by a Path, with text, paint and a position point. Subclasses
 * supply drawing, hit testing, bounds and update, which runs after every path or position change.
 * onDrag moves the path while tracking a zone near the screen bottom (mode 0), moves only the
 * position (mode 1), or scales the path around its center without going below a minimum text size
 * (mode 2).
 */
package com.prilanor.pintu.textbox;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prilanor.pintu.editor.Point2D;
import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.layout.EditorLayoutManager;

public abstract class TextBox {

	protected String text;
	protected Paint paint;
	protected Point2D position;
	protected Path path;
	protected TextLayout textLayout;
	public Boolean flipped;
	private Boolean showBorder = false;
	protected Boolean enteredZone;
	protected Boolean leftZone;

	public RectF getPathBounds() {
		RectF rectF = new RectF();
		path.computeBounds(rectF, false);
		return rectF;
	}

	public abstract void drawContent(Canvas canvas);

	public abstract Boolean containsPoint(Point2D p2d);

	public abstract void drawForeground(Canvas canvas);

	protected abstract void update();

	public abstract RectF getContentBounds();

	/**
	 * Refits the text layout to the current content bounds on every draw; the lines are drawn only
	 * when showBorder is set.
	 */
	public void draw(Canvas canvas) {
		drawContent(canvas);
		drawForeground(canvas);
		RectF bounds = getContentBounds();
		textLayout.setBounds(bounds);
		if (showBorder)
			textLayout.drawLines(canvas);
	}

	public void onDrag(int mode, Point2D begin, Point2D end) {
		enteredZone = false;
		leftZone = false;
		double dx = end.x - begin.x;
		double dy = end.y - begin.y;

		if (mode == 0) {
			// translate
			Matrix m = new Matrix();
			m.postTranslate((float) dx, (float) dy);
			transformPath(m);
			// The zone starts 100 pixels above the screen bottom: with screenHeight 1280, a drag
			// from y 1170 to 1190 crosses 1180 and flips the box.
			float threshold = ScreenControl.screenHeight - 100;
			if (begin.y < threshold && end.y > threshold) {
				enteredZone = true;
				flipped = true;
			} else if (begin.y > threshold && end.y < threshold) {
				leftZone = true;
				flipped = false;
			}
			// Runs on every translate, so a pointer-up also restores the dark tint.
			highlightZone();
		} else if (mode == 1) {
			// drag
			Matrix m = new Matrix();
			m.postTranslate((float) dx, (float) dy);
			transformPosition(m);
		} else if (mode == 2) {
			// scale

			// limit the scale value under the minimum size
			RectF bounds = getContentBounds();
			float textBoxHeight = bounds.bottom - bounds.top;
			float textBoxWidth = bounds.right - bounds.left;

			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// The minimum size is one line tall and as wide as "..." plus the widest character of
			// text.
			float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.top);

			int n = "...".length();
			float w[] = new float[n];
			paint.getTextWidths("...", w);
			float borderWidth = 0.0f;
			for (int i = 0; i < n; ++i)
				borderWidth += w[i];
			String txt = text;
			n = txt.length();
			float tmp[] = new float[n];
			paint.getTextWidths(txt, tmp);
			float charWidth = 0.0f;
			for (int i = 0; i < n; i++) {
				if (tmp[i] > charWidth) {
					charWidth = tmp[i];
				}
			}
			float textWidth = borderWidth + charWidth;

			RectF rect = getPathBounds();
			float center_x = (rect.left + rect.right) / 2;
			float center_y = (rect.top + rect.bottom) / 2;

			double ds1 = Math.abs(begin.x - center_x);
			double ds2 = Math.abs(end.x - center_x);
			double ds3 = Math.abs(begin.y - center_y);
			double ds4 = Math.abs(end.y - center_y);
			// Scale is the ratio of the end and start distances from the path center: center x
			// 300, begin x 400 and end x 450 give 150/100 = 1.5. A start within half the minimum
			// size keeps that axis at 1.
			float hscale = (float) (ds2 / ds1);
			if (ds1 < textWidth / 2) {
				hscale = 1;
			}
			float vscale = (float) (ds4 / ds3);
			if (ds3 < textHeight / 2) {
				vscale = 1;
			}

			float dWidth = rect.right - rect.left;
			float dHeight = rect.bottom - rect.top;
			if (hscale > 1) {
				// Growth is capped at the screen size: width 400 scaled by 3 on a 1080-wide screen
				// becomes 1080/400 = 2.7.
				if (dWidth * hscale > ScreenControl.screenWidth * 1d) {
					hscale = (float) (ScreenControl.screenWidth * 1d / dWidth);
				}
			}
			if (vscale > 1) {
				if (dHeight * vscale > ScreenControl.screenHeight * 1d) {
					vscale = (float) (ScreenControl.screenHeight * 1d / dHeight);
				}
			}

			Matrix m = new Matrix();
			m.postScale(hscale, vscale, center_x, center_y);
			// Copy of the path before scaling, used to redo the scale when the result falls below
			// the minimum size.
			Path p = new Path(path);
			transformPath(m);

			RectF boxRect = getContentBounds();
			float boxHeight = boxRect.bottom - boxRect.top;
			float boxWidth = boxRect.right - boxRect.left;
			// Redoes the scale from the copy with 1 on each axis that fell below the minimum,
			// keeping the other axis's scale.
			if (boxHeight < textHeight || boxWidth < textWidth) {
				Matrix m2 = new Matrix();
				float k1 = 0;
				float k2 = 0;
				if (boxHeight < textHeight) {
					k1 = 1;
				} else {
					k1 = vscale;
				}
				if (boxWidth < textWidth) {
					k2 = 1;
				} else {
					k2 = hscale;
				}
				m2.postScale(k2, k1, center_x, center_y);
				p.transform(m2);
				path = p;
			}
			update();

		}
	}

	public void transformPath(Matrix m) {
		path.transform(m);
		update();
	}

	public void transformPosition(Matrix m) {
		position = position.transform(m);
		update();
	}
	private void highlightZone() {
		if (enteredZone) {
			int color = Color.argb(0x80, 0xff, 0, 0);
			EditorLayoutManager.getInstance().getGallery().setBackgroundColor(color);
		}
		if (leftZone || ScreenControl.getInstance().isPointerUp()) {
			int color = Color.argb(0x80, 0, 0, 0);
			EditorLayoutManager.getInstance().getGallery().setBackgroundColor(color);
		}
	}
	public Paint getPaint() {
		return paint;
	}

	public Point2D getPosition() {
		return position;
	}
}

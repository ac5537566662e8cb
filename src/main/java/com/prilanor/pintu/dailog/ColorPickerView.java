/*
 * Draws a circular color picker: a gradient ring around a center circle that previews the color.
 * onMeasure makes the view square and derives every radius from its side. onTouchEvent turns a
 * touch's angle into a color through interpolateColor, and onDraw paints from the shared paints.
 * Down and move on the ring only preview a color in the center; the release commits it to
 * curColor, which getCurColor returns.
 */
package com.prilanor.pintu.dailog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

	// center of the picker in the view
	private int centerX = 120;
	private int centerY = 160;

	// radius of the center circle
	private int centerRadius = 40;
	private int ringRadius = 40;
	/**
	 * A touch counts as on the ring when its distance from the center lies between these bounds;
	 * both stay 0 until onMeasure runs.
	 */
	private int ringInnerBound = 0;
	private int ringOuterBound = 0;

	private Paint ringPaint;
	private Paint centerPaint;
	private int[] gradientColors;
	private boolean pressedCenter;
	private boolean centerSelected;
	private int curColor;

	/**
	 * Constructor used when inflating from XML
	 */
	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		// The first and last stops match, so the sweep wraps around without a seam.
		gradientColors = new int[] { 0xffff0000, 0xff000000, 0xffffffff, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00,
				0xffffff00, 0xffff0000 };
		Shader s = new SweepGradient(0, 0, gradientColors, null);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(s);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(32);

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(0xffff0000);
		centerPaint.setStrokeWidth(5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(centerX, centerY);
		canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius), ringPaint);
		canvas.drawCircle(0, 0, centerRadius, centerPaint);

		if (pressedCenter) {
			// setAlpha below alters the paint's color, so the color is saved and restored to keep
			// the preview opaque.
			int color = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);
			if (centerSelected) {
				centerPaint.setAlpha(0xff);
			} else {
				centerPaint.setAlpha(0x80);
			}
			canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(color);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = specWidth(heightMeasureSpec);
		int height = specHeight(widthMeasureSpec);
		// Uses the smaller side. With side 120 the center radius is 20 and the ring radius 50 with
		// stroke 20, so the stroke spans distances 40 to 60, exactly ringInnerBound and
		// ringOuterBound.
		if (height < width) {
			setMeasuredDimension(height, height);
			centerX = height / 2;
			centerY = height / 2;
			centerRadius = height / 6;
			ringRadius = height * 5 / 12;
			ringPaint.setStrokeWidth(height / 6);
			ringInnerBound = height / 3;
			ringOuterBound = height / 2;
		} else {
			setMeasuredDimension(width, width);
			centerX = width / 2;
			centerY = width / 2;
			centerRadius = width / 6;
			ringRadius = width * 5 / 12;
			ringPaint.setStrokeWidth(width / 6);
			ringInnerBound = width / 3;
			ringOuterBound = width / 2;
		}
	}

	private int specWidth(int measureSpec) {
		int MeasureSize = MeasureSpec.getSize(measureSpec);
		return MeasureSize;
	}

	private int specHeight(int measureSpec) {
		int MeasureSize = MeasureSpec.getSize(measureSpec);
		return MeasureSize;
	}

	private int lerp(int a, int b, float t) {
		// Rounds the scaled difference before adding the start: a = 0, b = 255, t = 0.5 gives
		// round(127.5) + 0 = 128.
		return Math.round((b - a) * t) + a;
	}

	private int interpolateColor(int[] colors, float unit) {
		if (unit <= 0) {
			return colors[0];
		}

		if (unit >= 1) {
			return colors[colors.length - 1];
		}

		// With nine stops and unit 0.3, p = 2.4, so i = 2 and each channel lies 40% of the way
		// from colors[2] to colors[3]; unit below 1 keeps i + 1 in range.
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;

		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i + 1];
		int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
		int r = lerp(Color.red(c0), Color.red(c1), p);
		int g = lerp(Color.green(c0), Color.green(c1), p);
		int b = lerp(Color.blue(c0), Color.blue(c1), p);

		return Color.argb(a, r, g, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean pressedCenter = Math.sqrt((event.getX() - centerX) * (event.getX() - centerX)
				+ (event.getY() - centerY) * (event.getY() - centerY)) < centerRadius;
		// Because centerRadius is half of ringInnerBound, a touch on the center also counts as
		// outside the ring.
		boolean outsideRing = Math.sqrt((event.getX() - centerX) * (event.getX() - centerX) + (event.getY() - centerY)
				* (event.getY() - centerY)) < ringInnerBound
				|| Math.sqrt((event.getX() - centerX) * (event.getX() - centerX) + (event.getY() - centerY)
						* (event.getY() - centerY)) > ringOuterBound;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.pressedCenter = pressedCenter;
			if (pressedCenter || outsideRing) {
				centerSelected = true;
				invalidate();
			} else {
				// preview the ring color under the finger
				float x = (float) event.getX() - centerX;
				float y = (float) event.getY() - centerY;
				// atan2 divided by 2*pi lies in (-0.5, 0.5], and adding 1 to negatives gives [0,
				// 1); a touch straight below the center gives 0.25.
				float p = (float) Math.atan2(y, x) / 6.283185f;
				if (p < 0) {
					p += 1;
				}
				centerPaint.setColor(interpolateColor(gradientColors, p));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.pressedCenter) {
				this.pressedCenter = false;
				invalidate();
				break;
			} else {
				// A release off the ring leaves curColor unchanged, even if earlier moves
				// previewed another color.
				if (!outsideRing) {
					float x = (float) event.getX() - centerX;
					float y = (float) event.getY() - centerY;
					float unit = (float) Math.atan2(y, x) / 6.283185f;
					if (unit < 0) {
						unit += 1;
					}
					setCurColor(interpolateColor(gradientColors, unit));
					centerPaint.setColor(getCurColor());
					invalidate();
				}
				break;
			}
		case MotionEvent.ACTION_MOVE:
			if (this.pressedCenter) {
				// During a center press the highlight is opaque while the finger stays inside the
				// center and half transparent outside it; it redraws only on a change.
				if (centerSelected != pressedCenter) {
					centerSelected = pressedCenter;
					invalidate();
				}
			} else {
				if (!outsideRing) {
					float x = (float) event.getX() - centerX;
					float y = (float) event.getY() - centerY;
					float p = (float) Math.atan2(y, x) / 6.283185f;
					if (p < 0) {
						p += 1;
					}
					centerPaint.setColor(interpolateColor(gradientColors, p));
					invalidate();
				}
			}
		}
		return true;
	}

	private void setCurColor(int curColor) {
		this.curColor = curColor;
	}

	public int getCurColor() {
		return curColor;
	}
}

/*
 * Draws a square three-by-three grid of small dots that mirrors a pattern: dots whose index
 * appears in the array from setPatternCode are filled, and the rest are outlined. onMeasure makes
 * the view square and caps it at a dimension resource. onSizeChanged derives the dot radius,
 * center and nine positions from the final size, and onDraw paints outlines and then fills from
 * those positions. Colors are held in two Paint objects built in the constructor.
 */
package com.cysarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import group.pals.android.lib.ui.lockpattern.R;

/**
 * @function 手势设置指示器
 */
public class PatternIndicator extends View {

	private float dotRadius; // 点大小
	private PointF center; // 中心点
	private PointF[] dots; // 点集合

	private Paint strokePaint;
	private Paint fillPaint;
	private int normalColor = 0xff000000; // 指示器普通颜色
	private int selectColor = 0xff0000ff; // 指示器选中颜色

	/**
	 * Null or empty means no dot is selected; each entry indexes dots directly, so it must be 0 to
	 * 8.
	 */
	private int[] patternCode; // 手势组合数据，用于绘制指示器

	public PatternIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}

	public PatternIndicator(Context context) {
		super(context);
		initPaints(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxSize = getContext().getResources().getDimensionPixelSize(
				R.dimen.lock_pattern_indicator_max_size);
		int width = measureSize(widthMeasureSpec, maxSize);
		int height = measureSize(heightMeasureSpec, maxSize);

		// Taking the smaller side keeps the view square; with EXACTLY 300 wide and AT_MOST 200
		// high under a larger cap, both sides become 200.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawNormalDots(canvas);
		drawSelectedDots(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The radius is a tenth of the shorter side: at 100 by 100 px it is 10, and the outer
		// dots, 40 px from the center, just reach the edges.
		dotRadius = Math.min(h / 10f, w / 10f);
		if (center == null) {
			center = new PointF();
		}

		center.x = w / 2f;
		center.y = h / 2f;
		computeDotPositions();
	}

	/**
	 * 设置手势指示
	 */
	public void setPatternCode(int[] patternCode) {
		this.patternCode = patternCode;
		invalidate();
	}

	/**
	 * After construction strokePaint is always set, so colors go straight to the paints and the
	 * two int fields keep their initial values.
	 */
	public void setColors(int normal, int select) {
		if (strokePaint == null) {
			normalColor = normal;
			selectColor = select;
		} else {
			strokePaint.setColor(normal);
			fillPaint.setColor(select);
		}
	}

	private void initPaints(Context context, AttributeSet attributes) {
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(normalColor);
		strokePaint.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(selectColor);
		fillPaint.setAntiAlias(true);
	}

	/**
	 * 绘制普通状态点
	 * 
	 * @param canvas
	 *            画板
	 */
	private void drawNormalDots(Canvas canvas) {
		// Skips selected indexes so an outline is not drawn under their filled circles.
		for (int i = 0; i < dots.length; i++) {
			if (!isSelected(i)) {
				canvas.drawCircle(dots[i].x, dots[i].y, dotRadius, strokePaint);
			}
		}
	}

	/**
	 * Linear scan over the pattern; a null pattern means nothing is selected.
	 */
	private boolean isSelected(int index) {
		boolean selected = false;
		if (patternCode != null) {
			for (int j = 0; j < patternCode.length; j++) {
				if (patternCode[j] == index) {
					selected = true;
					break;
				}
			}
		}
		return selected;
	}

	/**
	 * 绘制选中状态点
	 * 
	 * @param canvas
	 *            画板
	 */
	private void drawSelectedDots(Canvas canvas) {
		if (patternCode != null) {
			for (int i = 0; i < patternCode.length; i++) {
				canvas.drawCircle(dots[patternCode[i]].x,
						dots[patternCode[i]].y, dotRadius, fillPaint);
			}
		}
	}

	/**
	 * Dots are spaced four radii apart, starting four radii up and left of the center; i % 3 picks
	 * the x step and i / 3 the y step. At radius 10 and center (50, 50), index 5 lands at (90,
	 * 50).
	 */
	private void computeDotPositions() {
		dots = new PointF[9];
		float startX = center.x - dotRadius * 4;
		float startY = center.y - dotRadius * 4;

		for (int i = 0; i < dots.length; i++) {
			int row = i % 3;
			int col = i / 3;
			dots[i] = new PointF();
			dots[i].x = (startX + row * (4 * dotRadius));
			dots[i].y = (startY + col * (4 * dotRadius));
		}
	}

	/**
	 * 测量尺寸
	 */
	private int measureSize(int measureSpec, int size) {
		// UNSPECIFIED falls back to the cap, AT_MOST takes the smaller of the cap and the limit,
		// and any other mode leaves 0.
		int result = 0;
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		// 未指定模式
		case MeasureSpec.UNSPECIFIED:
			result = size;
			break;
		// 精确的 用实际的值 指定长度
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		// 至多的模式
		case MeasureSpec.AT_MOST:
			// 取两个值的最小值
			result = Math.min(specSize, size);
			break;
		default:
			break;
		}
		return result;
	}
}

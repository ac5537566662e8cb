/*
 * ImageView that draws its image through a matrix and overlays state borders: a rectangle around
 * the whole view when hovered or in edit mode, and a white outline around the image area in free
 * mode. Each setter stores its flag and invalidates so onDraw repaints with the new state. width,
 * height and scaleRate are set by callers and drive the free-mode outline.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.widget.ImageView;

import com.prilanor.pintu.photogeeker.ResourceIds.ColorIds;

public class HighlightImageView extends ImageView {
	private boolean selected = false;
	private boolean mouseOver = false;
	public int width, height;
	private boolean editModel = false;
	private boolean freeModel = false;
	private float scaleRate;
	private Context context;

	public HighlightImageView(Context context) {
		super(context);
		this.context = context;
		// MATRIX scale type positions the image through the image matrix, which onDraw reads back
		// to place the free-mode outline.
		this.setScaleType(ScaleType.MATRIX);
	}

	public boolean isEditModel() {
		return editModel;
	}

	public float getScaleRate() {
		return scaleRate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
		int sc = 6;
		int w = getWidth();
		int h = getHeight();

		Paint paint = new Paint();
		// 反锯齿
		paint.setAntiAlias(true);

		// The stroke is 6 × 2.5 = 15 pixels; since the rectangle matches the view bounds, about
		// half of it falls outside the view.
		paint.setStrokeWidth(sc * 2.5f);
		paint.setStyle(Paint.Style.STROKE);

		// Hover wins over edit mode: when both are set, only the hover color is drawn.
		if (mouseOver) {
			paint.setColor(context.getResources().getColor(
					ColorIds.jigsaw_choose));
			RectF r = new RectF(0, 0, w, h);
			canvas.drawRect(r, paint);
		} else if (isEditModel()) {
			paint.setColor(context.getResources().getColor(
					ColorIds.jigsaw_edit));
			RectF r = new RectF(0, 0, w, h);
			canvas.drawRect(r, paint);
		}

		if (freeModel) {

			Matrix matrix = new Matrix();
			float[] values = new float[9];
			this.getImageMatrix().getValues(values);
			matrix.setValues(values);

			// The outline is drawn in image coordinates, so the stroke is divided by scaleRate;
			// with scaleRate 2 the stroke is 4 units, and a matrix scale of 2 draws it at 8
			// pixels.
			paint.setStrokeWidth(8f / scaleRate);
			paint.setColor(Color.WHITE);
			// Restoring to the earlier save count keeps the concatenated matrix from affecting
			// later drawing.
			int saveCount = canvas.getSaveCount();
			canvas.save();
			if (matrix != null) {
				canvas.concat(matrix);
			}
			canvas.drawRect(0, 0, width, height, paint);
			canvas.restoreToCount(saveCount);

		}

	}

	@Override
	public void setSelected(boolean selected) {
		if (selected != this.selected) {
			this.selected = selected;
			invalidate();
		}
	}

	public void setEditModel(boolean edit) {
		// Unlike the other setters, this one invalidates even when the value is unchanged.
		this.editModel = edit;

		invalidate();
	}

	public void setFreeModel(boolean free) {
		if (this.freeModel != free) {
			this.freeModel = free;
			invalidate();
		}

	}

	public void setMouseOver(boolean mouseOver) {
		if (mouseOver != this.mouseOver) {
			this.mouseOver = mouseOver;
			invalidate();
		}
	}

	public void setScaleRate(float scaleRate) {
		this.scaleRate = scaleRate;
	}

}

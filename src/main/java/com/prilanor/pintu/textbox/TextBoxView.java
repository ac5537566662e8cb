/*
 * Image view holding a list of text boxes, drawn in list order and redrawn continuously unless
 * paused.
 */
package com.prilanor.pintu.textbox;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.prilanor.pintu.editor.Point2D;

import java.util.ArrayList;

public class TextBoxView extends ImageView {
	private ArrayList<TextBox> textBoxes = new ArrayList<TextBox>();
	private Boolean paused = false;
	private int boxId;

	protected TextBoxView() {
		super(null);
	}
	
	public ArrayList<TextBox> getTextBoxs() {
		return textBoxes;
	}
	
	public void removeTextBox(int boxIndex) {
		textBoxes.remove(boxIndex);
	}

	public int getBoxId() {
		return boxId;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = textBoxes.size();
		for (int i = 0; i < size; i++)
			textBoxes.get(i).draw(canvas);
		if (paused)
			return;
		invalidate();
	}

	/**
	 * Searches from the last box, which is drawn on top, and returns its index, or -1 when no box
	 * contains p.
	 */
	public int findTextBoxAt(Point2D p) {
		int i;
		for (i = textBoxes.size() - 1; i >= 0; i--) {
			if (textBoxes.get(i).containsPoint(p))
				break;
		}
		return i;
	}

	public void applyMatrix(Matrix m) {
		float v[] = new float[9];
		m.getValues(v);
		// s is the matrix's scale length on x: a uniform scale of 2, rotated or not, gives 2, and
		// each box's text size is multiplied by it.
		float s = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]);

		int size = textBoxes.size();
		for (int i = size - 1; i >= 0; i--) {
			TextBox box = textBoxes.get(i);
			Paint paint = box.getPaint();
			paint.setTextSize(paint.getTextSize() * s);
			box.transformPosition(m);
			box.transformPath(m);
		}
	}
}

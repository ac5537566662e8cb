/*
 * Splits content into lines that fit a rectangle and draws them. setBounds stores the rectangle
 * and calls layoutText, which wraps by character width and at newlines. If the lines exceed the
 * height, it wraps again and stops at the last line that fits, ending that line with "...".
 */
package com.prilanor.pintu.textbox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Vector;

public class TextLayout {
	private Vector<String> lines = new Vector<String>();
	private Paint textPaint = new Paint();
	private int left, top, width, height, lineHeight, lineCount;
	private String content = "";

	public void setBounds(RectF rectF) {
		left = (int) rectF.left;
		top = (int) rectF.top;
		width = (int) (rectF.right - rectF.left);
		height = (int) (rectF.bottom - rectF.top);
		layoutText();
	}

	public void layoutText() {
		int currentX = 0;
		lines.clear();
		lineCount = 0;
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
		// top becomes the first baseline by moving down by the ascent; setBounds resets top before
		// each layout.
		top = top - (int) Math.ceil(fontMetrics.top);
		int end = 0;

		String txt = content;
		int n = txt.length();
		float tmp[] = new float[3];
		textPaint.getTextWidths("...", tmp);
		String dots = "...";
		int m = dots.length();
		int border = 0;
		for (int i = 0; i < m; i++) {
			border += tmp[i];
		}

		for (int i = 0; i < n; i++) {
			char ch = txt.charAt(i);

			float charWidth[] = new float[1];
			String s = String.valueOf(ch);
			textPaint.getTextWidths(s, charWidth);

			currentX += Math.ceil(charWidth[0]);

			if (ch == '\n') {
				lineCount++;
				lines.addElement(txt.substring(end, i));
				end = i + 1;
				currentX = 0;
			}

			// A character that overflows ends the line before it, and end = i-- makes the loop
			// revisit that character as the start of the next line. The check i > end keeps every
			// line at least one character long.
			if (currentX > width && i > end) {
				lineCount++;
				lines.addElement(txt.substring(end, i));
				currentX = 0;
				end = i--;
			} else {
				if (i == n - 1) {
					lineCount++;
					lines.add(txt.substring(end, n));
				}
			}
		}

		// A line still fits when the height falls short by up to an eighth of a line: height 75
		// and lineHeight 40 give (75 + 5) / 40 = 2 lines.
		int maxLineCount = (height + lineHeight / 8) / lineHeight;
		if (maxLineCount >= lineCount) {
			return;
		}
		lines.clear();
		lineCount = 0;

		end = 0;
		currentX = 0;
		txt = content;
		n = txt.length();
		for (int i = 0; i < n; i++) {
			char ch = txt.charAt(i);

			float charWidth[] = new float[1];
			textPaint.getTextWidths(String.valueOf(ch), charWidth);
			currentX += Math.ceil(charWidth[0]);
			
			if (lineCount >= maxLineCount)
				break;

			// 如果它是第maxLineCount-1行
			if (lineCount == maxLineCount - 1) {
				if (ch == '\n') {
					String lstr = txt.substring(end, i) + "...";
					lines.addElement(lstr);
					lineCount++;
					break;
				} else if (currentX + border > width) {
					if (i > 0) {
						String lstr = "";
						if (end >= n) {
							end = n - 1;
						} else if (end < 0) {
							end = 0;
						}
						if (i >= n) {
							i = n - 1;
						}
						lstr = txt.substring(end, Math.max(end, i - 1)) + "...";
						lines.addElement(lstr);
						lineCount++;
					}
					break;
				}
			}

			if (ch == '\n') {
				lineCount++;
				lines.addElement(txt.substring(end, i));
				end = i + 1;
				currentX = 0;
			}

			if (currentX > width && i > end) {
				lineCount++;
				lines.addElement(txt.substring(end, i));

				currentX = 0;
				end = i--;
			}
		}
	}

	public void drawLines(Canvas canvas) {
		for (int n = 0; n < lineCount; n++) {
			String key = lines.elementAt(n);
			float x = left;
			float y = top + lineHeight * n;
			canvas.drawText(key, x, y, textPaint);
		}
	}
}

/*
 * Draws freehand strokes into a bitmap through a canvas. startStroke begins a path at the touch
 * point. continueStroke extends it with quadratic curves through the midpoints between samples.
 * endStroke finishes it with a straight line and pushes the bitmap onto the undo queue as a
 * checkpoint. Each step invalidates only the area it changed, padded by half the stroke width plus
 * one pixel, except the last step, which invalidates the whole view.
 */
package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.widget.ImageView;
import com.prilanor.pintu.photogeeker.UndoRedoQueue;

public class Doodle
{
	//canvas
	protected Paint paint;
	private int lastX, lastY;
	private int midX, midY;
	private Bitmap bitmap;
	private Canvas canvas;
	private Path path;
	/**
	 * These fields are static, so width and color are shared by every Doodle; the setters also
	 * update this instance's paint.
	 */
	private static int strokeWidth = 10;
	private static int strokeColor = Color.RED;
	
	private ImageView view;
	
	public void startStroke(TouchInput t)
	{
		int x = (int)t.getX();
		int y = (int)t.getY();
		lastX = x;
		lastY = y;
        path.reset();
        path.moveTo(lastX, lastY);
        midX = x;
        midY = y;
        canvas.drawPoint(x, y, paint);
        view.invalidate(x-getStrokeWidth()/2-1, y-getStrokeWidth()/2-1,
        		x+getStrokeWidth()/2+1, y+getStrokeWidth()/2+1);
	}
	public void continueStroke(TouchInput t)
	{
		int x = (int)t.getX();
		int y = (int)t.getY();
		float dx = Math.abs(x-lastX);
		float dy = Math.abs(y-lastY);
		// Moves under 3 pixels on both axes are ignored, so lastX and lastY stay put until the
		// finger has moved far enough.
		if(dx>=3||dy>=3)
		{
			if(t.getPointerCount() == 1)
			{
				// The dirty box covers the previous sample, the new midpoint and the previous
				// midpoint. For example, last (10,10), new (20,30) and old midpoint (4,6) give the
				// new midpoint (15,20) and a box with left 4, top 6, right 15 and bottom 20.
				Rect r = computeDirtyRect(lastX, lastY, (lastX+x)/2, (lastY+y)/2,
						midX, midY);
				midX = (lastX+x)/2;
				midY = (lastY+y)/2;
				path.quadTo(lastX, lastY, midX, midY);
				canvas.drawPath(path, paint);
		        view.invalidate(r.left-getStrokeWidth()/2-1, r.top-getStrokeWidth()/2-1,
		        		r.right+getStrokeWidth()/2+1, r.bottom+getStrokeWidth()/2+1);
				lastX = x;
				lastY = y;
			}
		}
	}
	public void endStroke(TouchInput t)
	{
		int x = (int)t.getX();
		int y = (int)t.getY();
		if(t.getPointerCount() == 1)
		{
			path.lineTo(x, y);
			canvas.drawPath(path, paint);
	        view.invalidate();
		}
		// The checkpoint is pushed whether or not the final segment was drawn.
		UndoRedoQueue.getInstance().pushCheckPoint(getBitmap(), false);
	}
	private Rect computeDirtyRect(int x1, int y1, int x2, int y2,
			int x3, int y3)
	{
		Rect r = new Rect();
		if(x1<=x2)
		{
			r.left = x1;
			r.right = x2;
		}
		else
		{
			r.left = x2;
			r.right = x1;
		}
		if(x3<=r.left)r.left=x3;
		if(x3>=r.right)r.right=x3;
		if(y1<=y2)
		{
			r.top = y1;
			r.bottom = y2;
		}
		else
		{
			r.top = y2;
			r.bottom = y1;
		}
		if(y3<=r.top)r.top=y3;
		if(y3>=r.bottom)r.bottom=y3;
		return r;
	}
	
	public void setStrokeWidth(int s)
	{
		strokeWidth = s;
		paint.setStrokeWidth(s);
	}
	public int getStrokeWidth()
	{
		return strokeWidth;
	}
	/**
	 * 
	 * @param s 颜色
	 */
	public void setStrokeColor(int s)
	{
		strokeColor = s;
		paint.setColor(s);
	}
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
	public Bitmap getBitmap()
	{
		return bitmap;
	}
}

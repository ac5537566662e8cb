/*
 * Paints freehand strokes onto a bitmap, smoothing touch points into quadratic curves. setBitmap
 * must come first, then startStroke, continueStroke for each move, and endStroke, which records
 * the bitmap in the operation queue as a checkpoint. Stroke width and color are static: a setter
 * updates this painter's Paint and the value that painters created later start with.
 */
package com.prilanor.pintu.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.widget.ImageView;

import com.prilanor.pintu.drawable.OperationQueue;

public class BrushPainter {

 
 /**
  * lastX/lastY hold the last accepted touch point; midX/midY hold the midpoint where the previous
  * curve segment ended.
  */
 private int lastX,lastY;  
 protected Paint paint = new Paint();  
 private Bitmap bitmap;  
 private Canvas canvas;  
 private Path path = new Path();  
 private int midX,midY;  
 private ImageView view;
 
 private static int strokeWidth = 10;
 private static int color = Color.RED;
 {
	 paint.setStyle(Paint.Style.STROKE);
	 paint.setStrokeWidth(strokeWidth);
	 paint.setColor(color);
 }

 
 /**
  * Smallest rectangle covering three points: (10,5), (4,9) and (7,1) give left 4, right 10, top 1,
  * bottom 9.
  */
 private Rect unionRect(int x1, int y1, int x2, int y2, int x3, int y3) {
	 Rect rect = new Rect();
	 if (x1 <= x2) {
		 rect.left = x1;
		 rect.right = x2;
	 }
	 else {
		 rect.left = x2;
		 rect.right = x1;
	 }
	 
	 if (x3 <= rect.left) rect.left = x3;
	 if (x3 >= rect.right) rect.right = x3;
	 
	 if (y1 <= y2) {
		 rect.top = y1;
		 rect.bottom = y2;
	 }
	 else {
		 rect.top = y2;
		 rect.bottom = y1;
	 }
	 if (y3 <= rect.top) rect.top = y3;
	 if (y3 >= rect.bottom) rect.bottom = y3;
	 return rect;
 }
 
 public int getStrokeWidth() {
	 return strokeWidth;
 }
 public void setStrokeWidth(int width) {
	 strokeWidth = width;
	 paint.setStrokeWidth(strokeWidth);
 }
 
 public void setBitmap(Bitmap bmp) {
	 bitmap = bmp;
	 canvas = new Canvas(bmp);
 }
 public void startStroke(TouchEvent e) {
	 int x = (int)e.getX();
	 int y = (int)e.getY();
	 lastX = x;
	 lastY = y;

	 path.reset();  
	 path.moveTo(lastX, lastY);
	 
	 midX = x;
	 midY = y;
	 
	 // Draws a dot so that a tap without movement still leaves a mark.
	 canvas.drawPoint(x, y, paint);
	 
	 // Repaints only the square around the dot, padded by half the stroke width plus one pixel.
	 if (view != null) view.invalidate(x - getStrokeWidth() / 2 - 1, 
			 		y - getStrokeWidth() / 2 - 1,
			 		x + getStrokeWidth() / 2 + 1,
			 		y + getStrokeWidth() / 2 + 1); 

 }
 public Bitmap getBitmap() {
	 return bitmap;
 }
 
 public void setColor(int c) {
	 color = c;
	 paint.setColor(color); 
 }
 public void continueStroke(TouchEvent e) {
	 int x = (int)e.getX(); 
     int y = (int)e.getY(); 
     
     // Moves under 3 pixels on both axes, or with several fingers down, are ignored, and
     // lastX/lastY are kept.
     float dx = Math.abs(x - lastX);
     float dy = Math.abs(y - lastY);
     
     //小于一定像素的move事件不做处理
     if ((dx >= 3 || dy >= 3) && e.getPointerCount() == 1) { 
    	 // Built before midX/midY change, so it covers the old midpoint, the control point and the
    	 // new midpoint, the whole new segment.
    	 Rect rect = unionRect(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2, midX, midY);
    	 midX = (lastX + x) / 2; 
    	 midY = (lastY + y) / 2;
    	 
    	 // Curves from the previous midpoint, using the last point as control, to the new
    	 // midpoint: last (10,10) and now (20,14) end the curve at (15,12).
    	 path.quadTo(lastX, lastY, midX, midY);
    	 // Redraws the whole accumulated path on each move.
    	 canvas.drawPath(path, paint);
    	 
    	 if (view != null) view.invalidate(rect.left - getStrokeWidth() / 2 - 1, 
    			 		 rect.top - getStrokeWidth() / 2 - 1,
    			 		 rect.right + getStrokeWidth() / 2 + 1,
    			 		 rect.bottom + getStrokeWidth() / 2 + 1);
    	 
    	 lastX = x;
    	 lastY = y; 
    	 
     }
 }
 public void endStroke(TouchEvent e) {
	 int x = (int)e.getX(); 
	 int y = (int)e.getY();
	 
	 // A multi-finger release adds no closing line, but the checkpoint below is still recorded.
	 if (e.getPointerCount() == 1) {
		 path.lineTo(x, y);
		 canvas.drawPath(path, paint);
		 if (view != null) view.invalidate();
	 }
	 
	 OperationQueue.getInstance().addCheckPoint(getBitmap(), false);
 }
}

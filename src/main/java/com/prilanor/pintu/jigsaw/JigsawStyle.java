/*
 * Defines how one collage style turns a JigsawLayout into piece views, layout parameters, drawing
 * and touch wiring. createPieceMatrix is the shared step that places a bitmap inside a piece. It
 * asks the subclass for the fit rule through computeScale and for a final position correction
 * through adjustPosition. The constructor builds reverseOrder from the selected photo count.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilanor.pintu.editor.Point2D;

public abstract class JigsawStyle {
	public JigsawStyle(Context cx){
		initOrder(cx);
	}
	/**
	 * 0到pieceCount-1的倒序数组。
	 * **/
	protected int[] reverseOrder;
	public abstract Bitmap loadBitmap(Resources res, int index);
	public abstract int getPieceCount();
	public abstract int createPieces(PieceView[] pieceViews, Point2D pieceSize, Bitmap[] bitmaps, JigsawLayout layout);
	/**
	 * 计算piece中bitmap的绘制矩阵：绕中心旋转，按piece大小缩放，再居中并加上偏移。
	 * */
	public Matrix createPieceMatrix(int bitmapWidth, int bitmapHeight, JigsawLayout layout, int pieceIndex, PieceView[] pieceViews) {
		Matrix matrix = new Matrix();
		float widthScale = (float)layout.pieceWidths[pieceIndex] / (float)bitmapWidth;
		float heightScale = (float)layout.pieceHeights[pieceIndex] / (float)bitmapHeight;
		float scaleRate = computeScale(widthScale, heightScale);
		//乘上手势设置的缩放倍数
		scaleRate *= layout.scales[pieceIndex];
			// The final rate, gesture scale included, is recorded on the view.
			pieceViews[pieceIndex].setScaleRate(scaleRate);//记录当前的缩放比例
			Point transPoint = new Point();
			//偏移点首先让缩放后的bitmap在piece中居中，再加上piece的偏移
			transPoint.x = (int)((layout.pieceWidths[pieceIndex] - bitmapWidth * scaleRate) / 2f);
			transPoint.y = (int)((layout.pieceHeights[pieceIndex] - bitmapHeight * scaleRate) / 2f);
			transPoint.x += layout.offsetX[pieceIndex];
			transPoint.y += layout.offsetY[pieceIndex];
			
			Rect pieceRect = new Rect();
			// The rect starts at 0,0 and only carries the scaled size for adjustPosition.
			pieceRect.set(0, 0, (int)(bitmapWidth * scaleRate), (int)(bitmapHeight * scaleRate));
			transPoint = adjustPosition(transPoint, layout, pieceIndex, pieceRect);
			// Integer halves round down for odd bitmap sizes.
			matrix.postTranslate(-bitmapWidth / 2, -bitmapHeight / 2); //绕中心旋转
			matrix.postRotate(layout.rotations[pieceIndex]);
			matrix.postTranslate(bitmapWidth /2, bitmapHeight / 2);
			matrix.postScale(scaleRate, scaleRate); //进行矩阵拉伸使得bitmap和目标大小一致
			matrix.postTranslate(transPoint.x, transPoint.y);
		return matrix;
	}
	/**
	 * 根据piece的矩形调整偏移点。
	 */
	protected abstract Point adjustPosition(Point transPoint, JigsawLayout layout, int i, Rect pieceRect);
	/**
	 * 由宽高两个方向的比例计算缩放比例。
	 * */
	protected abstract float computeScale(float widthScale, float heightScale);
	public abstract RelativeLayout.LayoutParams createLayoutParams(Point2D point2d, int pieceWidth, int pieceHeight);
	public abstract void drawPieces(float widthScale, PieceView[] pieceViews, Bitmap[] bitmaps, JigsawLayout pieceLayout,
			Canvas puzzleCanvas);
	
	public abstract void attachListener(View resultView, JigsawTouchListener jigsawTouchListener);
	public abstract void setupPiece(PieceView pieceView);
	
	/**
	 * Example: three photos give {2, 1, 0}. It runs inside the base constructor, before any
	 * subclass constructor body.
	 */
	private void initOrder(Context cx) {
		int size = SelectedPhotos.getInstance().getUriCount(cx);
		reverseOrder = new int[size];
		for(int i = 0; i < reverseOrder.length; i++){
			reverseOrder[i] = reverseOrder.length - i - 1;
		}
	}
	public abstract JigsawLayout getLayout();
	public abstract boolean isComplete();
}

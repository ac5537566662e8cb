/*
 * Holds the geometry of a collage layout in parallel per-piece arrays: corner points, sizes, user
 * offsets, scales, rotations and scale bounds. setup must run first. It takes the piece count from
 * SelectedPhotos and lets the subclass load its data through loadPieceData. It then allocates
 * every array and fills it by fitting imageWidth and imageHeight to the screen. getPieceDataIndex
 * maps a piece to its record and onPieceInit adds per-piece work, while touch code hit-tests with
 * pieceIndexAt and zooms through setScale.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;

import com.prilanor.pintu.editor.Point2D;
import com.prilanor.pintu.photogeeker.ResourceIds;

public abstract class JigsawLayout {
	public JigsawLayout(){
		
	}
	protected abstract void loadPieceData(int[] pieceData, int size);
	protected abstract int getPieceDataIndex(int index);
	public abstract void setBitmaps(Bitmap[] bitmaps);

	public int pieceCount;
	public Point2D[] topLeft;
	public Point2D[] topRight;
	public Point2D[] bottomLeft;
	public int imageWidth;
	public int imageHeight;
	public int[] pieceWidths;
	public int[] pieceHeights;
	public int[] offsetX; //从中心点的偏移
	public int[] offsetY; 
	public float[] scales; //以原始尺寸为基准
	public float[] rotations;
	protected float[] maxScales;
	protected float[] minScales;
	public static int borderWidth = 15;
	
	/**
	 * Returns the first piece whose box strictly contains the point, so a point exactly on an
	 * edge, or outside every piece, gives -1; the box is axis-aligned and ignores offsets, scales
	 * and rotations.
	 */
	public int pieceIndexAt(int x, int y) {
		for(int index = 0; index < pieceCount; index++){
			if(topLeft[index].x < x && topRight[index].x > x && topLeft[index].y < y && bottomLeft[index].y > y){
				return index;
			}
		}
		return -1;
	}
	/**
	 * The cast truncates toward zero, so 12.9 is tested as 12.
	 */
	public int pieceIndexAt(float fx, float fy) {
		return pieceIndexAt((int)fx, (int)fy);
	}
	/**
	 * The rate is stored, then clamped to that piece's bounds; after setup these are 0.3 and 2, so
	 * 2.5 stores 2 and 0.1 stores 0.3.
	 */
	public void setScale(int pieceIndex, float scaleRate) {
		this.scales[pieceIndex] = scaleRate;
		if(scaleRate > this.maxScales[pieceIndex]){
			this.scales[pieceIndex] = this.maxScales[pieceIndex];
		}
		if(scaleRate < this.minScales[pieceIndex]){
			this.scales[pieceIndex] = this.minScales[pieceIndex];
		}
	}
	/**
	 * Out-of-range indices, including -1 from a missed hit test, are ignored; rotation is left as
	 * it was.
	 */
	public void resetPiece(int index) {
		if(index >= 0 && index < pieceCount){
			this.offsetX[index] = 0;
			this.offsetY[index] = 0;
			this.scales[index] = 1f;
		}
		
	}
	
	/**
	 * 各个layout 的初始化，包括每一项的坐标配置。
	 * **/
	public void setup(Context context, int[] pieceData, int screenWidth, int screenHeight) {
		// borderWidth is static, so this value is shared by every layout instance.
		this.borderWidth = (int)context.getResources().getDimension(ResourceIds.DimenIds.jigsaw_border);
		// The count comes from the selected photos, not from pieceData, so pieceData needs a
		// record for each selected photo.
		this.pieceCount = SelectedPhotos.getInstance().getUriCount(context);
		loadPieceData(pieceData, pieceCount);
		 
		topLeft = new Point2D[pieceCount];
		topRight = new Point2D[pieceCount];
		bottomLeft = new Point2D[pieceCount];
		offsetX = new int[pieceCount];
		pieceWidths = new int[pieceCount];
		pieceHeights = new int[pieceCount];
		offsetY = new int[pieceCount];
		scales = new float[pieceCount];
		rotations = new float[pieceCount];
		maxScales = new float[pieceCount];
		minScales = new float[pieceCount];
		
		// Example: a 600x800 image on a 480x1000 screen gives 0.8 across and 1.25 down; 0.8 is
		// kept, making the image 480x640.
		float scaleToFit = (float)screenWidth / (float)imageWidth;
		float testScale = (float)screenHeight / (float)imageHeight;
		//取宽高两个方向中较小的比例，使图片不会越出屏幕边缘。
		if(testScale < scaleToFit){
			scaleToFit = testScale;
		}
		
		//图片尺寸缩放的同时，也会缩放piece的长和宽
		imageWidth *= scaleToFit;
		imageHeight *= scaleToFit;
		int dataIndex;
		
		for(int i = 0; i < pieceCount; i++){
			// Each record is read as width, height, centre x, centre y, in unscaled layout units,
			// starting at dataIndex.
			dataIndex = getPieceDataIndex(i); 
			topLeft[i] = new Point2D();
			topRight[i] = new Point2D();
			bottomLeft[i] = new Point2D();
			
			pieceWidths[i] = (int)(pieceData[dataIndex] * scaleToFit);
			pieceHeights[i] = (int)(pieceData[dataIndex + 1] * scaleToFit);
			//根据外框在view中创建角点坐标
			
			topLeft[i].x = (pieceData[dataIndex + 2] + borderWidth) * scaleToFit - (pieceWidths[i] / 2);
			// The centre is shifted by the border, scaled, then half the scaled size is
			// subtracted; e.g. centre x 100, border 15, scale 0.8, width 200 scaled to 160:
			// 115*0.8 - 80 = 12.
			topLeft[i].y = (pieceData[dataIndex + 3] + borderWidth) * scaleToFit - (pieceHeights[i] / 2);
			topRight[i].x = topLeft[i].x + pieceWidths[i];
			topRight[i].y = topLeft[i].y;
			bottomLeft[i].x = topLeft[i].x;
			bottomLeft[i].y = topLeft[i].y + pieceHeights[i];
						
			offsetX[i] = 0;
			offsetY[i] = 0;
			scales[i] = 1f;
			maxScales[i] = 2f;
			minScales[i] = 0.3f;
			// Runs after the corners and defaults are filled, so overrides see them.
			onPieceInit(pieceData, dataIndex, i);
		}
		
	}
	
	protected void onPieceInit(int[] pieceData, int dataIndex, int i) {
		
	}
	/**
	 * Receives the change in pointer angle from a two-finger gesture; in the base class rotations
	 * stay unchanged.
	 */
	protected void onAngleChanged(int index, double delta) {
		
	}
}

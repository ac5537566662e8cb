/*
 * Renders a vertical strip collage into a cached off-screen bitmap: a framed background, then each
 * photo decoded to the column width and stacked with inner gaps. prepareBitmap runs these steps in
 * order and returns 0 or 1. onDraw only copies the cache and overlays the drag highlights. During
 * a drag showSelection marks rows, and commitSwap then reorders pieceOrder and pieceHeights
 * together. The cache shows the new order only after prepareBitmap runs again. getBg picks the
 * frame from style resources, and saveImage writes the cache to a temp file.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.prilanor.image.BorderDrawer;
import com.prilanor.image.FrameSource;
import com.prilanor.image.ImageUtils;
import com.prilanor.exceptions.RequestException;
import com.prilanor.exceptions.SimpleException;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.pintu.photogeeker.StorageUtil;

import java.util.List;

public class JigsawView extends View {
	public final int defaultSize = 80;
	private Bitmap puzzleBitmap; //中间过渡bitmap
	private Paint bitmapPaint;
	private Canvas puzzleCanvas;
	private Context context;
	/**
	 * Static and overwritten by each constructor, so all instances share the latest value.
	 */
	public static int borderWidth = 15;
	public static int innerBorderWidth = 5;
	
	private List<Uri> imageUris;
	private int totalHeight; //整个view的高度。
	private int pieceWidth = 0;
	private int[] pieceOrder;
	private int[] pieceHeights; //每一个小图的高度，和bitmap一一对应。顺序是显示在屏幕上的顺序
	private Paint highlightPaint;
	private Paint selectionPaint;
	private Rect selectedRect = new Rect();
	private Rect hoverRect = new Rect();
	private int targetIndex = -1; //-1表示未设置
	private int selectedIndex = -1; //当前选择的部分
	private boolean dragging = false;
	/**
	 * Each step runs only if the previous one returned 0; the cache bitmap is made once and
	 * reused, while background and pieces are redrawn on every call.
	 */
	public int prepareBitmap(){
		int error = 0;
		if(puzzleBitmap == null){
			error = createCacheBitmap();
		}
		if(error == 0){
			error = drawBackground();
		}
		if(error == 0){
			error = drawPieces();
		}
		return error;
	}
	
	public JigsawView(Context context, List<Uri> uris, int[] pieceHeights, int extraHeight) {
		super(context);
		this.context = context;

		borderWidth = (int)getResources().getDimension(ResourceIds.DimenIds.jigsaw_border);
		innerBorderWidth = (int)getResources().getDimension(ResourceIds.DimenIds.jigsaw_border_inner);
		this.imageUris = uris;
		this.pieceHeights = pieceHeights;
		// Example: three rows, border 15, inner gap 5, extraHeight 900 give 30 + 900 + 10 = 940.
		this.totalHeight = borderWidth * 2 + extraHeight + (this.pieceHeights.length - 1) * innerBorderWidth;
		// Every row is this wide: the content width minus both side borders.
		this.pieceWidth = JigsawActivity.contentWidth - 2 * borderWidth;
		initPaints();
		initOrder();
	}

	private void initPaints() {
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true); 
		
		selectionPaint = new Paint();
		selectionPaint.setAntiAlias(true);
		selectionPaint.setStrokeWidth(10);
		selectionPaint.setARGB(128, 255, 255, 255);
		selectionPaint.setStyle(Paint.Style.FILL);
		
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStrokeWidth(10);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setColor(context.getResources().getColor(ResourceIds.ColorIds.jigsaw_choose));
	}

	/**
	 * pieceOrder maps a row to the uri index drawn in it; it starts as the identity.
	 */
	private void initOrder() {
		int count = pieceHeights.length;
		pieceOrder = new int[count];	
		for (int index = 0; index < count; index++){
			pieceOrder[index] = index;
		}
	}



	/**
	 * 释放已经缓存的bitmap和canvas。
	 */
	public void release() {
		// After release onDraw draws nothing until prepareBitmap rebuilds the cache.
		puzzleCanvas = null;
		if (puzzleBitmap != null) {
			puzzleBitmap.recycle();
			puzzleBitmap = null;
		}
	}
	
	private int pieceIndexAt(int x, int y) {
		// Points in the outer border give -1, and so does a point in a gap between rows, since
		// both ends of each row are inclusive but gaps match no row; e.g. border 15, heights 100
		// and 200, gap 5: row 0 spans 15..115, row 1 spans 120..320, and y 117 falls between.
		if(x < borderWidth || x > JigsawActivity.contentWidth - borderWidth
		|| y < borderWidth || y > totalHeight - borderWidth){
			return -1;
		}
		int from = 0, to = 0;
		for (int index = 0, count = pieceHeights.length; index < count; index++){
			if(index == 0){
				from = borderWidth;
				to = from + pieceHeights[index];
			}else{
				from = to + innerBorderWidth;
				to = from + pieceHeights[index];
			}
			if(from <= y && to >= y){
				return index;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until the cache exists, and highlights only while a drag is active.
		if(puzzleBitmap != null){
			canvas.drawBitmap(puzzleBitmap, 0, 0, bitmapPaint);
			if(dragging){
				canvas.drawRect(selectedRect, selectionPaint);
				// hoverRect is null when there is no target, leaving only the selection fill.
				if(this.hoverRect != null){
					canvas.drawRect(hoverRect, highlightPaint);
				}
			}
		}
		
	}
	private int createCacheBitmap(){
		try {
			// A second bitmap three widths tall is allocated and freed at once; if either
			// allocation throws, the cache is retried at ARGB_4444, half the bytes per pixel, and
			// 1 is returned only if that fails too.
			puzzleBitmap = Bitmap.createBitmap(JigsawActivity.contentWidth, totalHeight, Bitmap.Config.ARGB_8888);
			Bitmap test = Bitmap.createBitmap(JigsawActivity.contentWidth, JigsawActivity.contentWidth * 3, Bitmap.Config.ARGB_8888);
			if(test != null){
				test.recycle();
			}
		} catch (OutOfMemoryError ome) {
			try {
				ome.printStackTrace();
				if(puzzleBitmap != null){
					puzzleBitmap.recycle();
					puzzleBitmap = null;
				}
				puzzleBitmap = Bitmap.createBitmap(JigsawActivity.contentWidth, totalHeight,
						Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return 1;
			}
		}

		// All later drawing goes through this canvas, so it is rebuilt whenever the bitmap is.
		puzzleCanvas = new Canvas(puzzleBitmap);
		return 0;
	}
	
	private int drawBackground(){
		int error = 0;
		try{
			// Any exception while loading or drawing the frame becomes error 1.
			drawNinePatch(getBg());
		}catch(Exception e){
			e.printStackTrace();
			error = 1;
		}
		return error;
	}
	
	private int drawPieces(){
		int error = 0;
		try{
			puzzleCanvas.save();
			// The origin moves inside the top-left border; each row then advances it by its height
			// plus the inner gap.
			puzzleCanvas.translate(borderWidth, 0);
			puzzleCanvas.translate(0, borderWidth);
			for(int index = 0; index < imageUris.size(); index++){
				Bitmap bitmap = null;
				try{
					// The row index picks the height, while pieceOrder picks which uri fills that
					// row.
					bitmap = ImageUtils.decodeRotatedBitmap(context, imageUris.get(pieceOrder[index]), pieceWidth, pieceHeights[index]);			
				}catch(OutOfMemoryError out){
					out.printStackTrace();
					// Restoring before the early return keeps save and restore balanced.
					puzzleCanvas.restore();
					return 1;
				}catch(Exception e){
					e.printStackTrace();
					puzzleCanvas.restore();
					return 1;
				}
				//可能图片的大小和原始图片比例不一样，进行拉伸。
				float widthRate = 1;
				// Only bitmaps narrower than the column are scaled up, uniformly; e.g. a 240 px
				// decode in a 480 px column gets 2x, and wider ones draw unscaled.
				if(bitmap.getWidth() < pieceWidth){
					widthRate = (float)pieceWidth / bitmap.getWidth();
				}
				Matrix matrix = new Matrix();
				matrix.setScale(widthRate, widthRate);
				puzzleCanvas.drawBitmap(bitmap, matrix , bitmapPaint);
				puzzleCanvas.translate(0, pieceHeights[index]);
				// Each bitmap is recycled right after drawing, so at most one decoded photo is
				// held at a time.
				bitmap.recycle();
				puzzleCanvas.translate(0, innerBorderWidth);
			}
			puzzleCanvas.restore();
		}catch(Exception e){
			e.printStackTrace();
			error = 1;
		}
		return error;
	}
	
	private void drawNinePatch(FrameSource frame) {
		BorderDrawer.drawFrame(puzzleCanvas, frame, borderWidth, puzzleBitmap.getWidth(), puzzleBitmap.getHeight());
	}


	
	public void onIndexChanged(int index) {

		
	}

	/**
	 * The first call with a valid index fixes the selected row and its rect; later calls only move
	 * the hover. A row's top is the border plus each earlier row's height and gap; e.g. border 15,
	 * heights 100 and 200, gap 5 put row 2 at 15+105+205 = 325.
	 */
	public void showSelection(int selIndex, int targetIndex) {
		if(selIndex == -1){
			return;
		}
		if(!dragging){
			//拖动开始阶段，计算被拖动对象的rect
			this.selectedIndex = selIndex;
			dragging = true;
			int from = borderWidth;
			if(selIndex > 0){
				for(int i = 0; i < selIndex; i++){
					from += pieceHeights[i];
					from += innerBorderWidth;
				}
			}
			selectedRect.set(borderWidth, from, JigsawActivity.contentWidth - borderWidth, from + pieceHeights[selIndex]);
			invalidate();
		}
		// The hover is recomputed only when the target changes.
		if(targetIndex != selIndex && dragging && this.targetIndex != targetIndex){
			//和原有的图片进行交换高亮点
			hoverRect = new Rect();
			if(targetIndex != -1){
				this.targetIndex = targetIndex;
				int from = borderWidth;
				for(int i = 0; i < targetIndex; i++){
					from += pieceHeights[i];
					from += innerBorderWidth;
				}			
				hoverRect.set(borderWidth, from, JigsawActivity.contentWidth - borderWidth, from + pieceHeights[targetIndex]);
			}
			
			invalidate();
		}
		// A target of no row, or of the dragged row itself, clears the hover and the target.
		if(targetIndex == -1 || targetIndex == selIndex){
			hoverRect = null;
			this.targetIndex = -1;
			invalidate();
		}
	}

	public int pieceAt(float x, float y) {
		return pieceIndexAt((int)x, (int)y);
	}

	/**
	 * Heights swap with the order so each uri keeps its height, which moves the rows in between.
	 * Returns whether a swap happened, and the drag state resets either way.
	 */
	public boolean commitSwap() {
		this.dragging = false;
		hoverRect = null;
		boolean hasSwapped = false;
		if(targetIndex != -1 && selectedIndex != -1){
			//如果有有效的交换，移动小图bitmap的顺序
			hasSwapped = true;
			int tmp = pieceOrder[targetIndex];
			pieceOrder[targetIndex] = pieceOrder[selectedIndex];
			pieceOrder[selectedIndex] = tmp;
			//交换高度
			tmp = pieceHeights[targetIndex];
			pieceHeights[targetIndex] = pieceHeights[selectedIndex];
			pieceHeights[selectedIndex] = tmp;
		}
		targetIndex = -1;
		selectedIndex = -1;
		return hasSwapped;
	}

	private int styleIndex = 0;
	/**
	 * Returns true only for a new index; the next background draw uses it through getBg.
	 */
	public boolean setStyle(int newStyle) {
		if(styleIndex == newStyle){
			return false;
		}
		styleIndex = newStyle;
		return true;
	}

	/**
	 * Entry 1 of nine_patch_conf names the first background array, and styleIndex is added to that
	 * resource id, so style arrays need consecutive ids; the frame is entry 0 of the chosen array.
	 */
	public FrameSource getBg(){
		int frameResourceId = 0;
		FrameSource frame = null;
		int arrayID = ResourceIds.LayoutIds.nine_patch_conf;
		Resources res = context.getResources();
	    TypedArray themes = res.obtainTypedArray(arrayID);
	    int bgArrayID = themes.getResourceId(1, 0);
	    themes.recycle();
		TypedArray bgs = res.obtainTypedArray(bgArrayID + styleIndex);
		frameResourceId = bgs.getResourceId(0, 0);
		bgs.recycle();
		frame = new FrameSource(res, frameResourceId);
		return frame;
	}

	/**
	 * Returns null when saving throws; errors are only printed.
	 */
	public Uri saveImage() {
		Uri frameUri = null;
		try {
			frameUri = new ImageUtils().saveBitmap(context, puzzleBitmap, StorageUtil
					.getTempDir(), "jigsaw_save_temp", defaultSize);
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (SimpleException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return frameUri;
	}
}

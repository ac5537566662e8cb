/*
 * Keeps an anchor and two handles around the text box at a given index. The anchor goes at the box
 * position, and the handles stack by the bottom-right corner of the box's path bounds, clamped to
 * stay on screen above the toolbar. removeAll takes all three out of the layout.
 */
package com.prilanor.pintu.view;

import android.graphics.RectF;

import com.prilanor.pintu.textbox.TextBox;

public class OverlayGroup {

	private ImageSticker anchorView;
	private ImageSticker sideHandle;
	private ImageSticker topHandle;
	
	public OverlayGroup(ImageSticker anchorView, ImageSticker sideHandle, ImageSticker topHandle) {
		this.anchorView = anchorView;
		this.sideHandle = sideHandle;
		this.topHandle = topHandle;
	}
	
	public ImageSticker getAnchorView() {
		return anchorView;
	}
	
	public void placeTextBox(int index){
		TextBox focusedBox = (TextBox)(PintuState.getInstance().getTextBoxGroup().getTextBoxs().get(index));
		// Half the side handle's size is the offset for all three; a 40x40 handle gives 20.
		float offsetX = sideHandle.imageWidth/2;
		float offsetY = sideHandle.imageHeight/2;
		Point2 p = new Point2(focusedBox.getPosition());
		anchorView.placeAt(p.x - offsetX, p.y - offsetY);
		RectF rect = focusedBox.getPathBounds();
		
		float handlerX = rect.right;
		float handlerY = rect.bottom;
		// The bottom edge is kept at least seven half-heights down so the stacked handles stay on
		// screen; the right edge stays at least one full handle width from the screen edge.
		if (handlerX < offsetX) handlerX = offsetX;
		if (handlerY < offsetY * 7) handlerY = offsetY * 7;
		if (handlerX > PintuState.screenWidth - offsetX * 2) handlerX = PintuState.screenWidth - offsetX * 2;
		// Treats the screen height left over below the layout as the toolbar.
		int toolBarHeight = PintuState.screenHeight - PintuState.getInstance().getLayout().getHeight();
		if (handlerY > PintuState.screenHeight - toolBarHeight - offsetY) handlerY = PintuState.screenHeight - toolBarHeight - offsetY;
		// The top handle sits one handle height plus 5 pixels above the corner, and the side
		// handle two heights plus 10 above it: with offsetY 20 and handlerY 500, they land at 455
		// and 410.
		topHandle.placeAt(handlerX + 3, handlerY - offsetY * 2 - 5);
		sideHandle.placeAt(handlerX + 3, handlerY - offsetY * 4 - 10);
	}
	
	public ImageSticker getSideHandle() {
		return sideHandle;
	}
	
	public ImageSticker getTopHandle() {
		return topHandle;
	}
	
	public void removeAll(){
		anchorView.removeFromLayout();
		sideHandle.removeFromLayout();
		topHandle.removeFromLayout();
	}
}

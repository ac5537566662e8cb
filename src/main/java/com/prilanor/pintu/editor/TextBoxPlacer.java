/*
 * Positions three movable stickers around a text box. The upper one is centred on the box's
 * position point. The close and lower ones are stacked just right of the box's path bounds and
 * clamped to stay on the screen layout. hideAll takes all three off the layout.
 */
package com.prilanor.pintu.editor;

import android.graphics.RectF;
import com.prilanor.pintu.textbox.TextBox;

public class TextBoxPlacer
{
	private MovableView upperSticker;
	private MovableView lowerSticker;
	private MovableView closeSticker;
	public TextBoxPlacer(MovableView upperSticker, MovableView lowerSticker, MovableView closeSticker)
	{
		this.upperSticker = upperSticker;
		this.lowerSticker = lowerSticker;
		this.closeSticker = closeSticker;
	}
	public MovableView getUpperSticker()
	{
		return upperSticker;
	}
	public MovableView getLowerSticker()
	{
		return lowerSticker;
	}
	public MovableView getCloseSticker()
	{
		return closeSticker;
	}
	public void placeForTextBox(int pos)
	{
		int ti = pos; 
		float moveX,moveY;
		TextBox tb = ScreenControl.getInstance().getTextController().getTextBoxs().get(ti);
		// Half-sizes taken from the lower sticker serve for all three placements.
		float sticker_width = lowerSticker.bitmapWidth/2;
		float sticker_height = lowerSticker.bitmapHeight/2;
		Point2D textpost = tb.getPosition();
		moveX = textpost.x-sticker_width;
		moveY = textpost.y-sticker_height;
		
		upperSticker.placeAt(moveX, moveY);
		RectF r = tb.getPathBounds();
		float right = r.right;//文字的右边
		float bottom = r.bottom;//文本框的下面
		// right is kept between one half-width and the screen width minus a full sticker width;
		// bottom is kept at 3.5 sticker heights or more.
		if(right<sticker_width)right=sticker_width;
		if(bottom<7*sticker_height)bottom= 7*sticker_height;
		if(right>ScreenControl.screenWidth - 2*( sticker_width)){
			right=ScreenControl.screenWidth - 2*(sticker_width);
		}
		// The screen height outside the screen layout (the menu bars) is reserved, so the stickers
		// stay inside the layout they are placed on.
		int marginY = ScreenControl.screenHeight - ScreenControl.getInstance().getScreenLayout().getHeight();
		if(bottom>ScreenControl.screenHeight-marginY - sticker_height ){
			bottom=ScreenControl.screenHeight-marginY - sticker_height;
		}
		// Both stickers sit 3 pixels right of the box. The close sticker's top is one sticker
		// height plus 5 above bottom, and the lower sticker sits another sticker height plus 5
		// above that.
		closeSticker.placeAt(right+ 3,bottom-2* sticker_height-5);
		lowerSticker.placeAt(right+ 3,bottom-4* sticker_height-10);
	}
	public void hideAll()
	{
		upperSticker.removeFromLayout();
		lowerSticker.removeFromLayout();
		closeSticker.removeFromLayout();
	}
}

/*
 * Plays the gallery slide-in animation resource once on the given view.
 */
package com.prilanor.pintu.toolbar;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prilanor.pintu.photogeeker.ResourceIds;

public class TranslateAnimator extends Animation{
	public static void playTranslateAnimation(Context context,View toolBar){
		Animation animation;
		// Any exception is printed and ignored, so the caller goes on to open the gallery without
		// the animation.
		try {
			animation = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.translate_gallery);
			animation.setRepeatMode(Animation.RESTART);
			animation.setRepeatCount(0);
			toolBar.startAnimation(animation);
			animation.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Creates effect classes by simple name through reflection, loading them from the effectlib
 * package through their public no-argument constructor. createEffect builds an Effect, records the
 * color in Prefs and in the saved preferences, and stores the effect both in the instance and in
 * the static current field. onEffectApplied later runs that stored effect.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.lib.Log2;
import com.prilanor.lib.Prefs;
import com.prilanor.pintu.adapter.EffectProvider;
import com.prilanor.pintu.drawable.CrashReporter;
import com.prilanor.pintu.layout.LayoutHolder;

import java.lang.reflect.Constructor;

public class EffectManager implements EffectProvider{
	public static Effect current = null;
	private Effect effect = null;
	
	/**
	 * Returns null if the class is missing, has no public no-argument constructor, or its applyTo
	 * throws.
	 */
	public static Bitmap applyEffect(String effectName, Bitmap src){
		Bitmap dst = null;
		try{
			Class<?> cls = Class.forName("com.prilanor.pintu.effectlib."+effectName);
			Constructor<?> con = cls.getConstructor();
			Object obj = con.newInstance();
			dst = ((BitmapEffect)obj).applyTo(src);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return dst;
	}

	
	/**
	 * If the class cannot be loaded or constructed, the color is not saved and null is returned.
	 */
	private Effect createEffect2(String effectName,String color){
		Log2.debug("-------------effect--------------------",String.valueOf(effectName));
		Effect effect = null;
		try {
			Class<?> cls = Class.forName("com.prilanor.pintu.effectlib."+effectName);
			Constructor<?> con = cls.getConstructor();
			Object obj = con.newInstance();
			Prefs.setColor(color);
			Prefs.putString(LayoutHolder.getInstance().getContext(), Prefs.KEY_COLOR, color);
			effect = (Effect)obj;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return effect;
	}

	@Override
	public Effect createEffect(String effectName, String color) {
		effect = createEffect2(effectName,color);
		current = effect;
		return effect;
	}

	@Override
	public void onEffectApplied() {
		// Out-of-memory errors go to CrashReporter instead of propagating; other exceptions are
		// only logged.
		try{
			if(effect != null){
				effect.run();
			}
		}
		catch(OutOfMemoryError e){
			CrashReporter.saveCrashReport();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}

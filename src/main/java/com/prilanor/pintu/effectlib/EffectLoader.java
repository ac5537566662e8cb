/*
 * Builds effects by reflection from a simple class name inside the effectlib package. loadEffect
 * creates and logs an effect, keeps it for a later onEffectApplied call that runs it, and also
 * publishes it in the static current field. applyFilter does the same lookup for bitmap processors
 * and applies one immediately.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.image.AppLog;
import com.prilanor.image.EventLogger;
import com.prilanor.pintu.layout.EditorLayoutManager;
import com.prilanor.pintu.photogeeker.CrashHandler;
import com.prilanor.pintu.toolbar.EffectListController;

public class EffectLoader implements EffectListController.EffectSource  {
    /**
     * Last effect loaded by any instance; it is set to null when creation failed.
     */
    public static Effect current = null;

    private Effect effect = null;
    @Override
    public Effect loadEffect(String value, String eventId) {
        effect = createEffect(value,eventId);

        current = effect;

        return effect;
    }

    @Override
    public void onEffectApplied() {
        try {
            if(effect!=null) {
                // An OutOfMemoryError goes to CrashHandler.restartAfterCrash; any other exception
                // is printed and swallowed.
                effect.run();
            }
        } catch (OutOfMemoryError e){
            CrashHandler.restartAfterCrash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private Effect createEffect(String value, String eventId){
        AppLog.log("-------------effect--------------------", String.valueOf(value));
        try {
            // value must name a class with a public no-argument constructor. A failure in lookup,
            // construction or the cast returns null. Events are logged only after construction
            // succeeds.
            Class<?> clazz = Class.forName("com.prilanor.pintu.effectlib." + value);
            Object instance = clazz.getConstructor().newInstance();
            EventLogger.logEvent(eventId);
            EventLogger.logCategoryEvent(EditorLayoutManager.getInstance().getActivity(), EventLogger.CATEGORY_EFFECT, eventId);
            return (Effect) instance;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static Bitmap applyFilter(String value, Bitmap input) {
        try {
            Class<?> clazz = Class.forName("com.prilanor.pintu.effectlib." + value);
            EffectProcessor process = (EffectProcessor) clazz.getConstructor().newInstance();
            return process.apply(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static interface EffectProcessor {
        public Bitmap apply(Bitmap input);
    }

}

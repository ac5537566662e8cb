/*
 * Base type for effects that report readiness and cancelability and are applied by run.
 */
package com.prilanor.pintu.effectlib;

public abstract class Effect {
    
    /**
     * 特效是否生效
     */
    public abstract boolean isReady();
    
    /**
     * 特效是否可以放弃
     */
    public abstract boolean isCancelable();
    public abstract void run();
}

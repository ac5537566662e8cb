/*
 * Empty abstract base class that EditConfirmListener and EffectSelector both extend.
 */
package com.prilanor.pintu.adapter;

public abstract class BaseAction {
}

/*
 * Declares an empty final class with no members or behavior.
 */
package com.prilanor.pintu.drawable;

public final class Placeholder {
}

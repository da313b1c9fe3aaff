/*
 * Declares a final class that has no members at all.
 */
package com.dradalor.mmw.animhelper;

public final class AnimationHelper {
}

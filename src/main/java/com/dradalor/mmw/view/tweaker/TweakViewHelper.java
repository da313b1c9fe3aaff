/*
 * Declares a final class that has no members or behaviour.
 */
package com.dradalor.mmw.view.tweaker;

public final class TweakViewHelper {
}

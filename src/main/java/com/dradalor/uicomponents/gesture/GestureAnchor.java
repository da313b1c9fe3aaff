/*
 * Declares a final class with no members.
 */
package com.dradalor.uicomponents.gesture;

public final class GestureAnchor {

}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradalor.uicomponents.adaptors;

public final class AdaptorPlaceholder {

}

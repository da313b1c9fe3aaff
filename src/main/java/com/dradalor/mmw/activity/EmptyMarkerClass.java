/*
 * Declares a final, empty class with no fields or methods.
 */
package com.dradalor.mmw.activity;

public final class EmptyMarkerClass
{
}

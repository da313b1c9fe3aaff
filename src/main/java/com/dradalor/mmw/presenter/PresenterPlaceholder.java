/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.dradalor.mmw.presenter;

public final class PresenterPlaceholder {}

/*
 * Declares an empty final class in the presenter package, with no members.
 */
package com.dradalor.mmw.presenter;

public final class PresenterUtils {
}

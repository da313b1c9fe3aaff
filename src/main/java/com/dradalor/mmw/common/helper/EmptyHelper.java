/*
 * Declares an empty final class with no members.
 */
package com.dradalor.mmw.common.helper;

public final class EmptyHelper {
}

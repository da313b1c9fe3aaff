/*
 * Declares an empty final class with no members or behavior.
 */
package com.dradalor.mmw;

public final class MmwPlaceholder {
}

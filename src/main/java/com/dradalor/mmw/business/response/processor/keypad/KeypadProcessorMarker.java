/*
 * Declares an empty final class with no members or behavior.
 */
package com.dradalor.mmw.business.response.processor.keypad;

public final class KeypadProcessorMarker {
}

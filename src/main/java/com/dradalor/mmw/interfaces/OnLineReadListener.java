/*
 * Callback invoked with one line of text; implementations may throw any exception.
 */
package com.dradalor.mmw.interfaces;

public interface OnLineReadListener {
	void onLineRead(String line) throws Exception;
}

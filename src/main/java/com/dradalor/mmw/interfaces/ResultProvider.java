/*
 * Supplies a value of the generic Result type on demand, taking no arguments.
 */
package com.dradalor.mmw.interfaces;

public interface ResultProvider<Result> {
	Result provide();
}

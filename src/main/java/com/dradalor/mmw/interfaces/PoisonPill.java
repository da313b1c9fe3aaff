/*
 * Single callback, poison, receiving an arbitrary object.
 */
package com.dradalor.mmw.interfaces;

public interface PoisonPill {
	void poison(Object what);
}

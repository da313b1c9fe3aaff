/*
 * Single no-argument dismiss action, letting callers close a view without knowing its concrete
 * type.
 */
package com.dradalor.mmw.interfaces;

public interface PopoverViewDismisser {
	void dismiss();
}

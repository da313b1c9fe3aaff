/*
 * Reports whether a selection changed, and separately passes along a changed list of any element
 * type.
 */
package com.dradalor.mmw.interfaces;

import java.util.List;

public interface OnSelectionChangeListener {
	void onSelectionChange(boolean selectionChanged);

	void onListChange(List<?> list);
}

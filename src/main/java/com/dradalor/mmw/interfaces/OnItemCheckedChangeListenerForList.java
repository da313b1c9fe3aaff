/*
 * Generic checkbox callback that carries the item, an associated value and the new checked state.
 */
package com.dradalor.mmw.interfaces;

public interface OnItemCheckedChangeListenerForList<T, K> {
    void onItemCheckedChanged(T data, K value, boolean isChecked);
}

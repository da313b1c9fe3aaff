/*
 * Reports a new icon for an item of type T at a given list position.
 */
package com.dradalor.mmw.interfaces;

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

public interface OnItemIconChangeListener<T> {
    void onItemIconChanged(T type, int position, DomainObjectIcon iconResourceID);
}

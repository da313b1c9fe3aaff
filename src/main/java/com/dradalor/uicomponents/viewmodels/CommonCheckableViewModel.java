/*
 * Wraps a data item with a checked flag and a check-enabled flag so that list selection can be
 * tracked as a java.util.Observable. setChecked, setData and toggle mark the object changed but
 * never call notifyObservers, so the owner must call it to deliver updates.
 */
package com.dradalor.uicomponents.viewmodels;

import android.widget.Checkable;

import java.util.Observable;

public class CommonCheckableViewModel<K> extends Observable implements Checkable {
    private boolean mCheckEnabled = true;
    private boolean mChecked;
    private K mData;

    /**
     * Equality and hashCode use only the checked flag and the data, so two models that differ only
     * in check-enabled are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CommonCheckableViewModel<?> that = (CommonCheckableViewModel<?>) o;

        if (mChecked != that.mChecked) {
            return false;
        }
        return mData != null ? mData.equals(that.mData) : that.mData == null;

    }

    public K getData() {
        return mData;
    }

    @Override
    public int hashCode() {
        int result = (mChecked ? 1 : 0);
        result = 31 * result + (mData != null ? mData.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    public boolean isCheckEnabled() {
        return mCheckEnabled;
    }

    /**
     * Widens setChanged from protected to public so outside code can flag a change before
     * notifying.
     */
    @Override
    public void setChanged() {
        super.setChanged();
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setChanged();
    }

    /**
     * Changing this flag does not mark the object changed.
     */
    public void setCheckEnabled(boolean e) {
        mCheckEnabled = e;
    }

    public void setData(K data) {
        mData = data;
        setChanged();
    }

    /**
     * With checking disabled, toggle neither flips the flag nor marks a change, but setChecked
     * still works.
     */
    @Override
    public void toggle() {
        if (mCheckEnabled) {
            mChecked = !mChecked;
            setChanged();
        }
    }
}

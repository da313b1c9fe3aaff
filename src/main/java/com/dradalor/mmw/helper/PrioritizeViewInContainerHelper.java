/*
 * Shows only the highest-priority view of a set, in one slot of a ViewGroup, where a lower number
 * means a higher priority. addView and removeView update the TreeMap. If the top entry changed,
 * the displayed view at the fixed index is swapped and observers are notified with the newly shown
 * view, or with null when the set becomes empty.
 */
package com.dradalor.mmw.helper;

import android.view.View;
import android.view.ViewGroup;

import java.util.Observable;
import java.util.SortedMap;
import java.util.TreeMap;

public class PrioritizeViewInContainerHelper extends Observable {

    private ViewGroup mContainer;
    private int mIndexInContainer;
    private View mLastViewAddedToContainer;

    private SortedMap<Integer, View> mSortedMap = new TreeMap<>();

    public PrioritizeViewInContainerHelper(ViewGroup container, int indexInContainer) {
        mContainer = container;
        mIndexInContainer = indexInContainer;
    }

    private void checkPriorityAndUpdateContainerIfNeeded() {
        View viewToDisplay = null;
        if (!mSortedMap.isEmpty()) {
            viewToDisplay = mSortedMap.get(mSortedMap.firstKey());
        }

        boolean didOrderChange = false;
        if (viewToDisplay != mLastViewAddedToContainer) {
            mContainer.removeView(mLastViewAddedToContainer);

            if (viewToDisplay != null) {
                mContainer.addView(viewToDisplay, mIndexInContainer);
            }

            didOrderChange = true;
            mLastViewAddedToContainer = viewToDisplay;
        }

        if (didOrderChange) {
            setChanged();
            notifyObservers(mLastViewAddedToContainer);
        }
    }

    public synchronized void addView(View view, int priority) {
        // A second view with the same priority replaces the first in the map; if the replaced view
        // was on screen, it leaves the container during this call.
        mSortedMap.put(priority, view);

        checkPriorityAndUpdateContainerIfNeeded();
    }

    public synchronized void removeView(View view) {
        mSortedMap.values().remove(view);

        checkPriorityAndUpdateContainerIfNeeded();
    }
}

package com.dradalor.uicomponents.listeners;

import android.view.View;

/**
 * Told when a section header or an item of a sectioned list is clicked.
 */
public interface OnSectionedListItemClickListener {

    void onSectionItemClickListener(View view, int sectionPosition);

    void onChildItemClickListener(View view, int position, int sectionPosition);
}

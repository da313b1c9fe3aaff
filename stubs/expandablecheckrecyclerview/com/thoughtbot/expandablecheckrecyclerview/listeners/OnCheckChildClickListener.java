/* Stand-in (stubs/, see README) for thoughtbot's expandablecheckrecyclerview, which Maven Central does not serve: written from the app's calls. */
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

/** Told of a click on a checkable child row, after its group has taken the click. */
public interface OnCheckChildClickListener {
    void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup group, int childIndex);
}

package com.dradalor.mmw.view;

import androidx.annotation.Nullable;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.Collections;
import java.util.List;

/**
 * An expandable group in which at most one child is checked. A group with a single child shows
 * none: that child is its default child, chosen by checking the group itself.
 */
public class CustomSingleCheckOmitSingleChildExpandableGroup extends CheckedExpandableGroup {

    @Nullable
    private final Object mDefaultChild;

    public CustomSingleCheckOmitSingleChildExpandableGroup(String title, List items) {
        super(title, items.size() == 1 ? Collections.emptyList() : items);
        mDefaultChild = items.size() == 1 ? items.get(0) : null;
    }

    /**
     * The child a check of the group stands for: the omitted single child, else null.
     */
    @Nullable
    public Object getDefaultChild() {
        return mDefaultChild;
    }

    @Override
    public void onChildClicked(int childIndex, boolean checked) {
        if (checked) {
            clearSelections();
            checkChild(childIndex);
        }
    }
}

/* Stand-in (stubs/, see README) for thoughtbot's expandablecheckrecyclerview, which Maven Central does not serve: written from the app's calls. */
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Arrays;
import java.util.List;

/**
 * An expandable group whose children can be checked. It keeps one checked flag per child; the
 * adapter binds each child row from it, so a change here shows on the next bind. A subclass
 * decides in {@link #onChildClicked} what a click does (for example a single or a multiple
 * choice).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class CheckedExpandableGroup extends ExpandableGroup {
    private final boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
        selectedChildren = new boolean[items == null ? 0 : items.size()];
    }

    public void checkChild(int childIndex) {
        selectedChildren[childIndex] = true;
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    public void clearSelections() {
        Arrays.fill(selectedChildren, false);
    }

    /** Called when the child at childIndex was clicked and its row now shows checked or not. */
    public abstract void onChildClicked(int childIndex, boolean checked);
}

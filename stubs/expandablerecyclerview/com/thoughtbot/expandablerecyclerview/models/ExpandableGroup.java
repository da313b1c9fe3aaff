/* Stand-in (stubs/, see README) for thoughtbot's expandablerecyclerview, which Maven Central does not serve: written from the app's calls. */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/**
 * A titled group of child items that an expandable adapter shows as one group row followed, while
 * the group is expanded, by one row per child.
 */
public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    /** The number of child rows the group shows when expanded. */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}

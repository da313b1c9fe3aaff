package com.dradalor.uicomponents.views.adapter;

import android.view.View;

import com.dradalor.uicomponents.views.ExpandableView;

import java.util.Observable;

/**
 * Observers registered through java.util.Observable are told when the data changes.
 */
@Deprecated
public abstract class BaseCustomExpandableListAdapter extends Observable {

    public abstract View getChildView(int position, ExpandableView parent);

    /*
      Returns the Total Number of Items in the List
    */
    public abstract int getCount();

    /*
      Gets the View of the Group given the Position
      @param groupPosition - Given Position
    */
    public abstract View getGroupView(int groupPosition, ExpandableView parent,
                                      boolean isExpanded);

    /*
      Returns TRUE only for the Group Views which has Child Views
     */
    public abstract boolean hasChild(int position);

    /*
      Returns TRUE only for the Group Views
     */
    public abstract boolean hasGroup(int position);

    /*
      Check whether the given Position is Expanded or Not.
    */
    public abstract boolean isExpanded(int position);

    /*
      This should be Called When there is an Update on the Base Adapter
      so that the observers are notified.
    */
    public void notifyDataSetChanged() {
        // setChanged is required first; without it, notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }
}

/*
 * Base list adapter whose rows are ListItemSingleChoiceView instances. The framework getView
 * reuses or creates the row, then hands it to the abstract two-argument getView so subclasses only
 * fill in content. Count, item and id lookups are left to subclasses.
 */
package com.dradalor.uicomponents.adaptors.sonos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradalor.uicomponents.views.ListItemSingleChoiceView;

public abstract class SingleChoiceArrayAdapter extends BaseAdapter {

    private Context mContext;

    public SingleChoiceArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void getView(int position, ListItemSingleChoiceView view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view is a ListItemSingleChoiceView, so the list must
        // hold only this row type.
        ListItemSingleChoiceView singleChoiceView = (ListItemSingleChoiceView) convertView;
        if (singleChoiceView == null) {
            singleChoiceView = new ListItemSingleChoiceView(mContext);
        }

        getView(position, singleChoiceView);
        return singleChoiceView;
    }


}

/*
 * Lists button groups, one inflated TextView each, titled with a formatted string that holds the
 * group's sort order. Binding fills in a missing sort order from the row position, writing it into
 * the ButtonGroup itself.
 */
package com.dradalor.mmw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class ShadeGroupListAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, ButtonGroup> {

    public ShadeGroupListAdapter(List<ButtonGroup> buttonGroupList) {
        super(buttonGroupList);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent drops the root's layout attributes, which is why
        // RecyclerView layout params are set right after.
        TextView listRowTextView = (TextView) inflater.inflate(R.layout.shade_group_list_item,  null);
        listRowTextView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CommonViewHolder(listRowTextView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull ButtonGroup element, final int position) {
        TextView shadeGroupRow = (TextView) holder.itemView;
        // A missing sort order becomes position + 1, so the row at position 0 shows 1. The value
        // is written into the element, so later binds keep it even if the row moves.
        if(element.getSortOrder() == null){
            element.setSortOrder((long) (position+1));
        }
        String screenName = shadeGroupRow.getContext().getString(R.string.shade_group_list_title,element.getSortOrder());
        shadeGroupRow.setText(screenName);
        // Tagged with the group so a click handler can recover it from the view.
        shadeGroupRow.setTag(element);
    }

}

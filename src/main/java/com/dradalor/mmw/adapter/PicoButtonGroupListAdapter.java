/*
 * Shows each button group as a single TextView row titled with its one-based number and tagged
 * with the group's href.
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

public class PicoButtonGroupListAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, ButtonGroup> {

    public PicoButtonGroupListAdapter(List<ButtonGroup> buttonGroups) {
        super(buttonGroups);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets explicit RecyclerView layout params: full
        // width, with height wrapping its text.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.shade_group_list_item, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );

        view.setLayoutParams(layoutParams);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull ButtonGroup buttonGroup, int position) {
        TextView shadeGroupTitle = (TextView) holder.itemView;
        // A null sort order falls back to position + 1; otherwise the zero-based sort order plus
        // one is used, e.g. sort order 0 gives 1 and position 4 with no sort order gives 5.
        int index = buttonGroup.getSortOrder() == null ? position + 1 : (int) (buttonGroup.getSortOrder() + 1);

        shadeGroupTitle.setText(shadeGroupTitle.getContext().getString(R.string.button_group_list_title, index));
        shadeGroupTitle.setTag(buttonGroup.getHref());
    }
}

/*
 * Shows each IProblemAction as a button titled from the action. Recommended actions get white text
 * on the theme button background, and the others get primary-colored text with no background.
 */
package com.dradalor.mmw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.helper.support.actions.IProblemAction;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.views.CommonViewHolder;

import java.util.List;

public class ProblemActionAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, IProblemAction> {
    public ProblemActionAdapter(List<IProblemAction> data) {
        super(data);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.problem_action_view, parent, false);
        Button button = (Button) view.findViewById(R.id.button);
        // The holder wraps the Button rather than the inflated root, which is why binding casts
        // itemView straight to Button.
        return new CommonViewHolder(button);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull IProblemAction data, int position) {
        Button button = (Button) holder.itemView;
        button.setText(data.getTitle());
        // Both branches set the text color and the background, so a recycled button never keeps
        // the other style.
        if (data.isRecommended()) {
            button.setTextColor(button.getContext().getResources().getColor(R.color.text_color_white));
            button.setBackground(ThemeResourceProvider.getButtonSelector(button.getContext().getApplicationContext()));
        } else {
            button.setTextColor(button.getContext().getResources().getColor(ThemeResourceProvider.getColorPrimary()));
            button.setBackground(null);
        }
        // The bound action is stored on the button so it can be read back from the view.
        holder.itemView.setTag(data);
    }
}

/*
 * Shows a single-choice grid or list of accent colors, where each item is a checkable view
 * wrapping a white circle image tinted with the color of its ThemeAccentColorEnum value. The
 * constructor sets single-choice mode through ListView.CHOICE_MODE_SINGLE. getViewHolder builds
 * the item view and its image once per holder. onBindViewHolderOverload then tints the image,
 * copies the model's checked state and tags the view with its enum value.
 */
package com.dradalor.uicomponents.adaptors;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.CustomCheckableView;

import java.util.List;

public class ThemeAccentColorRecyclerViewAdapter
        extends BaseRecyclerViewAdapter<CommonViewHolder, CommonCheckableViewModel<ThemeAccentColorEnum>> {

    public ThemeAccentColorRecyclerViewAdapter(List<CommonCheckableViewModel<ThemeAccentColorEnum>> itemModels) {
        super(itemModels);
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public CommonViewHolder getViewHolder(@NonNull ViewGroup parent,
                                          int viewType) {

        CustomCheckableView itemView = new CustomCheckableView(parent.getContext());

        Drawable drawable = ContextCompat.getDrawable(parent.getContext(), R.drawable.white_circle);
        ImageView imageView = new ImageView(parent.getContext());
        // Makes the circle square by using the triple_extra_large dimension for both width and
        // height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(parent.getResources().getDimensionPixelOffset(R.dimen.triple_extra_large),
                                                             parent.getResources().getDimensionPixelOffset(R.dimen.triple_extra_large)));
        imageView.setImageDrawable(drawable);

        itemView.addCustomView(imageView);
        // Draws the checkmark over the circle itself rather than beside it.
        itemView.setCheckmarkInsideView();

        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderOverload(@NonNull CommonViewHolder viewHolder,
                                         @NonNull CommonCheckableViewModel<ThemeAccentColorEnum> model,
                                         int position) {
        CustomCheckableView itemView = (CustomCheckableView) viewHolder.itemView;
        ImageView imageView = (ImageView) itemView.getCustomView();
        // The enum supplies a color resource id, which ContextCompat resolves to a color int
        // before it is multiplied into the drawable the image currently holds.
        imageView.setImageDrawable(ViewUtils.multiplyWithColor(imageView.getDrawable(), ContextCompat.getColor(viewHolder.itemView.getContext(), model.getData().getColor())));
        itemView.setChecked(model.isChecked());
        // Stores the bound enum value on the item view so code holding only the view can read
        // which color it shows.
        itemView.setTag(model.getData());
    }
}

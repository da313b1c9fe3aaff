/*
 * Holds an expandable home-screen section whose body is an inflated wrapper layout containing an
 * action button and, at child index 0, an optional device grid. initViews inflates the wrapper,
 * wires the button to open the favourite-selection screen for devices, and installs the wrapper as
 * the expandable child. populateExpandableChild replaces whatever grid sits at index 0 and then
 * re-installs the wrapper. getDeviceGridView reads that same slot.
 */
package com.dradalor.mmw.adapter.viewHolders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.font.FontWeight;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.SelectFavoritesActivity;
import com.dradalor.mmw.common.enums.FavoriteTypeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;

public class HomeFavoriteSectionViewHolder extends CommonViewHolder {
    private ExpandableView mExpandableView;
    private LinearLayout mWrapperView;

    public HomeFavoriteSectionViewHolder(@NonNull ExpandableView expandableView) {
        super(expandableView);
        initViews(expandableView);
    }

    private void initViews(@NonNull ExpandableView expandableView) {
        Context context = expandableView.getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the wrapper is attached only through setChildView below.
        View view = layoutInflater.inflate(R.layout.favorite_area_view, null);

        mExpandableView = expandableView;
        mWrapperView = view.findViewById(R.id.favorite_area_wrapper);

        Button button = view.findViewById(R.id.favorite_action_button);
        button.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
        // The activity is started with the expandable view's own context, and it opens the device
        // variant of the favourite selection.
        button.setOnClickListener(view1 -> context.startActivity(
                SelectFavoritesActivity.newIntent(context, FavoriteTypeEnum.DEVICE))
        );

        mExpandableView.setChildView(mWrapperView);
    }

    @Nullable
    public RecyclerView getDeviceGridView() {
        // Index 0 is the slot reserved for the grid; null is returned whenever that slot holds
        // anything that is not a RecyclerView.
        View childView = mWrapperView.getChildAt(0);
        if (childView instanceof RecyclerView) {
            return (RecyclerView) childView;
        }
        return null;
    }

    public void populateExpandableChild(@Nullable RecyclerView deviceGridView) {
        // Only an existing RecyclerView is removed. Repeated calls therefore replace the grid
        // instead of stacking grids, and passing null simply empties the slot.
        if (mWrapperView.getChildAt(0) instanceof RecyclerView) {
            mWrapperView.removeViewAt(0);
        }

        if (deviceGridView != null && mWrapperView != null) {
            mWrapperView.addView(deviceGridView, 0);
        }

        if (mExpandableView != null) {
            // The wrapper's contents changed, so the child is reset and set again for the
            // expandable view to take it up anew.
            mExpandableView.resetChildView();
            mExpandableView.setChildView(mWrapperView);
        }
    }
}

/*
 * Draws RecyclerView dividers after each child view, but skips the divider before any child whose
 * tag is an AreaSectionViewModel and keeps one after the last visible child only while footer
 * dividers are on. The drawable comes from the theme's viewDivider attribute and is mirrored into
 * mDivider by the setDrawable override, so onDraw can use it directly. The horizontal and vertical
 * offsets pad every item and shift each drawn divider.
 */
package com.dradalor.mmw.view.decorators;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.uicomponents.utils.ViewUtils;

public class CustomDividerItemDecoration extends DividerItemDecoration {
    private Drawable mDivider;
    private int mOrientation;
    private boolean mFooterDivider = true;
    private int mHorizontalOffset = 0;
    private int mVerticalOffset = 0;

    /**
     * The context must be an Activity, because it is cast to one to resolve the themed divider
     * drawable.
     */
    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        mOrientation = orientation;
        setDrawable(ViewUtils.getDrawableFromAttributes((Activity) context, R.attr.viewDivider));
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // These replace the insets the superclass just computed, so every item gets the same
        // offsets on both sides, and none while both offsets are 0.
        outRect.left = outRect.right = mHorizontalOffset;
        outRect.bottom = outRect.top = mVerticalOffset;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            super.onDraw(c, parent, state);
            return;
        }

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View currentView = parent.getChildAt(i);
            // Only attached children are visited, so the last one here is the last visible item,
            // not necessarily the last adapter item.
            final View nextView = ((i != childCount - 1) ? parent.getChildAt(i + 1) : null);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) currentView.getLayoutParams();
            final int left, right, top, bottom;

            if (mOrientation == DividerItemDecoration.VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // Example: a child with bottom 200, bottomMargin 4 and a divider 2 px high gives
                // top 204 and bottom 206; a vertical offset of 8 then moves it to 212 to 214.
                top = currentView.getBottom() + params.bottomMargin;
                bottom = top + mDivider.getIntrinsicHeight();
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = currentView.getRight() + params.rightMargin;
                right = left + mDivider.getIntrinsicWidth();
            }

            mDivider.setBounds(left + mHorizontalOffset, top + mVerticalOffset, right + mHorizontalOffset, bottom + mVerticalOffset);

            // Under the last visible child a divider appears only with footer dividers on; under
            // any other child it appears unless the next child is a section header.
            final boolean footerDivider = (mFooterDivider && (nextView == null));
            // hide divider for the last item and before groups
            final boolean hideDivider = ((nextView == null) || (nextView.getTag() instanceof AreaSectionViewModel));

            if (footerDivider || !hideDivider) {
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void setDrawable(@NonNull Drawable drawable) {
        super.setDrawable(drawable);
        mDivider = drawable;
    }

    public void setFooterDividerEnabled(boolean enabled) {
        mFooterDivider = enabled;
    }

    public void setHorizontalOffset(int offset) {
        mHorizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        mVerticalOffset = offset;
    }
}

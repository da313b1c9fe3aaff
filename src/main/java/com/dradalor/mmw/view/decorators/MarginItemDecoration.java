/*
 * Adds a fixed gap after each RecyclerView item along the given LinearLayout orientation, and
 * optionally before each item too; the last adapter item can be left without its trailing gap.
 */
package com.dradalor.mmw.view.decorators;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int mMargin;
    private final int mOrientation;
    private boolean mMarginBothSides = false;
    private boolean mFooterEnabled = true;

    public MarginItemDecoration(int margin, int orientation) {
        mMargin = margin;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Uses the adapter position, so this is the true last item rather than the last visible
        // one, and the adapter must be set. Example: margin 16, horizontal, footer off: every item
        // but the last gets right = 16.
        boolean last = (parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 1));

        if (mOrientation == LinearLayout.HORIZONTAL) {
            if (mFooterEnabled || !last) {
                outRect.right = mMargin;
            }
            if (mMarginBothSides) {
                outRect.left = mMargin;
            }
        } else if (mOrientation == LinearLayout.VERTICAL) {
            if (mFooterEnabled || !last) {
                outRect.bottom = mMargin;
            }
            if (mMarginBothSides) {
                outRect.top = mMargin;
            }
        }
    }

    public void setFooterEnabled(boolean enabled) {
        mFooterEnabled = enabled;
    }

    public void setMarginBothSides() {
        mMarginBothSides = true;
    }
}

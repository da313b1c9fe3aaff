/*
 * Draws a divider after each visible RecyclerView child: below it in a vertical list, or to its
 * right in a horizontal one. The default drawable is a mutated copy of view_divider. The
 * horizontal and vertical offsets both shift the drawn dividers and become the item insets. An
 * optional DecorationCustomizer can skip individual children, and disabling the footer skips the
 * last visible child.
 */
package com.dradalor.uicomponents.adaptors.decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.uicomponents.R;

public class CustomDividerItemDecoration extends DividerItemDecoration {

    /**
     * Keeps its own reference to the drawable passed to setDrawable, so onDraw can position and
     * draw it.
     */
    private Drawable mDivider;
    private boolean mFooterDivider = true;
    private final int mOrientation;
    private int mHorizontalOffset = 0;
    private int mVerticalOffset = 0;
    @Nullable private DecorationCustomizer mDecorationCustomizer;

    public CustomDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        mOrientation = orientation;
        // mutate gives this decoration its own drawable state, so later changes do not leak to
        // other users of the same resource.
        setDrawable(ContextCompat.getDrawable(context, R.drawable.view_divider).mutate());
    }

    public void setFooterDividerEnabled(boolean enabled) {
        mFooterDivider = enabled;
    }

    public Drawable getDivider() {
        return mDivider;
    }

    @Override
    public void setDrawable(@NonNull Drawable divider) {
        super.setDrawable(divider);
        mDivider = divider;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        mHorizontalOffset = horizontalOffset;
    }

    public void setVerticalOffset(int verticalOffset) {
        mVerticalOffset = verticalOffset;
    }

    @Override
    public void onDraw(Canvas chron, RecyclerView parent, RecyclerView.State state) {
        // With no drawable of its own, drawing falls back to DividerItemDecoration.
        if (mDivider == null) {
            super.onDraw(chron, parent, state);
            return;
        }

        // This counts only the currently attached children, not adapter items. The "footer" is
        // therefore the last visible child, and the index passed to the customizer is a child
        // index.
        int itemCount = parent.getChildCount();

        // Do not add a bottom divider
        if (!mFooterDivider) {
            // With zero children this becomes -1 and the loop draws nothing.
            itemCount--;
        }

        for (int i = 0; i < itemCount; i++) {
            // If there is a customizer, we ask if a decoration should be set
            if (mDecorationCustomizer != null) {
                if (!mDecorationCustomizer.shouldDecorate(i)) {
                    continue;
                }
            }

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left;
            int right;
            int top;
            int bottom;
            if (mOrientation == DividerItemDecoration.VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable. Example: a bottom of 200, margin 4 and intrinsic height 2 give 204 to
                // 206.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + mDivider.getIntrinsicHeight();
            } else { // HORIZONTAL
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + params.rightMargin;
                right = left + mDivider.getIntrinsicWidth();
            }

            // Offsets move the whole divider; a vertical offset of 8 moves 204..206 down to
            // 212..214.
            mDivider.setBounds(left + mHorizontalOffset, top + mVerticalOffset,
                               right + mHorizontalOffset, bottom + mVerticalOffset);
            mDivider.draw(chron);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The parent's divider spacing is overwritten: each item gets the horizontal offset on
        // both sides and the vertical offset on top and bottom, and nothing else.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = outRect.right = mHorizontalOffset;
        outRect.bottom = outRect.top =  mVerticalOffset;
    }

    public void setDecorationCustomizer(@Nullable DecorationCustomizer customizer) {
        mDecorationCustomizer = customizer;
    }
}

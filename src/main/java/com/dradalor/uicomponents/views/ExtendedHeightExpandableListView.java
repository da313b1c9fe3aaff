/*
 * Measures an expandable list at its content height. While mIsExpanded is true, which is the
 * default, onMeasure replaces the incoming height spec with an AT_MOST spec bounded by
 * MEASURED_SIZE_MASK, so the list is not held to a fixed size. It also copies the previous
 * measured height into its layout params. setExpanded(false) turns this off, after which the
 * incoming spec is passed through unchanged.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link CustomExpandableListView} that wraps to the height of its content.
 */
@Deprecated
public class ExtendedHeightExpandableListView extends CustomExpandableListView {
    // Same value as View.MEASURED_SIZE_MASK
    private static final int MEASURED_SIZE_MASK = 16777215;

    private boolean mIsExpanded = true;

    public ExtendedHeightExpandableListView(Context context) {
        this(context, null);
    }

    public ExtendedHeightExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsExpanded) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            // Requires layout params, meaning the view is already in a parent. The height used
            // comes from the previous measure pass.
            getLayoutParams().height = getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }
}

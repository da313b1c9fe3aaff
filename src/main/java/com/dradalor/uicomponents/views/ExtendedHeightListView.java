package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExtendedHeightListView extends ListView {
    /**
     * 16777215 is 2^24 - 1, the largest size a MeasureSpec's size bits can hold.
     */
    private static final int MEASURED_SIZE_MASK = 16777215;

    private boolean mIsExpanded = true;

    private boolean mHeightSaved = false;

    private int mCollapsedHeight;

    public ExtendedHeightListView(Context context) {
        this(context, null);
    }

    public ExtendedHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsExpanded) {
            // The expanded list view will grow as large as it takes for all the items to be shown.
            // To prevent the measure spec mode from being EXACTLY, use AT_MOST so the view's
            // height will adjust to that of its contents.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);

            heightMeasureSpec = expandSpec;
            if (!mHeightSaved) {
                mCollapsedHeight = getLayoutParams().height;
                mHeightSaved = true;
            }
            // Uses the height measured on the previous pass, before super measures again.
            getLayoutParams().height = getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass.
     */
    public void setExpanded(boolean expanded) {
        mIsExpanded = expanded;
        if (!expanded && mHeightSaved) {
            getLayoutParams().height = mCollapsedHeight;
            mHeightSaved = false;
        }
    }
}

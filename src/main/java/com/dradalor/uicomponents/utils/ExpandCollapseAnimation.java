package com.dradalor.uicomponents.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {
    private View mAnimatedView;
    private boolean mIsExpanding;
    private int mEndHeight;

    /**
     * Initialize the animation
     * @param view The layout we want to animate
     * @param isExpanding If true, expand from 0 to full height. Otherwise collapse from full to 0 height
     */
    public ExpandCollapseAnimation(View view, boolean isExpanding) {
        this.mAnimatedView = view;
        this.mIsExpanding = isExpanding;
        // Made visible first so a GONE view can be measured and shown while it grows.
        this.mAnimatedView.setVisibility(View.VISIBLE);
        if (mIsExpanding) {
            // Expanding starts at height 0 so the first frame doesn't show the view at full size.
            // Collapsing reuses the last measured height, so the view must already have been laid
            // out.
            int parentWidth = this.mAnimatedView.getParent() instanceof View
                    ? ((View) this.mAnimatedView.getParent()).getWidth() : 0;
            int widthSpec = parentWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.mAnimatedView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mEndHeight = this.mAnimatedView.getMeasuredHeight();
            this.mAnimatedView.getLayoutParams().height = 0;
        } else {
            mEndHeight = this.mAnimatedView.getMeasuredHeight();
        }

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // With mEndHeight 200 and interpolatedTime 0.25, expanding sets 50 px and collapsing sets
        // 150 px.
        if (interpolatedTime < 1) {
            if (mIsExpanding) {
                // a. If layout is expanding, grow the height from 0
                this.mAnimatedView.getLayoutParams().height = (int)(mEndHeight * interpolatedTime);
            } else {
                // b. If layout is collapsing, shrink the height to 0
                this.mAnimatedView.getLayoutParams().height = mEndHeight - (int)(mEndHeight * interpolatedTime);
            }
        } else {
            // Ending on WRAP_CONTENT lets the expanded view follow later content changes.
            if (mIsExpanding) {
                // a. If expanded, set WRAP_CONTENT height
                this.mAnimatedView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // b. If collapsed, set gone
                this.mAnimatedView.setVisibility(View.GONE);
            }
        }
        // Changing LayoutParams.height alone does not relayout the view.
        this.mAnimatedView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

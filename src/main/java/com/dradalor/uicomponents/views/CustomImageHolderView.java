/*
 * Wraps a single content view in a frame and shows an icon beside it, both taken from an inflated
 * layout. Callers place content with setViewInHolder, which replaces whatever was there, and can
 * move the icon past the view's right edge with setRightIconOutSide.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.dradalor.uicomponents.R;

/**
 * Custom View which has an imageview placed either inside
 * or outside of the inflated view.
 */
public class CustomImageHolderView extends ConstraintLayout {

    private ImageView mImageView;
    private FrameLayout mViewHolder;

    public CustomImageHolderView(Context context) {
        this(context, null);
    }

    public CustomImageHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_image_placeholder_view, this);

        mImageView = findViewById(R.id.img_right);
        mViewHolder = findViewById(R.id.view_holder);
    }

    public ImageView getImageView() { return mImageView; }

    @Nullable
    public View getViewFromHolder() {
        // Returns null when nothing has been placed in the holder.
        return mViewHolder.getChildAt(0);
    }

    public void setRightIcon(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    // Connects the icon's left edge to the parent's right edge, placing it outside the view
    public void setRightIconOutSide() {
        // The left padding leaves a gap between the view's right edge and the icon once it sits
        // outside.
        int padding = getResources().getDimensionPixelSize(R.dimen.extra_large);
        mImageView.setPadding(padding, 0, 0, 0);
        ConstraintSet set = new ConstraintSet();
        // Cloning keeps the layout's existing constraints, so only the icon's left connection is
        // replaced.
        set.clone(this);
        set.connect(mImageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT, 0);
        set.applyTo(this);
    }

    public void setRightIconVisibility(int visibility) {
        mImageView.setVisibility(visibility);
    }

    public void setViewInHolder(@NonNull View view) {
        // Clearing first keeps the holder at one child, which getViewFromHolder relies on.
        mViewHolder.removeAllViews();
        mViewHolder.addView(view);
    }

}

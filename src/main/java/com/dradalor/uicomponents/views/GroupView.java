/*
 * A header row holding one content view in an inner container, plus an indicator image that
 * reflects mCollapsed. setIndicator is the only method that writes mCollapsed, and it loads the
 * collapsed or expanded drawable on each call. toggleIndicator flips the state, and the
 * constructor calls setIndicator once so the view starts with the collapsed icon.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;

public class GroupView extends FrameLayout {
    private FrameLayout mContainer = null;
    private AppCompatImageView mImageIndicator = null;
    private boolean mCollapsed = true;

    public GroupView(@NonNull Context context) {
        this(context, null);
    }

    public GroupView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        initView();
        setIndicator(mCollapsed); // just refresh the UI
    }

    private void initView() {
        inflate(getContext(), R.layout.group_view, this);

        mContainer = findViewById(R.id.group_view_container);
        mImageIndicator = findViewById(R.id.img_indicator);
    }

    public void addContent(View view) {
        // Replaces the previous content, so the container holds at most one view, which getContent
        // returns.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    public View getContent() {
        return mContainer.getChildCount() > 0 ? mContainer.getChildAt(0) : null;
    }

    public void setIndicator(boolean toCollapsed) {
        Drawable drawable;

        if (toCollapsed) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_collapsed);
        }
        else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_expanded);
        }

        // If the drawable cannot be loaded, the old image stays but mCollapsed is still updated.
        if (drawable != null) {
            mImageIndicator.setImageDrawable(drawable);
        }

        mCollapsed = toCollapsed;
    }

    public void showIndicator(boolean toShow) {
        if (toShow) {
            mImageIndicator.setVisibility(VISIBLE);
        }
        else {
            // INVISIBLE keeps the icon's space, so the content does not shift.
            mImageIndicator.setVisibility(INVISIBLE);
        }
    }

    public void toggleIndicator() {
        setIndicator(!mCollapsed);
    }
}

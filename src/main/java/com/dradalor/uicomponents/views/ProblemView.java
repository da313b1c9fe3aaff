/*
 * An error panel with a title, an optional icon above the title, a reason text and a vertical list
 * of actions filled by a caller-supplied adapter. The constructor inflates the layout and gives
 * the list a linear layout manager. Every setter then updates one of the three child views.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.uicomponents.R;

public class ProblemView extends FrameLayout {
    private TextView mTvTitle;
    private TextView mTvReason;
    private RecyclerView mRvActions;

    public ProblemView(Context context) {
        this(context, null);
    }

    public void showErrorIcon(boolean show){
        // True shows the built-in error drawable, and false passes 0, which clears the top
        // drawable.
        showErrorIcon(show ? R.drawable.error : 0);
    }

    public ProblemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.problem_view, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvReason = findViewById(R.id.tv_reason);
        mRvActions = findViewById(R.id.action_recycler);
        // LinearLayoutManager's default orientation is vertical, so the actions are stacked.
        mRvActions.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void showErrorIcon(@DrawableRes int resId) {
        // Only the top drawable slot is used; passing 0 for the other three leaves the title with
        // no side or bottom drawables.
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /**
     * The adapter sets which action rows appear and how they respond.
     */
    public void setActionAdapter(@NonNull RecyclerView.Adapter adapter) {
        mRvActions.setAdapter(adapter);
    }

    /**
     * A null reason is passed straight to setText.
     */
    public void setReason(@Nullable String reason) {
        mTvReason.setText(reason);
    }

    public void setReasonTextColor(@ColorInt int color) {
        mTvReason.setTextColor(color);
    }

    public void setTitle(@Nullable String title) {
        mTvTitle.setText(title);
    }
}

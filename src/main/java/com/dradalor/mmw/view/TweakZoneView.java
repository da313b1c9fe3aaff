/*
 * Hosts one swappable content view inside a vertically scrolling frame, with a live-edit label
 * marked by a colored circle. The layout is inflated into the scroll view itself, and
 * addContentView replaces whatever the container held. A layout listener on the container scrolls
 * down by the offset ViewUtils reports whenever the content is laid out again, unless auto-scroll
 * has been turned off.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.utils.ViewUtils;

public class TweakZoneView extends NestedScrollView {
    private FrameLayout mContainer;
    private boolean mAutoScrollToBottom;
    private TextView mTvLiveEdit;

    public TweakZoneView(@NonNull Context context) {
        this(context, null);
    }

    public TweakZoneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Auto-scroll is on from construction; callers switch it off through
        // setAutoScrollToBottom.
        mAutoScrollToBottom = true;

        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.tweak_zone_view, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Stretches the child to the viewport height when its content is shorter, so short content
        // still fills the view.
        setFillViewport(true);

        mContainer = findViewById(R.id.layout_container);
        mTvLiveEdit = findViewById(R.id.tv_live_edit);
        mTvLiveEdit.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.extra_small));
        mTvLiveEdit.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCircleDrawable(
                context.getResources().getDimensionPixelSize(R.dimen.live_edit_circle_radius),
                context.getResources().getColor(R.color.live_edit_color)),
                null, null, null);

        // Runs after each relayout of the container, such as when a new content view is added;
        // only a positive offset scrolls, so shrinking content never scrolls the view upward.
        mContainer.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int diff = ViewUtils.getScrollOffsetY(TweakZoneView.this, view);
            if (diff > 0 && mAutoScrollToBottom) {
                scrollBy(0, diff); // bring to bottom
            }
        });
    }

    public void addContentView(@NonNull View view) {
        // Clearing first keeps exactly one content view in the container at a time.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    public void setAutoScrollToBottom(boolean auto) {
        mAutoScrollToBottom = auto;
    }

    public void showLiveEdit(boolean show) {
        // INVISIBLE rather than GONE keeps the label's space, so hiding it does not shift the
        // layout.
        mTvLiveEdit.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}

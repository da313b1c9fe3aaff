/*
 * Shows one row of a reorderable list: an item icon, a separate drag-handle icon, and a
 * title/subtitle view with its divider hidden. Handle behaviour comes entirely from the touch
 * listener the caller attaches. Icons and texts are plain setters on the children.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.views.TitleSubtitleView;

public class ReorderItemView extends FrameLayout {

    private final ImageView mIcon;
    private final ImageView mReorderIcon;
    private final TitleSubtitleView mTitle;

    public ReorderItemView(@NonNull Context context) {
        this(context, null);
    }

    public ReorderItemView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.reorder_item_view, this, true);

        mReorderIcon = findViewById(R.id.reorder_favorite_drag_icon);
        mIcon = findViewById(R.id.reorder_favorite_item_icon);
        mTitle = findViewById(R.id.reorder_title_subtitle_view);

        // The divider is hidden once here, and no setter restores it.
        mTitle.setDividerVisibility(View.GONE);
    }

    public void setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }

    public void setReorderIcon(Drawable drawable) {
        mReorderIcon.setImageDrawable(drawable);
    }

    /**
     * A touch listener, not a click listener, receives the raw press and move events on the
     * handle.
     */
    public void setReorderIconTouchListener(@NonNull OnTouchListener onTouchListener) {
        mReorderIcon.setOnTouchListener(onTouchListener);
    }

    /**
     * Maps to the view's first subtitle line only.
     */
    public void setSubtitle(String subtitle1) {
        mTitle.setSubtitle1(subtitle1);
    }

    public void setTitle(String title) {
        mTitle.setTitle(title);
    }
}

/*
 * A horizontal row that inflates its own icon-and-text layout into itself. Its setters pass text,
 * icon, color, style and visibility on to the image and text children found in that layout. Both
 * constructors end in initView, so the two child fields are filled before any setter can run.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.uicomponents.R;

public class ImageTextButton extends LinearLayout {
    private TextView mContentTextView;
    private ImageView mContentImageView;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public void setText(String text) {
        mContentTextView.setText(text);
    }

    public ImageTextButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run here because every setter uses the child fields with no null check.
        initView(context);
    }

    /**
     * This overload takes a string resource id, while the other setText takes literal text.
     */
    public void setText(@StringRes int text) {
        mContentTextView.setText(text);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated views are added under this view, which is
        // why the findViewById calls below can find their ids.
        LayoutInflater.from(context).inflate(R.layout.image_text_button, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        mContentImageView = findViewById(R.id.content_image_view);
        mContentTextView = findViewById(R.id.content_text_view);
    }

    public void setIcon(Drawable icon) {
        mContentImageView.setImageDrawable(icon);
    }

    public void setMinLines(int minLines) {
        mContentTextView.setMinLines(minLines);
    }

    public void setTextColor(ColorStateList textColor) {
        mContentTextView.setTextColor(textColor);
    }

    /**
     * The int is used as a style resource id for setTextAppearance, not as a typeface style flag.
     */
    public void setTextStyle(int textStyle) {
        mContentTextView.setTextAppearance(getContext(), textStyle);
    }

    /**
     * GONE also removes the icon from layout, so the text takes its space; INVISIBLE would have
     * kept the gap.
     */
    public void showContentImageView(boolean show) {
        mContentImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showContentTextView(boolean show) {
        mContentTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

/*
 * An icon with a text badge. It inflates a layout with an image view and a text view, and its
 * setters pass values straight to those two views. Both the image and the badge background can be
 * set from either a resource id or a Drawable.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.dradalor.uicomponents.R;

public class ImageBadgeView extends RelativeLayout {
    private ImageView mImageView = null;
    private TextView mBadgeTextView = null;

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    public ImageBadgeView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        // Attaches the layout to this view before the two lookups below, which depend on it.
        inflate(context, R.layout.image_badge_view, this);

        mImageView = findViewById(R.id.badge_icon_view);
        mBadgeTextView = findViewById(R.id.badge_text_view);
    }

    public void setBadgeImage(@DrawableRes int resourceId) {
        mImageView.setImageResource(resourceId);
    }

    public void setBadgeImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setBadgeTextBackground(@DrawableRes int resourceId) {
        mBadgeTextView.setBackgroundResource(resourceId);
    }


    public void setBadgeTextBackground(Drawable drawable) {
        mBadgeTextView.setBackground(drawable);
    }

    public void setBadgeText(String badgeText) {
        mBadgeTextView.setText(badgeText);
    }

    public void setBadgeTextColor(@ColorInt int textColor) {
        mBadgeTextView.setTextColor(textColor);
    }

    /**
     * The single-argument setTextSize reads the value as scaled pixels (sp).
     */
    public void setBadgeTextSize(@Size float textSize) {
        mBadgeTextView.setTextSize(textSize);
    }
}

/*
 * Builds a small vertical icon-over-label tile: it inflates its layout, takes its width from the
 * theme attribute statusIconWidth and gives the label a medium-weight theme font. The setters
 * forward to the icon or the label, and setEnabled dims the tile at once when disabled and fades
 * it back in when enabled.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Size;
import androidx.compose.ui.text.font.FontWeight;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.uicomponents.utils.ViewUtils;

public class StatusBarDeviceView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public StatusBarDeviceView(Context context) {
        this(context, null);
    }

    public StatusBarDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.status_bar_device_view, this);
        mImageView = findViewById(R.id.icon_view);
        mTextView = findViewById(R.id.text_view);
        mTextView.setTypeface(ThemeResourceProvider.getThemeFont(context, FontWeight.Companion.getMedium()));
        // Width is resolved in pixels from the theme attribute so tiles share one width; height
        // wraps the content.
        setLayoutParams(new LayoutParams(ViewUtils.getPixelSizeFromAttr(context, R.attr.statusIconWidth), LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setImage(@DrawableRes int resId) {
        mImageView.setImageResource(resId);
    }

    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    /**
     * Disabling cancels any running fade-in so it cannot overwrite the 0.5 alpha. Because alpha
     * compounds, the label ends at an effective 0.5 × 0.5 = 0.25. Enabling fades both back to 1
     * over 500 ms.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            animate().alpha(1.f).setDuration(500);
            mTextView.animate().alpha(1.f).setDuration(500);
        } else {
            animate().cancel();
            mTextView.animate().cancel();
            setAlpha(0.5f);
            mTextView.setAlpha(0.5f);
        }
    }

    public void setImageVisibility(int visible) {
        mImageView.setVisibility(visible);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        mTextView.setTextColor(color);
    }

    /**
     * The size is taken as raw pixels, so it is not scaled by the user's font-size setting as an
     * sp value would be.
     */
    public void setTextSize(@Size float sizePx) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }
}

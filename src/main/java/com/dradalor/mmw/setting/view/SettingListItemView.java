/*
 * Builds one settings row by inflating settings_list_item_view into itself and keeping references
 * to its icon, title, subtitle, right text, right icon and two dividers. Each content setter shows
 * its child when given content and hides it (GONE) when given a zero resource id, a null drawable,
 * or a null or empty string, so unused parts collapse. showDefaultDivider and showDividerShort
 * each show one divider and hide the other. setImageResource moves the short divider's left inset
 * depending on whether an icon is shown.
 */
package com.dradalor.mmw.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Objects;

public class SettingListItemView extends LinearLayout {

    /**
     * All view fields stay null until initView runs in the constructor, and every setter relies on
     * that.
     */
    private ImageView mImageView = null;

    private TextView mTextTitleView = null;

    private TextView mTextSubtitleView = null;

    private View mViewDivider = null;

    private View mViewShortDivider = null;

    private ImageView mRightImageView = null;

    private LinearLayout mRootContainer = null;

    private TextView mTvRightText = null;

    public SettingListItemView(Context context) {
        // Delegates with null attributes so both constructors inflate through initView.
        this(context, null);
    }

    public SettingListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setText(@StringRes int resId) {
        // A zero id means no title, so the TextView is hidden rather than left with stale text.
        if (resId != 0) {
            mTextTitleView.setVisibility(VISIBLE);
            mTextTitleView.setText(resId);
        } else {
            mTextTitleView.setVisibility(GONE);
        }
    }

    public void setText(@Nullable String title) {
        // Same rule as the resource-id overload: a null or empty title hides the TextView.
        if (!CommonUtils.isNullOrEmpty(title)) {
            mTextTitleView.setVisibility(VISIBLE);
            mTextTitleView.setText(title);
        } else {
            mTextTitleView.setVisibility(GONE);
        }
    }

    public void setTextColor(@ColorInt int color) {
        mTextTitleView.setTextColor(color);
    }

    public void setRightIcon(@Nullable Drawable drawable) {
        if (drawable != null) {
            mRightImageView.setVisibility(VISIBLE);
            mRightImageView.setImageDrawable(drawable);
        } else {
            mRightImageView.setVisibility(GONE);
        }
    }

    public void setRightIcon(@DrawableRes int drawableResId) {
        if (drawableResId != 0) {
            mRightImageView.setVisibility(VISIBLE);
            mRightImageView.setImageResource(drawableResId);
        } else {
            mRightImageView.setVisibility(GONE);
        }
    }

    private void initView(@NonNull Context context) {
        // Inflates with this view as parent and attaches, so the layout's root becomes a child of
        // this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.settings_list_item_view, this);
        mRootContainer = findViewById(R.id.settings_list_item_container);
        mImageView = findViewById(R.id.img_setting_icons);
        mTextTitleView = findViewById(R.id.tv_settings_title);
        mRightImageView = findViewById(R.id.img_right);
        mTextSubtitleView = findViewById(R.id.tv_settings_subtitle);
        mViewDivider = findViewById(R.id.view_divider);
        mViewShortDivider = findViewById(R.id.view_divider_short);
        mTvRightText = findViewById(R.id.tv_right_text);

        // Children cannot take focus, so the row is focused as a single unit.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void setShortDividerMargin(int marginLeft) {
        // Edits the existing params in place. It assumes the short divider's parent in the layout
        // is a LinearLayout, otherwise the cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewShortDivider.getLayoutParams();
        layoutParams.setMargins(marginLeft, 0, 0, 0);
    }

    public void hide() {
        // Toggles the inflated container, not this view, so this view's own visibility is
        // unchanged. show() reverses it the same way.
        findViewById(R.id.settings_list_item_container).setVisibility(GONE);
    }

    public void hideAllDivider() {
        mViewDivider.setVisibility(GONE);
        mViewShortDivider.setVisibility(GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled rows are dimmed to half opacity by fading the container, not each child.
        mRootContainer.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setIconAccessibilityId(@Nullable String iconAccessibilityId) {
        mImageView.setContentDescription(iconAccessibilityId);
    }

    public void setImageResource(@DrawableRes int drawableResId, @ColorInt int tintColor) {
        if (drawableResId != 0) {
            mImageView.setVisibility(VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
            // A tint of 0 means no tint, so fully transparent black cannot be used as a tint
            // color.
            if (tintColor != 0) {
                // Fails fast with NullPointerException if the drawable cannot be resolved, instead
                // of passing null to the tint helper.
                Objects.requireNonNull(drawable);
                drawable = ViewUtils.sourceInWithColor(drawable, tintColor);
            }
            mImageView.setImageDrawable(drawable);
            // With an icon, the short divider starts at the extra_extra_large inset; without one,
            // it starts at medium.
            setShortDividerMargin(getResources().getDimensionPixelSize(R.dimen.extra_extra_large));
        } else {
            mImageView.setVisibility(GONE);
            setShortDividerMargin(getResources().getDimensionPixelSize(R.dimen.medium));
        }
    }

    public void setRightText(@Nullable String rightText) {
        // Null or empty text hides the right-hand label.
        if (CommonUtils.isNotNullOrEmpty(rightText)) {
            mTvRightText.setVisibility(VISIBLE);
            mTvRightText.setText(rightText);
        } else {
            mTvRightText.setVisibility(GONE);
        }
    }

    public void setSubtitleText(@Nullable String subtitleText) {
        // Null or empty text hides the subtitle, so the row shows only the title.
        if (CommonUtils.isNotNullOrEmpty(subtitleText)) {
            mTextSubtitleView.setVisibility(VISIBLE);
            mTextSubtitleView.setText(subtitleText);
        } else {
            mTextSubtitleView.setVisibility(GONE);
        }
    }

    public void show() {
        findViewById(R.id.settings_list_item_container).setVisibility(VISIBLE);
    }

    public void showDefaultDivider() {
        // Shows the full divider and hides the short one; showDividerShort does the reverse.
        mViewDivider.setVisibility(VISIBLE);
        mViewShortDivider.setVisibility(GONE);
    }

    public void showDividerShort() {
        mViewDivider.setVisibility(GONE);
        mViewShortDivider.setVisibility(VISIBLE);
    }
}

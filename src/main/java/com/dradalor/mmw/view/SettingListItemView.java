/*
 * A settings row built by inflating a fixed layout into this LinearLayout and caching its child
 * views. Each setter shows its child when given a non-zero resource id or non-empty text, and sets
 * it to GONE otherwise, so callers can clear a part by passing 0 or null. Two dividers, a full one
 * and a short one, are switched so the show methods leave exactly one visible; hideAllDivider
 * hides both. The short divider's left margin follows whether an icon is shown. Descendant focus
 * is blocked so the row is focused as one unit, and disabling dims the whole row.
 */
package com.dradalor.mmw.view;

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

/**
 * Customized view for settings list item
 */
public class SettingListItemView extends LinearLayout {
    /**
     * These stay null until initView runs; every setter dereferences them, so both constructors
     * must reach initView.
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
        // Delegating with null attrs keeps initView on a single path.
        this(context, null);
    }

    public SettingListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.settings_list_item_view, this);
        mRootContainer = findViewById(R.id.settings_list_item_container);
        mImageView = findViewById(R.id.img_setting_icons);
        mTextTitleView = findViewById(R.id.tv_settings_title);
        mRightImageView = findViewById(R.id.img_right);
        mTextSubtitleView = findViewById(R.id.tv_settings_subtitle);
        mViewDivider = findViewById(R.id.view_divider);
        mViewShortDivider = findViewById(R.id.view_divider_short);
        mTvRightText = findViewById(R.id.tv_right_text);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOrientation(VERTICAL);
    }

    /**
     * The cast requires the short divider's parent to be a LinearLayout. Only the left margin is
     * set; the others are zeroed.
     */
    private void setShortDividerMargin(int margin) {
        ((LayoutParams) mViewShortDivider.getLayoutParams()).setMargins(margin, 0, 0, 0);
    }

    public void hide() {
        // This looks up the same id cached in mRootContainer, so it hides the inner container
        // rather than this view itself.
        findViewById(R.id.settings_list_item_container).setVisibility(View.GONE);
    }

    public void hideAllDivider() {
        mViewDivider.setVisibility(View.GONE);
        mViewShortDivider.setVisibility(View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // super.setEnabled still updates this view's enabled state; the alpha only changes
        // appearance, for example 0.5 for half opacity when disabled.
        float alpha = enabled ? 1f : 0.5f;
        mRootContainer.setAlpha(alpha);
    }

    public void setIconAccessibilityId(@Nullable String accessibilityId) {
        mImageView.setContentDescription(accessibilityId);
    }

    public void setImageResource(@DrawableRes int resourceId, @ColorInt int tintColor) {
        // With an icon, the short divider is inset by extra_extra_large. Without one, it is inset
        // by medium, so the divider's start follows the text column.
        if (resourceId != 0) {
            mImageView.setVisibility(VISIBLE);
            Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
            // A tint of 0 means no tint, so a fully transparent colour can't be applied.
            // requireNonNull throws if the drawable lookup returned null.
            if (tintColor != 0) {
                drawable = ViewUtils.sourceInWithColor(Objects.requireNonNull(drawable), tintColor);
            }
            mImageView.setImageDrawable(drawable);

            setShortDividerMargin(getResources().getDimensionPixelSize(R.dimen.extra_extra_large));
        } else {
            mImageView.setVisibility(GONE);
            setShortDividerMargin(getResources().getDimensionPixelSize(R.dimen.medium));
        }
    }

    public void setRightIcon(@DrawableRes int resourceId) {
        if (resourceId != 0) {
            mRightImageView.setVisibility(VISIBLE);
            mRightImageView.setImageResource(resourceId);
        } else {
            mRightImageView.setVisibility(GONE);
        }
    }

    public void setRightText(@Nullable String rightText) {
        // Null or empty text hides the right label rather than showing an empty one.
        if (CommonUtils.isNotNullOrEmpty(rightText)) {
            mTvRightText.setVisibility(VISIBLE);
            mTvRightText.setText(rightText);
        } else {
            mTvRightText.setVisibility(GONE);
        }
    }

    public void setSubtitleText(@Nullable String subtitleText) {
        if (CommonUtils.isNotNullOrEmpty(subtitleText)) {
            mTextSubtitleView.setVisibility(VISIBLE);
            mTextSubtitleView.setText(subtitleText);
        } else {
            mTextSubtitleView.setVisibility(GONE);
        }
    }

    /**
     * A resource id of 0 hides the title. The String overload below applies the same rule to null
     * or empty text.
     */
    public void setText(@StringRes int resourceId) {
        if (resourceId != 0) {
            mTextTitleView.setVisibility(VISIBLE);
            mTextTitleView.setText(resourceId);
        } else {
            mTextTitleView.setVisibility(GONE);
        }
    }

    public void setText(@Nullable String title) {
        if (!CommonUtils.isNullOrEmpty(title)) {
            mTextTitleView.setVisibility(VISIBLE);
            mTextTitleView.setText(title);
        } else {
            mTextTitleView.setVisibility(GONE);
        }
    }

    public void show() {
        findViewById(R.id.settings_list_item_container).setVisibility(View.VISIBLE);
    }

    /**
     * The full divider is shown and the short one hidden; showDividerShort does the reverse, so
     * either call leaves exactly one visible.
     */
    public void showDefaultDivider() {
        mViewDivider.setVisibility(View.VISIBLE);
        mViewShortDivider.setVisibility(View.GONE);
    }

    public void showDividerShort() {
        mViewDivider.setVisibility(View.GONE);
        mViewShortDivider.setVisibility(View.VISIBLE);
    }
}

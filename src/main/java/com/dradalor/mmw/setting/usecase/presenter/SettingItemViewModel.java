/*
 * Holds the display data for one row of a settings list. A row has a title as a string resource or
 * literal text, an optional subtitle, optional right-side text, left and right drawable resources,
 * and a left icon tint. It also has an enabled flag, a divider style, an accessibility id for the
 * icon and an optional list option. It is a plain mutable holder with getters and setters and no
 * validation: callers fill it and a view reads it back.
 */
package com.dradalor.mmw.setting.usecase.presenter;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.mmw.business.model.DividerTypeEnum;
import com.dradalor.mmw.common.enums.SettingListOptionEnum;

public class SettingItemViewModel
{
    /**
     * A title can be given either as a resource id or as text; both are stored independently, and
     * this class does not choose between them.
     */
    @StringRes
    private int mTitleText;

    @Nullable
    private String mTitleTextString;

    /**
     * Resource ids and the tint default to 0 when unset.
     */
    @DrawableRes
    private int mLeftIcon;

    @DrawableRes
    private int mRightIcon;

    @ColorInt
    private int mLeftIconTintColor;

    /**
     * Starts false, so a row stays disabled until setEnabled(true) is called.
     */
    private boolean mEnabled;

    @Nullable
    private String mRightText;

    @NonNull
    private DividerTypeEnum mDividerTypeEnum = DividerTypeEnum.DEFAULT_DIVIDER;

    @Nullable
    private String mIconAccessibilityId;

    @Nullable
    private String mSubTitleText;

    /**
     * Null when the row has no associated list option.
     */
    @Nullable
    private SettingListOptionEnum mSettingListOptionEnum;

    @NonNull
    public DividerTypeEnum getDividerTypeEnum()
    {
        return mDividerTypeEnum;
    }

    @Nullable
    public String getIconAccessibilityId()
    {
        return mIconAccessibilityId;
    }

    public int getLeftIcon()
    {
        return mLeftIcon;
    }

    public int getLeftIconTintColor()
    {
        return mLeftIconTintColor;
    }

    @DrawableRes
    public int getRightIcon()
    {
        return mRightIcon;
    }

    public String getRightText()
    {
        return mRightText;
    }

    @Nullable
    public SettingListOptionEnum getSettingListOptionEnum()
    {
        return mSettingListOptionEnum;
    }

    @Nullable
    public String getSubTitleText()
    {
        return mSubTitleText;
    }

    @StringRes
    public int getTitleText()
    {
        return mTitleText;
    }

    public String getTitleTextString()
    {
        return mTitleTextString;
    }

    public boolean isEnabled()
    {
        return mEnabled;
    }

    public void setDividerTypeEnum(@NonNull DividerTypeEnum dividerTypeEnum)
    {
        mDividerTypeEnum = dividerTypeEnum;
    }

    public void setEnabled(boolean enabled)
    {
        mEnabled = enabled;
    }

    public void setIconAccessibilityId(@Nullable String iconAccessibilityId)
    {
        mIconAccessibilityId = iconAccessibilityId;
    }

    public void setLeftIcon(int leftIcon)
    {
        mLeftIcon = leftIcon;
    }

    public void setLeftIconTintColor(@ColorInt int leftIconTintColor)
    {
        mLeftIconTintColor = leftIconTintColor;
    }

    public void setRightIcon(@DrawableRes int rightIcon)
    {
        mRightIcon = rightIcon;
    }

    public void setRightText(@Nullable String rightText)
    {
        mRightText = rightText;
    }

    public void setSettingListOptionEnum(@Nullable SettingListOptionEnum settingListOptionEnum)
    {
        mSettingListOptionEnum = settingListOptionEnum;
    }

    public void setSubTitleText(@Nullable String subTitleText)
    {
        mSubTitleText = subTitleText;
    }

    public void setTitleText(@StringRes int titleText)
    {
        mTitleText = titleText;
    }

    public void setTitleTextString(@Nullable String titleTextString)
    {
        mTitleTextString = titleTextString;
    }
}

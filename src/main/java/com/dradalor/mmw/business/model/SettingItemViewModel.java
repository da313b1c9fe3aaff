/*
 * A mutable holder for one row of a settings list. It stores the row's left and right icons, its
 * title (as a string resource id and, separately, as a plain string), subtitle, right-side text,
 * and the option enum that identifies the row. It also keeps the left icon's tint, an
 * accessibility id for the icon, an enabled flag and the divider style. Every member is a plain
 * getter or setter with no checks. The class does not choose between the two title forms. Only the
 * divider has an initial value; every other field starts at the Java default of 0, null or false.
 */
package com.dradalor.mmw.business.model;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.mmw.common.enums.SettingListOptionEnum;

// @formatter:off
public class SettingItemViewModel
{
    private int                            mLeftIcon;
    private int                            mRightIcon;
    /**
     * String resource id for the title; it stays 0 until setTitleText runs, independently of
     * mTitleTextString.
     */
    private int                            mTitleText;
    private String                         mRightText;
    private String                         mSubTitleText;
    private SettingListOptionEnum          mSettingListOptionEnum;
    private String                         mIconAccessibilityId;
    /**
     * Packed ARGB colour; it stays 0 (fully transparent) until setLeftIconTintColor is called.
     */
    private @ColorInt int                  mLeftIconTintColor;
    /**
     * Defaults to false, so a row reads as disabled unless setEnabled(true) is called.
     */
    private boolean                        mEnabled;
    private String                         mTitleTextString;
// @formatter:on

    @NonNull
    private DividerTypeEnum mDividerTypeEnum = DividerTypeEnum.DEFAULT_DIVIDER; // Can't be null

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

    // @formatter:off
    @Nullable
    public  SettingListOptionEnum getSettingListOptionEnum ()
    {
        return mSettingListOptionEnum;
    }

    @Nullable
    public  String getSubTitleText ()
    {
        return mSubTitleText;
    }

    @StringRes
    public int getTitleText ()
    {
        return mTitleText;
    }

    public String getTitleTextString ()
    {
        return mTitleTextString;
    }

    public  boolean isEnabled ()
    {
        return mEnabled;
    }

    public void setDividerTypeEnum (@NonNull DividerTypeEnum dividerTypeEnum)
    {
        mDividerTypeEnum = dividerTypeEnum;
    }

    // @formatter:on

    public void setEnabled(boolean isEnabled)
    {
        this.mEnabled = isEnabled;
    }

    public void setIconAccessibilityId(@Nullable String iconAccessibilityId)
    {
        this.mIconAccessibilityId = iconAccessibilityId;
    }

    public void setLeftIcon(int leftIcon)
    {
        this.mLeftIcon = leftIcon;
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
        this.mRightText = rightText;
    }

    // @formatter:off
    public  void setSettingListOptionEnum ( @ Nullable SettingListOptionEnum settingListOptionEnum)
    {
        mSettingListOptionEnum = settingListOptionEnum;
    }

    public  void setSubTitleText ( @ Nullable String subTitleText)
    {
        mSubTitleText = subTitleText;
    }

    public  void setTitleText ( @ StringRes int text)
    {
        mTitleText = text;
    }

    public  void setTitleTextString ( @ Nullable String titleTextString)
    {
        mTitleTextString = titleTextString;
    }

    // @formatter:on
}

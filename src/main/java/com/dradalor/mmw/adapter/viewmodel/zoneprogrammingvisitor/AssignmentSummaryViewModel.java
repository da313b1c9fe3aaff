/*
 * Holds the optional parts of an assignment summary: an icon drawable resource, a subtitle and a
 * color, each null until set. The subtitle and color setters are package-private, while the
 * drawable setter is public.
 */
package com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/** * A simple POJO to contain the summary view of an assignment. */
public class AssignmentSummaryViewModel {

    @DrawableRes
    @Nullable
    private Integer mDrawableRes;

    @Nullable
    private String mSubtitleString;

    @Nullable
    @ColorInt
    private Integer mColor;

    @Nullable
    @DrawableRes
    public Integer getDrawableRes() {
        return mDrawableRes;
    }

    public void setDrawableRes(@Nullable @DrawableRes Integer iconResource) {
        this.mDrawableRes = iconResource;
    }

    @Nullable
    public String getSubtitleString() {
        return mSubtitleString;
    }

    void setSubtitleString(@Nullable String stateText) {
        this.mSubtitleString = stateText;
    }

    @Nullable
    @ColorInt
    public Integer getColor() {
        return mColor;
    }

    void setColor(@Nullable @ColorInt Integer color) {
        this.mColor = color;
    }

}

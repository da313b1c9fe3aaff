/*
 * Holds the display state for one home status row: a status type, title and subtitle strings, text
 * sizes, visibility values for the image, text and subtext, layout parameters and an enabled flag.
 * Each value is stored by a plain setter and read back by its getter, with no checks, conversion
 * or change notification. A caller therefore has to set every value it needs before the row is
 * drawn.
 */
package com.dradalor.mmw.adapter.viewmodel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Size;

import com.dradalor.mmw.common.enums.HomeStatusTypeEnum;

public class HomeStatusViewModel {

    public HomeStatusViewModel() {}

    public int getImageVisibility() {
        return mImageVisibility;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public HomeStatusTypeEnum getStatusTypeEnum() {
        return mStatusTypeEnum;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public float getSubtextSize() {
        return mSubtextSize;
    }

    public int getSubtextVisibility() {
        return mSubtextVisibility;
    }

    public @Size float getTextSize() {
        return mTextSize;
    }

    public int getTextVisibility() {
        return mTextVisibility;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setImageVisibility(int imageVisibility) {
        mImageVisibility = imageVisibility;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public void setStatusTypeEnum(HomeStatusTypeEnum typeEnum) {
        mStatusTypeEnum = typeEnum;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setSubtextSize(float subtextSize) {
        this.mSubtextSize = subtextSize;
    }

    public void setSubtextVisibility(int subtextVisibility) {
        mSubtextVisibility = subtextVisibility;
    }

    public void setTextSize(@Size float textSize) {
        this.mTextSize = textSize;
    }

    public void setTextVisibility(int textVisibility) {
        mTextVisibility = textVisibility;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Enabled starts false and both text sizes start at 0, because Java gives these uninitialised
     * fields their default values.
     */
    private boolean mEnabled;
    private float mSubtextSize;
    private float mTextSize;
    private HomeStatusTypeEnum mStatusTypeEnum = null;
    private ViewGroup.LayoutParams mLayoutParams;
    private String mTitle = null;
    private String mSubTitle = null;
    /**
     * The three visibility fields hold View visibility constants and start as View.VISIBLE, so
     * each part stays shown unless its setter is given another value such as View.GONE.
     */
    private int mImageVisibility = View.VISIBLE;
    private int mTextVisibility = View.VISIBLE;
    private int mSubtextVisibility = View.VISIBLE;
}

/*
 * Holds the text and click handling for one group row of an expandable recycler adapter. The row
 * has a title, two subtitles, a flag for whether the subtitle is enabled, an optional listener for
 * the right-hand image and an optional tag for caller data. The setters only store values and
 * notify nobody of the change.
 */
package com.dradalor.mmw.adapter.viewmodel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;

/**
 * A view model with a title and subtitles that represents a group within a
 * {@link BaseExpandableRecyclerAdapter}.
 */
public class TitleSubtitleViewModel extends BaseExpandableRecyclerAdapter.GroupViewModel {

    public @Nullable View.OnClickListener getRightImgClickListener() {
        return mRightImgClickListener;
    }

    public @NonNull String getSubtitle() {
        return mSubtitle;
    }

    public @Nullable String getSubtitle2() {
        return mSubtitle2;
    }

    public @Nullable Object getTag() {
        return mTag;
    }

    public @NonNull String getTitle() {
        return mTitle;
    }

    public boolean isSubtitleEnabled() {
        return mSubtitleEnabled;
    }

    public void setRightImgClickListener(@Nullable View.OnClickListener listener) {
        mRightImgClickListener = listener;
    }

    public void setSubtitle(@NonNull String subtitle) {
        mSubtitle = subtitle;
    }

    public void setSubtitle2(@Nullable String subtitle2) {
        mSubtitle2 = subtitle2;
    }

    public void setSubtitleEnabled(boolean subtitleEnabled) {
        mSubtitleEnabled = subtitleEnabled;
    }

    public void setTag(@Nullable Object tag) {
        mTag = tag;
    }

    public void setTitle(@NonNull String title) {
        mTitle = title;
    }

    /**
     * The title and both subtitles start as empty strings rather than null, and the subtitle
     * starts disabled. The listener and the tag start null.
     */
    private View.OnClickListener mRightImgClickListener = null;
    private @Nullable Object mTag;
    private @NonNull String mTitle = "";
    private String mSubtitle = "";
    private String mSubtitle2 = "";
    private boolean mSubtitleEnabled = false;
}

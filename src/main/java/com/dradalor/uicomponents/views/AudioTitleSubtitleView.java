/*
 * Vertical layout showing a title above a subtitle. The constructor inflates the layout into this
 * view, sets match-parent width and wrap-content height, then looks up both text views, so every
 * setter works right after construction. The setters pass text or colour straight through;
 * setMargin converts its values with ViewUtils.getPx before applying them.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.utils.ViewUtils;

public class AudioTitleSubtitleView extends LinearLayout {

    /**
     * Both fields stay null until initView runs in the constructor.
     */
    private TextView mTvTitle = null;
    private TextView mTvSubTitle = null;

    public AudioTitleSubtitleView(Context context) {
        this(context, null);
    }

    public void setSubTitle(String title) {
        mTvSubTitle.setText(title);
    }

    public void setSubTitleColor(int color) {
        mTvSubTitle.setTextColor(color);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public AudioTitleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before initView, because findViewById finds the children only after
        // they are attached to this view.
        View.inflate(context, R.layout.audio_title_subtitle_view, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public void setSubTitle(@StringRes int resId) {
        mTvSubTitle.setText(resId);
    }

    public void setSubTitleColor(ColorStateList colorStateList) {
        mTvSubTitle.setTextColor(colorStateList);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitleColor(ColorStateList colorStateList) {
        mTvTitle.setTextColor(colorStateList);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_audio_title);
        mTvSubTitle = findViewById(R.id.tv_audio_subtitle);
    }

    /**
     * The cast requires the current params to be LinearLayout.LayoutParams, as the constructor
     * sets them; params of another type throw ClassCastException.
     */
    public void setMargin(int leftM, int topM, int rightM, int bottomM) {
        LayoutParams mlp = (LayoutParams) this.getLayoutParams();
        mlp.setMargins(ViewUtils.getPx(getContext(), leftM),
                ViewUtils.getPx(getContext(), topM),
                ViewUtils.getPx(getContext(), rightM),
                ViewUtils.getPx(getContext(), bottomM)
        );
        // Setting the params again makes the view request a new layout so the new margins take
        // effect.
        this.setLayoutParams(mlp);
    }

    public void setSubtitleClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so the colour and any earlier listener stay as they were.
        if (null != listener) {
            // This replaces any colour set earlier through setSubTitleColor; a later call to that
            // setter replaces the blue in turn.
            mTvSubTitle.setTextColor(Color.BLUE);
            mTvSubTitle.setOnClickListener(listener);
        }
    }
}

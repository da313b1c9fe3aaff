/*
 * Binds one discovered-device row in a RecyclerView: a header, a title, a pulsing subtitle, an
 * action button and a progress bar. The constructor looks up every child view once and keeps the
 * item view's context as an Activity for theme and drawable lookups. setFlashing switches the
 * button between two styled states and always ends with the button shown and the spinner hidden.
 * showProgress does the reverse, so a later setFlashing call brings the button back.
 */
package com.dradalor.mmw.adapter.viewHolders;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.utils.ViewUtils;

public class DiscoveredFlashableDeviceViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvHeader = null;
    private TextView mTvTitle = null;
    private TextView mTvSubtitle = null;
    private ProgressBar mProgressBar = null;
    private Button mBtnAddFlash = null;
    private Activity mContext = null;

    public DiscoveredFlashableDeviceViewHolder(View view) {
        super(view);
        mTvHeader = view.findViewById(R.id.tv_header);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
        mBtnAddFlash = view.findViewById(R.id.btn_flash_add);
        mProgressBar = view.findViewById(R.id.flashing_progress_bar);
        // The cast requires the item view to be inflated with an Activity context; any other
        // context throws ClassCastException here.
        mContext = (Activity) view.getContext();
    }

    public void setFlashing(boolean isFlashing) {
        // The theme accent colour tints whichever background is chosen below, and it also colours
        // the button text in the non-flashing state.
        int tintColor = ViewUtils.getColorFromAttributes(mContext, R.attr.colorAccent);
        Drawable background;
        if (isFlashing) {
            background = ContextCompat.getDrawable(mContext, R.drawable.default_button_selector);
            mBtnAddFlash.setText(R.string.menu_title_add);
            mBtnAddFlash.setTextColor(Color.WHITE);
            mTvSubtitle.setVisibility(View.VISIBLE);
            // Example: opacity runs from 0.3 to 1.0 over 500 ms, then back again, reversing
            // forever until the other branch clears it.
            Animation animation = new AlphaAnimation(0.3f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            mTvSubtitle.startAnimation(animation);

        } else {
            background = ContextCompat.getDrawable(mContext, R.drawable.default_bordered_button_selector);
            mBtnAddFlash.setText(R.string.btn_title_identify);
            mBtnAddFlash.setTextColor(tintColor);
            mTvSubtitle.setVisibility(View.GONE);
            // Hiding the subtitle does not stop an animation, so the endless pulse is detached
            // explicitly when the row leaves the flashing state.
            mTvSubtitle.clearAnimation();

        }
        // Set currently shown view
        mProgressBar.setVisibility(View.GONE);
        // This undoes showProgress, so the final visibility does not depend on which state the row
        // was in before.
        mBtnAddFlash.setVisibility(View.VISIBLE);
        mBtnAddFlash.setBackground(ViewUtils.multiplyWithColor(background, tintColor));
    }

    public void setHeader(String title) {
        mTvHeader.setText(title);
    }

    public void setOnAddFlashClickListener(View.OnClickListener listener) {
        mBtnAddFlash.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the row does not
        // shift while the spinner is shown.
        mBtnAddFlash.setVisibility(View.INVISIBLE);
    }
}

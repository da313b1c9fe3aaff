/*
 * List row that inflates its layout and lets callers set the title, show or hide a fixed country
 * restriction notice, and set the image.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalor.mmw.R;

public class HoneywellServiceSelectorListItemView extends LinearLayout {

    private TextView
            mTvTitle = null;
    private TextView
            mTvRestrictionInfo = null;
    private ImageView mImageView = null;

    public HoneywellServiceSelectorListItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.honeywell_service_selector_list_item_view,
                this, true);

        mTvTitle = findViewById(R.id.tv_service_selector_title);
        mTvRestrictionInfo = findViewById(R.id.tv_service_selector_restriction_info);
        mImageView = findViewById(R.id.img_service_selector_image);
    }

    /**
     * Overridden so that a background resource goes onto the image view, which is made visible
     * first, rather than onto the row itself.
     */
    @Override
    public void setBackgroundResource(int resId) {
        mImageView.setVisibility(VISIBLE);
        mImageView.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The notice text is set on every call, whether it is shown or not; false uses GONE, so the
     * hidden notice takes no space.
     */
    public void showRestrictionInfo(boolean show) {
        mTvRestrictionInfo.setVisibility(show ? VISIBLE : GONE);
        mTvRestrictionInfo.setText(R.string.honeywell_country_restriction_info);
    }
}

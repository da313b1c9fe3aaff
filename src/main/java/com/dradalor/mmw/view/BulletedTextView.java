/*
 * Row view that pairs a bullet glyph with a title whose links are clickable. Both texts come from
 * an inflated layout, and a size change applies to both together.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;

public class BulletedTextView extends LinearLayout {

    /**
     * Default bullet glyph, replaceable through setBullet.
     */
    private static final String BULLET = "\u2022";

    private TextView mTvTitle = null;
    private TextView mBulletText = null;

    public BulletedTextView (Context context) {
        this(context, null);
        // Only this constructor sets full-width, wrap-content layout params; a view inflated from
        // XML keeps the params from its parent layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    public BulletedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bulleted_text_view, this, true);

        mBulletText = findViewById(R.id.tv_bullet);
        mTvTitle = findViewById(R.id.tv_title);
        mBulletText.setText(BULLET);
        // LinkMovementMethod lets link spans in the title respond to taps, and the link color
        // comes from link_text_color.
        mTvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTitle.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.link_text_color));
    }

    public void setBullet(String bullet) {
        mBulletText.setText(bullet);
    }

    public void setText (int resId) {
        mTvTitle.setText(resId);
    }

    public void setText (@Nullable CharSequence text) {
        mTvTitle.setText(text);
    }

    public void setTextSize(float size) {
        // The size is in raw pixels, not scaled sp, and the bullet and title get the same value.
        mBulletText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

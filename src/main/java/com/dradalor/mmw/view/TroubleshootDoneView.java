/*
 * Shows a troubleshooting message above a vertical container to which rows are appended one at a
 * time, either as plain bulleted text or as numbered items. Each appended row gets the medium top
 * margin. A numbered row takes its number from how many rows the container already holds.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.Utils;

public class TroubleshootDoneView extends LinearLayout {

    private TextView mTvTroubleshootMessage = null;
    private LinearLayout mBulletsContainer = null;

    public TroubleshootDoneView(Context context) {
        this(context, null);
    }

    public TroubleshootDoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.troubleshoot_done_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mTvTroubleshootMessage = findViewById(R.id.tv_troubleshoot_message);
        mBulletsContainer = findViewById(R.id.troubleshoot_bullets_container);
    }

    public void addBullets(String bullets) {
        BulletedTextView row = new BulletedTextView(getContext());
        // Relies on BulletedTextView already having LinearLayout.LayoutParams; the top margin is
        // changed on that object in place before the row is added.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) row.getLayoutParams();
        layoutParams.setMargins(
                0,
                getResources().getDimensionPixelSize(R.dimen.medium),
                0,
                0);
        row.setText(bullets);
        // No bullet string is set here, so the row keeps BulletedTextView's default marker.
        mBulletsContainer.addView(row);
    }

    public void addNumbering(String numbering) {
        BulletedTextView row = new BulletedTextView(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) row.getLayoutParams();
        layoutParams.setMargins(
                0,
                getResources().getDimensionPixelSize(R.dimen.medium),
                0,
                0);

        // The number comes from the child count before adding: the first row gets "1. " and a
        // third row "3. ". Bulleted rows count too, so a numbered row added after two bullet rows
        // is "3. ".
        row.setBullet(Utils.concat((mBulletsContainer.getChildCount() + 1), ".", " "));
        row.setText(numbering);

        mBulletsContainer.addView(row);

    }

    public void setText(int resId) {
        mTvTroubleshootMessage.setText(resId);
    }

    public void setText(String text) {
        mTvTroubleshootMessage.setText(text);
    }
}

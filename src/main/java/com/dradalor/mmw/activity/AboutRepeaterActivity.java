/*
 * Builds the repeater info screen in code instead of from a layout. A vertical LinearLayout,
 * padded by double_margin_size on every side, holds a medium-styled title and the body text. It is
 * wrapped in a ScrollView so that long text can scroll. Nothing is read from the intent.
 */
package com.dradalor.mmw.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.dradalor.mmw.R;

/**
 * Information about wireless repeaters and where to place them, opened from the add-device
 * instructions of a repeater.
 */
public class AboutRepeaterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.wireless_repeater_about_title);

        int padding = getResources().getDimensionPixelSize(R.dimen.double_margin_size);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        TextViewCompat.setTextAppearance(title, android.R.style.TextAppearance_Medium);
        title.setText(R.string.wireless_repeater_placement_info_title);
        content.addView(title);

        TextView text = new TextView(this);
        text.setText(R.string.wireless_repeater_content);
        content.addView(text);

        // The whole linear layout goes in as the ScrollView's single child.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }
}

/*
 * Shows a trim label, taken from a string resource, beside its value shown as a percentage.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.Utils;

public class TrimValueTextView extends LinearLayout {

    private TextView mTvTrimType = null;
    private TextView mTvTrimValue = null;

    public TrimValueTextView(Context context) {
        this(context, null);
    }

    public TrimValueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.trim_value_text_view, this, true);
        mTvTrimType = findViewById(R.id.tv_trim_type);
        mTvTrimValue = findViewById(R.id.tv_trim_value);
    }

    public void setTrimType(int trimType) {
        // The int is a string resource id passed to setText, not a number to display.
        mTvTrimType.setText(trimType);
    }

    public void setTrimValue(int trimValue) {
        // The shown text is built by Utils.concat from the number and "%".
        mTvTrimValue.setText(Utils.concat(trimValue, "%"));
    }
}

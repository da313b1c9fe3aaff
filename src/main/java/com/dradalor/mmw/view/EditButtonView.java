/*
 * Vertical layout holding one inflated edit button whose click listener and text are set from
 * outside.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradalor.mmw.R;

public class EditButtonView extends LinearLayout {

    private Button mEditBtn = null;

    public EditButtonView(Context context) {
        this(context, null);
    }

    public EditButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_button_view, this, true);

        setOrientation(VERTICAL);
        mEditBtn = (Button) findViewById(R.id.btn_edit);
    }

    /**
     * The listener goes on the inner button rather than this layout, so only taps on the button
     * itself are handled.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mEditBtn.setOnClickListener(listener);
    }

    public void setText(int resID){
        mEditBtn.setText(resID);
    }
}

/*
 * A labeled text-entry row. It inflates a label, an edit field, a divider and an image button that
 * starts hidden, and it reads the label, hint and input type from XML attributes. In initView the
 * view registers itself as the edit field's TextWatcher, and only onTextChanged does any work: it
 * forwards each change as a String to an optional listener. setEnabled switches both texts between
 * black and dark gray along with the enabled flag.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;

public class FormCellView extends RelativeLayout implements TextWatcher {
    private TextView        mTvLabel = null;
    private EditText        mEtValue = null;
    private OnAnyChangeListener<String> mAnyChangeListener = null;
    private View            mViewDivider = null;

    public FormCellView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The order of this array fixes the indices 0, 1 and 2 used below. The XML text becomes
        // the label, and the hint becomes the edit field's hint.
        int[] attrsList = {
                android.R.attr.text,
                android.R.attr.hint,
                android.R.attr.inputType
        };

        // Must run before the attributes are applied, because it looks up the label and edit field
        // that they set.
        initView();

        TypedArray ta = context.obtainStyledAttributes(attributeSet, attrsList);
        String label = ta.getText(0).toString();
        String value = ta.getText(1).toString();
        // Falls back to plain text input when the XML has no inputType.
        int valueType = ta.getInt(2, InputType.TYPE_CLASS_TEXT);

        mTvLabel.setText(label);
        mEtValue.setHint(value);
        mEtValue.setInputType(valueType);

        // Hands the TypedArray back once all three values have been read.
        ta.recycle();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public String getValue() {
        return mEtValue.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Receives the full current text after every change, including changes made through
        // setValue. For example, typing "b" after "a" delivers "ab".
        if (mAnyChangeListener != null) {
            mAnyChangeListener.onChange(charSequence.toString());
        }
    }

    public void setAnyChangeListener(OnAnyChangeListener<String> anyChangeListener) {
        mAnyChangeListener = anyChangeListener;
    }

    // Add an ImageButton next to EditText
    public void setEditTextRightImage(Drawable resId, OnClickListener listener) {
        // The button is shown only once this has been called; until then it stays hidden.
        ImageButton btnRightOfEt = findViewById(R.id.img_btn_right_of_et);

        btnRightOfEt.setImageDrawable(resId);
        btnRightOfEt.setOnClickListener(listener);
        btnRightOfEt.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mEtValue.setEnabled(enabled);

        if (enabled) {
            mEtValue.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            mTvLabel.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        }
        else {
            // A disabled field gives up focus and is drawn in gray.
            mEtValue.clearFocus();
            mEtValue.setTextColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
            mTvLabel.setTextColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        }
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setLabel(@StringRes int resId) {
        mTvLabel.setText(resId);
    }

    public void setLabelTextSize(int size) {
        // The single-argument setTextSize reads the value as scaled pixels (sp); setValueTextSize
        // below does the same.
        mTvLabel.setTextSize(size);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEtValue.setOnEditorActionListener(listener);
    }

    public void setValue(String value) {
        mEtValue.setText(value);
    }
    /**
     * Method sets the color of value displayed in edit text field
     * @param color - Use Color values that are formed at compile time
     */
    public void setValueColor(@ColorInt int color) {
        mEtValue.setTextColor(color);
    }

    public void setValueContentDescription(String desc) {
        mEtValue.setContentDescription(desc);
    }

    public void setValueTextSize(int size) {
        mEtValue.setTextSize(size);
    }

    public void setViewDividerVisibility(boolean visibility) {
        if(visibility)
            mViewDivider.setVisibility(VISIBLE);
        else
            mViewDivider.setVisibility(GONE);
    }

    private void initView() {
        inflate(getContext(), R.layout.form_cell_view, this);

        mTvLabel = findViewById(R.id.tv_label);
        mEtValue = findViewById(R.id.et_value);
        mViewDivider = findViewById(R.id.divider);

        mEtValue.addTextChangedListener(this);
    }
}

package com.dradalor.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dradalor.uicomponents.R;

/**
 * View class for Form field
 */
public class FormFieldWithDividerItemView  extends LinearLayout {
    private static final String ASTERISK_SYMBOL = "*"; // Text to be shown as mandatory indicator. Here we use * symbol

    private EditText mEtFormItemValue;
    private TextView mTvFormItemLabel;
    private View mViewDivider;
    private TextView mTvMandatoryIndicator;

    public FormFieldWithDividerItemView(Context context) {
        this(context, null);
    }

    public FormFieldWithDividerItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initView();
    }

    private void initView(){
        // Inflated straight into this view. Vertical orientation stacks the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.form_field_item_view,this);
        setOrientation(VERTICAL);

        mTvFormItemLabel = findViewById(R.id.tv_form_item_label);
        mEtFormItemValue = findViewById(R.id.et_form_item_value);
        mViewDivider = findViewById(R.id.short_divider);
        mTvMandatoryIndicator = findViewById(R.id.tv_mandatory_indicator);
        // The text is set once here. Only visibility changes afterwards, through isFieldMandatory.
        mTvMandatoryIndicator.setText(ASTERISK_SYMBOL);
    }

    /**
     * This method is used to place cursor in EditText field
     * used to make it easier for the user by pointing where he needs to type
     */
    public void fieldInFocus(){
        // Gives focus to the value field, so typing goes there.
        mEtFormItemValue.requestFocus();
    }

    public String getFormItemValue() {
        // Returns an empty string when nothing has been typed.
        return mEtFormItemValue.getText().toString();
    }

    /**
     * This method is used to determine if the field is Mandatory or not
     * if the field is mandatory show a mandatory indicator based on the
     * text variable @see ASTERISK_SYMBOL
     */
    public void isFieldMandatory(boolean isFieldMandatory){
        // INVISIBLE rather than GONE keeps the indicator's space, so the label does not shift when
        // mandatory is toggled.
        mTvMandatoryIndicator.setVisibility(isFieldMandatory ? VISIBLE : INVISIBLE);
    }

    /**
     * This method is used to set the type of Input the User can type.
     * example: Phone Number, Text etc
     */
    public void setFormItemInputType(int formItemValueType) {
        // Replaces all input type flags on the field at once.
        mEtFormItemValue.setInputType(formItemValueType);
    }

    /**
     * Set the text to show in Label for this type of Form Field item.
     */
    public void setFormItemLabelText(CharSequence readOnlyFormItemValue) {
        mTvFormItemLabel.setText(readOnlyFormItemValue);
    }

    /**
     * Updates the foreground color of the text of the TextView present in this Form Field item.
     */
    public void setFormItemLabelTextColor(@ColorInt int formItemLabelTextColor){
        mTvFormItemLabel.setTextColor(formItemLabelTextColor);
    }

    /**
     * Sets the size of the text displayed inside the TextView present in the Form Field Item
     * @param formItemTextSize The size in pixels.
     */
    public void setFormItemLabelTextSize(float formItemTextSize) {
        // The size is raw pixels, not sp, so callers convert first. For example, 14sp at a scaled
        // density of 2 is passed as 28f.
        mTvFormItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,formItemTextSize);
    }

    /**
     * This method will set the Hint which needs to be shown as placeholder for the
     * EditText field present for the Field
     */
    public void setFormItemValueHint(CharSequence formItemValueHintText) {
        mEtFormItemValue.setHint(formItemValueHintText);
    }

    /**
     * Updates the foreground color of the text of the EditText present in this Form Field item.
     */
    public void setFormItemValueTextColor(@ColorInt int formItemValueTextColor){
        mEtFormItemValue.setTextColor(formItemValueTextColor);
    }

    /**
     * Sets the size of the text displayed inside the EditText present in the Form Field Item
     * @param formItemValueTextSize The size in pixels.
     */
    public void setFormItemValueTextSize(float formItemValueTextSize) {
        // Same pixel unit as the label size. For example, 16sp at a scaled density of 2 is passed
        // as 32f.
        mEtFormItemValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, formItemValueTextSize);
    }

    /**
     * Sets the size of the text displayed inside the TextView used as an indicator
     * for displaying the mandatory indicator.
     * @param mandatoryIndicatorTextSize The size in pixels.
     */
    public void setMandatoryIndicatorTextSize(float mandatoryIndicatorTextSize) {
        // Pixel unit, like the other text size setters here.
        mTvMandatoryIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,mandatoryIndicatorTextSize);
    }

    /**
     * This method is used to hide/show the short divider
     * @param formItemValueTextSize true to show the divider, false to hide it
     */
    public void showDivider(boolean formItemValueTextSize) {
        // GONE removes the divider's space, unlike the mandatory indicator, which keeps it.
        mViewDivider.setVisibility(formItemValueTextSize ? VISIBLE : GONE);
    }

}

/*
 * Horizontal row holding a check box, an editable text field, a title and an indicator image,
 * inflated from its layout in initView. It implements Checkable by handing all state to the check
 * box. The box is made non-clickable and non-focusable, so it does not react to taps itself; its
 * state changes through setChecked, toggle or the Checkable returned by getCheckable. Each change
 * of the box reaches this view's onCheckedChanged, which passes it on to the listener set with
 * setOnCheckedChangeListener.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.uicomponents.R;

public class CheckableEditableTitleView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, Checkable {
    // Widgets
    private CheckBox mCheckBox = null;
    private EditText mEtInput = null;
    private TextView mTvTitle = null;
    private ImageView mIndicator = null;

    /**
     * Receives the check changes that are passed on; while it is null, changes are not reported.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = null;

    public CheckableEditableTitleView(Context context) {
        this(context, null);
    }

    public void setCheckDrawable(@DrawableRes int drawableId) {
        mCheckBox.setButtonDrawable(drawableId);
    }

    /**
     * The one-argument constructor calls this one with null attributes, so both paths run
     * initView.
     */
    public CheckableEditableTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setCheckDrawable(Drawable drawable) {
        mCheckBox.setButtonDrawable(drawable);
    }

    private void initView() {
        inflate(getContext(), R.layout.checkable_input_title_image_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mCheckBox = findViewById(R.id.check_box);
        mEtInput = findViewById(R.id.et_item_input);
        mTvTitle = findViewById(R.id.tv_item_title);
        mIndicator = findViewById(R.id.img_indicator);

        // With click and focus off, taps and focus do not land on the box itself; changes must
        // come through this view's methods.
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
        // Registering this view is what lets onCheckedChanged pass changes on; CompoundButton also
        // fires it for changes made in code, whenever the state actually flips.
        mCheckBox.setOnCheckedChangeListener(this);

    }

    /**
     * Returns the box itself, so checking through it still reaches the listener that changes are
     * passed to.
     */
    public Checkable getCheckable() {
        return mCheckBox;
    }

    public EditText getEditableItem() {
        return mEtInput;
    }

    /**
     * Converts the field's current text to a plain String.
     */
    public String getEditableText() {
        return mEtInput.getText().toString();
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (null != mCheckedChangeListener) {
            mCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the box keeps its space and the other children
     * stay where they are.
     */
    public void setCheckable(boolean checkable) {
        if (checkable) {
            mCheckBox.setVisibility(VISIBLE);
        } else {
            mCheckBox.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /**
     * Setting an image also shows the indicator, so callers need not call showIndicator.
     */
    public void setIndicatorImageResource(@DrawableRes int resId) {
        mIndicator.setImageResource(resId);
        showIndicator(true);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.mCheckedChangeListener = checkedChangeListener;
    }

    public void setOnIndicatorClickListener(View.OnClickListener listener) {
        mIndicator.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        // The title also becomes the row's content description, which accessibility services read.
        this.setContentDescription(title);
    }

    public void setTitleColor(@ColorInt int color) {
        mTvTitle.setTextColor(color);
    }

    public void setTitleDrawablePadding(int padding) {
        mTvTitle.setCompoundDrawablePadding(padding);
    }

    public void setTitleLayoutParams(@NonNull LayoutParams lp) {
        mTvTitle.setLayoutParams(lp);
    }

    /**
     * setCompoundDrawables draws the drawable only with bounds already set, and this call also
     * clears any left, top and bottom drawables.
     */
    public void setTitleRightIconDrawable(@Nullable Drawable drawable) {
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    public  void showIndicator(boolean show){
        // GONE takes the indicator out of the layout, so the other children use its space.
        mIndicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void showInputItem(boolean show) {
        if (show) {
            mEtInput.setVisibility(VISIBLE);
        } else {
            // Unlike the check box, the input uses GONE when hidden and gives up its space.
            mEtInput.setVisibility(GONE);
        }
    }

    public void showTitle(boolean show) {
        mTvTitle.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void toggle() {
        // Toggling through the box fires onCheckedChanged, so the listener hears about it.
        mCheckBox.toggle();
    }
}

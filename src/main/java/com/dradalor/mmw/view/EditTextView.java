/*
 * Pairs a title label with an edit field inflated from a layout, and forwards every text change to
 * one optional listener that receives this whole view rather than the text. When inflated from
 * XML, the title can come from the standard android:text attribute. Enabling or disabling toggles
 * the field and recolors the title from the theme, and padding is applied to an inner container
 * instead of to this layout.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;
import com.dradalor.uicomponents.utils.ViewUtils;

/** Component to display a title and an editable value. */
public class EditTextView extends LinearLayout implements TextWatcher {

  /**
   * Both stay null until initView runs; each constructor calls it before anything else touches
   * them.
   */
  private TextView mTvTitle = null;
  private EditText mEtValue = null;

  private OnAnyChangeListener<EditTextView> mAnyChangeListener = null;

  public EditTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The title is read from android:text; initView must run first because mTvTitle is null until
    // then, and index 0 is the single requested attribute, giving a null title when it is absent.
    int[] textViewAttrs = new int[] {android.R.attr.text};
    initView();
    TypedArray ta = context.obtainStyledAttributes(attrs, textViewAttrs);
    String title = ta.getString(/*index*/ 0);
    mTvTitle.setText(title);
    // The TypedArray goes back to the framework once recycled and must not be read afterwards.
    ta.recycle();
  }

  public EditTextView(Context context) {
    super(context);
    initView();
  }

  private void initView() {

    View.inflate(getContext(), R.layout.edit_text_view, this);
    setOrientation(LinearLayout.VERTICAL);

    mTvTitle = findViewById(R.id.preference_title);
    mEtValue = findViewById(R.id.preference_value);

    // This view is its own watcher; of the three callbacks only onTextChanged does any work.
    mEtValue.addTextChangedListener(this);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // NA
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // NA
  }

  public String getValue() {
    return mEtValue.getText().toString();
  }

  public EditText getValueView() {
    return mEtValue;
  }

  public void hideDivider() {
    findViewById(R.id.view_divider).setVisibility(GONE);
  }

  /**
   * Fires for typing and for setValue alike, because setText also drives the watcher; the listener
   * gets this view and reads the text via getValue.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    // Notify observers
    if (mAnyChangeListener != null) mAnyChangeListener.onChange(this);
  }

  public void setAnyChangeListener(OnAnyChangeListener<EditTextView> listener) {
    mAnyChangeListener = listener;
  }

  /**
   * Requires the view's context to be an Activity, since the theme colors are read through it;
   * disabling also clears focus so the field does not keep the keyboard.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    mEtValue.setEnabled(enabled);
    if (enabled) {
      mTvTitle.setTextColor(
          ViewUtils.getColorFromAttributes((Activity) getContext(), android.R.attr.textColorPrimary));
    } else {
      mEtValue.clearFocus();
      mTvTitle.setTextColor(
          ViewUtils.getColorFromAttributes(
              (Activity) getContext(), android.R.attr.textColorSecondary));
    }
  }

  public void setError(String message) {
    mEtValue.setError(message);
  }

  public void setTitle(String title) {
    mTvTitle.setText(title);
  }

  public void setTitle(int titleId) {
    mTvTitle.setText(titleId);
  }

  /**
   * Padding goes to the inner container, so this layout's own padding is left untouched.
   */
  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    findViewById(R.id.et_view_container).setPadding(left, top, right, bottom);
  }

  public void setValue(String value) {
    mEtValue.setText(value);
  }

  public void setValueInputType(int inputType) {
    mEtValue.setInputType(inputType);
  }
}

/*
 * A horizontal row of icon, title and edit field, inflated from a layout and centred vertically.
 * The view registers itself as the edit field's TextWatcher and passes each finished change on as
 * a String to at most one OnAnyChangeListener. Getters expose the title and edit views so callers
 * can style them directly. The image setters also make the icon visible, and setTitle also sets
 * the row's content description.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;

public class ImageTitleEditableView extends LinearLayout implements TextWatcher {
    private ImageView mImageView = null;
    private TextView mTvTitle = null; //标题
    private EditText mEtInput = null; //输入框
    /**
     * Stays null until setAnyChangeListener is called, and afterTextChanged checks for that.
     */
    private OnAnyChangeListener<String> mAnyChangeListener = null;

    public ImageTitleEditableView(Context context) {
        this(context, null);
    }

    public ImageTitleEditableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.image_title_editable_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mImageView = findViewById(R.id.img_item_icon);
        mTvTitle = findViewById(R.id.tv_item_title);
        mEtInput = findViewById(R.id.et_item_input);
        // The watcher is added at construction, so text put in by setEditableText also reaches the
        // listener, because setText on an EditText fires TextWatcher callbacks.
        mEtInput.addTextChangedListener(this);
    }

    /**
     * Only afterTextChanged reports changes, so this callback and onTextChanged stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Changes made before a listener is set are not stored or replayed.
        if (mAnyChangeListener != null) {
            mAnyChangeListener.onChange(s.toString());
        }
    }

    /**
     * Returns a String copy of the current text, not the live Editable.
     */
    public String getEditableText() {
        return mEtInput.getText().toString();
    }

    public EditText getEditableView() {
        return mEtInput;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setAnyChangeListener(OnAnyChangeListener<String> mAnyChangeListener) {
        this.mAnyChangeListener = mAnyChangeListener;
    }

    public void setEditableText(CharSequence text) {
        mEtInput.setText(text);
    }

    public void setImageDrawable(Drawable resId) {
        // Each image setter forces the icon visible, so a newly set image is shown even if the
        // icon was hidden before.
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageDrawable(resId);
    }

    public void setImageResource(@DrawableRes int resId) {
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageResource(resId);
    }

    public void setOnImageClickListener(@Nullable OnClickListener listener) {
        mImageView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
        // The title is also used as the content description, so accessibility services announce
        // the whole row by its title.
        setContentDescription(title);

    }

    public void showEditableView(boolean showEditable) {
        mEtInput.setVisibility(showEditable ? VISIBLE : GONE);
    }

    public void showTitleView(boolean showTitle) {
        mTvTitle.setVisibility(showTitle ? VISIBLE : GONE);
    }
}

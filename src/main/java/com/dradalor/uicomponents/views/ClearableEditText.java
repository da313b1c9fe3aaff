/*
 * Wraps an inflated EditText, a cross icon that clears the text, and a progress bar inside a
 * RelativeLayout. The cross is shown only while the field has focus and holds text. The focus
 * listener and the text watcher keep it in step, and the focus listener also switches between the
 * focused and non-focused text colors. Clear clicks, focus changes, typed text and editor actions
 * are forwarded to a single optional OnActionListener. The constructor runs initView() before
 * initDefaultProperties(), because the latter writes to the views that initView() looks up.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;

/**
 * <p>This is EditText which provides an X button to clear text.</p>
 */
public class ClearableEditText extends RelativeLayout implements TextView.OnEditorActionListener {

    /**
     * getDimension() returns this fallback unchanged, and setTextSize() treats it as pixels.
     */
    private static final float DEFAULT_TEXT_SIZE = 14f;
    private static final int DEFAULT_CROSS_ICON_RES_ID = R.drawable.ic_close_circle;

    private ImageView mImgCross;
    private EditText mEdtText;
    private OnActionListener mActionListener;
    private int mFocusedTxtColor;
    private int mNonFocusedTxtColor;
    private ProgressBar mProgressBar;

    /*
     * Click Listener for cross icon.
     */
    private final View.OnClickListener mOnCrossIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text runs the text watcher, which hides the cross if the field is
            // focused. onClearClick() runs after that.
            mEdtText.setText("");
            if (mActionListener != null) {
                mActionListener.onClearClick();
            }
        }
    };

    /*
     * Show cross or hide cross when the editText view gains or loses focus.
     */
    private final OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean focus) {
           // Uses the field's current focus rather than the focus argument; the listener is
           // attached only to mEdtText, so the two agree.
           if (mEdtText.hasFocus()) {
                     setCrossIconVisibility(!TextUtils.isEmpty(mEdtText.getText()));
                    setTextColor(mFocusedTxtColor);
           } else {
                    setCrossIconVisibility(false);
                    setTextColor(mNonFocusedTxtColor);
           }
            // The listener is told after the cross and color are updated, so it sees the final
            // state.
            if(mActionListener != null){
               mActionListener.onFocusChange(mEdtText, focus);
            }
        }
    };
    /*
      TextWatcher for showing cross icon when characters are entered.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            // Only changes made while the field is focused are reported, so text set from code
            // while unfocused is not forwarded.
            if (mActionListener != null && mEdtText.hasFocus()) {
                    mActionListener.afterTextChanged(s.toString());
            }
        }
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
           // While unfocused the cross stays hidden whatever the text, matching the focus
           // listener.
           if(mEdtText.isFocused()){
                  setCrossIconVisibility(!TextUtils.isEmpty(mEdtText.getText()));
           }
        }

    };

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        // Views must be inflated and looked up before attributes are applied to them.
        this.initView(context);
        this.initDefaultProperties(context, attrs);
    }

    private void setCrossIconVisibility(boolean shouldShow) {
        // GONE rather than INVISIBLE, so the hidden cross takes no space.
        int visibility = shouldShow ? VISIBLE : GONE;
        mImgCross.setVisibility(visibility);
    }

    private void setCrossIcon(int res) {
        mImgCross.setImageResource(res);
    }

    private void initDefaultProperties(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ClearableEditText);
        boolean isSingleLined = typedArray.getBoolean(
                R.styleable.ClearableEditText_singleLine, true);
        // -1 means no length limit; any other value installs a LengthFilter below.
        final int maxLength = typedArray.getInt(R.styleable.ClearableEditText_maxLength, -1);
        mFocusedTxtColor = typedArray.getColor(
                R.styleable.ClearableEditText_focusedTextColor,
                ContextCompat.getColor(context, android.R.color.black));
        mNonFocusedTxtColor = typedArray.getColor(
                R.styleable.ClearableEditText_nonFocusedTextColor,
                ContextCompat.getColor(context, android.R.color.darker_gray));
        int textColor = typedArray.getColor(
                R.styleable.ClearableEditText_textColor,
                ContextCompat.getColor(context, android.R.color.black));
        float textSize = typedArray.getDimension(
                R.styleable.ClearableEditText_textSize, DEFAULT_TEXT_SIZE);
        int crossIconResId = typedArray.getResourceId(R.styleable.ClearableEditText_crossImage, DEFAULT_CROSS_ICON_RES_ID);
        String hint = typedArray.getString(R.styleable.ClearableEditText_hint);
        int gravity = typedArray.getInt(R.styleable.ClearableEditText_gravity, Gravity.LEFT);
        typedArray.recycle();

        // The textColor attribute applies until the first focus change, which switches to the
        // focused or non-focused color.
        setTextColor(textColor);

        setTextSize(textSize);

        setCrossIcon(crossIconResId);

        if (hint != null) {
            setHint(hint);
        }
        if (isSingleLined) {
            setSingleLine();
        }
        if(maxLength != -1){
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            // setFilters() replaces any filters the field already had with this single length
            // filter.
            mEdtText.setFilters(filterArray);
        }

        mEdtText.setGravity(gravity);
    }

    private void initView(Context context) {
        inflate(context, R.layout.clearable_edittext_view,this);
        mEdtText = (EditText) findViewById(R.id.edit_text);
        mImgCross = (ImageView) findViewById(R.id.img_cross);
        mProgressBar = findViewById(R.id.text_loading_progress_bar);
        // The internal watcher is attached here once; removeTextChangedListener() and
        // addTextChangedListener() detach and re-attach that same watcher.
        mEdtText.addTextChangedListener(mTextWatcher);
        mEdtText.setOnEditorActionListener(this);
        mEdtText.setOnFocusChangeListener(mOnFocusChangeListener);
        mImgCross.setOnClickListener(mOnCrossIconClickListener);
    }

    public void addTextChangedListener() {
        mEdtText.addTextChangedListener(this.mTextWatcher);
    }

    @Override
    public void clearFocus() {
        // Only the inner field is cleared; its focus listener then hides the cross and applies the
        // non-focused color.
        mEdtText.clearFocus();
    }

    public Editable getText() {
        return mEdtText.getText();
    }

    public void giveFocus() {
        mEdtText.requestFocus();
    }

    public void hideXIcon() {
        setCrossIconVisibility(false);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
                                  KeyEvent keyEvent) {
        // Returns false when no listener is set, so the EditText falls back to its default editor
        // handling.
        return mActionListener != null && mActionListener.onEditorAction(actionId, keyEvent);
    }

    public void removeTextChangedListener() {
        mEdtText.removeTextChangedListener(this.mTextWatcher);
    }

    public void resetTextColor() {
        // Recomputes the color from the current focus, which applies values that
        // setFocusedTextColor() or setNonFocusedTextColor() only stored.
        int newColor = mEdtText.hasFocus() ? mFocusedTxtColor
                : mNonFocusedTxtColor;
        mEdtText.setTextColor(newColor);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public void setClearIcon(int resId) {
        mImgCross.setImageResource(resId);
    }

    public void setEditTextEnabled(boolean isEnabled) {
        mEdtText.setEnabled(isEnabled);
        mEdtText.setFocusable(isEnabled);
        mEdtText.setFocusableInTouchMode(isEnabled);
    }

    public void setFocusedTextColor(int focusedTxtColor) {
        // Only stored here; it takes effect on the next focus change or on resetTextColor().
        this.mFocusedTxtColor = focusedTxtColor;
    }

    public void setHint(@NonNull String hint) {
        mEdtText.setHint(hint);
    }

    public void setImeOptions(int imeOptionDoneOrNext) {
        mEdtText.setImeOptions(imeOptionDoneOrNext);
    }

    public void setLoading(boolean loading) {
        // Starting to load drops focus and hides the cross before showing the progress bar. Ending
        // only makes the bar INVISIBLE and restores neither focus nor the cross.
        if (loading) {
            clearFocus();
            hideXIcon();
            mProgressBar.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(INVISIBLE);
        }
    }

    public void setNonFocusedTextColor(int nonFocusedTxtColor) {
        this.mNonFocusedTxtColor = nonFocusedTxtColor;
    }

    public void setSelection(int index) {
        mEdtText.setSelection(index);
    }

    public void setSingleLine() {
        mEdtText.setSingleLine();
    }

    public void setText(@NonNull String text) {
        mEdtText.setText(text);
    }

    public void setTextColor(@ColorInt int textColor) {
        mEdtText.setTextColor(textColor);
    }

    public void setTextSize(float textSizeInPixels) {
        // The size is in raw pixels, matching the dimension read from attributes.
        mEdtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPixels);
    }

    /**
     * Callbacks for the one listener set through setActionListener().
     */
    public interface OnActionListener {

        void afterTextChanged(String textTyped);

        void onClearClick();

        void onFocusChange(EditText editText, boolean hasFocus);

        /**
         * Returning true consumes the editor action; this return value is what onEditorAction() of
         * the field reports.
         */
        boolean onEditorAction(int imeOptionId, KeyEvent keyEvent);
    }
}

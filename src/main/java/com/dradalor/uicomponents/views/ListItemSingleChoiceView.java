/*
 * A vertical list row with title, subtitle, short divider and a CheckedTextView. It implements
 * Checkable by passing each call to that check box, and setSelected also sets the check state.
 * Descendants are blocked from focus and the check box is made neither clickable nor focusable, so
 * touches and focus stay with the row. setLeftChecked moves the check box to the left edge at
 * runtime by replacing its layout params and those of the title container.
 */
package com.dradalor.uicomponents.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradalor.uicomponents.R;

public class ListItemSingleChoiceView extends LinearLayout implements Checkable {

    private final CheckedTextView mCheckBox;
    private final TextView mTvTitle;
    private final TextView mTvSubtitle;
    private final View mViewShortDivider;

    public ListItemSingleChoiceView(Context context) {
        this(context, null);
    }

    public ListItemSingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.list_item_single_choice_view, this);
        setOrientation(VERTICAL);
        // FOCUS_BLOCK_DESCENDANTS keeps every child from taking focus, so only the row itself can
        // be focused.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSubtitle = findViewById(R.id.tv_subtitle);
        mCheckBox = findViewById(R.id.single_choice_check_box);
        mViewShortDivider = findViewById(R.id.view_divider);
        // Because the check box cannot be clicked, its state changes only through setChecked,
        // toggle or setSelected on this row.
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
    }

    public void setCheckDrawable(Drawable checkDrawable) {
        mCheckBox.setCheckMarkDrawable(checkDrawable);
    }

    public void setSubtitle(String str) {
        mTvSubtitle.setText(str);
    }

    public void setSubtitle(@StringRes int resid) {
        mTvSubtitle.setText(resid);
    }

    /**
     * Not annotated, but the value goes to setText(int), so it must be a string resource id.
     */
    public void setTitle(int resid) {
        mTvTitle.setText(resid);
    }

    public void setTitle(String str) {
        mTvTitle.setText(str);
    }

    public void setTitleColor(ColorStateList colors) {
        mTvTitle.setTextColor(colors);
    }

    public void setCheckDrawable(@DrawableRes int resid) {
        mCheckBox.setCheckMarkDrawable(resid);
    }

    /**
     * This overload sets a single color for every state, while the ColorStateList overload can
     * vary the color by state.
     */
    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * Gives callers the check box itself as a Checkable, which changes the same state that
     * isChecked reports.
     */
    public Checkable getCheckable() {
        return mCheckBox;
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /**
     * The new params replace any rules and margins from XML, and they must be RelativeLayout
     * params, so the check box and the title container have to sit inside a RelativeLayout.
     * Result: the check box is centred vertically at the left, and the title fills the width to
     * its right.
     */
    public void setLeftChecked() {
        RelativeLayout.LayoutParams lpC = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpC.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpC.addRule(RelativeLayout.CENTER_VERTICAL);
        mCheckBox.setLayoutParams(lpC);

        RelativeLayout.LayoutParams lpT = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpT.addRule(RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF refers to the check box by its id, so the title container is placed relative to
        // the check box.
        lpT.addRule(RelativeLayout.RIGHT_OF, mCheckBox.getId());
        findViewById(R.id.view_title_container).setLayoutParams(lpT);
    }

    /**
     * Keeps the check state in sync with the selection state.
     *
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
        // The sync goes one way only: selecting checks the box, but setChecked does not change the
        // selection.
        super.setSelected(selected);

        setChecked(selected);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE as given.
     */
    public void setShortDividerVisibility(int visibility) {
        mViewShortDivider.setVisibility(visibility);
    }

    public void setTitleSize(float titleSize) {
        // The size is in raw pixels, not sp, so callers must pass a pixel value.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void showSubtitleView(boolean show) {
        mTvSubtitle.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void toggle() {
        // Flips the check box without changing the row's selected state.
        mCheckBox.toggle();
    }
}

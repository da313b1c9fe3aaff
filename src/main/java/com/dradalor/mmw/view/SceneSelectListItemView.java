/*
 * Shows a row with a checkbox, a device icon and a title, and makes the whole row Checkable so a
 * list can check it. The checkbox is neither clickable nor focusable, so its state changes through
 * setChecked and toggle; its change listener copies the state into mChecked and marks the icon
 * selected or not.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalor.mmw.R;
import com.dradalor.mmw.helper.IconHelper;

public class SceneSelectListItemView extends LinearLayout implements Checkable, CompoundButton.OnCheckedChangeListener {
    private CheckBox mCheckBox = null;

    private ImageView mDeviceIcon = null;

    private TextView mTvTitle = null;

    /**
     * Copy of the checkbox state kept by onCheckedChanged and setChecked; setCheckable uses it to
     * restore the icon's look.
     */
    private boolean mChecked = false;

    public SceneSelectListItemView(final Context context) {
        this(context, null);
    }

    public SceneSelectListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initView();

        // Starts with the icon unselected, matching the unchecked checkbox.
        setIconEnabled(false);
    }

    private void initView() {
        inflate(getContext(), R.layout.checked_image_title_subtitle_view, this);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        mDeviceIcon = (ImageView) findViewById(R.id.img_device);
        mTvTitle = (TextView) findViewById(R.id.tv_lst_item_title);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCheckBox.setOnCheckedChangeListener(this);
        // Taps are not taken by the checkbox, so the click reaches the row.
        mCheckBox.setClickable(false);
        mCheckBox.setFocusable(false);
    }

    private void setIconEnabled(final boolean enabled) {
        mDeviceIcon.setSelected(enabled);
    }

    @Override
    public boolean isChecked() {

        // Reads the checkbox rather than mChecked; both hold the same value after setChecked or
        // toggle.
        return mCheckBox.isChecked();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        mChecked = isChecked;
        setIconEnabled(isChecked);
    }

    /**
     * The background goes on the device icon, which is also made visible, not on the row itself.
     */
    @Override
    public void setBackgroundResource(final int resid) {
        mDeviceIcon.setVisibility(View.VISIBLE);
        mDeviceIcon.setBackgroundResource(resid);
    }

    public void setCheckDrawable(final Drawable checkDrawable) {
        mCheckBox.setButtonDrawable(checkDrawable);
    }

    /**
     * Hiding the checkbox keeps its checked state; showing it again reapplies the icon selection
     * from mChecked.
     */
    public void setCheckable(final boolean checkable) {
        if (checkable) {
            setIconEnabled(mChecked);
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(GONE);
        }
    }

    @Override
    public void setChecked(final boolean checked) {
        mChecked = checked;
        mCheckBox.setChecked(checked);
    }

    public void setImageName(String imageName) {
        mDeviceIcon.setImageDrawable(IconHelper.getDrawable(getContext(), imageName));
        mDeviceIcon.setVisibility(View.VISIBLE);
    }

    public void setImageResource(final int ImgResId) {
        mDeviceIcon.setVisibility(View.VISIBLE);
        mDeviceIcon.setImageResource(ImgResId);
    }

    public void setTitle(final String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }
}

/*
 * Inflates a group row with a title, play and pause radio buttons, a checkbox and a divider, and
 * presents the checkbox as the row's Checkable state. Only the play button carries an internal
 * change listener, which forwards its checked state to an optional OnPlayPauseClickListener; the
 * pause button has no listener here. The remaining setters change the visibility, enabled state
 * and alpha of the inflated children.
 */
package com.dradalor.uicomponents.views.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradalor.uicomponents.R;
import com.dradalor.uicomponents.listeners.OnPlayPauseClickListener;

public class AudioPickerGroupView extends LinearLayout implements Checkable {

    private RadioButton mRbPlay = null;
    private RadioButton mRbPause = null;
    private TextView mTvGroupTitle = null;
    private CheckBox mCheckBox = null;
    private View mGroupDivider = null;
    private OnPlayPauseClickListener mExternalOnPlayPauseClickListener = null;

    /**
     * Initialised as a field, so it exists before the constructor attaches it; it passes true when
     * play becomes checked and false when it becomes unchecked, and does nothing while no outside
     * listener is set.
     */
    private CompoundButton.OnCheckedChangeListener mInternalOnPlayPauseChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
            if (mExternalOnPlayPauseClickListener != null) {
                mExternalOnPlayPauseClickListener.onPlayPauseClick(isChecked);
            }
        }
    };

    public AudioPickerGroupView(final Context context) {
        this(context, null);
    }

    public void setTitle(final String title) {
        mTvGroupTitle.setText(title);
    }

    public AudioPickerGroupView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.audio_picker_group_view, this);
        setOrientation(VERTICAL);

        mRbPlay = findViewById(R.id.img_media_play);
        mRbPause = findViewById(R.id.img_media_pause);
        mTvGroupTitle = findViewById(R.id.tv_grp_title_view);
        mCheckBox = findViewById(R.id.device_check_box);
        mGroupDivider = findViewById(R.id.group_divider);

        // Attached after findViewById because the radio button exists only once the layout is
        // inflated.
        mRbPlay.setOnCheckedChangeListener(mInternalOnPlayPauseChangeListener);
    }

    public void setTitle(final int resourceId) {
        mTvGroupTitle.setText(resourceId);
    }

    /**
     * Checkable calls go to the checkbox, so the row reports and toggles the checkbox's state.
     */
    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    public boolean isPauseChecked() {
        return mRbPause.isChecked();
    }

    public boolean isPlayChecked() {
        return mRbPlay.isChecked();
    }

    @Override
    public void setChecked(final boolean checked) {
        mCheckBox.setChecked(checked);
    }

    public void setDividerVisibility(final boolean isToShow) {
        if (isToShow) mGroupDivider.setVisibility(VISIBLE);
        else mGroupDivider.setVisibility(GONE);
    }

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Registered on the checkbox, so it also fires when setChecked or toggle on this view
        // changes the state.
        mCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setOnPlayPauseClickListener(final OnPlayPauseClickListener onPlayPauseClickListener) {
        mExternalOnPlayPauseClickListener = onPlayPauseClickListener;
    }

    public void setPauseChecked(final boolean checked) {
        mRbPause.setChecked(checked);
    }

    public void setPauseEnabled(final boolean enabled) {
        mRbPause.setEnabled(enabled);
        mRbPause.setAlpha((enabled) ? 1 : 0.5f);
    }

    public void setPlayChecked(final boolean checked) {
        // Changing play's state in code fires the internal listener too, so the outside listener
        // hears programmatic changes as well as taps.
        mRbPlay.setChecked(checked);
    }

    public void setPlayEnabled(final boolean enabled) {
        mRbPlay.setEnabled(enabled);
        mRbPlay.setAlpha((enabled) ? 1 : 0.5f);
    }

    public void setPlayPauseVisibility(final boolean isToShow) {
        if (isToShow) {
            mRbPlay.setVisibility(VISIBLE);
            mRbPause.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the buttons keep their space and the row does not
            // shift.
            mRbPlay.setVisibility(INVISIBLE);
            mRbPause.setVisibility(INVISIBLE);
        }
    }

    public void setTitleDrawablePadding(final int padding){
        mTvGroupTitle.setCompoundDrawablePadding(padding);
    }

    public void setTitleRightIconDrawable(final @Nullable Drawable d){
        // setCompoundDrawables uses the drawable's existing bounds, so a drawable with no bounds
        // set shows nothing; the call also clears any left, top and bottom drawables.
        mTvGroupTitle.setCompoundDrawables(null, null, d, null);
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }
}

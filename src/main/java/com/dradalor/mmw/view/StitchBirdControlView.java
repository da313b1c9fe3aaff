/*
 * Builds a popover with five radio buttons (all, 1 to 4) that act as a single-choice group
 * selector, above an inner raise/lower control. onCheckedChanged keeps only one button checked by
 * unchecking the previously tracked one, swaps the text colors, and tells the group listener which
 * choice was made. The setGroup…Selected methods check a button in code, which runs the same path
 * and also notifies the listener. Raise/lower click handling is passed straight to the inner
 * control. The context must be an Activity, because initView casts it to read the theme color.
 */
package com.dradalor.mmw.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.OnStitchBirdGroupSelectedListener;
import com.dradalor.mmw.view.icontemplate.ShadeRemoteIconProvider;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Objects;

public class StitchBirdControlView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private RadioButton mRbAllButton;
    private RadioButton mRbOneButton;
    private RadioButton mRbTwoButton;
    private RadioButton mRbThreeButton;
    private RadioButton mRbFourButton;
    /**
     * Tracks the currently checked button so the next selection can uncheck it; it stays null
     * until the first selection.
     */
    private RadioButton checkedRadioButton = null;
    private RaiseLowerControlView raiseLowerControlView = null;
    private OnStitchBirdGroupSelectedListener mStitchBirdGroupListener;

    /**
     * The context must be an Activity, because initView casts getContext() to Activity.
     */
    public StitchBirdControlView(Context context) {
        super(context);
        inflate(getContext(), R.layout.popover_stitchbird_control_view, this);
        initView();
    }

    private void initView() {
        mRbAllButton = findViewById(R.id.rb_all_button);
        mRbOneButton = findViewById(R.id.rb_one_button);
        mRbTwoButton = findViewById(R.id.rb_two_button);
        mRbThreeButton = findViewById(R.id.rb_three_button);
        mRbFourButton = findViewById(R.id.rb_four_button);
        mRbOneButton.setText("1");
        mRbTwoButton.setText("2");
        mRbThreeButton.setText("3");
        mRbFourButton.setText("4");
        final Context context = getContext();
        // The same background is loaded twice: one copy is kept as the default state and the other
        // is tinted with the theme's colorPrimary for the checked state.
        Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.rect_background);
        Drawable checkedDrawable = ContextCompat.getDrawable(context, R.drawable.rect_background);
        int color = ViewUtils.getColorFromAttributes((Activity) getContext(), R.attr.colorPrimary);
        Objects.requireNonNull(checkedDrawable);
        checkedDrawable = ViewUtils.multiplyWithColor(checkedDrawable, color);
        // Each button gets its own selector, built from the same checked and default drawables.
        mRbTwoButton.setBackground(ViewUtils.getCheckableSelectableSelector(checkedDrawable, defaultDrawable));
        mRbOneButton.setBackground(ViewUtils.getCheckableSelectableSelector(checkedDrawable, defaultDrawable));
        mRbAllButton.setBackground(ViewUtils.getCheckableSelectableSelector(checkedDrawable, defaultDrawable));
        mRbThreeButton.setBackground(ViewUtils.getCheckableSelectableSelector(checkedDrawable, defaultDrawable));
        mRbFourButton.setBackground(ViewUtils.getCheckableSelectableSelector(checkedDrawable, defaultDrawable));
        mRbAllButton.setOnCheckedChangeListener(this);
        mRbOneButton.setOnCheckedChangeListener(this);
        mRbTwoButton.setOnCheckedChangeListener(this);
        mRbThreeButton.setOnCheckedChangeListener(this);
        mRbFourButton.setOnCheckedChangeListener(this);
        raiseLowerControlView = findViewById(R.id.raise_lower_control_view);
        // The inner control is set up with shade-remote icons and both its max/min and raise/lower
        // controls.
        raiseLowerControlView.setIconType(new ShadeRemoteIconProvider());
        raiseLowerControlView.setMaxMinControl();
        raiseLowerControlView.setRaiseLowerControl();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events do nothing, including the one raised below when the previous button is
        // cleared. For example, with 1 checked, tapping 3 fires 3/true, then 1/false (ignored); 1
        // turns black, 3 becomes the tracked button, turns white, and onGroupThreeClicked is
        // called.
        if (isChecked) {
            if (checkedRadioButton != null) {
                checkedRadioButton.setChecked(false);
                checkedRadioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
            }
            checkedRadioButton = (RadioButton) buttonView;
            checkedRadioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
            // Selection and colors update even with no listener set; only the notification is
            // skipped.
            if (mStitchBirdGroupListener != null) {
                switch (buttonView.getId()) {
                    case R.id.rb_all_button:
                        mStitchBirdGroupListener.onAllClicked();
                        break;
                    case R.id.rb_one_button:
                        mStitchBirdGroupListener.onGroupOneClicked();
                        break;
                    case R.id.rb_two_button:
                        mStitchBirdGroupListener.onGroupTwoClicked();
                        break;
                    case R.id.rb_three_button:
                        mStitchBirdGroupListener.onGroupThreeClicked();
                        break;
                    case R.id.rb_four_button:
                        mStitchBirdGroupListener.onGroupFourClicked();
                        break;
                }
            }
        }
    }

    /**
     * setChecked only notifies when the state changes, so calling this while All is already
     * checked does not call onAllClicked again.
     */
    public void setAllSelected() {
        mRbAllButton.setChecked(true);
    }

    public void setGroupOneSelected() {
        mRbOneButton.setChecked(true);
    }

    public void setGroupTwoSelected() {
        mRbTwoButton.setChecked(true);
    }

    public void setGroupThreeSelected() {
        mRbThreeButton.setChecked(true);
    }

    public void setGroupFourSelected() {
        mRbFourButton.setChecked(true);
    }

    /**
     * Both arguments are passed unchanged to the inner raise/lower control.
     */
    public void setOnRaiseLowerControlClickListener(OnRaiseLowerControlClickListener onRaiseLowerControlClickListener, boolean triggerLongPressClicks) {
        raiseLowerControlView.setOnRaiseLowerControlClickListener(onRaiseLowerControlClickListener, triggerLongPressClicks);
    }

    public void setOnStitchBirdGroupSelectedListener(OnStitchBirdGroupSelectedListener onStitchBirdGroupSelectedListener) {
        // May be set after a selection; earlier selections are not replayed.
        mStitchBirdGroupListener = onStitchBirdGroupSelectedListener;
    }
}

/*
 * Shows five fan speed buttons, from off to high, of which at most one is selected, and maps taps
 * and zone updates onto that selection. A tap on an unselected button clears the others, calls the
 * matching method of the click listener and selects the tapped button; taps do nothing until a
 * listener is set. onUpdate reads the fan speed from a Zone and selects the matching button
 * through setUiLevel, and reset selects Off. Disabling disables each button and halves the view's
 * opacity.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.OnFanControlClickListener;
import com.dradalor.mmw.interfaces.OnUpdateListener;
import com.dradalor.uicomponents.listeners.Resettable;
import com.dradalor.uicomponents.views.KeypadIconButton;

public class FanControlView extends LinearLayout
    implements View.OnClickListener, OnUpdateListener, Resettable {

  private KeypadIconButton mOffButton = null;
  private KeypadIconButton mLowButton = null;
  private KeypadIconButton mMediumButton = null;
  private KeypadIconButton mMediumHighButton = null;
  private KeypadIconButton mHighButton = null;

  private OnFanControlClickListener mFanControlClickListener;

  public FanControlView(Context context) {
    this(context, null);
  }

  public FanControlView(Context context, AttributeSet set) {
    super(context, set);
    initView(context);
  }

  /**
   * Clears every selection; callers then select exactly one button, which keeps at most one
   * selected.
   */
  private void deselectControlButtons() {
    mHighButton.setSelected(false);
    mMediumHighButton.setSelected(false);
    mMediumButton.setSelected(false);
    mLowButton.setSelected(false);
    mOffButton.setSelected(false);
  }

  private void initView(Context context) {
    View.inflate(context, R.layout.fan_control_view, this);
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER);

    final int smallPadding = context.getResources().getDimensionPixelSize(R.dimen.small);
    setPadding(0, smallPadding, 0, smallPadding);

    mOffButton = findViewById(R.id.img_btn_min);
    mLowButton = findViewById(R.id.img_btn_low);
    mMediumButton = findViewById(R.id.img_btn_medium);
    mMediumHighButton = findViewById(R.id.img_btn_mediumhigh);
    mHighButton = findViewById(R.id.img_btn_high);

    mOffButton.setText(context.getString(R.string.lbl_fan_state_off));
    mLowButton.setText(context.getString(R.string.lbl_fan_state_low));
    mMediumButton.setText(context.getString(R.string.lbl_fan_state_medium));
    mMediumHighButton.setText(context.getString(R.string.lbl_fan_state_medium_high));
    mHighButton.setText(context.getString(R.string.lbl_fan_state_high));
    // Only the high button's icon is set here.
    mHighButton.setIcon(context.getDrawable(R.drawable.control_button_fan_on));

    mOffButton.setOnClickListener(this);
    mLowButton.setOnClickListener(this);
    mMediumButton.setOnClickListener(this);
    mMediumHighButton.setOnClickListener(this);
    mHighButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Without a listener a tap changes nothing, not even the selection.
    if (mFanControlClickListener == null) return;
    // Tapping the button that is already selected is ignored, so the listener is not told about
    // the same speed twice in a row.
    if (!v.isSelected()) {
      deselectControlButtons();

      // Each of the five buttons registers this view in initView, so each tap matches one case.
      switch (v.getId()) {
        case R.id.img_btn_min:
          mFanControlClickListener.onOffClicked();
          break;
        case R.id.img_btn_low:
          mFanControlClickListener.onLowClicked();
          break;
        case R.id.img_btn_medium:
          mFanControlClickListener.onMediumClicked();
          break;
        case R.id.img_btn_mediumhigh:
          mFanControlClickListener.onMediumHighClicked();
          break;
        case R.id.img_btn_high:
          mFanControlClickListener.onHighClicked();
          break;
      }

      // The selection is shown at once, before any zone update confirms it; a later onUpdate
      // replaces it with the reported speed.
      v.setSelected(true);
    }
  }

  /**
   * Null is ignored, and any non-null data must be a Zone or the cast throws ClassCastException.
   */
  @Override
  public void onUpdate(@Nullable Object data) {
    if (data == null) return;
    Zone zone = (Zone) data;

    FanSpeedEnum fanSpeed = FanSpeedEnum.safeValueOf(zone.getFanSpeed());
    setUiLevel(fanSpeed);
  }

  @Override
  public void removeUpdates() {
    // NA
  }

  @Override
  public void reset() {
    setUiLevel(FanSpeedEnum.Off);
  }

  @Override
  public void setEnabled(boolean isEnabled) {
    super.setEnabled(isEnabled);

    mOffButton.setEnabled(isEnabled);
    mLowButton.setEnabled(isEnabled);
    mMediumButton.setEnabled(isEnabled);
    mMediumHighButton.setEnabled(isEnabled);
    mHighButton.setEnabled(isEnabled);

    // A disabled control is drawn at half opacity.
    setAlpha(isEnabled ? 1f : .5f);
  }

  public void setFanControlClickListener(OnFanControlClickListener fanControlClickListener) {
    mFanControlClickListener = fanControlClickListener;
  }

  /**
   * Only mirrors state and never calls the listener; level must not be null because switching on
   * null throws NullPointerException, and a value without a case here leaves every button
   * unselected.
   */
  public void setUiLevel(FanSpeedEnum level) {
    deselectControlButtons();
    switch (level) {
      case Off:
        mOffButton.setSelected(true);
        break;
      case Low:
        mLowButton.setSelected(true);
        break;
      case Medium:
        mMediumButton.setSelected(true);
        break;
      case MediumHigh:
        mMediumHighButton.setSelected(true);
        break;
      case High:
        mHighButton.setSelected(true);
        break;
    }
  }
}

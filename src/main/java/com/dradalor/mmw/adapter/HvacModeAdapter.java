/*
 * Shows thermostat operating modes as a list of borderless buttons, one per checkable mode view
 * model. Each bind writes the mode's localized name onto the button and picks one of two text
 * sizes from that name's length. The bind then copies the model's checked flag and the
 * adapter-wide enabled flag onto the holder. That enabled flag is shared by all rows and is only
 * read during binding.
 */
package com.dradalor.mmw.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewHolders.HvacDetailViewHolder;
import com.dradalor.mmw.common.enums.ThermostatModeEnum;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;

import java.util.List;

public class HvacModeAdapter extends BaseRecyclerViewAdapter<HvacDetailViewHolder, CommonCheckableViewModel<ThermostatModeEnum>> {

  /**
   * Labels longer than this many characters get the smaller text size, so a 7-character name uses
   * text_smallest and a 6-character one keeps text_small.
   */
  private static final int MAX_LENGTH_OF_STRING_FOR_ONE_LINE = 6;
  /**
   * This applies to every row. Changing it through setModeEnabled only affects rows bound after
   * the change, because nothing here triggers a rebind.
   */
  private boolean mEnabled = true;

  public HvacModeAdapter() {
    this(null);
  }

  private HvacModeAdapter(List<CommonCheckableViewModel<ThermostatModeEnum>> data) {
    super(data);
    // The choice mode is set once here for the base adapter, before any data arrives.
    setChoiceMode(1);
  }

  @Override
  protected boolean areContentTheSame(CommonCheckableViewModel<ThermostatModeEnum> oldItem, CommonCheckableViewModel<ThermostatModeEnum> newItem) {
    return CommonUtils.safeEquals(oldItem, newItem);
  }

  @Override
  public HvacDetailViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
    /* mode holder is a button instance */
    AppCompatButton view = new AppCompatButton(parent.getContext(), null, android.R.attr.borderlessButtonStyle);
    // Padding is cleared so the mode label can use the whole button width.
    view.setPadding(0, 0, 0, 0);
    return new HvacDetailViewHolder(view);
  }

  @Override
  public void onBindViewHolderOverload(@NonNull HvacDetailViewHolder holder, @NonNull CommonCheckableViewModel<ThermostatModeEnum> viewModel, int position) {
    Button modeButton = holder.getHolderView();
    ThermostatModeEnum mode = viewModel.getData();
    // The tag carries the mode enum so click handling elsewhere can read which mode a button
    // stands for.
    modeButton.setTag(mode);

    String buttonText = mode.getLocalizedValue(modeButton.getContext());
    if (buttonText.length() > MAX_LENGTH_OF_STRING_FOR_ONE_LINE) {
      modeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, modeButton.getResources().getDimensionPixelSize(R.dimen.text_smallest));
    } else {
      modeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, modeButton.getResources().getDimensionPixelSize(R.dimen.text_small));
    }
    modeButton.setText(buttonText);

    // Checked and enabled state are reapplied on every bind because recycled holders keep the
    // state of the row they last showed.
    holder.setChecked(viewModel.isChecked());
    holder.setEnabled(mEnabled);
  }

  public void setModeEnabled(boolean isEnabled) {
    mEnabled = isEnabled;
  }
}

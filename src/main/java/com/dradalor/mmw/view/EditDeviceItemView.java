/*
 * Builds a vertical form for editing one device: an editable name row whose title shows the area
 * name, a room row and a facing-direction row that the host opens by click, and a delete button.
 * The constructor inflates the layout and configures these children, and the host then fills them
 * through the setters and supplies click and change listeners. The name title's maximum width is
 * recomputed from the screen width at start and on each configuration change, so rotation updates
 * the cap. The visibility setters also hide or show a matching divider found by id.
 */
package com.dradalor.mmw.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.listeners.OnAnyChangeListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ImageTitleEditableView;

public class EditDeviceItemView extends LinearLayout {

  /**
   * Share of the screen width that the name row's title may take; on a 1080-pixel-wide screen the
   * cap is 432 pixels.
   */
  private static final float WEIGHT_ROOM_NAME_TEXT_WIDTH = 0.4f;
  private static final int MAX_LINES_DEVICE_NAME = 1;
  /**
   * Capitalizes the first letter of each word typed into the device name.
   */
  private static final int INPUT_TYPE_DEVICE_NAME = InputType.TYPE_TEXT_FLAG_CAP_WORDS;

  private ImageTitleEditableView mEditDeviceNameView;
  private TextLeftTextRightView mEditRoomView;
  private TextLeftTextRightView mEditFacingDirectionView;
  private Button mBtnDeleteDevice;

  public EditDeviceItemView(Context context) {
    this(context, null);
  }

  public EditDeviceItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    View.inflate(context, R.layout.edit_device_item_view, this);
    setOrientation(VERTICAL);
    mEditDeviceNameView = findViewById(R.id.itev_edit_device_name);
    mEditRoomView = findViewById(R.id.tltr_edit_room);
    mEditFacingDirectionView = findViewById(R.id.tltr_facing_direction);
    mBtnDeleteDevice = findViewById(R.id.btn_delete_device);

    // Must run after the lookups above, because it reads the title view of the name row.
    setMaxWidthOfRoomNameTextBeforeDeviceName();

    EditText editText = mEditDeviceNameView.getEditableView();
    editText.setLines(MAX_LINES_DEVICE_NAME);
    editText.setInputType(INPUT_TYPE_DEVICE_NAME);
    ViewUtils.setVoiceControllableFilters(editText, 50);
    // Long room names are cut with an ellipsis at the end instead of running past the row.
    mEditRoomView.getRightView().setEllipsize(TextUtils.TruncateAt.END);
    mEditRoomView.setTitle(R.string.header_add_area);

    mEditFacingDirectionView.getRightView().setEllipsize(TextUtils.TruncateAt.END);
    mEditFacingDirectionView.setTitle(R.string.lbl_facing_direction);
  }

  // Caps the title width to a share of the screen width so the editable name keeps its space
  private void setMaxWidthOfRoomNameTextBeforeDeviceName() {
    // The title switches from weighted sizing to wrap-content with zero weight so that setMaxWidth
    // below can bound it, since an exact weighted width would not be capped; the casts require the
    // title's parent to be a LinearLayout.
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    ((LinearLayout.LayoutParams) mEditDeviceNameView.getTitleView().getLayoutParams()).width =
        LinearLayout.LayoutParams.WRAP_CONTENT;
    ((LinearLayout.LayoutParams) mEditDeviceNameView.getTitleView().getLayoutParams()).weight =
        0.0f;

    // The cap is the screen width in pixels times 0.4, truncated to int: 1080 gives 432 pixels,
    // and after rotation to a 1920-pixel width it becomes 768.
    mEditDeviceNameView
        .getTitleView()
        .setMaxWidth((int) (displayMetrics.widthPixels * WEIGHT_ROOM_NAME_TEXT_WIDTH));
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The screen width changes on rotation, so the cap is recomputed from the new display metrics.
    setMaxWidthOfRoomNameTextBeforeDeviceName();
  }

  /**
   * With an area name, it becomes both the name row's title and the room row's value with an even
   * 0.5/0.5 split; with null or empty, the title is cleared and the room row shows the choose-room
   * prompt with a 0.6/0.4 split.
   */
  public void setAreaUiItems(@Nullable String areaName) {
    if (CommonUtils.isNotNullOrEmpty(areaName)) {
      mEditDeviceNameView.setTitle(areaName);
      mEditRoomView.setValue(areaName);
      mEditRoomView.setWeight(0.5f, 0.5f);
    } else {
      mEditDeviceNameView.setTitle("");
      mEditRoomView.setValue(getContext().getString(R.string.label_choose_room_short));
      mEditRoomView.setWeight(0.6f, 0.4f);
    }
  }

  /**
   * Takes a View visibility constant such as VISIBLE or GONE; the button and its divider change
   * together.
   */
  public void setDeleteDeviceVisibility(int visibility) {
    mBtnDeleteDevice.setVisibility(visibility);
    findViewById(R.id.view_divider_delete).setVisibility(visibility);
  }

  public void setDeviceNameChangeListener(OnAnyChangeListener<String> deviceNameChangeListener) {
    mEditDeviceNameView.setAnyChangeListener(deviceNameChangeListener);
  }

  public void setDeviceNameVisibility(int visibility) {
    mEditDeviceNameView.setVisibility(visibility);
    findViewById(R.id.view_divider_device_name).setVisibility(visibility);
  }

  public void setEditDeviceName(CharSequence editDeviceName) {
    mEditDeviceNameView.setEditableText(editDeviceName);
  }

  /**
   * Null or empty input leaves the row as it was, so an earlier value stays shown; there is no
   * branch that clears it.
   */
  public void setFacingDirection(@Nullable String levelName) {
    if (CommonUtils.isNotNullOrEmpty(levelName)) {
      mEditFacingDirectionView.setValue(levelName);
      mEditFacingDirectionView.setWeight(0.5f, 0.5f);
    }
  }

  public void setFacingDirectionVisibility(int visibility) {
    mEditFacingDirectionView.setVisibility(visibility);
    findViewById(R.id.view_divider_facing_direction).setVisibility(visibility);
  }

  public void setOnDeleteDeviceClickListener(@Nullable View.OnClickListener onDeleteDeviceClicked) {
    mBtnDeleteDevice.setOnClickListener(onDeleteDeviceClicked);
  }

  public void setOnEditFacingDirectionClickListener(
      @Nullable View.OnClickListener onFacingDirectionClicked) {
    mEditFacingDirectionView.setOnClickListener(onFacingDirectionClicked);
  }

  public void setOnEditRoomClickListener(@Nullable View.OnClickListener onEditRoomClicked) {
    mEditRoomView.setOnClickListener(onEditRoomClicked);
  }
}

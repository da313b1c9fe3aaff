/*
 * Shows the summary screen after a device or thermostat has been added, and lets the user add
 * another one or finish the flow. onCreate keeps a running list of added items in ApplicationCache
 * under "key_added_devices". It puts the item named by the launching intent, a device href or a
 * thermostat type, at the front of that list and maps every item through createViewModel for the
 * recycler view. Done, from the button or the menu, runs finishAddingDevices: it reads the same
 * cached list, picks an NLO-setup or leave-flow completion listener, and runs the finishing task
 * on the UI thread executor. Back is blocked, so only those two actions leave the screen.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.AddedDeviceSummaryRecyclerAdapter;
import com.dradalor.mmw.adapter.viewmodel.IconNameViewModel;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.callables.PushProPointsDeviceAddedEventCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.TextUtils;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.nlo.NloHelper;
import com.dradalor.mmw.helper.programminghelper.AddDeviceHelper;
import com.dradalor.mmw.strategy.deviceselectionstrategy.DeviceSelectionStrategyFactory;
import com.dradalor.mmw.strategy.deviceutil.DeviceUtilsStrategyFactory;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.unifiedbackend.io.UserRole;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddedActivity extends BaseConnectedActivity {
  private static final String LOGGER_TAG = DeviceAddedActivity.class.getSimpleName();

  /**
   * Creates the {@link IconNameViewModel} for a given {@link Object}, which represents either a
   * {@link Device} or a {@link NetThermostatManager.NetThermostatServiceType}
   *
   * @param object the given {@link Object} to create an {@link IconNameViewModel}
   * @return the {@link IconNameViewModel} for a given {@link Object}, or null if it's not a {@link
   * Device} or a {@link NetThermostatManager.NetThermostatServiceType}
   */
  @Nullable
  private IconNameViewModel createViewModel(@NonNull Object object) {
    // Stays null for any object that is neither a Device nor a thermostat service type, and
    // callers must handle that null.
    IconNameViewModel addedDeviceSummaryViewModel = null;

    if (object instanceof Device) {
      final Device addedDevice = (Device)object;
      addedDeviceSummaryViewModel = new IconNameViewModel(addedDevice.getHref());
      addedDeviceSummaryViewModel.setName(DeviceHelper.getDeviceNameToShow(addedDevice));

      // The icon name stored on the device wins. When safeValueOf yields null, the icon is derived
      // from the device itself, and if that is null too the view model gets no icon.
      DomainObjectIcon iconEnum = IconHelper.safeValueOf(addedDevice.getIcon());
      iconEnum = iconEnum == null ? IconHelper.getIconEnum(addedDevice) : iconEnum;
      if (iconEnum != null) {
        addedDeviceSummaryViewModel.setIcon(IconHelper.getActiveIconResId(iconEnum));
      }
    } else if (object instanceof NetThermostatManager.NetThermostatServiceType) {
      final NetThermostatManager.NetThermostatServiceType addedThermostat =
          (NetThermostatManager.NetThermostatServiceType)object;
      // The user-facing service name is both the constructor argument and the label, and every
      // thermostat gets the same fixed thermostat drawable.
      String thermostatServiceName = TextUtils.getUserFacingThermostatServiceName(this, addedThermostat);
      addedDeviceSummaryViewModel = new IconNameViewModel(thermostatServiceName);
      addedDeviceSummaryViewModel.setName(thermostatServiceName);
      addedDeviceSummaryViewModel.setIcon(R.drawable.ic_thermostat);
    } else {
      LoggingManager.e(LOGGER_TAG, "Added device is not supported");
    }

    return addedDeviceSummaryViewModel;
  }

  /**
   * Finishes the device adding workflow.
   */
  private void finishAddingDevices() {

    // The cast relies on the cache holding the ArrayList that onCreate stores under this key. The
    // filtered list decides whether NLO setup follows the finishing task.
    @SuppressWarnings("unchecked") final List<Device> devices =
        NloHelper.filterListForTiltOnlyWoodBlinds((ArrayList<Device>)((ApplicationCache.getInstance()).get("key_added_devices")));
    // The listener is chosen here but used only when adding devices is supported. For the NLO
    // path, whether this is the first NLO setup decides which screen opens on success.
    OnCompleteListener listener =
        NloHelper.showNloSetupFlow(devices) ? getOnCompleteListenerNloConfiguration(NloHelper.firstTimeNloSetUp(devices)) :
            getOnCompleteListenerToLeaveAddDeviceFlow();

    // go directly to landing page if adding devices is not supported
    if (!DeviceUtilsStrategyFactory.getStrategy(Project.load()).supportsAddingDradalorDevices()) {
      // Clearing the key makes the next add flow start with an empty summary, because onCreate
      // creates a fresh list only when the key is absent.
      ApplicationCache.getInstance().remove("key_added_devices");
      gotoLandingPageWithClearStack(null);
      return;
    }

    // Whichever listener the task completes with hides this dialog, on success and on failure
    // alike.
    showProgressDialog(getString(R.string.progress_message_finishing_setup));
    AddDeviceHelper.getTaskToFinishAddDeviceFlow(getApplicationContext())
        .execute(listener, TaskComposer.UI_THREAD_EXECUTOR);
  }

  /**
   * Maps the added items to be placed in the {@link RecyclerView}.
   *
   * @param devices the given list of added items to be placed in the {@link RecyclerView}
   * @return the created list of {@link IconNameViewModel}
   */
  private List<IconNameViewModel> getAddedDevicesViewData(@NonNull final List<Object> devices) {

    // The result has one entry per input item, in the same order. An unsupported item yields a
    // null entry because createViewModel returns null for it.
    List<IconNameViewModel> addedDevicesViewData = new ArrayList<>(devices.size());
    for (Object device : devices) {
      addedDevicesViewData.add(createViewModel(device));
    }
    return addedDevicesViewData;
  }

  private OnCompleteListener getOnCompleteListenerNloConfiguration(final boolean isFirstTimeNloSetUp) {
    return (exceptions, isExceptionOccurred) -> {
      hideProgressDialog();

      // On failure, the first reported exception is wrapped, logged and sent to crash reporting,
      // and the alert's button goes to the landing page with a cleared stack. This assumes the
      // exceptions list is non-empty and its first element is an Exception.
      if (isExceptionOccurred) {
        showAlertDialog((dialogInterface, i) -> gotoLandingPageWithClearStack(null),
            getString(R.string.alert_message_err_exiting_addressing));

        Throwable throwable = new Exception("Unable to exit addressing. ", (Exception)exceptions.get(0));
        LoggingManager.e(LOGGER_TAG, throwable.getMessage());
        CrashReportingManager.INSTANCE.logHandledException(throwable);
      } else {
        // A first-time setup opens the NLO setup screen; otherwise device selection opens with the
        // NLO setup strategy.
        if (isFirstTimeNloSetUp) {
          startActivity(NloSetupScreenActivity.newIntent(DeviceAddedActivity.this));
        } else {
          startActivity(
              DeviceSelectionActivity.newIntent(DeviceAddedActivity.this,
                  DeviceSelectionStrategyFactory.DeviceSelectionStrategy.NLO_SETUP_STRATEGY,
                  true));
        }
      }
    };
  }

  /**
   * Handles errors the same way as the NLO listener, but success goes straight to the landing page
   * with a cleared stack.
   */
  private OnCompleteListener getOnCompleteListenerToLeaveAddDeviceFlow() {
    return (exceptions, isExceptionOccurred) -> {
      hideProgressDialog();
      if (isExceptionOccurred) {
        showAlertDialog((dialogInterface, i) -> gotoLandingPageWithClearStack(null),
            getString(R.string.alert_message_err_exiting_addressing));

        Throwable throwable = new Exception("Unable to exit addressing. ", (Exception)exceptions.get(0));
        LoggingManager.e(LOGGER_TAG, throwable.getMessage());
        CrashReportingManager.INSTANCE.logHandledException(throwable);
      } else {
        gotoLandingPageWithClearStack(null);
      }
    };
  }

  /**
   * On click return to category selection activity
   *
   * @param view the associate view to act on click
   */
  public void addAnotherDevice(View view) {
    // With FLAG_ACTIVITY_CLEAR_TOP, if DeviceCategoryActivity is already in the task, every
    // activity above it, this one included, is finished and it comes to the front. The user
    // resumes category selection instead of stacking a new copy.
    Intent gotoDeviceSelectionIntent = new Intent(DeviceAddedActivity.this, DeviceCategoryActivity.class);
    gotoDeviceSelectionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(gotoDeviceSelectionIntent);
  }

  @Override
  public void onBackPressed() {
    // no-op - do not allow user to go back
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.device_added_activity);
    mActionBar.setTitle(TextUtils.toCamelCase(getString(R.string.lbl_devices)));
    mActionBar.setDisplayHomeAsUpEnabled(false);
    final Button addAnotherDeviceView = (Button)findViewById(R.id.btn_add_another_device);
    final TextView deviceAddedNameView = (TextView)findViewById(R.id.tv_device_added_name);
    final TextView deviceAddedCountView = (TextView)findViewById(R.id.tv_device_added_count);
    final RecyclerView addedDevicesRecyclerView = (RecyclerView)findViewById(R.id.rv_added_devices);

    // tint the add another device button background with the theme's accent color
    addAnotherDeviceView.setBackground(ViewUtils
        .multiplyWithColor(addAnotherDeviceView.getBackground(), ViewUtils.getColorFromAttributes(this, R.attr.colorAccent)));

    // get the cached list of added devices
    @SuppressWarnings("unchecked") List<Object> addedDevices =
        (ArrayList<Object>)((ApplicationCache.getInstance()).get("key_added_devices"));
    // The list lives in the application cache across launches of this activity, so each added item
    // accumulates in it. It is created and stored only when absent, and the same list object is
    // changed below.
    if (addedDevices == null) {
      addedDevices = new ArrayList<>();
      ((ApplicationCache.getInstance())).put("key_added_devices", addedDevices);
    }

    Object addedItem = null;
    String deviceHref = getIntent().getStringExtra("device_href");
    // A non-empty device href takes precedence, and the thermostat extra is read only when no href
    // was passed. If Device.load returns null, nothing is added and the name label stays as laid
    // out.
    if (!CommonUtils.isNullOrEmpty(new String[] {deviceHref})) {
      addedItem = Device.load(deviceHref);
      // null if the device could not be loaded
      if (addedItem != null) {
        // Both side effects run only when savedInstanceState is null, so recreating the activity,
        // for example after rotation, neither pushes the ProPoints event nor shows the repeater
        // alert again. The push also requires a pro contractor session.
        if (savedInstanceState == null &&
            (SessionManager.getInstance().getSession().getSessionType()) == UserRole.PRO_CONTRACTOR) {
          // Push ProPoint
          new TaskComposer(new PushProPointsDeviceAddedEventCallable(this, (Device)addedItem)).execute();
        }
        if (savedInstanceState == null && ((Device)addedItem).getDeviceType() == DeviceTypeEnum.WirelessAuxRepeater) {
          showAlertDialog(getString(R.string.alert_title_wireless_repeater_added),
              getString(R.string.alert_message_wireless_repeater_added));
        }
      }
    } else if (getIntent().hasExtra("thermostat_type")) {
      addedItem = getIntent().getSerializableExtra("thermostat_type");
    }

    // if adding a device/thermostat was successful
    if (addedItem != null) {
      // Removing before inserting at index 0 moves an item equal to one already cached to the
      // front instead of listing it twice. For example, cached [A, B] with B added again becomes
      // [B, A], and the count stays 2.
      addedDevices.remove(addedItem);
      addedDevices.add(0, addedItem);

      // update the added name to be the newly added device/thermostat
      deviceAddedNameView.setVisibility(View.VISIBLE);
      IconNameViewModel addedDeviceName = createViewModel(addedItem);
      // Falls back to the placeholder text when the item is unsupported or its view model has no
      // name.
      String addedDeviceDisplayName = addedDeviceName == null ||
                                      addedDeviceName.getName() == null ?
          getString(R.string.placeholder_caps_device) :
          addedDeviceName.getName();
      deviceAddedNameView.setText(getString(R.string.device_added_label, addedDeviceDisplayName));
    }

    // set the count of added devices
    deviceAddedCountView.setText(
        getResources().getQuantityString(R.plurals.device_added_count_label, addedDevices.size(), addedDevices.size()));

    // set up devices added recycler view
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    addedDevicesRecyclerView.setLayoutManager(layoutManager);
    CustomDividerItemDecoration divider = new CustomDividerItemDecoration(this, layoutManager.getOrientation());
    divider.setFooterDividerEnabled(false);
    Drawable dividerDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.view_divider);
    // The divider drawable is inset on the left by the double_extra_large dimension and has no
    // top, right or bottom inset.
    int insetSize = getResources().getDimensionPixelOffset(R.dimen.double_extra_large);
    divider.setDrawable(new InsetDrawable(dividerDrawable, insetSize, 0, 0, 0));
    addedDevicesRecyclerView.addItemDecoration(divider);
    // The adapter receives view models built once, here, in cached-list order with the newest item
    // first.
    addedDevicesRecyclerView.setAdapter(new AddedDeviceSummaryRecyclerAdapter(getAddedDevicesViewData(addedDevices)));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.done_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * On click finish adding devices
   *
   * @param view the associate view to act on click
   */
  public void onDoneAddingDevices(View view) {
    // The Done button and the done menu item both run this same finish flow.
    finishAddingDevices();
  }

  @Override
  protected boolean onDoneMenuItemClicked() {
    finishAddingDevices();
    return true;
  }
}

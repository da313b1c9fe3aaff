/*
 * Builds the thermostat list as a RecyclerView adapter with two row kinds. A model flagged as
 * master control gets a bar with the current temperature and raise-all and lower-all buttons.
 * Every other model gets an expandable card: the group view shows the name, the temperature and
 * setpoint arrows, and the child view holds the mode, away, fan and schedule selectors. Clicks go
 * to one shared OnHvacControlViewClickListener. Binding also pushes each model's expanded flag
 * into its card, and an error state on the thermostat forces that flag to true.
 */
package com.dradalor.mmw.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.ThermostatViewModel;
import com.dradalor.mmw.common.enums.ThermostatErrorStatusEnum;
import com.dradalor.mmw.common.enums.ThermostatModeEnum;
import com.dradalor.mmw.common.helper.NetThermostatHelper;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.mmw.interfaces.OnHvacControlViewClickListener;
import com.dradalor.mmw.interfaces.OnUpDownClickListener;
import com.dradalor.mmw.view.HvacDetailControlView;
import com.dradalor.mmw.view.HvacMasterControlView;
import com.dradalor.mmw.view.HvacTemperatureControlView;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener;
import com.dradalor.uicomponents.listeners.OnViewExpandCollapseListener;
import com.dradalor.uicomponents.utils.ThermostatViewUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.CommonViewHolder;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.List;

public class HvacRecyclerAdapter extends BaseRecyclerViewAdapter<CommonViewHolder, ThermostatViewModel> {

  private static final String LOGGER_TAG = "HvacRecyclerAdapter";

  /**
   * These values are returned by getItemViewType and tested in getViewHolder and
   * onBindViewHolderOverload, so all three must use the same constants.
   */
  private static final int DETAIL_HVAC_CONTROL_VIEW_TYPE = 0;
  private static final int MASTER_TEMP_CONTROL_VIEW_TYPE = 1;
  /**
   * The master bar reads this field at click time. The detail views instead receive its value when
   * their holder is created, so it must be set before holders are built or those views keep a null
   * listener.
   */
  private OnHvacControlViewClickListener mOnHvacControlViewClickListener;
  private static final long ANIMATION_DURATION = 300;

  public HvacRecyclerAdapter() {
  }

  public HvacRecyclerAdapter(List<ThermostatViewModel> data) {
    super(data);
  }

  @Override
  public CommonViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == MASTER_TEMP_CONTROL_VIEW_TYPE) {
      HvacMasterControlView hvacMasterControlView = new HvacMasterControlView(parent.getContext());
      // The cast needs the RecyclerView's context to be an Activity, otherwise a
      // ClassCastException is thrown here and at the same cast below.
      hvacMasterControlView.setBackgroundColor(ViewUtils.getColorFromAttributes((Activity) parent.getContext(), R.attr.dradalorBackground));
      // Only single taps on up and down reach the listener, as raise-all and lower-all. Hold,
      // release and favorite events are ignored.
      hvacMasterControlView.setRaiseLowerClickListener(new OnUpDownClickListener() {
        @Override
        public void onFavoriteClicked(View view) {

        }

        @Override
        public void onUpClick(View view) {
          if (mOnHvacControlViewClickListener != null) {
            mOnHvacControlViewClickListener.onRaiseAllClickListener();
          }
        }

        @Override
        public void onUpClickAndHold(View view) {
          //Not required
        }

        @Override
        public void onUpReleased(View view) {
          //Not required
        }

        @Override
        public void onDownClick(View view) {
          if (mOnHvacControlViewClickListener != null) {
            mOnHvacControlViewClickListener.onLowerAllClickListener();
          }
        }

        @Override
        public void onDownClickAndHold(View view) {
          //Not required
        }

        @Override
        public void onDownReleased(View view) {
          //Not required
        }
      });
      return new CommonViewHolder(hvacMasterControlView);
    } else if (viewType == DETAIL_HVAC_CONTROL_VIEW_TYPE) {
      ExpandableView expandableView = new ExpandableView(parent.getContext());
      expandableView.setBackgroundColor(ViewUtils.getColorFromAttributes((Activity) parent.getContext(), R.attr.dradalorBackground));
      expandableView.setAnimationDuration(ANIMATION_DURATION);
      int dimenHorizontalPadding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.medium);
      expandableView.setPadding(dimenHorizontalPadding, 0, dimenHorizontalPadding, 0);
      expandableView.setIndicatorEnabled(false);
      expandableView.setIconLayoutMargin(0, 0, 0, 0);
      // The bottom margin only takes effect if the RecyclerView's own layout manager respects
      // LinearLayout.LayoutParams, because the params are set before the card is attached.
      final int marginBottom = parent.getContext().getResources().getDimensionPixelSize(R.dimen.medium);
      LinearLayout.LayoutParams layoutParams;
      layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(0, 0, 0, marginBottom);
      expandableView.setLayoutParams(layoutParams);
      expandableView.setDividerVisibility(false);

      HvacTemperatureControlView hvacTemperatureControlView = new HvacTemperatureControlView(parent.getContext());
      // The listener is copied at creation time, so a later call to
      // setOnHvacControlViewClickListener does not reach cards already built.
      hvacTemperatureControlView.setHvacControlClickListener(mOnHvacControlViewClickListener);
      // The mode/fan/schedule button toggles the card itself. It passes true to show the expand
      // state after collapsing and false after expanding, the same convention configureGroupView
      // uses with !isExpanded().
      hvacTemperatureControlView.setModeFanScheduleButtonListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (expandableView.isExpanded()) {
            expandableView.collapseGroup();
            hvacTemperatureControlView.setExpandCollapseButton(true);
          } else {
            expandableView.expandGroup();
            hvacTemperatureControlView.setExpandCollapseButton(false);
          }
        }
      });

      HvacDetailControlView hvacDetailControlView = new HvacDetailControlView(parent.getContext());
      hvacDetailControlView.setHvacControlClickListener(mOnHvacControlViewClickListener);
      expandableView.setGroupView(hvacTemperatureControlView);
      expandableView.setChildView(hvacDetailControlView);
      // Returning false from the group click handler leaves the ExpandableView's own group-click
      // behavior in place; toggling is otherwise done through the mode/fan/schedule button above.
      expandableView.setOnGroupClickListener(new OnCustomGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableView expandableView, View view, int currentState) {
          return false;
        }
      });
      return new CommonViewHolder(expandableView);
    }
    // This is reached only for a view type other than the two constants, which getItemViewType
    // never returns.
    return null;
  }

  @Override
  public void onBindViewHolderOverload(@NonNull CommonViewHolder holder, @NonNull ThermostatViewModel thermostatViewModel, int position) {
    int viewType = getItemViewType(position);
    CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
    if (viewType == MASTER_TEMP_CONTROL_VIEW_TYPE) {
      HvacMasterControlView hvacMasterControlView = (HvacMasterControlView) holder.itemView;
      // The master bar shows the current temperature of the thermostat held by the master model
      // itself, formatted in that thermostat's unit.
      hvacMasterControlView.setTemperature(ThermostatViewUtils.getTempInFormat(thermostat.getCurrentTemperature(), ThermostatViewUtils.TemperatureUnit.safeValueOf(thermostat.getTempUnit())));
      List<? extends ThermostatViewModel> updatedList = getData();
      // The raise/lower-all buttons show only when the thermostatV2 feature is not satisfied and
      // the list holds more than two items. For example, 3 items show them and 2 items hide them.
      hvacMasterControlView.setRaiseLowerButtonVisibility(!SharedIOManager.Companion.getInstance().getSystem().features.thermostatV2.satisfied() && updatedList != null && updatedList.size() > 2);
    } else if (viewType == DETAIL_HVAC_CONTROL_VIEW_TYPE) {
      ExpandableView expandableView = (ExpandableView) holder.itemView;
      // The model is tagged on the card and on both inner views so that handlers can recover it
      // from whichever view they receive.
      expandableView.setTag(thermostatViewModel);
      // The group view is configured first because in an error state it sets the model's expanded
      // flag to true, which the expand/collapse step below then reads.
      configureGroupView(thermostatViewModel, expandableView);
      configureChildView(thermostatViewModel, expandableView);

      /* set animation disabled to avoid animation when expanded or collapsed state is
       * applied by default.
       * Also removed the listener temporarily to disable listener to set the same state again*/
      expandableView.setOnExpandCollapseListener(null);
      expandableView.setAnimationEnabled(false);
      if (thermostatViewModel.isExpanded()) {
        expandableView.expandGroup();
      } else {
        expandableView.collapseGroup();
      }
      // A new listener is attached on each bind so that callbacks report the model currently shown
      // in this recycled card, not the one it showed before.
      expandableView.setOnExpandCollapseListener(new OnViewExpandCollapseListener() {
        @Override
        public void onChange(ExpandableView view) {
          if (mOnHvacControlViewClickListener != null) {
            mOnHvacControlViewClickListener.onViewExpandCollapseListener(thermostatViewModel, view);
          }
        }
      });
      /* animation again enabled on user initiated expand or collapse interaction */
      expandableView.setAnimationEnabled(true);
    }
  }

  private void configureChildView(ThermostatViewModel thermostatViewModel, ExpandableView expandableView) {
    CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
    /* configure child view data */
    HvacDetailControlView hvacDetailControlView = (HvacDetailControlView) expandableView.getChildView();
    // Each selector gets its data from the model's data sources. The away selector also gets the
    // thermostat's current away mode, parsed with ThermostatModeEnum.safeValueOf.
    hvacDetailControlView.setOperatingModes(thermostatViewModel.getModeDataSource());
    hvacDetailControlView.setAwayModes(thermostatViewModel.getAwayModeDataSource(), ThermostatModeEnum.safeValueOf(thermostat.getAwayMode()));
    hvacDetailControlView.setFanModes(thermostatViewModel.getFanDataSource());
    hvacDetailControlView.setScheduleModes(thermostatViewModel.getScheduleDataSource());
    // The button label is a string resource id chosen by NetThermostatHelper from the thermostat.
    hvacDetailControlView.setSignOutButtonText(expandableView.getContext().getResources().getString(NetThermostatHelper.getSignOutButtonTitle(thermostat)));
    hvacDetailControlView.setTag(thermostatViewModel);
  }

  private void configureGroupView(ThermostatViewModel thermostatViewModel, ExpandableView expandableView) {
    CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
    HvacTemperatureControlView hvacTemperatureControlSetpoints = (HvacTemperatureControlView) expandableView.getGroupView();
    HvacDetailControlView hvacDetailControlView = (HvacDetailControlView) expandableView.getChildView();
    // The button state is set from the model first. The error branch overrides it to false because
    // it forces the card open.
    hvacTemperatureControlSetpoints.setExpandCollapseButton(!thermostatViewModel.isExpanded());
    hvacTemperatureControlSetpoints.setTag(thermostatViewModel);
    if (NetThermostatHelper.isInErrorState(thermostat)) {
      hvacTemperatureControlSetpoints.showErrorState(thermostat, ThermostatErrorStatusEnum.safeValueOf(thermostat.getErrorStatus()), thermostat.getName());
      // In error state the detail controls are hidden, so the forced-open card shows no mode or
      // fan selectors.
      hvacDetailControlView.setControlsVisibility(false);
      /* In error state the item is kept expanded */
      thermostatViewModel.setExpanded(true);
      hvacTemperatureControlSetpoints.setExpandCollapseButton(false);
      // The error status is read again at click time. Only INVALID_LOGIN leads to a sign-in
      // request; any other status is just logged.
      hvacTemperatureControlSetpoints.setErrorViewClickListener(view -> {
        ThermostatErrorStatusEnum status = ThermostatErrorStatusEnum.safeValueOf(thermostat.getErrorStatus());
        if (status == ThermostatErrorStatusEnum.INVALID_LOGIN) {
          if (mOnHvacControlViewClickListener != null) {
            mOnHvacControlViewClickListener.onSignInClickListener(thermostatViewModel);
          }
        } else {
          LutLog.e(LOGGER_TAG, "Error not handled for errorStatus = " + status);
        }
      });
    } else {
      hvacTemperatureControlSetpoints.hideErrorState();
      hvacDetailControlView.setControlsVisibility(true);
      hvacTemperatureControlSetpoints.setThermostatName(thermostat.getName());
      hvacTemperatureControlSetpoints.setTemperature(ThermostatViewUtils.getTempInFormat(thermostat.getCurrentTemperature(), ThermostatViewUtils.TemperatureUnit.safeValueOf(thermostat.getTempUnit())));
      hvacTemperatureControlSetpoints.updateSetpoints(thermostat);
      // Raise/lower setpoint buttons are recalculated only outside error state. In error state
      // they keep whatever state the recycled view last had.
      setRaiseLowerSetpointState(thermostat, hvacTemperatureControlSetpoints);
    }
  }

  /**
   * Enables or disables the raise and lower setpoint buttons according to the thermostat's operating mode and limits.
   *
   * @param thermostat The CloudThermostatEntity whose setpoints decide the button states.
   */
  private static void setRaiseLowerSetpointState(CloudThermostatEntity thermostat, HvacTemperatureControlView detailControlView) {
    if (thermostat == null || detailControlView == null) {
      return;
    }

    // Any mode not listed in the switch falls to default and leaves all four buttons disabled.
    ThermostatModeEnum mode = ThermostatModeEnum.safeValueOf(thermostat.getOperatingMode());
    boolean canRaiseHeat = false;
    boolean canLowerHeat = false;
    boolean canRaiseCool = false;
    boolean canLowerCool = false;
    switch (mode) {
      case HEATCOOL:
      case AUTO:
      case AUTO_COOL:
      case AUTO_HEAT:
        // In the dual-setpoint modes the cool setpoint may only drop while it stays above both its
        // own minimum and the minimum heat setpoint plus the heat/cool delta. For example, with
        // cool at 75, a cool minimum of 70, a heat minimum of 60 and a delta of 3, lowering is
        // allowed because 75 > 70 and 75 > 63. At 63 it would be blocked.
        canRaiseCool = thermostat.getCoolSetPoint() < thermostat.getMaxCoolSetPoint();
        canLowerCool = thermostat.getCoolSetPoint() > thermostat.getMinCoolSetPoint() && thermostat.getCoolSetPoint() > (thermostat.getMinHeatSetPoint() + thermostat.getHeatCoolDelta());
        canLowerHeat = thermostat.getHeatSetPoint() > thermostat.getMinHeatSetPoint();
        // Likewise, heat may only rise while it stays below its own maximum and below the maximum
        // cool setpoint minus the delta. For example, with heat at 72, a max cool of 80 and a
        // delta of 3, raising is allowed because 72 < 77.
        canRaiseHeat = thermostat.getHeatSetPoint() < thermostat.getMaxHeatSetPoint() && thermostat.getHeatSetPoint() < (thermostat.getMaxCoolSetPoint() - thermostat.getHeatCoolDelta());
        break;
      case HEAT:
      case EM_HEAT:
        // Single-setpoint modes only check the setpoint against its own min and max. The other
        // pair of buttons stays disabled.
        canRaiseHeat = thermostat.getHeatSetPoint() < thermostat.getMaxHeatSetPoint();
        canLowerHeat = thermostat.getHeatSetPoint() > thermostat.getMinHeatSetPoint();
        break;
      case COOL:
        canRaiseCool = thermostat.getCoolSetPoint() < thermostat.getMaxCoolSetPoint();
        canLowerCool = thermostat.getCoolSetPoint() > thermostat.getMinCoolSetPoint();
        break;
      default:
        break;
    }

    detailControlView.setRaiseHeatButtonEnabled(canRaiseHeat);
    detailControlView.setLowerHeatButtonEnabled(canLowerHeat);
    detailControlView.setRaiseCoolButtonEnabled(canRaiseCool);
    detailControlView.setLowerCoolButtonEnabled(canLowerCool);
  }

  @Override
  public int getItemViewType(int position) {
    // The master row is chosen only by the model's isMasterControl flag, not by its position, so
    // any position can hold it.
    ThermostatViewModel thermostatViewModel = getData().get(position);
    if (thermostatViewModel.isMasterControl()) {
      return MASTER_TEMP_CONTROL_VIEW_TYPE;
    }
    return DETAIL_HVAC_CONTROL_VIEW_TYPE;
  }

  /**
   * This must be called before the first holders are created for the expandable cards to receive
   * the listener; the master bar picks up later changes.
   */
  public void setOnHvacControlViewClickListener(OnHvacControlViewClickListener onHvacControlViewClickListener) {
    mOnHvacControlViewClickListener = onHvacControlViewClickListener;
  }
}

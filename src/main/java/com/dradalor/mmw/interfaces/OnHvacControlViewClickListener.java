/*
 * Click callbacks from the thermostat control view. Most callbacks receive the ThermostatViewModel
 * of the thermostat involved, and some also receive a mode or a view.
 */
package com.dradalor.mmw.interfaces;

import com.dradalor.mmw.adapter.viewmodel.ThermostatViewModel;
import com.dradalor.mmw.common.enums.ThermostatModeEnum;
import com.dradalor.uicomponents.views.ExpandableView;

public interface OnHvacControlViewClickListener {
    void onRaiseSingleHeatClickListener(ThermostatViewModel viewModel);
    void onRaiseSingleCoolClickListener(ThermostatViewModel viewModel);
    void onLowerSingleHeatClickListener(ThermostatViewModel viewModel);
    void onLowerSingleCoolClickListener(ThermostatViewModel viewModel);
    /**
     * The raise-all and lower-all callbacks carry no view model, so the implementation alone
     * decides which thermostats they touch.
     */
    void onRaiseAllClickListener();
    void onLowerAllClickListener();
    /**
     * Also passes the ExpandableView, so the listener can read or change its expanded state.
     */
    void onViewExpandCollapseListener(ThermostatViewModel viewModel, ExpandableView view);
    void onSignInClickListener(ThermostatViewModel viewModel);
    void onSignOutClickListener(ThermostatViewModel viewModel);
    /**
     * All four mode callbacks take a ThermostatModeEnum, which is the value picked within that
     * callback's category: operating, fan, away or schedule.
     */
    void onOperatingModeClickListener(ThermostatViewModel viewModel, ThermostatModeEnum mode);
    void onFanModeClickListener(ThermostatViewModel viewModel, ThermostatModeEnum mode);
    void onAwayModeClickListener(ThermostatViewModel viewModel, ThermostatModeEnum mode);
    void onScheduleClickListener(ThermostatViewModel viewModel, ThermostatModeEnum mode);
}

/*
 * Shows a sectioned, checkable list of devices for one affected-resource parent and sends the
 * user's choices back as requests. A view strategy chosen by the enum supplies the texts,
 * navigation targets, adapter and view models. A request creator built for the same enum and
 * parent href makes the fetch, parent-link, save and revert requests. start must attach a view
 * first; the initial fetch's callback fills dataMap and hands it to the view. Callbacks run on the
 * UI thread executor and reach the view only while it is attached, because stop clears it.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.interfaces.viewpresentercontract.IDeviceSelectionContract
import com.dradalor.mmw.strategy.deviceselectionstrategy.DeviceSelectionStrategyFactory
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionrequestcreatorstrategy.IDeviceSelectionRequestCreator
import com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy.IDeviceSelectionViewStrategy
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

class DeviceSelectionPresenter(deviceSelectionStrategyEnum: DeviceSelectionStrategyFactory.DeviceSelectionStrategy, private val autoSelectAllDevice: Boolean, context: Context) :
    IDeviceSelectionContract.Presenter {
    private val deviceSelectionStrategy: IDeviceSelectionViewStrategy
    private val deviceSelectionRequestCreator: IDeviceSelectionRequestCreator

    /**
     * Maps each section header to the rows shown under it. It is set only in initData after a
     * successful fetch, and reading it earlier throws because it is lateinit.
     */
    @VisibleForTesting
    lateinit var dataMap: Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>
        private set

    private var view: IDeviceSelectionContract.View? = null
    /**
     * Set after the first successful fetch, so a later start call, for example after returning
     * from another screen, reuses dataMap instead of requesting again.
     */
    private var dataAlreadyFetched = false
    /**
     * Snapshot of the strategy's affected devices taken in initData, which cancelWithoutSave
     * reverts to; it stays empty until the first fetch succeeds.
     */
    private var originalAffectedDeviceList: List<Device>

    init {

        deviceSelectionStrategy = DeviceSelectionStrategyFactory.getDeviceSelectionViewStrategy(context, deviceSelectionStrategyEnum)
        originalAffectedDeviceList = emptyList()
        // The request creator is bound to the strategy's parent href, and the !! makes
        // construction throw if the strategy has none.
        deviceSelectionRequestCreator =
                DeviceSelectionStrategyFactory.getDeviceSelectionRequestCreator(context.applicationContext, deviceSelectionStrategyEnum, deviceSelectionStrategy.affectedResourceParentHref!!)
    }

    /**
     * Callback for a single device's parent request: on timeout it shows the error alert,
     * otherwise it copies that device's reloaded state into its displayed row and redraws only
     * rowPosition.
     */
    private fun getItemOnCompleteListener(deviceHref: String, rowPosition: Int): OnCompleteListener {
        return OnCompleteListener { _, timeout ->
            view?.hideProgressDialog()
            if (timeout) {
                view?.showAlertDialog(R.string.err_request_timeout, deviceSelectionStrategy.deviceSelectionErrorNavigation)
            } else {
                modifyViewModelInOriginalMap(deviceHref)?.apply {
                    this.deleteObservers()
                    view?.notifyDataChanged(rowPosition)
                }
            }
        }
    }

    @VisibleForTesting
    fun getOnCompleteListener(): OnCompleteListener {
        return OnCompleteListener { _, timeout ->
            view?.hideProgressDialog()
            if (timeout) {
                view?.showAlertDialog(R.string.err_request_timeout, deviceSelectionStrategy.deviceSelectionErrorNavigation)
            } else {
                // initData must fill dataMap before loadRecycleViewWithData passes it to the view;
                // the flag is set only here, so a timed-out fetch is tried again on the next
                // start.
                initData()
                loadRecycleViewWithData()
                dataAlreadyFetched = true
            }
        }
    }

    @VisibleForTesting
    fun getOnCompleteListenerCancelWithoutSaveChanges(): OnCompleteListener {
        // The revert's results and timeout are ignored, and the screen always moves to the error
        // navigation target.
        return OnCompleteListener { _, _ ->
            view?.hideProgressDialog()
            view?.moveToScreen(deviceSelectionStrategy.deviceSelectionErrorNavigation)
        }
    }

    @VisibleForTesting
    fun getOnCompleteListenerSaveChanges(): OnCompleteListener {
        return OnCompleteListener { results, _ ->
            view?.hideProgressDialog()
            // A single Exception among the results counts as a failed save, even if the other
            // requests succeeded.
            if (results.any { it is Exception }) {
                view?.showAlertDialog(R.string.err_request_timeout, deviceSelectionStrategy.deviceSelectionErrorNavigation)
            } else {
                view?.moveToScreen(deviceSelectionStrategy.deviceSelectionSaveCompleteNavigation)
            }
        }
    }

    private fun initData() {
        dataMap = deviceSelectionStrategy.getSectionedDeviceViewModels(deviceSelectionStrategy.affectedDevices)
        originalAffectedDeviceList = deviceSelectionStrategy.affectedDevices
        if (autoSelectAllDevice) {
            // Only rows whose checkbox is enabled get checked; disabled rows keep their state.
            dataMap.values.forEach { list -> list.forEach { deviceViewModel -> if (deviceViewModel.isCheckEnabled) deviceViewModel.isChecked = true } }
        }
    }

    private fun loadRecycleViewWithData() {
        view?.let {
            // The adapter is set before setData so the rows are bound with the view's
            // checked-change listener.
            it.setAdapterToRecyclerView(deviceSelectionStrategy.getAdapter(it.getItemCheckedChangeListener()))
        }
        view?.setData(dataMap)
    }

    // copies the freshly loaded state of the device into the displayed view model and returns the displayed one
    private fun modifyViewModelInOriginalMap(deviceHref: String): CommonCheckableViewModel<ConfigureDependentViewModel>? {
        // Builds fresh view models from the current affected devices and finds the row whose
        // device href matches. It then copies isCheckEnabled, isChecked and data onto the matching
        // row in dataMap. Only the first match is updated, and null is returned when the href is
        // missing from either set.
        deviceSelectionStrategy.getSectionedDeviceViewModels(deviceSelectionStrategy.affectedDevices).forEach { (_, list) ->
            list.firstOrNull { it.data.sceneDeviceHolder.device.href == deviceHref }?.let { updatedViewModel ->
                dataMap.forEach { (_, map) ->
                    map.firstOrNull {
                        it.data.sceneDeviceHolder.device.href == deviceHref
                    }?.let {
                        map[map.indexOf(it)].let { item ->
                            item.isCheckEnabled = updatedViewModel.isCheckEnabled
                            item.isChecked = updatedViewModel.isChecked
                            item.data = updatedViewModel.data
                        }
                        return it
                    }
                }
            }
        }
        return null
    }

    // checkedState indicates the changed state of the device; true if the user wants to
    // check the device, false otherwise
    override fun checkedStateChanged(checkedState: Boolean, commonCheckableViewModel: CommonCheckableViewModel<ConfigureDependentViewModel>, rowPosition: Int) {
        val clickedDevice: Device = commonCheckableViewModel.data.sceneDeviceHolder.device
        val parentHref = deviceSelectionStrategy.affectedResourceParentHref
        val parentResourceHref = clickedDevice.zoneHref
        // A null result means there is no AffectedResource record linking the parent href to the
        // device's zone href.
        val parentDevice = AffectedResource.load(parentHref, parentResourceHref)
        // When enabling a device that does not traverse up to a parent, send a parent request
        if (checkedState && parentDevice == null) {
            // Checking such a device first creates the parent link; its row is then updated from
            // reloaded state, not from checkedState.
            val request = deviceSelectionRequestCreator.createParentAffectedDevice(clickedDevice)
            view?.showProgressDialog(R.string.progress_message_loading)

            request.execute(
                getItemOnCompleteListener(clickedDevice.href!!, rowPosition),
                TaskComposer.UI_THREAD_EXECUTOR
            )
        } else { // handle toggling with all other cases
            // enable the expansion toggle if the device is checked and is editable
            val enableExpansion = deviceSelectionStrategy.isDeviceEditable(clickedDevice) && checkedState
            // update the arrow, editable, expanded, and checked state within the View Model
            commonCheckableViewModel.apply {
                this.isChecked = checkedState
                this.data.chevronVisibility = enableExpansion
                this.data.sceneDeviceHolder.isEditable = enableExpansion
                this.data.expanded = enableExpansion && this.data.expanded
                this.notifyObservers(this) // NOTE: this line forces the view to update
            }
        }
    }

    /**
     * Attaches the view and pushes the strategy's static texts; data is requested only when no
     * earlier fetch has succeeded.
     */
    override fun start(v: IDeviceSelectionContract.View) {
        view = v
        // initialize the default view
        v.setActionBarTitle(deviceSelectionStrategy.title)
        view?.setDescription(deviceSelectionStrategy.description)
        view?.setInfoText(deviceSelectionStrategy.infoText)
        view?.setInfoDescription(deviceSelectionStrategy.infoDescription)
        view?.setErrorMessage(deviceSelectionStrategy.errorMessage)
        // indicate whether the current device selection screen has a back icon or not
        view?.showBackIcon(deviceSelectionStrategy.showBackIcon())
        // allows to retrieve data once, in case the user moves to another screen
        if (!dataAlreadyFetched) {
            val request = deviceSelectionRequestCreator.fetchInitialData()
            v.showProgressDialog(R.string.progress_message_loading)
            request.execute(getOnCompleteListener(), TaskComposer.UI_THREAD_EXECUTOR)
        }
    }

    /**
     * Reloads one device's row and checks it exactly when it can be checked: a row that became
     * enabled turns checked, a disabled one turns unchecked.
     */
    override fun refreshData(deviceHref: String) {
        modifyViewModelInOriginalMap(deviceHref)?.apply {
            this.isChecked = this.isCheckEnabled
            this.notifyObservers(this)
        }
    }

    override fun stop() {
        view = null
    }

    override fun saveChanges() {
        val affectedDevices = deviceSelectionStrategy.affectedDevices
        // Holds every row whose device is in the affected list, whatever its checked state. The
        // request creator gets these together with the rows the view reports as selected.
        val devicesToChangeAffectedResource =
                deviceSelectionStrategy
                        .getSectionedDeviceViewModels(affectedDevices)
                        .values
                        .flatMap { list ->
                            list.filter { commonCheckableViewModel -> affectedDevices.contains(commonCheckableViewModel.data.sceneDeviceHolder.device) }
                                    .map { it.data.sceneDeviceHolder }
                        }
                        .toMutableList()
        // With no view attached, nothing counts as selected.
        val selectedDevices = view?.getSelectedData()?.map { it.data.sceneDeviceHolder } ?: emptyList()

        val request = deviceSelectionRequestCreator.save(devicesToChangeAffectedResource, selectedDevices)
        view?.showProgressDialog(R.string.progress_saving_changes)
        request.execute(getOnCompleteListenerSaveChanges(), TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun cancelWithoutSave() {
        // Passes the snapshot from initData and the current affected devices so the request
        // creator can restore the snapshot.
        val request = deviceSelectionRequestCreator.revertChanges(originalAffectedDeviceList, deviceSelectionStrategy.affectedDevices)
        view?.showProgressDialog(R.string.progress_message_loading)
        request.execute(getOnCompleteListenerCancelWithoutSaveChanges(), TaskComposer.UI_THREAD_EXECUTOR)
    }

    override fun isEdited(): Boolean {
        // Compares the devices checked in freshly built view models with those checked in the
        // view. Sets ignore order and duplicates: for example, fresh {A, B} against view {A} gives
        // true.
        val affectedDeviceList =
                deviceSelectionStrategy.getSectionedDeviceViewModels(deviceSelectionStrategy.affectedDevices).values.flatMap { sceneDeviceViewModelList ->
                    sceneDeviceViewModelList.filter { commonCheckableViewModel ->
                        commonCheckableViewModel.isChecked
                    }
                }.map { it.data.sceneDeviceHolder.device }.toSet()
        val checkedList = view?.getSelectedData()?.map { it.data.sceneDeviceHolder.device }?.toSet() ?: emptySet()

        return affectedDeviceList != checkedList
    }

    override fun getSaveOption(): Int {
        return deviceSelectionStrategy.menuResourceID
    }

    override fun getAffectedResourceParentHref(): String {
        return deviceSelectionStrategy.affectedResourceParentHref!!
    }
}

/*
 * Shows the result of a failed transfer to devices: a count of failures, lists of failed zones and
 * devices that can be shown or hidden, and buttons to retry, leave without retrying or open help.
 * The fragment lazily builds an EditButtonFailedDevicesPresenter from the failed hrefs and preset
 * assignments, hands itself to it in onStart and releases it in onDestroy. The presenter answers
 * through setupUI, the progress and alert methods, finish and close. Two nested adapters render
 * mixed lists in which String items become bold headers and Device or Zone items become "area -
 * name" rows, using the type codes in the companion object.
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.common.enums.MoveToScreenEnum
import com.dradalor.mmw.common.enums.UIModeEnum
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.runOnUiThread
import com.dradalor.mmw.helper.AdvancedSettingsHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.EditButtonFailedDevicesContract
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.FailedDevicesTransferContract
import com.dradalor.mmw.launch.usecase.LaunchRouter
import com.dradalor.mmw.presenter.EditButtonFailedDevicesPresenter
import com.dradalor.mmw.senseofcalm.usecase.SchedulesUseCase
import com.dradalor.model.interfaces.IPresetAssignment

/**
 * The two failed sets are passed only to the presenter, while isEditMode and isButtonEdit only
 * decide where dismiss navigates to.
 */
class EditButtonFailedDevicesFragment(
    private val failedDeviceHrefs: Set<String>,
    private val failedPresetAssignments: Set<IPresetAssignment>,
    private val isEditMode: Boolean = true,
    private val isButtonEdit: Boolean = false
) : BaseFragment(), FailedDevicesTransferContract.View, EditButtonFailedDevicesContract.View {

    /**
     * Being lazy, requireContext runs only on first access, which happens in lifecycle callbacks
     * or click handlers after the fragment is attached.
     */
    private val presenter: EditButtonFailedDevicesPresenter by lazy {
        EditButtonFailedDevicesPresenter(requireContext(), failedDeviceHrefs, failedPresetAssignments)
    }

    /**
     * View type codes returned by both adapters' getItemViewType; onBindViewHolder sets no text
     * for UNKNOWN rows.
     */
    companion object {
        private const val UNKNOWN = 0
        private const val HEADER = 1
        private const val ZONE = 2
        private const val DEVICE = 3
    }

    /**
     * These views are assigned in onViewCreated, and setupUI and the click listeners depend on
     * that having run first.
     */
    private lateinit var retryButton: Button
    private lateinit var numDevicesFailedText: TextView
    private lateinit var showDetailsScrollView: ScrollView
    private lateinit var failedDevicesRecyclerView: RecyclerView
    private lateinit var failedZonesRecyclerView: RecyclerView
    private lateinit var showHideDetails: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.tweaker_saving_error_layout, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onPrepareOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.releaseView()
    }

    override fun onStart() {
        super.onStart()
        // The start reads the failed devices and zones for the view attached to it. Every onStart
        // reads them again.
        presenter.start(this)
    }

    /**
     * Clears the title, hides the done action and removes the up arrow, so the action bar offers
     * no navigation while this screen is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        baseActivity.myActionBar.title = ""
        menu.findItem(R.id.menu_done).isVisible = false
        baseActivity.myActionBar.setDisplayHomeAsUpEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retrying is left to the presenter, which reports back through setupUI, finish or the
        // progress and alert callbacks.
        retryButton = view.findViewById<Button>(R.id.btn_retry_saving).apply {
            setOnClickListener { presenter.retryFailedDevices() }
        }

        numDevicesFailedText = view.findViewById(R.id.lbl_num_devices_failed)
        showDetailsScrollView = view.findViewById(R.id.sv_show_details)

        // Both lists get a vertical linear layout here; setupUI attaches their adapters once the
        // presenter supplies the data.
        failedZonesRecyclerView = view.findViewById<RecyclerView>(R.id.rv_failed_zones).apply {
            layoutManager = LinearLayoutManager(context)
        }
        failedDevicesRecyclerView = view.findViewById<RecyclerView>(R.id.rv_failed_devices).apply {
            layoutManager = LinearLayoutManager(context)
        }

        // Each tap flips the details scroll view's visibility and sets the label to the action the
        // next tap will perform.
        showHideDetails = view.findViewById<TextView>(R.id.tv_show_list_of_devices).apply {
            setOnClickListener {
                if (showDetailsScrollView.isVisible) {
                    showDetailsScrollView.isVisible = false
                    showHideDetails.text = getString(R.string.btn_title_show_details)
                } else {
                    showDetailsScrollView.isVisible = true
                    showHideDetails.text = getString(R.string.btn_title_hide_details)
                }
            }
        }

        // don't retry
        view.findViewById<TextView>(R.id.btn_dont_retry).apply {
            setOnClickListener {
                // Asks for confirmation first: the continue choice calls dismiss, the cancel
                // choice only closes the dialog. The presenter's confirmation text is read at the
                // moment of the tap.
                baseActivity.showAlertDialog(
                    getString(R.string.alert_btn_continue_without_retry),
                    { _, _ -> dismiss() },
                    getString(R.string.btn_title_cancel),
                    { dialog, _ -> dialog.dismiss() },
                    null,
                    presenter.exitWithoutRetryConfirmation
                )
            }
        }

        // help
        view.findViewById<TextView>(R.id.tv_help).apply {
            setOnClickListener {
                // Help opens AboutActivity as a new activity on top of this screen.
                val intent = Intent(this@EditButtonFailedDevicesFragment.context, AboutActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * The presenter may call this from any thread, so every view update is posted through
     * runOnUiThread. For example, numFailedDevices = 3 fills both the retry button and the header
     * with 3. An empty list hides its RecyclerView, and a non-empty one gets a new adapter over
     * the list as given.
     */
    override fun setupUI(numFailedDevices: Int, devices: List<Any>, zones: List<Any>) {
        runOnUiThread {
            retryButton.text = getString(R.string.btn_title_retry_saving_to_devices, numFailedDevices)
            numDevicesFailedText.text = getString(R.string.lbl_device_transfer_failed_header, numFailedDevices)

            // update failed zones list
            if (zones.isEmpty()) {
                failedZonesRecyclerView.isVisible = false
            } else {
                failedZonesRecyclerView.adapter = FailedZonesAdapter(zones, requireContext())
            }

            // update failed devices list
            if (devices.isEmpty()) {
                failedDevicesRecyclerView.isVisible = false
            } else {
                failedDevicesRecyclerView.adapter = FailedDevicesAdapter(devices, requireContext())
            }
        }
    }

    /** After a retry that transferred to every device. */
    override fun finish() = close()

    /**
     * Goes back one step through the activity's onBackPressed; nothing happens if the fragment is
     * no longer attached to an activity.
     */
    override fun close() {
        runOnUiThread { activity?.onBackPressed() }
    }

    /**
     * There are three outcomes. The SENSE_OF_CALM skin relaunches the home screen; otherwise edit
     * mode pops the fragment back stack; otherwise the activity goes to the landing page with a
     * cleared stack.
     */
    override fun dismiss() {
        // go to the home screen on the schedules tab
        if (AdvancedSettingsHelper.preferredUISkinOrSystemDefault == UIModeEnum.SENSE_OF_CALM) {
            // FLAG_ACTIVITY_CLEAR_TOP and the early return keep the back stack branches below from
            // also running.
            LaunchRouter(requireContext()).changeScreen(
                MoveToScreenEnum.HomeScreen,
                Bundle().apply {
                    // The target tab is identified by the simple class name of SchedulesUseCase as
                    // a string.
                    putString("move_to_tab", SchedulesUseCase::class.simpleName)
                },
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            return
        }

        if (isEditMode) {
            /**
             * pop back to the first entry of the stack when editing a button,
             * otherwise pop back to the edit devices entry
             */
            val backStackEntry = if (isButtonEdit) {
                // Uses the name of the bottom back stack entry, so every entry above it is popped.
                baseActivity.supportFragmentManager.getBackStackEntryAt(0).name
            } else {
                "edit_devices"
            }

            // Flags 0 pops the entries above the named one and keeps the named entry, so it ends
            // up on top.
            baseActivity.supportFragmentManager.popBackStack(
                backStackEntry,
                0
            )
        } else {
            baseActivity.gotoLandingPageWithClearStack(null)
        }
    }

    /**
     * This view does nothing with this callback; its data arrives through setupUI instead.
     */
    override fun onFetchedFailedDevices(error: Int?) {}

    /**
     * Failed devices list adapter
     */
    class FailedDevicesAdapter(
        private val failedDevices: List<Any>,
        private val context: Context
    ) : RecyclerView.Adapter<FailedDevicesAdapter.ViewHolder>() {

        /**
         * The row kind comes from getItemViewType. For a device named "Lamp" in area "Kitchen" the
         * row reads "Kitchen - Lamp", and a null area is formatted as the text "null".
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                HEADER -> {
                    holder.textView.text = failedDevices[position] as String
                    holder.textView.setTypeface(holder.textView.typeface, Typeface.BOLD)
                }
                DEVICE -> {
                    val failedDevice = failedDevices[position] as Device
                    holder.textView.text = String.format("%s - %s",
                        failedDevice.area?.name,
                        failedDevice.name
                    )
                }
                else -> Unit
            }
        }

        /**
         * Every view type uses the same layout, whose root must be a TextView because of the cast.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.failed_zone_device_textview, parent, false) as TextView
            )
        }

        override fun getItemCount(): Int {
            return failedDevices.size
        }

        /**
         * The type code depends only on the runtime class of the item, so the list may mix header
         * strings and devices in any order.
         */
        override fun getItemViewType(position: Int): Int {
            return when(failedDevices[position]) {
                is String -> HEADER
                is Device -> DEVICE
                else -> UNKNOWN
            }
        }

        class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
    }

    // adapter for zones list
    class FailedZonesAdapter(
        private val failedZones: List<Any>,
        private val context: Context
    ) : RecyclerView.Adapter<FailedZonesAdapter.ViewHolder>() {

        /**
         * Works the same way as the device adapter, with Zone items shown as "area - zone name".
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                HEADER -> {
                    holder.textView.text = failedZones[position] as String
                    holder.textView.setTypeface(holder.textView.typeface, Typeface.BOLD)
                }
                ZONE -> {
                    val failedZone = failedZones[position] as Zone
                    holder.textView.text = String.format("%s - %s",
                        failedZone.area?.name,
                        failedZone.name)
                }
                else -> Unit
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.failed_zone_device_textview, parent, false) as TextView
            )
        }

        override fun getItemCount(): Int {
            return failedZones.size
        }

        override fun getItemViewType(position: Int): Int {
            // Items that are neither a String nor a Zone map to UNKNOWN and get no text.
            return when(failedZones[position]) {
                is String -> HEADER
                is Zone -> ZONE
                else -> UNKNOWN
            }
        }

        class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
    }

    override fun showProgressBar(@StringRes messageResId: Int) {
        // Resolves the string resource and passes it to the String overload, which does the
        // UI-thread work.
        showProgressBar(getString(messageResId))
    }

    override fun showProgressBar(message: String) {
        // The activity given by runOnUiThread shows the dialog, and hideProgressBar later closes
        // it.
        runOnUiThread { it.showProgressDialog(message) }
    }

    override fun showAlert(message: String) {
        runOnUiThread { it.showAlertDialog(message) }
    }

    /**
     * Callbacks of the transfer contract that this screen leaves empty; its failure data arrives
     * through the three-argument setupUI.
     */
    override fun setupUI(devices: List<Any>, error: Int?) { }

    override fun showRetryErrorAlert(messageResId: Int, block: () -> Unit) { }

    override fun hideProgressBar() {
        runOnUiThread { it.hideProgressDialog() }
    }
}

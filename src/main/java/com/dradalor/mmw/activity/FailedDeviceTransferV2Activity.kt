/*
 * Shows how many devices failed a transfer and lets the user retry them or expand a list of them.
 * The activity is the view for FailedDevicesTransferPresenter: onStart attaches it and requests
 * the failed devices, and the presenter answers through setupUI, onFetchedFailedDevices and the
 * alert and progress callbacks. The device list is only loaded the first time the details toggle
 * is pressed while the adapter is empty. Dialog, progress and finish callbacks are posted with
 * runOnUiThread, so they can be invoked off the main thread. onDestroy releases the view from the
 * presenter.
 */
package com.dradalor.mmw.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.FailedDevicesAdapter
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.AllDevicesRespondingDialogFragment
import com.dradalor.mmw.adapter.viewmodel.FailedDevicesRowViewModel
import com.dradalor.mmw.helper.FailedDevicesHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton.FailedDevicesTransferContract
import com.dradalor.mmw.presenter.FailedDevicesTransferPresenter

class FailedDeviceTransferV2Activity : BaseConnectedActivity(), FailedDevicesTransferContract.View {

    private lateinit var failedDevicesRecyclerView: RecyclerView
    private lateinit var mFailedDevicesAdapter: FailedDevicesAdapter
    /**
     * Lazy, so the presenter is built on first use (onStart, a click or onDestroy) with this
     * activity as its view.
     */
    private val presenter: FailedDevicesTransferPresenter by lazy {
        FailedDevicesTransferPresenter(this)
    }
    private lateinit var showDetailsIV: ImageView
    private lateinit var showHideDetails: TextView
    private lateinit var numDevicesFailedText: TextView
    private lateinit var retryButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_failed_device_transfer_v2)

        mActionBar.title = ""
        mActionBar.setDisplayHomeAsUpEnabled(true)

        numDevicesFailedText = findViewById(R.id.lbl_num_devices_failed)

        retryButton = findViewById<Button>(R.id.btn_retry_saving)
        retryButton.setOnClickListener {
            presenter.retryFailedDevices()
        }

        showDetailsIV = findViewById(R.id.iv_show_details)

        mFailedDevicesAdapter = FailedDevicesAdapter(this)
        failedDevicesRecyclerView = findViewById<RecyclerView>(R.id.rv_failed_devices).apply {
            layoutManager = LinearLayoutManager(this@FailedDeviceTransferV2Activity)
            adapter = mFailedDevicesAdapter
        }

        showHideDetails = findViewById(R.id.tv_show_list_of_devices)
        showHideDetails.setOnClickListener {
            // An empty adapter means no rows are loaded yet, so this fetches them; the progress
            // dialog stays up until setupUI hides it.
            if (mFailedDevicesAdapter.itemCount == 0) {
                showProgressBar(R.string.progress_message_loading)
                presenter.fetchAndSaveDataAndUpdateUI()
            }
            // The toggle runs right after the fetch call, whatever its outcome. A visible list
            // collapses and the arrow returns to 0 degrees; otherwise the list expands and the
            // arrow turns 180 degrees.
            if (failedDevicesRecyclerView.visibility == View.VISIBLE) {
                showHideDetails.text = getString(R.string.btn_title_show_details)
                failedDevicesRecyclerView.visibility = View.GONE
                showDetailsIV.rotation = ROTATION_VALUE_0
            } else {
                showHideDetails.text = getString(R.string.btn_title_hide_details)
                failedDevicesRecyclerView.visibility = View.VISIBLE
                showDetailsIV.rotation = ROTATION_VALUE_180
            }
        }

        showHideDetails.paintFlags = showHideDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_help).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    override fun onDestroy() {
        presenter.releaseView()
        super.onDestroy()
    }

    /**
     * The banner text depends on the presenter's count. For example, with a count of 3 and a
     * non-null error, the banner text is followed by ". " and the incomplete-information note;
     * with a null error only the banner is shown. A count of 0 opens the all-devices-responding
     * dialog instead, and a negative count is only logged.
     */
    override fun onFetchedFailedDevices(error: Int?) {
        val failedDevicesCount = presenter.transferFailedDevicesCount
        if (failedDevicesCount > 0) {
            error?.let {
                val viewModelList = resources.getString(R.string.failed_devices_banner, failedDevicesCount) + ". " +
                    resources.getString(R.string.lbl_information_might_incomplete)
                numDevicesFailedText.text = viewModelList
            } ?: run {
                val viewModelList = resources.getString(R.string.failed_devices_banner, failedDevicesCount)
                numDevicesFailedText.text = viewModelList
            }
        } else if (failedDevicesCount == 0) {
            AllDevicesRespondingDialogFragment().show(supportFragmentManager, null)
        } else {
            LutLog.e(LOGGER_TAG, "Failed devices count $failedDevicesCount")
        }
    }

    override fun onStart() {
        super.onStart()
        // start receives this activity before fetchFailedDevices is called. Because this runs on
        // every onStart, returning to the screen fetches the data again.
        presenter.start(this)
        presenter.fetchFailedDevices()
    }

    /**
     * This overload does nothing; only the two-argument setupUI updates the screen.
     */
    override fun setupUI(numFailedDevices: Int, devices: List<Any>, zones: List<Any>) {
    }

    /**
     * Hides the progress dialog and refreshes the banner. It then maps each device, in order, to a
     * row view model and replaces the adapter's data. notifyDataSetChanged redraws every row.
     */
    override fun setupUI(devices: List<Any>, error: Int?) {
        hideProgressBar()
        onFetchedFailedDevices(error)
        val viewModels = ArrayList<FailedDevicesRowViewModel>()
        for (device in devices) {
            val viewModel = FailedDevicesHelper.mapToViewModel(device)
            viewModels.add(viewModel)
        }
        mFailedDevicesAdapter.setData(viewModels)
        mFailedDevicesAdapter.notifyDataSetChanged()
    }

    override fun dismiss() {
        /* Interface method */
    }

    override fun close() {
        this.runOnUiThread { finish() }
    }

    override fun showAlert(message: String) {
        this.runOnUiThread {
            showAlertDialog(message)
        }
    }

    /**
     * Retry runs the block supplied by the caller. Cancel only calls dismiss, which is empty in
     * this class.
     */
    override fun showRetryErrorAlert(messageResId: Int, block: () -> Unit) {
        this.runOnUiThread {
            showAlertDialog(getString(R.string.btn_title_retry),
                { _, _ -> block() },
                getString(R.string.btn_title_cancel),
                { _, _ -> dismiss() },
                null,
                getString(messageResId))
        }
    }

    override fun showProgressBar(messageResId: Int) {
        // Resolves the resource to a string and delegates, so both overloads share the same
        // UI-thread post.
        showProgressBar(getString(messageResId))
    }

    override fun showProgressBar(message: String) {
        this.runOnUiThread {
            showProgressDialog(message)
        }
    }

    override fun hideProgressBar() {
        this.runOnUiThread {
            hideProgressDialog()
        }
    }

    companion object {
        private const val ROTATION_VALUE_0 = 0.0f
        private const val ROTATION_VALUE_180 = 180.0f
    }
}

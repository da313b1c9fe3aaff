/*
 * Shows the processor list in a recycler view and swaps a network warning banner in or out. The
 * list given to the constructor goes straight into SystemProcessorListAdapter in onViewCreated.
 * onViewCreated also builds a WifiInformationHelper from the connectivity and Wi-Fi managers and
 * hands it the inner NetworkConnectivityStateCallback. The callback's events run
 * validateInternetConnection, which reads the helper and shows or hides the banner. Showing or
 * hiding writes the new state back into the callback's isConnected flag, and that flag decides
 * whether onAvailable and onLost re-check at all.
 */
package com.dradalor.mmw.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.SystemProcessorListAdapter
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.service.WifiInformationHelper
import com.dradalor.mmw.setup.view.composables.NetworkConnectionBanner
import com.dradalor.mmw.view.decorators.MarginItemDecoration
import com.dradalor.unifiedbackend.activation.procactivation.ProcessorInfoLAG

/**
 * The processor list arrives through the constructor and is kept only in this field. onViewCreated
 * hands it to the adapter unchanged. A fragment the system rebuilds has an empty list.
 */
class ProDashboardSystemProcessorFragment(private val processorList: List<ProcessorInfoLAG> = emptyList()) : BaseFragment() {

    private val systemProcessorListAdapter: SystemProcessorListAdapter = SystemProcessorListAdapter()
    private var connectivityManager: ConnectivityManager? = null
    private var wifiManager: WifiManager? = null
    /**
     * One callback instance lives as long as the fragment, so its isConnected flag carries over
     * between network events.
     */
    private val networkStateCallback = NetworkConnectivityStateCallback()
    private var wifiInformationHelper: WifiInformationHelper? = null
    /**
     * This is assigned only in onViewCreated, so the banner methods throw if a network event
     * reaches them before the view exists.
     */
    lateinit var networkConnectionCV: ComposeView

    companion object {
        @JvmStatic
        fun newInstance(processorList: List<ProcessorInfoLAG>): ProDashboardSystemProcessorFragment {
            return ProDashboardSystemProcessorFragment(processorList)
        }
    }

    private val onAdapterItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
        LutLog.i(LOGGER_TAG, "able to click on one of the processors!")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.recycler_layout_with_optional_banner, container, false)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.title = getString(R.string.lbl_processors)

        val commonRecyclerView = view.findViewById<RecyclerView>(R.id.common_recycler_view)

        networkConnectionCV =
            view.findViewById(R.id.network_connection_banner_compose_view)

        // Empty content starts the banner hidden, which matches the callback's initial isConnected
        // value of true.
        networkConnectionCV.setContent { }

        // The safe cast gives null instead of throwing. Without both managers no helper is built,
        // and any later validateInternetConnection call then always shows the banner.
        connectivityManager =
            baseActivity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager?

        wifiManager =
            baseActivity.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager?

        if (connectivityManager != null && wifiManager != null) {
            wifiInformationHelper =
                WifiInformationHelper(connectivityManager!!, wifiManager!!)
            wifiInformationHelper!!.setNetworkCallback(networkStateCallback)
        }

        commonRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The list's height wraps its content, so it takes only as much room as its rows need.
        commonRecyclerView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The margin decoration is added only when a context is attached; otherwise the rows get
        // no extra spacing.
        context?.resources?.also { resource ->
            val itemDecoration =
                MarginItemDecoration(resource.getDimensionPixelOffset(R.dimen.medium), RecyclerView.VERTICAL)
            commonRecyclerView.addItemDecoration(itemDecoration)
        }
        // The data is set before the adapter is attached to the recycler view.
        systemProcessorListAdapter.setData(processorList)
        commonRecyclerView.adapter = systemProcessorListAdapter
        systemProcessorListAdapter.setOnItemClickListener(onAdapterItemClickListener)
    }

    private fun hideNetworkConnectionBanner() {
        networkConnectionCV.setContent { }
        networkStateCallback.setConnectionStatus(true)
    }

    private fun showNetworkConnectionBanner() {
        networkConnectionCV.setContent { NetworkConnectionBanner() }
        networkStateCallback.setConnectionStatus(false)
    }

    private fun validateInternetConnection() {
        // The banner is hidden only when all three checks pass. For example, internet reachable
        // over a cellular link fails the Wi-Fi-or-Ethernet check and shows the banner.
        if (wifiInformationHelper != null && wifiInformationHelper!!.internetConnectionStatus && wifiInformationHelper!!.isConnectionTypeWifiOrEthernet) {
            hideNetworkConnectionBanner()
        } else {
            showNetworkConnectionBanner()
        }
    }

    private inner class NetworkConnectivityStateCallback : ConnectivityManager.NetworkCallback() {

        /**
         * Mirrors whether the banner is hidden: true means hidden. It starts true because
         * onViewCreated begins with empty banner content.
         */
        private var isConnected = true

        fun setConnectionStatus(connectionStatus: Boolean) {
            isConnected = connectionStatus;
        }

        /**
         * A network appearing matters only while the banner is showing, so it re-checks just in
         * that state.
         */
        override fun onAvailable(network: Network) {
            if (!isConnected) {
                validateInternetConnection()
            }
        }

        /**
         * A lost network matters only while the fragment thinks it is connected; if the banner
         * already shows, it skips the check.
         */
        override fun onLost(network: Network) {
            if (isConnected) {
                validateInternetConnection()
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Capability changes re-check every time, whatever the flag says, so a change of
            // transport or internet reachability is always picked up.
            validateInternetConnection()
        }
    }
}

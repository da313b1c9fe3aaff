/*
 * Shows a processor's detail screen. onCreateView finds the image, the title and value views for
 * each property and the deactivate button, and stores them in fields. onViewCreated then fills in
 * the title labels and the button text.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dradalor.mmw.R
import com.dradalor.mmw.view.kmm.BindableButtonView
import com.dradalor.mmw.view.kmm.BindableImageView
import com.dradalor.mmw.view.kmm.StringView

class ProcessorInformationFragment : BaseFragment() {
    /**
     * Every view reference stays null until onCreateView runs, so later uses go through safe
     * calls.
     */
    private var processorImage: BindableImageView? = null
    private var serialTitle: TextView? = null
    private var serialValue: StringView? = null
    private var macTitle: TextView? = null
    private var macValue: StringView? = null
    private var dhcpTitle: TextView? = null
    private var dhcpValue: StringView? = null
    private var ipTitle: TextView? = null
    private var ipValue: StringView? = null
    private var subnetTitle: TextView? = null
    private var subnetValue: StringView? = null
    private var gatewayTitle: TextView? = null
    private var gatewayValue: StringView? = null
    private var deactivateButton: BindableButtonView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The action bar is set up before the layout is inflated, using the host activity's action
        // bar.
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity.supportActionBar?.title = getString(R.string.lbl_processor)

        val view: View = inflater.inflate(R.layout.fragment_processor_information, container, false)

        // Initialize widgets.
        processorImage = view.findViewById(R.id.device_icon)
        // Each property has a plain TextView title and a StringView value, found in pairs by their
        // IDs.
        serialTitle = view.findViewById(R.id.serial_text)
        serialValue = view.findViewById(R.id.serial_bindable)
        macTitle = view.findViewById(R.id.mac_text)
        macValue = view.findViewById(R.id.mac_bindable)
        dhcpTitle = view.findViewById(R.id.dhcp_text)
        dhcpValue = view.findViewById(R.id.dhcp_bindable)
        ipTitle = view.findViewById(R.id.ip_text)
        ipValue = view.findViewById(R.id.ip_bindable)
        subnetTitle = view.findViewById(R.id.subnet_text)
        subnetValue = view.findViewById(R.id.subnet_bindable)
        gatewayTitle = view.findViewById(R.id.gateway_text)
        gatewayValue = view.findViewById(R.id.gateway_bindable)
        deactivateButton = view.findViewById(R.id.deactivate_button)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The colon is added in code rather than in the string resources, so every label gets the
        // same suffix.
        serialTitle?.text = getString(R.string.serial_number) + ":"
        macTitle?.text = getString(R.string.mac_address) + ":"
        dhcpTitle?.text = getString(R.string.lbl_title_setting_dhcp) + ":"
        ipTitle?.text = getString(R.string.et_advanced_ip_address) + ":"
        subnetTitle?.text = getString(R.string.lbl_title_setting_subnet_mask) + ":"
        gatewayTitle?.text = getString(R.string.lbl_title_setting_gateway) + ":"

        // The button's label and centered alignment are set in code, not in the layout.
        deactivateButton?.text = getString(R.string.btn_title_deactivate)
        deactivateButton?.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    companion object {
        /**
         * Takes no arguments, so each instance starts with no data of its own.
         */
        fun newInstance(): ProcessorInformationFragment {
            return ProcessorInformationFragment()
        }
    }

}

/*
 * Shows a voice assistant configuration's aliases as a list, with two tabs that switch it between
 * scenes and devices. For a linked integration it also adds an options menu to learn more about or
 * unlink that integration. newInstance packs the arguments that the lazily built view model reads.
 * onViewCreated wires the tabs, list and observers to the view model's LiveData. Add/remove and
 * learn-more clicks go to the activity-scoped view model, so the hosting activity can act on them.
 * integrationData is only set when the view-model factory lambda runs, which happens on the first
 * read of voiceAliasViewModel.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.VoiceAliasSummaryRecyclerAdapter
import com.dradalor.mmw.adapter.viewmodel.VoiceAliasSummaryDataModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.authstore.ResultContainer
import com.dradalor.mmw.common.enums.AliasTypeEnum
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantConfig
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.presenter.voice.VoiceAliasActivityViewModel
import com.dradalor.mmw.presenter.voice.VoiceAliasSummaryViewModel
import com.dradalor.mmw.repositories.IntegrationsMenuRepo
import com.dradalor.mmw.repositories.VoiceAliasSummaryRepo
import com.dradalor.sharedutils.extension.observeEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration
import com.dradalor.uicomponents.utils.ViewUtils

class VoiceAliasSummaryFragment : BaseFragment() {
    private lateinit var btnAddRemove: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var txtPrimaryInfo: TextView

    /**
     * Assigned only inside the voiceAliasViewModel factory lambda, so it stays null until that
     * property is first read; the options menu and unlinkIntegration both depend on it.
     */
    private var integrationData: IntegrationDataModel? = null

    private val sharedViewModel: VoiceAliasActivityViewModel by activityViewModels()
    /**
     * The factory lambda runs once, on first access. requireArguments throws if the fragment was
     * not created with the bundle from newInstance.
     */
    private val voiceAliasViewModel: VoiceAliasSummaryViewModel by viewModels {
        val configHref = requireArguments().getString(EXTRA_CONFIG)
        val aliasType = requireArguments().getSerializable(EXTRA_TYPE) as AliasTypeEnum
        // newInstance stores a nullable value under this key, so a missing integration leaves
        // integrationData null.
        if (requireArguments().get(INTEGRATION_TYPE) != null) {
            integrationData = requireArguments().get(INTEGRATION_TYPE) as IntegrationDataModel
        }

        // A missing href fails requireNotNull, and the !! on the loaded config below fails if load
        // returns null.
        val voiceAssistantConfig = VoiceAssistantConfig.load(requireNotNull(configHref))
        with(
            VoiceAliasSummaryViewModel.Factory(
                VoiceAliasSummaryRepo(mAppContext, voiceAssistantConfig!!),
                IntegrationsMenuRepo(
                    requireNotNull(SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()),
                    requireNotNull(AppHelper.getDefaultSystem()).id
                ),
                aliasType,
                integrationData
            )
        ) { this }
    }

    /**
     * Sets the button label and tells the view model which list to show. A tab whose tag matches
     * neither constant is ignored.
     */
    private val tabChangeListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            when (tab.tag) {
                SCENE_TAB -> {
                    btnAddRemove.text = TextUtils.combineWithSpaces("+", getString(R.string.lbl_add_remove_scenes))
                    voiceAliasViewModel.onSceneSelected()
                }
                DEVICE_TAB -> {
                    btnAddRemove.text = TextUtils.combineWithSpaces("+", getString(R.string.lbl_add_remove_devices))
                    voiceAliasViewModel.onDeviceSelected()
                }
            }
        }

        // Reselecting the current tab does nothing, so it does not re-run onSceneSelected or
        // onDeviceSelected.
        override fun onTabReselected(tab: TabLayout.Tab) {}

        override fun onTabUnselected(tab: TabLayout.Tab) {}
    }

    /**
     * Reads the selected tab's tag instead of keeping separate state. With no tab selected,
     * selectedTabPosition is -1, getTabAt returns null and the click is ignored.
     */
    private val onAddRemoveClickListener = View.OnClickListener {
        when (tabLayout.getTabAt(tabLayout.selectedTabPosition)?.tag) {
            SCENE_TAB -> sharedViewModel.onAddRemoveSceneClicked()
            DEVICE_TAB -> sharedViewModel.onAddRemoveDeviceClicked()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.voice_alias_summary_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds menu items only when an integration was passed; otherwise the fragment contributes
        // nothing to the menu.
        if (integrationData != null) {
            inflater.inflate(R.menu.linked_integration_options_menu, menu)
            val item = menu.findItem(R.id.action_integration_learn_more)
            // Forced visible whatever its state in the inflated menu resource.
            item.isVisible = true
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true, consuming the click, even if integrationData is null and nothing
            // happens.
            R.id.action_integration_learn_more -> {
                integrationData?.let {
                    sharedViewModel.onLearnMoreAboutIntegrationClicked(it, true)
                }
                true
            }
            R.id.action_option_unlink_account -> {
                // Shows a confirmation dialog first; the view model is only called from its
                // positive button.
                unlinkIntegration()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnAddRemove = view.findViewById(R.id.tv_add_remove_scenes_devices)
        txtPrimaryInfo = view.findViewById(R.id.tv_primary_information)
        btnAddRemove.setOnClickListener(onAddRemoveClickListener)
        tabLayout = view.findViewById(R.id.voice_tab_layout)
        // The listener is attached before the tabs are added. Adding a tab with setSelected true
        // therefore fires onTabSelected for the initial tab, which sets the button label and loads
        // that list. For example, if getListType() returns DEVICE_TAB, the second tab is selected
        // and onDeviceSelected runs. If it returns neither tag, no tab is selected.
        tabLayout.addOnTabSelectedListener(tabChangeListener)

        tabLayout.addTab(
            tabLayout.newTab().apply {
                text = getString(R.string.header_scenes)
                tag = SCENE_TAB
            },
            voiceAliasViewModel.getListType() == SCENE_TAB
        )
        tabLayout.addTab(
            tabLayout.newTab().apply {
                text = getString(R.string.lbl_devices)
                tag = DEVICE_TAB
            },
            voiceAliasViewModel.getListType() == DEVICE_TAB
        )

        // Starts with no data; it is filled from the aliasData observer below.
        val voiceSummaryAdapter = VoiceAliasSummaryRecyclerAdapter(null)
        val recyclerView: RecyclerView = view.findViewById(R.id.voice_commands_recycler_view)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = voiceSummaryAdapter
        recyclerView.addItemDecoration(
            CustomDividerItemDecoration(recyclerView.context, layoutManager.orientation)
        )

        voiceAliasViewModel.failedAliasLiveData.observeEvent(viewLifecycleOwner) { list: List<VoiceAliasSummaryDataModel> ->
            if (list.isNotEmpty()) {
                baseActivity.showAlertDialog(getString(R.string.timeout_default_message))
            }
        }
        voiceAliasViewModel.aliasData.observe(viewLifecycleOwner) { list ->
            voiceSummaryAdapter.setData(list.map { it.copy() })
        }
        // Registered on the fragment's own lifecycle, not the view's. LifecycleRegistry ignores an
        // observer that is already added, so recreating the view does not register it twice.
        lifecycle.addObserver(voiceAliasViewModel)

        voiceAliasViewModel.unlinkIntegrationScreenState.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Loading -> {
                    // The progress dialog appears only when the Loading state carries a message
                    // resource.
                    screenState.message?.also { baseActivity.showProgressDialog(getString(it)) }
                }
                is ScreenState.Error -> {
                    baseActivity.hideProgressDialog()
                    // Expects both an error resource and integrationData; the error string is
                    // formatted with the integration's name.
                    baseActivity.showAlertDialog(
                        DialogInterface.OnClickListener { _, _ -> finish() },
                        getString(screenState.error!!, getString(integrationData!!.name))
                    )
                }
                is ScreenState.Data -> {
                    baseActivity.hideProgressDialog()
                    // A successful unlink closes the whole hosting activity, not just this
                    // fragment.
                    requireActivity().finish()
                }
            }
        }

        voiceAliasViewModel.voiceAliasScreenState.observe(viewLifecycleOwner) { screenState ->
            when (screenState) {
                is ScreenState.Loading, is ScreenState.Error -> {}
                is ScreenState.Data -> {
                    (requireActivity() as AppCompatActivity).supportActionBar?.apply {
                        show()
                        setTitle(getString(screenState.data.titleText))
                        setDisplayHomeAsUpEnabled(true)
                    }

                    // The header is shown only when a text id is present; otherwise it keeps its
                    // layout visibility.
                    screenState.data.voiceHeaderText?.also { textId ->
                        val headerTextView: TextView = view.findViewById(R.id.tv_voice_landing_screen_header)
                        headerTextView.text = getString(textId)
                        headerTextView.visibility = View.VISIBLE
                    }

                    // Nothing here removes the icon or click listener when showInfoIcon is false
                    // on a later emission.
                    if (screenState.data.showInfoIcon) {
                        val iconColor = ViewUtils.getColorFromAttributes(
                            requireActivity(),
                            R.attr.colorPrimary
                        )
                        val iconInfo = ViewUtils.sourceInWithColor(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_info),
                            iconColor
                        )
                        txtPrimaryInfo.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            iconInfo,
                            null
                        )

                        // These strings are resolved once, when the listener is set, not on each
                        // click.
                        val googleHomeInstructionText = requireContext().getString(R.string.voice_integration_gh_instruction_text)
                        val alexaInstructionText = requireContext().getString(R.string.voice_integration_aa_instruction_text)
                        val alarmInfoText = requireContext().getString(R.string.alert_messge_alarm_com_info)
                        txtPrimaryInfo.setOnClickListener {
                            // Joins the three instructions with two HTML line breaks between each,
                            // then renders the result in compact HTML mode.
                            val stringHtml = Utils.concat(
                                alexaInstructionText,
                                "<br />",
                                "<br />",
                                googleHomeInstructionText,
                                "<br />",
                                "<br />",
                                alarmInfoText
                            )
                            baseActivity.showAlertDialog(
                                HtmlCompat.fromHtml(stringHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
                            )
                        }
                    }
                }
            }
        }
    }

    fun unlinkIntegration() {
        // Does nothing when no integration was passed. The positive button reads integrationData
        // again with !! when it is tapped.
        integrationData?.let { integration ->
            val integrationName = getString(integration.name)
            baseActivity.showAlertDialog(
                getString(R.string.btn_unlink),
                DialogInterface.OnClickListener { _, _ ->
                    voiceAliasViewModel.onUnlinkIntegrationClicked(integrationData!!)
                },
                getString(R.string.btn_title_cancel),
                null,
                null,
                String.format(
                    getString(R.string.alert_message_remove_connection_my_home),
                    integrationName, integrationName
                )
            )
        }
    }

    /**
     * The tab tags double as the values compared with getListType(), so the view model must return
     * these exact strings.
     */
    companion object {
        private const val EXTRA_CONFIG = "config-href"
        private const val EXTRA_TYPE = "alias-type"
        private const val INTEGRATION_TYPE = "integration-type"
        private const val SCENE_TAB = "scene_tab"
        private const val DEVICE_TAB = "device_tab"

        fun newInstance(
            config: VoiceAssistantConfig,
            type: AliasTypeEnum,
            integrationData: IntegrationDataModel?
        ): VoiceAliasSummaryFragment {
            return VoiceAliasSummaryFragment().apply {
                // config.href!! throws for a config without an href. bundleOf throws
                // IllegalArgumentException for a value type a Bundle cannot hold.
                arguments = bundleOf(
                    EXTRA_CONFIG to config.href!!,
                    EXTRA_TYPE to type,
                    INTEGRATION_TYPE to integrationData
                )
            }
        }
    }
}

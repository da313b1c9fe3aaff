/*
 * Hosts one fragment container and swaps its content whenever VoiceAliasActivityViewModel emits an
 * AliasScreen event, so the view model decides the flow and the activity only maps each screen to
 * a fragment. The optional IntegrationDataModel from the launch intent and the Alexa service
 * config are read once in onCreate and handed to the fragments that need them. Leaf clicks from
 * the area selection fragment go back to the view model. Back presses are offered to the current
 * fragment first.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.applinking.view.fragment.IntegrationOnBoardingFragment
import com.dradalor.mmw.common.enums.AliasTypeEnum
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantService
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.LazyAreaSelectionFragment
import com.dradalor.mmw.fragment.VoiceAliasEditFragment
import com.dradalor.mmw.fragment.VoiceAliasSummaryFragment
import com.dradalor.mmw.integrations.IntegrationDataModel
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.voice.VoiceAliasActivityViewModel
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum
import com.dradalor.sharedutils.extension.observeEvent

class VoiceAliasActivity : BaseConnectedActivity(), LazyAreaSelectionFragment.OnLeafClickListener {

    private val voiceAliasViewModel: VoiceAliasActivityViewModel by viewModels()

    /**
     * Builds the onboarding fragment with its arguments under the keys "integrationDataModel" and
     * "integration_view_mode", which the fragment must read with the same names; a null model is
     * stored as a null entry.
     */
    private fun getIntegrationInfoOnBoardingFragment(
        integrationDataModel: IntegrationDataModel?,
        viewConfigModeOnly: Boolean
    ): BaseFragment {
        val fragment = IntegrationOnBoardingFragment()
        val args = Bundle()
        args.putSerializable("integrationDataModel", integrationDataModel)
        args.putBoolean("integration_view_mode", viewConfigModeOnly)
        fragment.arguments = args
        return fragment
    }

    override fun onBackPressed() {
        // If the fragment in the container is not an OnBackPressListener, or it returns false, the
        // default back handling runs; returning true consumes the press.
        val handled = (supportFragmentManager.findFragmentById(R.id.fragment_container) as? OnBackPressListener)
            ?.onBackPressed()
            ?: false
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var integrationData: IntegrationDataModel? = null
        setContentView(R.layout.fragment_container_activity)

        if (intent.extras != null) {
            // When extras are present they must carry an IntegrationDataModel under this key,
            // because the cast is non-null; with no extras the value stays null.
            integrationData = intent.extras?.getSerializable("integrationDataModel") as IntegrationDataModel
        }
        // requireNotNull throws IllegalArgumentException if no Alexa service loads, so the
        // activity cannot show any alias screen without it.
        val service = requireNotNull(VoiceAssistantService.loadAlexaService())

        // The when has no else branch and is used as a value, so every AliasScreen subtype needs a
        // branch here; each event replaces whatever fragment is showing.
        voiceAliasViewModel.aliasScreenLiveData.observeEvent(this) { aliasScreen ->
            val fragment = when (aliasScreen) {
                is VoiceAliasActivityViewModel.AliasScreen.Summary -> {
                    VoiceAliasSummaryFragment.newInstance(service.voiceAssistantConfig, aliasScreen.type, integrationData)
                }
                is VoiceAliasActivityViewModel.AliasScreen.AreaSelection -> {
                    // Both mappings cover every AliasTypeEnum value, e.g. Zone gives ZoneAlias
                    // with the add/remove devices title.
                    val strategy = when (aliasScreen.type) {
                        AliasTypeEnum.Scene -> LazyAreaStrategyEnum.SceneAlias
                        AliasTypeEnum.Zone -> LazyAreaStrategyEnum.ZoneAlias
                    }
                    val toolbarTitle = when (aliasScreen.type) {
                        AliasTypeEnum.Scene -> getString(R.string.lbl_add_remove_scenes)
                        AliasTypeEnum.Zone -> getString(R.string.lbl_add_remove_devices)
                    }
                    LazyAreaSelectionFragment.newInstance(strategy, toolbarTitle)
                }
                is VoiceAliasActivityViewModel.AliasScreen.Edit -> {
                    VoiceAliasEditFragment.newInstance(aliasScreen.type, aliasScreen.area, service.voiceAssistantConfig)
                }
                is VoiceAliasActivityViewModel.AliasScreen.IntegrationInfo -> {
                    getIntegrationInfoOnBoardingFragment(aliasScreen.integrationDataModel, aliasScreen.isViewOnly)
                }
            }
            replaceFragment(fragment)
        }
    }

    override fun onLeafClicked(area: NestedAreaViewModel) {
        voiceAliasViewModel.onAreaSelected(area.area)
    }

    /**
     * Always targets the shared container and tags the transaction with the fragment's LOGGER_TAG.
     */
    override fun replaceFragment(fragment: BaseFragment) {
        replaceFragment(fragment, R.id.fragment_container, fragment.LOGGER_TAG)
    }
}

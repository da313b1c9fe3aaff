/*
 * Hosts the missing-household error screen in a ComposeView, wrapped in the app theme and an
 * overlay presenter with a Sonos header. The screen offers two actions, sign out and reset. Each
 * is a LabeledAction whose lambda only forwards to the activity-shared view model. The fragment
 * holds no state, so what follows either request is decided entirely by the view model.
 */
package com.dradalor.mmw.sonosV2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.sonosV2.view.SonosMissingFavoriteHouseholdErrorScreen
import com.dradalor.mmw.sonosV2.viewModel.SonosV2ViewModel
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.HeaderData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Shown when the system's Sonos household cannot be found for the signed-in account; the user signs out or resets the Sonos integration.
 */
class SonosMissingFavoriteHouseholdErrorFragment : BaseFragment() {

    /**
     * Activity scoped: the same SonosV2ViewModel as the activity and the other Sonos screens.
     */
    private val viewModel: SonosV2ViewModel by activityViewModels()

    /**
     * The arguments are unused. Each call builds a fresh ComposeView, so the content is rebuilt
     * whenever the fragment's view is recreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    // The header matches the sign-in info screen: back returns to the integrations
                    // list. The view model's alert and indicator are handed to the presenter, so
                    // feedback raised by either request goes through the same overlay.
                    OverlayPresenter(
                        header = HeaderData(
                            title = L10n.lblSonos(),
                            rightItem = null,
                            back = { viewModel.navigateBackToIntegrations() }
                        ),
                        alert = viewModel.alert,
                        indicator = viewModel.indicator,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Sign out and reset call two separate view-model requests. The screen
                        // receives only the L10n labels and these lambdas, so changing what a
                        // button does means changing the lambda here or the view-model method it
                        // calls.
                        SonosMissingFavoriteHouseholdErrorScreen(
                            bodyText = L10n.lblCannotFindSonosFavoriteHousehold(),
                            signOut = LabeledAction(L10n.btnTitleSignOut(), action = { viewModel.sendRequestToSignOut() }),
                            reset = LabeledAction(L10n.lblResetSonos(), action = { viewModel.sendRequestToResetSonosProgrammingAndLogout() })
                        )
                    }
                }
            }
        }
    }
}

/*
 * Builds the whole UI in Compose inside a ComposeView, with no layout file. The header's back
 * arrow, the alert, the indicator and both buttons all go to the one activity-scoped
 * SonosV2ViewModel, and the fragment keeps no state of its own. Control runs one way: a tap calls
 * a view model method. The view model's alert and indicator are handed to OverlayPresenter
 * together with the error screen.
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
import com.dradalor.mmw.sonosV2.view.SonosNoControllableHouseholdsErrorScreen
import com.dradalor.mmw.sonosV2.viewModel.SonosV2ViewModel
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.HeaderData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Shown when the signed-in Sonos account has no household the app can control; the user retries or signs out.
 */
class SonosNoControllableHouseholdsErrorFragment : BaseFragment() {

    /**
     * Activity scoped: the same SonosV2ViewModel as the activity and the other Sonos screens.
     */
    private val viewModel: SonosV2ViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext works here because onCreateView runs only while the fragment is attached.
        // A ComposeView needs neither the inflater nor the container, so both go unused.
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    // Back calls the view model to return to the integrations list, so where it
                    // goes is decided there rather than in this fragment.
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
                        // Refresh retries setting a favourite household for the account, and sign
                        // out sends the sign-out request. Both only call the view model, which
                        // handles the result.
                        SonosNoControllableHouseholdsErrorScreen(
                            bodyText = L10n.lblCannotFindHouseholdsForSonosAccount(),
                            refresh = LabeledAction(L10n.lblRefresh(), action = { viewModel.retryToSetFavoriteHouseholdForAccount() }),
                            signOut = LabeledAction(L10n.btnTitleSignOut(), action = { viewModel.sendRequestToSignOut() })
                        )
                    }
                }
            }
        }
    }
}

/*
 * Shows the Sonos sign-in web flow in a ComposeView inside the app's themed overlay with a header.
 * The view model is shared at activity scope, so its state identifier, alert and indicator outlive
 * this fragment. The login URL and headers are built once per onCreateView call, before
 * composition, so recompositions reuse the same values. The screen sends every URL it meets to the
 * view model for a redirect decision and passes the URL that carries a code to the view model. It
 * turns any error into one generic alert.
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
import com.dradalor.mmw.sonosV2.helper.SonosLoginHelper
import com.dradalor.mmw.sonosV2.view.SonosLoginScreen
import com.dradalor.mmw.sonosV2.viewModel.SonosV2ViewModel
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.HeaderData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay.OverlayPresenter
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.utility.L10n

class SonosLoginFragment : BaseFragment() {

    /**
     * activityViewModels returns the same instance to every fragment of the host activity, so
     * alert and indicator state set elsewhere shows up here.
     */
    private val viewModel: SonosV2ViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is thrown away. The ComposeView built below is the only view
        // returned.
        super.onCreateView(inflater, container, savedInstanceState)

        // The login URL is built from whatever state identifier the shared view model holds at
        // this moment.
        val stateIdentifier = viewModel.getStateIdentifier()
        val url = SonosLoginHelper.getSonosLoginURL(stateIdentifier)
        val headers = SonosLoginHelper.getHeadersForSonosLogin()
        return ComposeView(requireContext()).apply {
            setContent {
                DradalorTheme {
                    OverlayPresenter(
                        header = HeaderData(
                            title = L10n.lblSonos(),
                            rightItem = null,
                            back = {
                                parentFragmentManager.popBackStack()
                            }
                        ),
                        alert = viewModel.alert,
                        indicator = viewModel.indicator,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        SonosLoginScreen(
                            url = url,
                            headers = headers,
                            getRedirectDecision = { url ->
                                viewModel.checkUrlForParametersAndDetermineRedirect(url)
                            },
                            onCodeReceived = { url ->
                                viewModel.sendAuthCodeAndSetFavoriteHousehold(url)
                            },
                            onError = {
                                viewModel.showAlert(
                                    viewModel.getNegativeBasicAlert(
                                        title = L10n.alertTitleError(),
                                        message = L10n.alertMessageUnableToSignIn()
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

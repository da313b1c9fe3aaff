/*
 * Renders the activation flow's screen from a stream of ProcActivationUiState values.
 * ActivationPopupLoader collects the flow as Compose state, starting from a Loading state until
 * the first emission arrives. For each state it shows a full-screen loading view or a result
 * popup, or it draws nothing and hands the work to the caller's callbacks. ActivationPopup draws
 * the result as a centered icon above a centered message.
 */
package com.dradalor.mmw.activation.procactivation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.dradalor.mmw.R
import com.dradalor.mmw.activation.procactivation.business.ProcActivationUiState
import com.dradalor.mmw.view.deprecated.LoadingView
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.flow.SharedFlow

@Composable
fun ActivationPopupLoader(
    uiState: SharedFlow<ProcActivationUiState>,
    showBasicAlert: (basicAlert: BasicAlert) -> Unit,
    syncProject: (systemId: String) -> Unit,
) {
    // A SharedFlow has no current value, so collectAsState needs this Loading initial value; each
    // later emission recomposes the branch below.
    when (
        val uiState = uiState.collectAsState(ProcActivationUiState.Loading(L10n.lblSettingUpSystem())).value
    ) {
        is ProcActivationUiState.Loading -> {
            LoadingView(
                titleText = uiState.message,
                subtitleText = L10n.lblThisCouldTakeSeveralMinutes(),
                modifier = Modifier.fillMaxSize()
            )
        }

        is ProcActivationUiState.Data -> {
            // Data and Error share one popup, and the flag picks the success or warning icon.
            ActivationPopup(true, message = uiState.message)
        }

        is ProcActivationUiState.Error -> {
            ActivationPopup(false, message = uiState.message)
        }

        is ProcActivationUiState.ProjectSync -> {
            LoadingView(
                titleText = uiState.message,
                subtitleText = L10n.lblThisCouldTakeSeveralMinutes(),
                modifier = Modifier.fillMaxSize()
            )
            // Runs each time this branch composes, just after the loading view is laid out.
            syncProject(uiState.systemId)
        }

        is ProcActivationUiState.Alert -> {
            // This composable emits no UI for this state; only the callback runs.
            showBasicAlert(uiState.basicAlert)
        }

        else -> {

        }
    }
}

@Composable
fun ActivationPopup(isSuccess: Boolean, message: String) {
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // One dimension sets both width and height, so the icon is square. The bottom padding sits
        // inside that size and shrinks the image. The content description is the flag as text,
        // "true" or "false".
        Image(
            painter = if (isSuccess) painterResource(R.drawable.success) else painterResource(R.drawable.warning),
            contentDescription = isSuccess.toString(),
            modifier = Modifier
                .height(dimensionResource(R.dimen.soc_toast_margin_bottom))
                .width(dimensionResource(R.dimen.soc_toast_margin_bottom))
                .padding(bottom = dimensionResource(R.dimen.large)),
            contentScale = ContentScale.Fit,
        )
        // The text takes 90% of the column's width and is centered, so long messages wrap with
        // even margins.
        Text(
            text = message,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.9f)

        )

    }


}

/*
 * Shows a spaced header label, a divider and a lazily built list of load controller rows taken
 * from a LoadControllerListLAG. The list lives in Compose state seeded from the attribute's
 * current data and replaced whenever the attribute's observer fires, so each update recomposes the
 * rows. The observer is removed when the composable leaves composition.
 */
package com.dradalor.mmw.tuningsettings.customview

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.unifiedbackend.tuningsettings.lag.LoadControllerListLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The top spacer is emitted outside the Column, so it lands in the caller's layout as a sibling of
 * the Column.
 */
@Composable
fun LoadControllerListView(
    activity: Activity,
    loadControllersLAG: LoadControllerListLAG,
) {
    Spacer(Modifier.height(dimensionResource(id = R.dimen.double_extra_large)))
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(dimensionResource(id = R.dimen.large)))
        // The localized prompt is shown uppercased whatever casing the stored string has.
        Text(
            text = L10n.lblChooseTheLoadToUpdate().uppercase(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(id = R.dimen.screen_margin_large),
                    vertical = dimensionResource(id = R.dimen.screen_padding)
                ),
            style = MaterialTheme.typography.labelSmall
        )

        DividerComponent(axis = DividerAxis.HORIZONTAL)

        // remember has no key, so the initial snapshot is read once when this enters composition;
        // later lists arrive only through the observer below.
        val loadControllersData = remember { mutableStateOf(loadControllersLAG.loadControllers.data.list) }
        // Keep the displayed list in sync with the live attribute
        DisposableEffect(loadControllersLAG) {
            val removable = loadControllersLAG.loadControllers.observe { attrData
                ->
                loadControllersData.value = attrData.list
            }
            // Removing the registration when the effect leaves, or when a different LAG is passed,
            // stops a stale observer from writing into this state.
            onDispose { removable.remove() }
        }

        LazyColumn{
            val controllers = loadControllersData.value
            // Each controller row is followed by its own divider, so the last row also ends with
            // one.
            items(controllers){ lag ->
                LoadControllerRowView(loadControllerLAG = lag)
                DividerComponent(axis = DividerAxis.HORIZONTAL)
            }
        }
    }
}

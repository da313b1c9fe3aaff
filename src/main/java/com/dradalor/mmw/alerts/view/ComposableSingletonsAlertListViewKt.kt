/*
 * Holds composable lambdas as fields of one object, so each lambda is created once and shared by
 * every caller. One draws spacing and a horizontal divider inside a lazy list item. One renders a
 * single AlertRow from fixed sample values. The other three each render AlertList over
 * alertSampleList.
 */
package com.dradalor.mmw.alerts.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

internal object `ComposableSingletons$AlertListViewKt` {
    /**
     * The spacer's padding comes from the medium screen padding dimension, so the gap before the
     * divider follows that resource.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(dimensionResource(id = R.dimen.screen_padding_medium)))
        DividerComponent(DividerAxis.HORIZONTAL)
    }

    /**
     * The onClick lambda is empty, so tapping this sample row has no effect.
     */
    internal val lambda_2: @Composable () -> Unit = {
        AlertRow(
            LabeledAction(
                AlertRowData("Basenji", "has low battery",
                    "Kitchen", null, IconHelper.getActiveIconResId(DomainObjectIcon.SHADE)
                ),
                onClick = {}
            )
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        AlertList(alertSampleList)
    }

    internal val lambda_4: @Composable () -> Unit = {
        AlertList(alertSampleList)
    }

    internal val lambda_5: @Composable () -> Unit = {
        AlertList(alertSampleList)
    }
}

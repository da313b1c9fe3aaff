/*
 * Supplies three composable item bodies for a lazy list: a large spacer followed by a horizontal
 * divider, a bare divider, and an extra-large spacer above an inflated layout whose cancel button
 * is removed. Each is stored once as a field of a singleton object.
 */
@file:Suppress("PackageName")

package com.dradalor.mmw.tuningsettings.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent

object `ComposableSingletons$TrimOverviewContentViewKt` {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.large)))
        DividerComponent(DividerAxis.HORIZONTAL)
    }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        DividerComponent(DividerAxis.HORIZONTAL)
    }

    /**
     * The factory inflates the layout a single time when the view is created. The update block is
     * empty, so recomposition never changes the inflated view.
     */
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.extra_large)))
        AndroidView(
            factory = { con: Context ->
                val inflater = LayoutInflater.from(con)
                inflater.inflate(R.layout.about_trim, null).apply {
                    val cancelBtn = findViewById<RelativeLayout>(R.id.cancel_button)
                    // GONE hides the cancel button and also removes the space it would take up in
                    // the layout.
                    cancelBtn.visibility = View.GONE
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { }
        )
    }
}

/*
 * Lazy-list item content that takes the full width and a fixed dpScaled(90) height but draws
 * nothing, so it acts as a spacer.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.dpScaled

/**
 * The LazyItemScope receiver means this lambda can only be used as item content inside a lazy
 * list.
 */
internal val ActivationScreenLambda1: @Composable LazyItemScope.() -> Unit = {
    // Empty full-width item of fixed height
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(dpScaled(90)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
    }
}

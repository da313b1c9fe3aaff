/*
 * Holds a loading indicator composable: a circular spinner centered in the full available area and
 * drawn in the theme's onSurface color.
 */
package com.dradalor.mmw.daugo.fragment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.view.compose.dpScaled

internal object DaugoLoadingFragmentKt {
    val lambda1: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // The diameter goes through dpScaled(36) while the stroke stays at a fixed 2.dp, so
            // whatever scaling dpScaled applies changes the spinner's size but not its line width.
            CircularProgressIndicator(
                modifier = Modifier.size(dpScaled(36)),
                color = MaterialTheme.colorScheme.onSurface,
                strokeWidth = 2.dp
            )
        }
    }
}

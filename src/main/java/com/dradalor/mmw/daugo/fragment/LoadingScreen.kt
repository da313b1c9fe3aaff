/*
 * A stateless composable with no parameters: it fills whatever space its parent gives and centres
 * one indeterminate progress indicator, so any screen slot can show it without setup.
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

/**
 * The screen DaugoActivity shows while it starts: a spinner in the middle.
 */
@Composable
fun LoadingScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The diameter goes through dpScaled while the stroke is a plain 2.dp, so the two are not
        // sized by the same rule; the colour follows the theme's onSurface.
        CircularProgressIndicator(
            modifier = Modifier.size(dpScaled(36)),
            color = MaterialTheme.colorScheme.onSurface,
            strokeWidth = 2.dp
        )
    }
}

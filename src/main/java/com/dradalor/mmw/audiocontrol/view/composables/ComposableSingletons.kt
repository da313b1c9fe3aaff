/*
 * Defines one composable lambda that draws a rounded back-arrow icon filling its parent, tinted
 * with the activity's foreground color.
 */
package com.dradalor.mmw.audiocontrol.view.composables

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.audiocontrol.view.activity.SickMusicActivity

/**
 * As a top-level val, the lambda is created once and shared by every caller, not rebuilt on each
 * composition.
 */
internal val lambda_1: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier.fillMaxSize(),
        tint = SickMusicActivity.FG_COLOR)
}

/*
 * Shows an alert dialog over caller-supplied content, with a dark scrim and the dialog animating
 * in and out as separate layers. The LiveData overload observes a BasicAlert, wraps each value in
 * AlertDialogData and passes it to the data overload. The data overload keeps the last non-null
 * data in remembered state, so the exit animation can still draw the dialog after the data turns
 * null. A preview toggles the dialog from a button to show the animation.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData

import com.dradalor.mmw.helper.NestedStringFormatter
import com.dradalor.mmw.view.compose.composable.annotated
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.unifiedbackend.lag.alert.BasicAlert

@Composable
fun AlertDialogPresenter(
    alert: LiveData<BasicAlert>,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit        // Content drawn behind the dialog
) {
        // observeAsState yields null until the LiveData has a value, so nothing is shown before
        // the first alert arrives.
        val observedAlert = alert.observeAsState()
        // A new NestedStringFormatter and AlertDialogData are built on every recomposition where
        // the observed value is non-null.
        AlertDialogPresenter(observedAlert.value?.let { AlertDialogData(it, NestedStringFormatter()) }, modifier, content)
}

/**
 * Simplified dialog presenter. Feeds passed dialog data to AlertDialog.
 */
@Composable
fun AlertDialogPresenter(
    data: AlertDialogData?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit        // Content drawn behind the dialog
) {
    // When the AnimatedVisibility animates out it's disappearing, it needs the data it had when it was still visible.
    // To accomplish this, cache the data and use it when the passed data is gone.
    val slideOffset = LocalDensity.current.run { 8.dpScaled().toPx().toInt() }
    // remember keeps this holder across recompositions; it starts empty, so no dialog can be drawn
    // before one has been passed in.
    val cache = remember { mutableStateOf<AlertDialogData?>(null) }

    if (data != null) {
        // The cache is only overwritten, never reset to null, so after the first dialog it always
        // holds the most recent one.
        cache.value = data
    }

    // The lambda ignores the measured height and returns a fixed pixel offset, so the dialog
    // starts slightly below its resting place and moves upward; keying remember on slideOffset
    // reuses the same lambda until the density changes.
    val enterSlideOffset = remember(slideOffset) { { _: Int -> slideOffset } }
    // On exit the dialog moves back down by the same fixed offset.
    val exitSlideOffset = remember(slideOffset) { { _: Int -> slideOffset } }

    Box(
        modifier = modifier.background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        // Content is drawn first so the scrim and dialog, which come later in the Box, stack on
        // top of it.
        content.invoke()

        // The scrim only fades, without sliding, and covers the whole Box behind the dialog.
        AnimatedVisibility(
            visible = data != null,
            enter = fadeIn(animationSpec = Motion.responsiveSlow(), initialAlpha = 0f),
            exit = fadeOut(animationSpec = Motion.responsiveSlow(), targetAlpha = 0f)
        ) {
            // Dims the content behind the dialog
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.78f))
            )
        }

        // Both AnimatedVisibility blocks key on the same data != null check and use
        // Motion.responsiveSlow, so scrim and dialog appear and disappear together.
        AnimatedVisibility(
            visible = data != null,
            enter = slideInVertically(
                Motion.responsiveSlow(),
                initialOffsetY = enterSlideOffset
            ) + fadeIn(animationSpec = Motion.responsiveSlow(), initialAlpha = 0f),
            exit = slideOutVertically(
                Motion.responsiveSlow(),
                targetOffsetY = exitSlideOffset
            ) + fadeOut(animationSpec = Motion.responsiveSlow(), targetAlpha = 0f)
        ) {
            // Current data takes priority over the cache, so a newly passed dialog shows its own
            // content right away.
            if (data != null) {
                AlertDialog(data)
            } else {
                // Use the cached data. Happens during animate out.
                cache.value?.let { AlertDialog(it) }
            }
        }
    }
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO, widthDp = 400,
    backgroundColor = 0xFFFFFFFF, )
@Composable
private fun AnimatedDialogPreview() {
    // Local preview state; true means the dialog data is built and passed, false passes null.
    val isShowing = remember { mutableStateOf(false) }
    DesignSystemTheme {
        AlertDialogPresenter(
            data = if (isShowing.value)
                AlertDialogData(
                    "Presented Dialogue",
                    {
                        Box(
                            Modifier
                                .size(100.dp)
                                .background(Color.Blue)
                        )
                    },
                    ("This dialog should dim the view behind it with an animated effect " +
                            "while fading in and moving slightly upward").annotated(),
                    actionFirst = NativeAlertAction("Ok", ButtonType.PRIMARY) { isShowing.value = false },
                    actionSecond = null,
                    actionThird = null,
                    coverHeader = false
                ) else null,
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Sets isShowing to true; the dialog's Ok action sets it back to false, which
                    // plays the exit animation using the cached data.
                    Button(onClick = { isShowing.value = true }) {
                        Text("Animated Dialog")
                    }
                }
            }
        )
    }
}

/*
 * Layers an alert dialog and a progress indicator over a header and a content area. The LiveData
 * overload observes both sources, wraps them in AlertDialogData and ProgressIndicatorData, and
 * passes them to the data overload. The data overload remembers the last non-null values and
 * drives its animations from whether each input is null. It draws dimming backgrounds over the
 * header and content boxes, then draws the dialog and the indicator on top. AlertBackground and
 * IndicatorBackground follow the same pattern, and the preview switches each overlay on and off
 * through remembered flags.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import android.content.res.Configuration
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dradalor.mmw.helper.NestedStringFormatter
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.annotated
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog.AlertDialog
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog.AlertDialogData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.alertdialog.NativeAlertAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.Header
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.header.HeaderData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator.ProgressIndicator
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator.ProgressIndicatorData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator.ProgressIndicatorSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.modifier.conditionally
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator

/**
 * # OverlayPresenter
 *
 * Hosts screen content below an optional header and presents an alert dialog and a
 * progress indicator over it.
 *
 * The most recent non-null alert and indicator are cached, so an overlay keeps rendering
 * while it fades out after its data has become null.
 *
 * All fades and the alert's slight upward offset animate with `Motion.responsiveSlow()`.
 * Alert backgrounds fade to 0.64 alpha of the theme surface color, indicator backgrounds
 * cover the content fully. The header area is only covered when the alert or indicator
 * asks for it via `coverHeader`.
 */

@Composable
fun OverlayPresenter(
    header: HeaderData?,
    alert: LiveData<out BasicAlert?>,
    indicator: LiveData<BasicIndicator?> = MutableLiveData(),
    modifier: Modifier = Modifier,
    messageFormatter: NestedStringFormatter = remember { NestedStringFormatter().apply { setLineSpacing(0) } },
    content: @Composable () -> Unit
) {
    // observeAsState starts from the LiveData's current value, which is null for the default empty
    // MutableLiveData, so no indicator shows unless one is posted.
    val basicAlert by alert.observeAsState()
    val basicIndicator by indicator.observeAsState()
    // A new AlertDialogData is built on each recomposition, and a null alert stays null, which the
    // data overload treats as hiding the dialog.
    val alertDialogData = basicAlert?.let { AlertDialogData(it, messageFormatter) }
    // Indicators coming through this overload are always LARGE.
    val progressIndicatorData = basicIndicator?.let {
        ProgressIndicatorData(
            it,
            ProgressIndicatorSize.LARGE
        )
    }
    // Arguments are passed by position, so they must follow the parameter order of the data
    // overload.
    OverlayPresenter(
        header,
        alertDialogData,
        progressIndicatorData,
        modifier,
        content
    )
}

/**
 * Animation targets read the live alert and indicator, while the cached copies are only drawn
 * during a fade-out.
 */
@Composable
fun OverlayPresenter(
    header: HeaderData?,
    alert: AlertDialogData?,
    indicator: ProgressIndicatorData?,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Last shown data, kept so the overlays can finish fading out
    val alertDialogDataCached = remember { mutableStateOf<AlertDialogData?>(null) }
    val progressIndicatorDataCached = remember { mutableStateOf<ProgressIndicatorData?>(null) }

    // The cache is written only for non-null input, so a null keeps the previous value; for
    // example, if alert A becomes null, the alpha animates from 1 to 0 while the cache still holds
    // A.
    if (alert != null) {
        alertDialogDataCached.value = alert
    }

    if (indicator != null) {
        progressIndicatorDataCached.value = indicator
    }

    // Overall dialog opacity; once it reaches 0, the dialog box further down leaves composition.
    val alertAlpha by animateFloatAsState(
        targetValue = if (alert != null) 1f else 0f,
        animationSpec = Motion.responsiveSlow(),
        label = "alertAlpha",
    )

    // The target is dpScaled(8) converted to whole pixels while shown and 0 when hidden. Because
    // the offset is applied negated, the dialog rises as it appears and sinks back as it fades.
    val alertOffsetTarget = if (alert != null) {
        with(LocalDensity.current) { dpScaled(8).toPx().toInt() }
    } else {
        0
    }
    val alertOffset by animateIntAsState(
        targetValue = alertOffsetTarget,
        animationSpec = Motion.responsiveSlow(),
        label = "alertOffset",
    )

    // The header is dimmed only when the alert sets coverHeader; when the alert becomes null, both
    // the header and content dims animate to 0.
    val alertAlphaHeader by animateFloatAsState(
        targetValue = if (alert != null && alert.coverHeader) 0.64f else 0f,
        animationSpec = Motion.responsiveSlow(),
        label = "alertAlphaHeader",
    )

    val alertAlphaContent by animateFloatAsState(
        targetValue = if (alert != null) 0.64f else 0f,
        animationSpec = Motion.responsiveSlow(),
        label = "alertAlphaContent",
    )

    // The target is 1 rather than 0.64, so the surface color hides the header completely while the
    // indicator covers it.
    val indicatorAlphaHeader by animateFloatAsState(
        targetValue = if (indicator != null && indicator.coverHeader) 1f else 0f,
        animationSpec = Motion.responsiveSlow(),
        label = "indicatorAlphaHeader",
    )

    // This value also gates and fades the indicator box below, so the indicator and its content
    // background appear and vanish together.
    val indicatorAlphaContent by animateFloatAsState(
        targetValue = if (indicator != null) 1f else 0f,
        animationSpec = Motion.responsiveSlow(),
        label = "indicatorAlphaContent",
    )

    // Children are drawn in order, so the dialog and indicator placed after the Column sit above
    // every background.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // matchParentSize does not add to the size, so the backgrounds take the header's
            // bounds; with no header this box has no size, and nothing is drawn over the header
            // area.
            Box(contentAlignment = Alignment.TopStart) {
                if (header != null) {
                    Header(data = header)
                }
                // The alert background comes before the indicator background, so where both show,
                // the indicator's surface is drawn over the alert's dim.
                AlertBackground(alert, true, alertAlphaHeader, Modifier.matchParentSize())
                IndicatorBackground(indicator, true, indicatorAlphaHeader, Modifier.matchParentSize())
            }

            Box(contentAlignment = Alignment.TopStart) {
                content()
                AlertBackground(alert, false, alertAlphaContent, Modifier.matchParentSize())
                IndicatorBackground(indicator, false, indicatorAlphaContent, Modifier.matchParentSize())
            }
        }

        // Gating on the animated alpha instead of on alert keeps the dialog composed until its
        // fade-out ends.
        if (alertAlpha > 0f) {
            Box(
                modifier = Modifier
                    .offset { IntOffset(x = 0, y = -alertOffset) }
                    .alpha(alertAlpha),
                contentAlignment = Alignment.TopStart
            ) {
                // Live data takes priority; the cached copy is used only after alert has become
                // null.
                if (alert != null) {
                    AlertDialog(alert)
                } else {
                    alertDialogDataCached.value?.let { AlertDialog(it) }
                }
            }
        }

        if (indicatorAlphaContent > 0f) {
            // The outer Box centers the indicator, and the padding keeps it 32 scaled dp from each
            // side.
            Box(
                modifier = Modifier
                    .padding(horizontal = dpScaled(32))
                    .alpha(indicatorAlphaContent),
                contentAlignment = Alignment.TopStart
            ) {
                if (indicator != null) {
                    ProgressIndicator(indicator.type)
                } else {
                    progressIndicatorDataCached.value?.let { ProgressIndicator(it.type) }
                }
            }
        }
    }
}

/**
 * The box is always drawn, and at alpha 0 it is invisible. The disabled clickable is attached only
 * when alert is non-null and, for the header box, only if coverHeader is set; for example, an
 * alert without coverHeader gets the modifier on the content box only.
 */
@Composable
fun AlertBackground(
    alert: AlertDialogData?,
    header: Boolean,
    alpha: Float,
    modifier: Modifier
) {
    // alpha is applied before background, so the surface color is drawn at the animated opacity.
    Box(modifier = modifier
        .alpha(alpha)
        .background(
            MaterialTheme.colorScheme.surface
        )
        .conditionally(alert != null && (!header || alert.coverHeader)) {
            clickable(enabled = false) {}
        }
    )
}

/**
 * Follows the same rules as AlertBackground, using the indicator's coverHeader.
 */
@Composable
fun IndicatorBackground(
    indicator: ProgressIndicatorData?,
    header: Boolean,
    alpha: Float,
    modifier: Modifier
) {
    Box(modifier = modifier
        .alpha(alpha)
        .background(
            MaterialTheme.colorScheme.surface
        )
        .conditionally(indicator != null && (!header || indicator.coverHeader)) {
            clickable(enabled = false) {}
        }
    )
}

/**
 * Previews in night mode at a width of 400 dp.
 */
@Preview(
    backgroundColor = 0xFFFFFF,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 400
)
@Composable
private fun AnimatedDialogPreview() {
    // These four flags are the only inputs that decide what the preview shows; they are handed to
    // AnimatedDialogPreviewContent together with the coroutine scope.
    val coverHeader = remember {
        mutableStateOf(false)
    }
    val showAlert = remember {
        mutableStateOf(false)
    }
    val showIndicator = remember {
        mutableStateOf(false)
    }
    val showSpinner = remember {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    DesignSystemTheme {
        // takeIf makes the alert null unless showAlert is set. The Ok action clears showAlert, and
        // the dialog then fades out from the cached copy.
        OverlayPresenter(
            header = HeaderData(
                title = "Header",
                rightItem = null,
                back = null
            ),
            alert =
                AlertDialogData(
                    "Presented Dialogue",
                    {},
                    "This dialog should dim the view behind it with an animated effect while fading in and moving slightly upward".annotated(),
                    actionFirst = NativeAlertAction(
                        label = "Ok",
                        style = ButtonType.PRIMARY,
                        action = {
                            showAlert.value = false
                        }
                    ),
                    actionSecond = null,
                    actionThird = null,
                    coverHeader = coverHeader.value
                ).takeIf { showAlert.value },
            indicator =
                (if (showSpinner.value) {
                    // showSpinner chooses between an indeterminate indicator and a determinate bar
                    // at 0.4 completion, and takeIf drops either one unless showIndicator is set.
                    ProgressIndicatorData(
                        indicator = BasicIndicator.Indeterminate(
                            title = "Loading",
                            coverHeader = coverHeader.value,
                        ),
                        size = ProgressIndicatorSize.LARGE,
                    )
                } else {
                    ProgressIndicatorData(
                        indicator = BasicIndicator.Determinate(
                            title = "Progress Bar",
                            completionPercentage = .4,
                            leftText = "In Progress",
                            rightText = "To Do",
                            coverHeader = coverHeader.value,
                        ),
                        size = ProgressIndicatorSize.LARGE,
                    )
                }).takeIf { showIndicator.value },
            content = {
                AnimatedDialogPreviewContent(
                    coverHeader = coverHeader,
                    showAlert = showAlert,
                    coroutineScope = coroutineScope,
                    showSpinner = showSpinner,
                    showIndicator = showIndicator
                )()
            }
        )
    }
}

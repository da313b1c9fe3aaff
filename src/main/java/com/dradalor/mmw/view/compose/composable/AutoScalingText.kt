/*
 * Shrinks a Text's font size until its layout stops overflowing, hiding it until a size is
 * settled. The caller wires the returned textModifier, fontSizeState and onTextLayout into one
 * Text. Each overflowing layout lowers the remembered size by one step, which triggers a new
 * composition and layout, until the text fits or the progression's start is reached. The range,
 * step and minus operators build the progression and do the unit-preserving subtraction.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Bundle the caller must apply together: the modifier gates drawing, and the layout callback
 * drives the font size state.
 */
data class AutoScalingText(
    val textModifier: Modifier,
    val fontSizeState: State<TextUnit>,
    val onTextLayout: (TextLayoutResult) -> Unit
)

/**
 * Auto-Scales text to fit within a range of text sizes in 1sp increments.
 */
@Composable
fun autoScalingText(range: ClosedTextUnitRange): AutoScalingText {
    /**
     * A step of 1 means each overflow lowers the size by one unit of the range's own unit.
     */
    return autoScalingText(range.step(1f))
}

/**
 * Auto-Scales text to fit within a progression in text sizes.
 */
@Composable
fun autoScalingText(progression: TextUnitProgression): AutoScalingText {
    // Sizing starts at the largest value and only ever decreases.
    val fontSizeState = remember { mutableStateOf(progression.endInclusive) }
    // Once true, later layouts no longer shrink the size, even if the text overflows again.
    val readyToDraw = remember { mutableStateOf(false) }

    // With 10.sp..22.sp, overflow at 22 moves to 21, and so on; at 11 the next size is 10, which
    // is <= start, so the size is set to 10 and drawing begins.
    val onTextLayout = { it: TextLayoutResult ->
        if (it.didOverflowHeight && !readyToDraw.value) {
            val nextFontSizeSp: TextUnit = fontSizeState.value.minus(progression.step)
            // Clamping to start means a step that skips past the minimum still ends at exactly the
            // minimum.
            if (nextFontSizeSp.value <= progression.start.value) {
                // Reached the minimum, stop
                fontSizeState.value = progression.start
                readyToDraw.value = true
            } else {
                fontSizeState.value = nextFontSizeSp
            }
        } else {
            // The first layout that fits, or any layout once ready, allows drawing.
            readyToDraw.value = true
        }
    }

    // If the text is overflowing on a small screen, hide it
    // until it fits at the smallest size.
    val modifier: Modifier = Modifier.drawWithContent {
        // Intermediate oversized layouts are never drawn, which avoids a visible shrink sequence.
        if (readyToDraw.value) {
            drawContent()
        }
    }

    return AutoScalingText(
        textModifier = modifier,
        fontSizeState = fontSizeState,
        onTextLayout = onTextLayout
    )
}

/**
 * Subtracts [other] from this value, keeping the unit of this value.
 */
operator fun TextUnit.minus(other: Float): TextUnit {
    // Any unit that is not em, including unspecified, comes back as sp, so 1.5em minus 0.5 gives
    // 1.0em and 20sp minus 1 gives 19sp.
    val result = value - other
    return if (isEm) result.em else result.sp
}

operator fun TextUnit.rangeTo(other: TextUnit): ClosedTextUnitRange = ClosedTextUnitRange(this, other)

infix fun ClosedTextUnitRange.step(step: Float): TextUnitProgression = TextUnitProgression(this, step)

@Preview(
    showBackground = true,
    device = Devices.TABLET
)
@Composable
fun LongTextButLargerScreen() {
    val text: AutoScalingText = autoScalingText(10.sp..22.sp)

    Text(
        text = "This text is a bit long for a phone but fine on tablet",
        fontSize = text.fontSizeState.value,
        modifier = text.textModifier,
        maxLines = 1,
        onTextLayout = text.onTextLayout
    )
}

@Preview(
    showBackground = true,
    device = Devices.PIXEL_5
)
@Composable
fun LongTextScalesDown() {
    val text: AutoScalingText = autoScalingText(10.sp..22.sp)
    Text(
        text = "This text is a bit long for a phone but fine on tablet",
        fontSize = text.fontSizeState.value,
        modifier = text.textModifier,
        maxLines = 1,
        onTextLayout = text.onTextLayout
    )
}

@Preview(
    showBackground = true,
    device = Devices.TABLET
)
@Composable
fun ReallyLongTextOnLargeScreen() {
    val text: AutoScalingText = autoScalingText(10.sp..22.sp)
    // The text overflows even at 10sp, so it is drawn clipped at the minimum size.
    Text(
        text = "This text is just so absurdly long it doesn't even fit on a tablet. It's really" +
                " impractical that we would even have such a long string in the app but here you" +
                " go.",
        fontSize = text.fontSizeState.value,
        modifier = text.textModifier,
        maxLines = 1,
        onTextLayout = text.onTextLayout
    )
}

@Preview(
    showBackground = true,
    device = Devices.PIXEL_5
)
@Composable
fun TextDoesntNeedScaling() {
    val text: AutoScalingText = autoScalingText(10.sp..22.sp)
    // The text fits at 22sp, so the first layout marks it ready without any shrinking.
    Text(
        text = "Foo",
        fontSize = text.fontSizeState.value,
        modifier = text.textModifier,
        maxLines = 1,
        onTextLayout = text.onTextLayout
    )
}

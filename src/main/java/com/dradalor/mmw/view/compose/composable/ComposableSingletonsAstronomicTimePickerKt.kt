/*
 * Holds two composable lambdas that render AstronomicTimePicker at full width, offering Sunrise
 * and Sunset as the types; the two differ only in the first argument.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.leap.data.AstronomicEventType
import com.dradalor.leap.time.Time
import com.dradalor.model.enums.AstronomicTypeEnum
import kotlin.time.Duration.Companion.hours

internal object ComposableSingletonsAstronomicTimePickerKt {
    /**
     * The first two arguments are null, so the picker gets no starting time.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        AstronomicTimePicker(
            null,
            null,
            Modifier.fillMaxWidth(),
            listOf(AstronomicTypeEnum.Sunrise, AstronomicTypeEnum.Sunset)
        )
    }

    /**
     * Starts the picker with a sunset-based AstronomicTime that carries a four-hour Duration and a
     * null third value.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = {
        AstronomicTimePicker(
            Time.AstronomicTime(AstronomicEventType.Sunset, 4.hours, null),
            null,
            Modifier.fillMaxWidth(),
            listOf(AstronomicTypeEnum.Sunrise, AstronomicTypeEnum.Sunset)
        )
    }
}

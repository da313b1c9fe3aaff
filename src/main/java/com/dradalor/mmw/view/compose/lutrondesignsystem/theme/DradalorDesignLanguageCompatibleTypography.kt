/*
 * Builds a Material 3 Typography in which every text style carries the same color and the same
 * font family. The family is either the one the caller passes or one built from three bundled
 * asset fonts at Normal, Medium and Bold weight. The fifteen roles fall into five groups of three
 * sizes each. Groups that share a size ladder differ only by weight. The result is a copy of the
 * ambient MaterialTheme typography, so it must be called from composition.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.common.enums.DradalorFont

/**
 * The color is written into every style, so text drawn with these styles ignores any content color
 * unless a caller overrides it per use.
 */
@Composable
internal fun getDradalorDesignLanguageCompatibleTypography(color: Color, dradalorFontFamily: FontFamily? = null): Typography {
    // The fallback family reads the current composition's Context assets. Compose picks among the
    // three fonts by the fontWeight each style asks for.
    val fontFamily = dradalorFontFamily ?: FontFamily(
        Font(DradalorFont.Helvetica.normal, LocalContext.current.assets, weight = FontWeight.Normal),
        Font(DradalorFont.Helvetica.medium, LocalContext.current.assets, weight = FontWeight.Medium),
        Font(DradalorFont.Helvetica.bold, LocalContext.current.assets, weight = FontWeight.Bold)
    )

    // Display styles use Normal weight at 28/24/20 sp, with a line height 4 sp above the size, so
    // 28 sp text sits on 32 sp lines.
    val displayLarge = TextStyle(color = color, fontSize = 28.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 32.sp)
    val displayMedium = TextStyle(color = color, fontSize = 24.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 28.sp)
    val displaySmall = TextStyle(color = color, fontSize = 20.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 24.sp)

    // Headlines reuse the display sizes and line heights and differ only by Bold weight.
    val headlineLarge = TextStyle(color = color, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, lineHeight = 32.sp)
    val headlineMedium = TextStyle(color = color, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, lineHeight = 28.sp)
    val headlineSmall = TextStyle(color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, lineHeight = 24.sp)

    // Titles reuse the same ladder at Medium weight.
    val titleLarge = TextStyle(color = color, fontSize = 28.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 32.sp)
    val titleMedium = TextStyle(color = color, fontSize = 24.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 28.sp)
    val titleSmall = TextStyle(color = color, fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 24.sp)

    // Body styles step down to 18/16/14 sp with 20/20/16 sp line heights, so bodyLarge gets only 2
    // sp of leading while bodyMedium gets 4 sp.
    val bodyLarge = TextStyle(color = color, fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 20.sp)
    val bodyMedium = TextStyle(color = color, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 20.sp)
    val bodySmall = TextStyle(color = color, fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 16.sp)

    // Labels mirror the body sizes and line heights at Medium weight.
    val labelLarge = TextStyle(color = color, fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 20.sp)
    val labelMedium = TextStyle(color = color, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 20.sp)
    val labelSmall = TextStyle(color = color, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 16.sp)

    // All fifteen roles here are replaced. Reading MaterialTheme.typography ties the base to
    // whatever theme encloses the caller.
    return MaterialTheme.typography.copy(
        displayLarge = displayLarge,
        displayMedium = displayMedium,
        displaySmall = displaySmall,
        headlineLarge = headlineLarge,
        headlineMedium = headlineMedium,
        headlineSmall = headlineSmall,
        titleLarge = titleLarge,
        titleMedium = titleMedium,
        titleSmall = titleSmall,
        bodyLarge = bodyLarge,
        bodyMedium = bodyMedium,
        bodySmall = bodySmall,
        labelLarge = labelLarge,
        labelMedium = labelMedium,
        labelSmall = labelSmall,
    )
}

package com.dradalor.mmw.extension

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

@Composable
@ReadOnlyComposable
fun TextSizeResource(@DimenRes id: Int): TextUnit {
    val context = LocalContext.current
    val density = LocalDensity.current
    // getDimension returns pixels, and dividing by density and font scale turns them into sp.
    // For example, 24px at density 2.0 and font scale 1.0 gives 12sp, which is then scaled by the user's font size.
    return TextUnit(context.resources.getDimension(id) / (density.density * density.fontScale), TextUnitType.Sp)
}

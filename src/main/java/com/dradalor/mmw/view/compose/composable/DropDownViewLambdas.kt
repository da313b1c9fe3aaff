/*
 * Holds composable lambdas of type @Composable () -> Unit. The first five have empty bodies and
 * emit nothing. The last three each call DropDownView with the same four phase names and the same
 * hint, and differ only in the selected item and the error text.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable

internal val lambda1: @Composable () -> Unit = {

}

internal val lambda2: @Composable () -> Unit = {

}

internal val lambda3: @Composable () -> Unit = {

}

internal val lambda4: @Composable () -> Unit = {

}

internal val lambda5: @Composable () -> Unit = {

}

internal val lambda6: @Composable () -> Unit = {
    DropDownView(
        selectedItem = "Forward",
        items = listOf("Forward", "Reverse", "AutoDetect", "Center"),
        hint = "Phase Types",
        onItemSelected = {},
        error = null,
    )
}

internal val lambda7: @Composable () -> Unit = {
    DropDownView(
        error = "Select Phase Type to Continue",
        selectedItem = null,
        items = listOf("Forward", "Reverse", "AutoDetect", "Center"),
        hint = "Phase Types",
        onItemSelected = {},
    )
}

/**
 * Arguments are passed by name, so the order does not matter: this call gets the same values as
 * lambda7, which are no selection plus an error message.
 */
internal val lambda8: @Composable () -> Unit =  {
    DropDownView(
        selectedItem = null,
        items = listOf("Forward", "Reverse", "AutoDetect", "Center"),
        hint = "Phase Types",
        onItemSelected = {},
        error = "Select Phase Type to Continue",
    )
}

package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonDataModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType

/** File containing SingletonComposables for the Composable file [KeypadButton]. */
object `ComposableSingletons$KeypadButtonKt` {

    /** Instance of a Composable lambda for a KeypadButton preview. */
    internal val lambda_1: @Composable () -> Unit = {
        val dataModel = KeypadButtonDataModel("Test Preview", KeypadButtonType.DEFAULT)

        KeypadButton(Modifier, dataModel)
    }

    /** Instance of a Composable lambda for a KeypadButton preview. */
    internal val lambda_2: @Composable () -> Unit = {
        val dataModel = KeypadButtonDataModel("Test Preview", KeypadButtonType.DEFAULT)

        KeypadButton(Modifier, dataModel)
    }

    /** Instance of a Composable lambda for KeypadButton long text button name preview. */
    internal val lambda_3: @Composable () -> Unit = {
        val dataModel = KeypadButtonDataModel("Living Room With Long Name", KeypadButtonType.DEFAULT)

        KeypadButton(
            Modifier,
            dataModel,
        )
    }
}

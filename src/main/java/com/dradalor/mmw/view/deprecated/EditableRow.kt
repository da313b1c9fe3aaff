/*
 * Builds a two-row text input: the first row pairs a FocusableTextField with a progress indicator,
 * a chevron or nothing, and the second row shows an error message under it. The error text comes
 * from observing the error attribute and copying its readable value into remembered state, which
 * triggers recomposition.
 */
package com.dradalor.mmw.view.deprecated

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.mmw.view.composables.Direction

/**
 * The text field and the error row both use this fraction of the width so the error lines up under
 * the field, leaving the rest for the indicator or chevron.
 */
private const val TEXT_WIDTH_PERCENTAGE = 0.9f

@Deprecated("does not support MaterialTheme; uses atypical parameter types")
@Composable
fun <M> EditableRow(
    modifier: Modifier = Modifier,
    errorTextModifier: Modifier = Modifier,
    editable: Boolean,
    text: BasicAttribute<String, *>,
    maxLines: Int = 1,
    isLoading: Boolean,
    error: BasicAttribute<String, M>,
    chevronDirection: Direction = Direction.LEFT,
    isChevronVisible: Boolean = true,
    chevronAlpha: Float = 1f,
    onTextChanged: ((String) -> Unit)? = null,
    onTextFieldFocusIn: (() -> Unit)? = null,
    onTextFieldFocusOut: ((String) -> Unit)? = null,
    onTextFieldClicked: ((String) -> Unit)? = null,
    onChevronClicked: (() -> Unit)? = null,
    onDoneClicked: (() -> Unit)? = null
) {
    // Row 1 : Text row
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .fillMaxWidth()
    ) {
        // Each nullable callback is wrapped in a lambda, so a null callback just makes that event
        // do nothing.
        FocusableTextField(
            modifier = Modifier.fillMaxWidth(TEXT_WIDTH_PERCENTAGE),
            enabled = editable,
            text = text,
            maxLines = maxLines,
            error = error,
            onTextChanged = { onTextChanged?.invoke(it) },
            onFocusIn = { onTextFieldFocusIn?.invoke() },
            onFocusOut = { onTextFieldFocusOut?.invoke(it) },
            onClicked = { onTextFieldClicked?.invoke(it) },
            onDoneClicked = { onDoneClicked?.invoke() }
        )

        // Loading, Chevron or nothing
        if (isLoading) {
            // Loading wins over the chevron: when isLoading is true, the chevron is hidden even if
            // isChevronVisible is true.
            ProgressIndicator(Modifier.fillMaxSize())
        } else if (isChevronVisible) {
            Chevron(
                Modifier.fillMaxSize(),
                chevronAlpha,
                chevronDirection,
                onClicked = { onChevronClicked?.invoke() }
            )
        }
    }

    // Row 2 : Error Row under Text Row (Row 1)
    val errorStateFlow = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, the effect launches once and is not relaunched if a different error attribute
    // is passed on recomposition.
    LaunchedEffect(Unit) {
        // A null readable value clears the stored message, which removes the error row.
        error.observe { errorStateFlow.value = it.readable()?.value }
    }

    errorStateFlow.value?.let { message ->
        Row(modifier = errorTextModifier.fillMaxWidth(TEXT_WIDTH_PERCENTAGE)) {
            Text(
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.extra_extra_extra_small)),
                text = message,
                style = MaterialTheme.typography.bodySmall.copy(
                    color = MaterialTheme.colorScheme.error)
            )
        }
    }
}

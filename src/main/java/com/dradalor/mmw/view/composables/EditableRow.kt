/*
 * Renders one editable line: a text field taking 90% of the width, then a progress indicator while
 * loading or else an optional chevron. An error text line follows when the error attribute grants
 * read access. Nullable callbacks are wrapped in lambdas, so the child composables always get
 * non-null handlers that do nothing when no callback is given. Error visibility is kept in
 * remembered state that an observer updates.
 */
package com.dradalor.mmw.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.dradalor.mmw.R
import com.dradalor.mmw.view.style.titleErrorStyle
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

/**
 * Share of the width given to the text field and the error text; the other 10% of the row holds
 * the indicator or chevron.
 */
private const val TEXT_WIDTH_PERCENTAGE = 0.9f

/**
 * Composable Item for editable row with a text field and error field.
 */
@Composable
fun EditableRow(
    modifier: Modifier = Modifier,
    errorTextModifier: Modifier = Modifier,
    editable: Boolean,
    text: BasicAttribute<String, *>,
    maxLines: Int = 1,
    isLoading: Boolean,
    error: BasicAttribute<String, *>,

    chevronDirection: Direction? = Direction.LEFT,
    isChevronVisible: Boolean = true,
    chevronAlpha: Float = 1f,

    onTextChanged: ((String) -> Unit)? = null,
    onTextFieldFocusIn: (() -> Unit)? = null,
    onTextFieldFocusOut: ((String) -> Unit)? = null,
    onTextFieldClicked: ((String) -> Unit)? = null,
    onChevronClicked: (() -> Unit)? = null,
    onDoneClicked: (() -> Unit)? = null
) {
    // Starts false, so the error text stays hidden until the first observer callback says
    // otherwise.
    val isErrorTextVisible = remember { mutableStateOf(false) }

    // Keyed on Unit, so the observation starts once when the row enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        error.observe {
            // Visibility follows the access mode. A mode that includes R shows the error text, and
            // any other mode hides it.
            isErrorTextVisible.value = it.mode.contains(AccessMode.R)
        }
    }

    // IntrinsicSize.Max height lets the fillMaxSize indicator or chevron match the text field's
    // height.
    Row(
        modifier =  modifier
            .height(IntrinsicSize.Max)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // text field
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

        // Loading wins over the chevron, so no chevron shows while isLoading is true, whatever
        // isChevronVisible says.
        if (isLoading) {
            ProgressIndicator(
                modifier = Modifier.fillMaxSize()
            )
        } else {
            if (isChevronVisible) {
                Chevron(
                    modifier = Modifier.fillMaxSize(),
                    alpha = chevronAlpha,
                    direction = chevronDirection ?: Direction.LEFT,
                    onClicked = { onChevronClicked?.invoke() }
                )
            }
        }
    }

    // This line is emitted outside the Row, so the enclosing layout decides where it sits.
    if (isErrorTextVisible.value) {
        Row(
            modifier = errorTextModifier.fillMaxWidth(TEXT_WIDTH_PERCENTAGE),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Shows whatever error.data holds when this line composes.
            Text(
                text = error.data.value,
                modifier = Modifier.padding(
                    top = dimensionResource(id = R.dimen.extra_extra_extra_small)
                ),
                style = titleErrorStyle()
            )
        }
    }
}

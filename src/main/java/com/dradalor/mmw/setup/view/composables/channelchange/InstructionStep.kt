/*
 * Shows one instruction step as a headline title above styled body text, in a full-width column
 * padded at its end. The body is drawn by a classic TextView so the spans in the
 * SpannableStringBuilder are rendered, which the Compose Text used for the title does not accept
 * directly.
 */
package com.dradalor.mmw.setup.view.composables.channelchange

import android.text.SpannableStringBuilder
import android.widget.TextView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.viewinterop.AndroidView

import com.dradalor.mmw.R

@Composable
fun InstructionStep(
    instructionTitle: String,
    instructionContent: SpannableStringBuilder
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = dimensionResource(R.dimen.medium)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = instructionTitle,
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.large),
                top = dimensionResource(R.dimen.extra_small),
                bottom = dimensionResource(R.dimen.small)
            ),
            style = MaterialTheme.typography.headlineSmall
        )
        // The factory runs once, when the view is created. Update runs on later recompositions, so
        // a new instructionContent still reaches the existing TextView.
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    setText(instructionContent)
                    // A plain float textSize is read in scaled pixels (sp), the TextView default
                    // unit.
                    textSize = 18f
                }
            },
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.medium_large)),
            update = { textView ->
                textView.text = instructionContent
            }
        )
    }
}

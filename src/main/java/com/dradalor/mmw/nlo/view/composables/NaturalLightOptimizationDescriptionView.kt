/*
 * Renders a natural light optimization description block: a muted localized explanation, then a
 * "learn more" line in the primary color that opens NLOInfoActivity when tapped, then bottom
 * spacing. The caller's modifier applies only to the outer column, and a private preview shows the
 * view inside the preview theme.
 */
package com.dradalor.mmw.nlo.view.composables

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.NLOInfoActivity
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Preview only, wrapping the view in DradalorThemePreview so its MaterialTheme colors and
 * typography resolve.
 */
@Composable
@Preview(showBackground = true)
private fun Description() {
    DradalorThemePreview {
        NaturalLightOptimizationDescriptionView()
    }
}

@Composable
fun NaturalLightOptimizationDescriptionView(modifier: Modifier = Modifier) {
    // Read here during composition because the click lambda runs later, outside composable scope,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = L10n.lblNloAreaShadesDescription(),
            style = MaterialTheme.typography.bodySmall.copy(
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        )
        Text(
            text = L10n.alertOptionLearnMore(),
            modifier = Modifier
                .padding(top = dimensionResource(id = R.dimen.extra_small))
                .clickable {
                    // An explicit Intent naming the activity class, started from the captured
                    // context.
                    context.startActivity(
                        Intent(
                            /* packageContext = */ context,
                            /* cls = */ NLOInfoActivity::class.java
                        )
                    )
                },
            style = MaterialTheme.typography.bodySmall.copy(
                color = MaterialTheme.colorScheme.primary
            )
        )
        // Trailing medium gap so whatever follows sits below the link.
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.medium)))
    }
}

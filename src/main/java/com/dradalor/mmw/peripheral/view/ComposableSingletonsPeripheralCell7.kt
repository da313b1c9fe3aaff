/*
 * Sets six PeripheralCell calls in two rows inside a column to show how strings, icon and badge
 * combine. Every cell shares the same icon, a width of 100 scaled dp, the true flag and an empty
 * click lambda, so the cells differ only in their strings and badge.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

// Two rows of sample cells: plain ones, then ones with a top label and a badge.
@Composable
private fun ComposableSingletonsPeripheralCell7() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // The second, fourth and fifth arguments are null here, so the cells in this row
            // differ only by their first string.
            PeripheralCell("Devices",
                null,
                DomainObjectIcon.PICO_3BRL,
                null,
                null,
                Modifier.width(100.dpScaled()),
                true,
                {})
            PeripheralCell("Look",
                null,
                DomainObjectIcon.PICO_3BRL,
                null,
                null,
                Modifier.width(100.dpScaled()),
                true,
                {})
            PeripheralCell("Like This!",
                null,
                DomainObjectIcon.PICO_3BRL,
                null,
                null,
                Modifier.width(100.dpScaled()),
                true,
                {})
        }
        // This row reuses the first row's labels and adds a second string, each the reverse of a
        // first-row label, plus a badge.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // The three badges take three forms: a small badge built from the theme's warning
            // color, an error badge built from a text, and a success badge built from a drawable
            // resource.
            PeripheralCell("Favorites", "!sihT ekiL",
                DomainObjectIcon.PICO_3BRL,
                null,
                BadgeType.Small(MaterialThemeExtended.colors.warning),
                Modifier.width(100.dpScaled()),
                true,
                {})
            PeripheralCell("Look", "kooL",
                DomainObjectIcon.PICO_3BRL,
                null,
                BadgeType.error("!?"),
                Modifier.width(100.dpScaled()),
                true,
                {})
            PeripheralCell("Like This!", "setirovaF",
                DomainObjectIcon.PICO_3BRL,
                null,
                BadgeType.success(R.drawable.lutrondesignsystem_badge_warning),
                Modifier.width(100.dpScaled()),
                true,
                {})
        }
    }
}

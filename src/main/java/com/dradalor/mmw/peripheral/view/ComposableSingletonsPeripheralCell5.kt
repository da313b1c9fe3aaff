package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

// Sample cell whose name is long enough to wrap onto several lines.
@Composable
private fun ComposableSingletonsPeripheralCell5() {
    // The 100 dpScaled width is too narrow for this one-line name, so the cell must wrap it.
    PeripheralCell("Name long enough to multiline",
        null,
        DomainObjectIcon.APPLIANCE,
        null,
        null,
        Modifier.width(100.dpScaled()),
        true,
        {})
}

package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

// Sample cell with long text both above and below the icon.
@Composable
private fun ComposableSingletonsPeripheralCell6() {
    // Both strings are too long for a 100 dpScaled width, so both text slots wrap at once.
    PeripheralCell("Big long text bottom", "Big long text top",
        DomainObjectIcon.APPLIANCE,
        null,
        null,
        Modifier.width(100.dpScaled()),
        true,
        {})
}

package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.InfoIcon
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

/**
 * The attribute's text followed by an info icon; tapping the icon runs the attribute's action
 * (for example, the alert that explains the text). Nothing is drawn while the text is not readable.
 */
@Composable
fun TextAndInfoIcon(data: BasicAttribute<String, Unit>, modifier: Modifier = Modifier) {
    val state = data.dataFlow.collectAsState().value
    if (!state.mode.contains(AccessMode.R)) {
        return
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = state.value, color = colorResource(R.color.soc_secondary_text_color))
        InfoIcon(onClick = if (state.mode.contains(AccessMode.X)) ({ data.execute() }) else null)
    }
}

/*
 * Shows a vertical, lazily composed list of areas, with one Area row for each AreaData entry. The
 * caller's modifier, alignment and arrangement go unchanged to the LazyColumn, and each row gets
 * its entry's fields, including the load and click callbacks, as they are.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AreaData

@Composable
fun AreaList(
    modifier: Modifier,
    horizontalAlignment: Alignment.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    areasData: List<AreaData>
) {
    LazyColumn(modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment){
        // No key is passed, so rows are tracked by position, and an empty list composes no rows.
        items(areasData){ area ->
            Area(
                name = area.name,
                depth = area.depth,
                isAreaOn = area.isAreaOn,
                endOfLineIcon = area.endOfLineIcon,
                isLeafArea = area.isLeafArea,
                onAreaLoad = area.onAreaLoad,
                onClick = area.onClick
            )
        }
    }
}

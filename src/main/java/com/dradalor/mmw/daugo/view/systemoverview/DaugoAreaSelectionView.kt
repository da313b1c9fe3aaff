package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.daugo.view.ActivationDeviceCountView
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.daugo.lag.DaugoAreaSelectionLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * This overload takes prebuilt rows with explicit depths, as the previews do.
 */
@Composable
fun DaugoAreaSelectionView(
    activationCount: Pair<Int, Int>?,
    instructions: String?,
    edit: (() -> Unit)?,
    rows: List<DaugoAreaSelectionViewAreaRow>,
    modifier: Modifier = Modifier
) {
    DaugoAreaSelectionViewStructure(activationCount, instructions, edit, modifier) {
        // Keys in a LazyColumn must be unique, so two rows with the same text would make the list
        // fail. The preview rows stay unique because each one carries its full path, such as "AB".
        items(rows, key = { it.text }) { row ->
            ApplyDividerAndPadding(row.depth) { rowModifier ->
                Text(
                    modifier = rowModifier,
                    text = row.text,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
    }
}

@Composable
fun DaugoAreaSelectionView(
    lag: DaugoAreaSelectionLAG,
    modifier: Modifier = Modifier
) {
    // The collect helpers used below are resolved against UiAttributeData.
    with(UiAttributeData) {
        val areas = lag.areas.collectAsState(get = { it.list }).value
        val instructions = lag.instructions.collectBasicState().value
        val edit = lag.edit.collectBasicState().value
        val devicesRatio = lag.devicesRatio.collectAsState().value.value

        DaugoAreaSelectionViewStructure(devicesRatio, instructions.value, edit.readable { _ -> write(Unit) }, modifier) {
            // Areas are keyed by hashCode, so two areas with equal hashes would collide as list
            // keys.
            areas.value?.let { areaList ->
                items(areaList, key = { it.second.hashCode() }) { (depth, area) ->
                    ApplyDividerAndPadding(depth) { rowModifier ->
                        DaugoAreaRow(area, rowModifier)
                    }
                }
            }
        }
    }
}

/**
 * This is the shared layout for both overloads: a progress header, then an optional instructions
 * row, then a divider above the scrolling area list.
 */
@Composable
private fun DaugoAreaSelectionViewStructure(
    activationCount: Pair<Int, Int>?, instructions: String?, edit: (() -> Unit)?,
    modifier: Modifier = Modifier, content: LazyListScope.() -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = dpScaled(20))
                .padding(bottom = dpScaled(32)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dpScaled(16))
        ) {
            // The ratio is animated so the bar eases to each new count instead of jumping.
            val progress by animateFloatAsState(
                targetValue = when {
                    // A null count or a zero total gives 0f instead of dividing by zero. For
                    // example, 16 of 18 gives about 0.889.
                    activationCount == null || activationCount.second == 0 -> 0f
                    else -> activationCount.first.toFloat() / activationCount.second.toFloat()
                },
                animationSpec = Motion.transitionFast(),
                label = "Activation Progress"
            )
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = MaterialThemeExtended.colors.success
            )

            // A null count means the total is not known yet, so a spinner stands in for the device
            // count.
            if (activationCount == null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dpScaled(16)),
                    color = MaterialTheme.colorScheme.onSurface,
                    strokeWidth = 2.dp
                )
            } else {
                ActivationDeviceCountView(activationCount.first, activationCount.second)
            }
        }

        if (instructions != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dpScaled(20))
                    .padding(bottom = dpScaled(12)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = instructions,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The edit icon lives inside the instructions row, so it never appears when
                // instructions are null, even if edit is set.
                if (edit != null) {
                    Icon(
                        painter = painterResource(R.drawable.ic_edit_pencil),
                        contentDescription = L10n.lblRenameAreas(),
                        modifier = Modifier.clickable { edit() },
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }

        DividerComponent(DividerAxis.HORIZONTAL)

        LazyColumn(
            modifier = Modifier.padding(horizontal = dpScaled(12)),
            content = content
        )
    }
}

/**
 * Each row gets at least 56dp of height and a divider below it, whatever its content.
 */
@Composable
private fun ApplyDividerAndPadding(
    depth: Int, modifier: Modifier = Modifier, content: @Composable (Modifier) -> Unit
) {
    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = dpScaled(56))
                .padding(
                    start = dpScaled(8), end = dpScaled(4)
                ),
            contentAlignment = Alignment.CenterStart
        ) {
            val fullContentPadding =
                Modifier.padding(vertical = dpScaled(10))
            // Depth padding is added on top of the 10dp vertical padding. At depth 2 the content
            // starts 24dp in from the box's own 8dp start padding.
            content(fullContentPadding.rowOfDepth(depth))
        }
        DividerComponent(DividerAxis.HORIZONTAL)
    }
}

// Indents the row start proportionally to its nesting depth.
private fun Modifier.rowOfDepth(depth: Int) =
    padding(start = dpScaled(12) * depth)

/**
 * This builds a preview tree in pre-order, with each node followed by its subtree. With three
 * names per level and leafDepth 2, it yields 3 + 9 + 27 = 39 rows, such as "A", "AA", "AAA".
 * Leaves get null and inner nodes get true as the second row argument.
 */
private fun createChildren(
    leafDepth: Int, nodesPerLevel: List<String>, prefix: String, depth: Int
): List<DaugoAreaSelectionViewAreaRow> {
    // This stops the recursion once past the leaf level. A negative leafDepth returns an empty
    // list.
    if (depth > leafDepth) return listOf()
    val isLeaf = depth == leafDepth
    return buildList {
        nodesPerLevel.forEach {
            val newNode = prefix + it
            addAll(
                listOf(
                    DaugoAreaSelectionViewAreaRow(
                        newNode, if (isLeaf) null else true, null, depth, onTap = null
                    )
                ) + createChildren(
                    leafDepth = leafDepth,
                    nodesPerLevel = nodesPerLevel,
                    prefix = newNode,
                    depth = depth + 1
                )
            )
        }
    }
}

@Composable
@LightAndDarkPreview
private fun NestedAreaTree() {
    val nodesPerLevel = listOf("A", "B", "C")
    DesignSystemTheme {
        DaugoAreaSelectionView(
            activationCount = Pair(16, 18),
            instructions = "Select an area to add / activate devices",
            edit = { },
            rows = createChildren(2, nodesPerLevel, "", 0)
        )
    }
}

@Composable
@LightAndDarkPreview
private fun TopProgressBarLoadingAnimation() {
    // This toggle switches between the null-count spinner and a fixed 14-of-20 count.
    var isLoading by remember { mutableStateOf(true) }
    DesignSystemTheme {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Switch(checked = isLoading, onCheckedChange = { isLoading = it })
            DaugoAreaSelectionView(
                activationCount = if (isLoading) null else Pair(14, 20),
                instructions = null,
                edit = null,
                rows = listOf(),
            )
        }
    }
}

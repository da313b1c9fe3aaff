/* Stand-in (stubs/, see README) for gingerninja's lazylist hijacker, which Maven Central does not serve: written from the app's calls. */
package me.gingerninja.lazylist.hijacker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow

/**
 * Keeps a lazy list at its position by index when its items change. A LazyColumn follows its
 * first visible item by key, so items inserted above it move the list away from where it was (at
 * the top, the new items stay out of sight above). While [enabled], when the item count changes
 * with no scroll in progress and the list has moved, it is put back at the index and offset it
 * had before the change.
 */
@Composable
fun rememberLazyListStateHijacker(listState: LazyListState, enabled: Boolean = true) {
    LaunchedEffect(listState, enabled) {
        if (!enabled) {
            return@LaunchedEffect
        }
        var itemCount = -1
        var index = 0
        var offset = 0
        snapshotFlow {
            ListPosition(
                listState.layoutInfo.totalItemsCount,
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset,
                listState.isScrollInProgress
            )
        }.collect { now ->
            if (itemCount >= 0 && now.itemCount != itemCount && !now.scrolling &&
                (now.index != index || now.offset != offset)
            ) {
                listState.scrollToItem(index, offset)
            } else {
                index = now.index
                offset = now.offset
            }
            itemCount = now.itemCount
        }
    }
}

private data class ListPosition(val itemCount: Int, val index: Int, val offset: Int, val scrolling: Boolean)

package com.dradalor.mmw.hvac.view.customview

/**
 * Index-based key callback of the events list: looks the item up in [items] and applies [key].
 */
internal class EventsListKeyFn(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}

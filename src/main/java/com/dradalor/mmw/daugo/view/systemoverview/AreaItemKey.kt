package com.dradalor.mmw.daugo.view.systemoverview

/** Maps an item index to the key of the item at that index. */
private class AreaItemKey(
	private val key: (Any?) -> Any,
	private val items: List<Any?>,
) : (Int) -> Any {
	/**
	 * i must be a valid index into items, or this throws.
	 */
	override fun invoke(i: Int) = key(items[i])
}

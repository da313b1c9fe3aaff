/*
 * Turns a content-type function that takes an item into one that takes an index, by reading
 * items[i].
 */
package com.dradalor.mmw.daugo.view.systemoverview

private class NestedAreaItemContentType(
	private val contentType: (Any?) -> Any?,
	private val items: List<Any?>,
) : (Int) -> Any? {
	override fun invoke(i: Int) = contentType(items[i])
}

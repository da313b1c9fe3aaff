package com.dradalor.mmw.hvac.view.customview

/**
 * Index-based content type callback of the events list: looks the item up in [items] and
 * applies [contentType].
 */
internal class EventsListContentTypeFn(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Same index rule as items[index]; the result may be null.
     */
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}

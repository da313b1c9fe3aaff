package com.dradalor.mmw.hvac.view.customview

/**
 * Default content type callback of the events list items: returns `null` for every item.
 */
internal object EventsListNoKey : (Any?) -> Any? {
    /**
     * Null for every item, so this callback never tells items apart.
     */
    override operator fun invoke(item: Any?): Any? = null
}

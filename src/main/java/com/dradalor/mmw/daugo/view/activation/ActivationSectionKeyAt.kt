/*
 * Turns a list index into a lazy-list key by applying the key function to that item.
 */
package com.dradalor.mmw.daugo.view.activation

private class ActivationSectionKeyAt(private val key: (ActivationSectionData) -> Any, private val items: List<ActivationSectionData>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

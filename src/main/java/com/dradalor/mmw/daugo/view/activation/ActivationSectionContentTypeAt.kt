/*
 * Maps a list index to the content type of the section at that index, via the supplied function.
 */
package com.dradalor.mmw.daugo.view.activation

private class ActivationSectionContentTypeAt(
    private val contentType: (ActivationSectionData) -> Nothing?,
    private val items: List<ActivationSectionData>,
) : (Int) -> Nothing? {
    override fun invoke(index: Int): Nothing? {
        return contentType(items[index])
    }
}

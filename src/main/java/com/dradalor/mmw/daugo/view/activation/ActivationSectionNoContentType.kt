/*
 * Content-type function that returns null for every section, so all sections share one content
 * type.
 */
package com.dradalor.mmw.daugo.view.activation

private class ActivationSectionNoContentType : (ActivationSectionData) -> Nothing? {
    override fun invoke(data: ActivationSectionData): Nothing? {
        return null
    }
}

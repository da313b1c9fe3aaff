/*
 * Wraps an href string as a model identifier whose serialized form is that same string, unchanged.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel

import com.dradalor.model.control.IIdentifier

data class HrefIdentifier(override val identifier: String) : IIdentifier<String> {
    override fun serialize(): String {
       return identifier
    }
}

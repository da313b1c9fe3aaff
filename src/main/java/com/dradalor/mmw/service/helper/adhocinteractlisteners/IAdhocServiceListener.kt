/*
 * Implemented by the component that started the binding, so unbind can stop it.
 */
package com.dradalor.mmw.service.helper.adhocinteractlisteners

interface IAdhocServiceListener {
    fun stopService()
}

package com.dradalor.mmw

/** The phone's system services as steps reach them: links, broadcasts, the widget host, due work, Wi-Fi, location. */
class PhoneSystem(private val device: Device) {
    fun boot() {
    }

    /** Runs a system step; false when [verb] names none. */
    fun run(verb: String, argument: String): Boolean = false
}

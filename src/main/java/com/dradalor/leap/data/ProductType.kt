/*
 * Serializable enum of product kinds whose serialized forms are the project-name strings in the
 * companion, not the entry names. Decoding matches that exact text, so each constant and its
 * @SerialName must stay in step.
 */
package com.dradalor.leap.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProductType {
    /**
     * SerialName needs a compile-time constant, so each name is a const val below.
     */
    @SerialName(DRADALOR_SMART_BRIDGE_PROJECT) SMART_BRIDGE,
    @SerialName(DRADALOR_RA2_SELECT_PROJECT) RA2_SELECT_BRIDGE,
    @SerialName(DRADALOR_RADIORA_3_PROJECT) RADIO_RA3_PROCESSOR,
    @SerialName(DRADALOR_HWQS_PROJECT) HWQSX_PROCESSOR,
    @SerialName(DRADALOR_ATHENA_PROJECT) ATHENA_PROCESSOR,
    @SerialName(DRADALOR_QUANTUM_PROJECT) QUANTUM_EDGE_PROCESSOR,
    @SerialName(DRADALOR_MY_ROOM_PROJECT) MYROOM_PROCESSOR,
    /**
     * This semicolon ends the entry list; Kotlin requires it because the companion follows.
     */
    ;

    /**
     * As const vals, these strings also work in annotations and when branches.
     */
    companion object {
        const val DRADALOR_SMART_BRIDGE_PROJECT = "Dradalor Smart Bridge Project"
        const val DRADALOR_RA2_SELECT_PROJECT = "Dradalor RA2 Select Project"
        const val DRADALOR_RADIORA_3_PROJECT = "Dradalor RadioRA 3 Project"
        const val DRADALOR_HWQS_PROJECT = "Dradalor HWQS Project"
        const val DRADALOR_ATHENA_PROJECT = "Dradalor Athena Project"
        const val DRADALOR_QUANTUM_PROJECT = "Dradalor Quantum Project"
        const val DRADALOR_MY_ROOM_PROJECT = "Dradalor myRoom Project"
    }
}

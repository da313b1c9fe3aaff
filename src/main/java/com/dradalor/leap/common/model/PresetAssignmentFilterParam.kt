/*
 * Models a preset assignment filter for kotlinx.serialization: a Where clause holding one binary
 * comparison, whose two operands each wrap a resource href, all under capitalized keys.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PresetAssignmentFilterParam(
    @SerialName("Where")
    val where: Where,
) {

    @Serializable
    data class Where(
        @SerialName("Binary")
        val binary: Binary,
    ) {
        companion object
    }

    @Serializable
    data class Binary(
        @SerialName("Operator")
        val operator: Operator,
        @SerialName("Left")
        val left: Operand,
        @SerialName("Right")
        val right: Operand,
    ) {
        companion object
    }

    /**
     * Encoded as the symbol strings "=", ">" and "<" rather than as the constant names.
     */
    @Serializable
    enum class Operator {
        @SerialName("=")
        EQUAL,

        @SerialName(">")
        GREATER_THAN,

        @SerialName("<")
        LESS_THAN,
    }

    @Serializable
    data class Operand(
        @SerialName("Resource")
        private val resource: Resource,
    ) {

        companion object

    }

    @Serializable
    data class Resource(
        val href: String,
    ) {

        companion object
    }

    companion object
}

/*
 * Names the kind of processor a detail record carries; UNKNOWN is its only constant.
 */
package com.dradalor.unifiedbackend.processorinformation.data.enum_

enum class ProcessorType {
    UNKNOWN
}

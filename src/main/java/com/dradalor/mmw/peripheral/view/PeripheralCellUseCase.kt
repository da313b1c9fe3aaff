/*
 * Enum with two constants, TOGGLE and POPOVER, naming a peripheral cell use case.
 */
package com.dradalor.mmw.peripheral.view

enum class PeripheralCellUseCase {
    TOGGLE, POPOVER
}

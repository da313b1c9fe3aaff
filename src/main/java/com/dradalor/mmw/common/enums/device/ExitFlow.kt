/*
 * Flow singleton built with an empty menu-option list, so no menu entries apply to it.
 */
package com.dradalor.mmw.common.enums.device

object ExitFlow : OobScreenFlow(emptyList())

/*
 * Sealed root of the screen flow states; each subtype fixes its own list of menu options.
 */
package com.dradalor.mmw.common.enums.device

sealed class OobScreenFlow(val menuOptions: List<OobMenu>)

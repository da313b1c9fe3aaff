/*
 * Generic bottom sheet option holding a title, an optional description and the value it carries.
 */
package com.dradalor.mmw.prodashboard

data class BottomSheetOptionItemViewModel<T>(val title: String,
                                             val description: String?,
                                             val optionItem: T)

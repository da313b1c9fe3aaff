/*
 * A content-type function that returns null for any item.
 */
package com.dradalor.mmw.arearenaming.view.composables

val DefaultItemContentType: (item: Any?) -> Any? = { null }

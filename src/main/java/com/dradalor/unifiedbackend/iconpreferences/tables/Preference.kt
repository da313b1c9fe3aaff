/*
 * Table row that pairs an href with its icon, with a readable multi-line text form and an adapter
 * holder for the icon column.
 */
package com.dradalor.unifiedbackend.iconpreferences.tables

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.squareup.sqldelight.ColumnAdapter

data class Preference(val href: String, val icon: DomainObjectIcon) {
  override fun toString() = """
    |Preference [
    |  href: $href
    |  icon: $icon
    |]
    """.trimMargin()

  /**
   * Holds the ColumnAdapter that converts a DomainObjectIcon to and from the String stored in the
   * icon column.
   */
  class Adapter(val iconAdapter: ColumnAdapter<DomainObjectIcon, String>)
}

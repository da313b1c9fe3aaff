/*
 * Query contract for the preference table: read all rows or one href's icon, or set or remove an
 * href's icon.
 */
package com.dradalor.unifiedbackend.iconpreferences.tables

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface PreferenceQueries : Transacter {
  /**
   * The mapper turns each href and icon pair into any non-null type the caller chooses.
   */
  fun <T : Any> selectAll(mapper: (href: String, icon: DomainObjectIcon) -> T): Query<T>

  fun selectAll(): Query<Preference>

  fun getPreference(href: String): Query<DomainObjectIcon>

  fun removePreference(href: String)

  fun setPreference(href: String, icon: DomainObjectIcon)
}

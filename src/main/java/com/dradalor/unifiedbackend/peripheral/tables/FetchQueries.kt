/*
 * Reads return bare Long ids, since a fetch row holds only its id, so no mapper overloads exist.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface FetchQueries : Transacter {
  public fun selectAll(): Query<Long>

  public fun getFetch(id: Long): Query<Long>

  public fun getLatest(): Query<Long>

  /**
   * Takes no arguments, so the caller does not pick the new id.
   */
  public fun setFetch(): Unit

  public fun removeFetch(id: Long): Unit

  public fun removeAllBefore(id: Long): Unit
}

/*
 * Declares reads and writes for hvac rows; reads take a mapper over id and fetchId or return Hvac
 * directly.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface HvacQueries : Transacter {
  public fun <T : Any> selectAll(mapper: (id: String, fetchId: Long) -> T): Query<T>

  public fun selectAll(): Query<Hvac>

  public fun <T : Any> getHvac(id: String, mapper: (id: String, fetchId: Long) -> T): Query<T>

  public fun getHvac(id: String): Query<Hvac>

  public fun setHvac(hvac: Hvac): Unit

  public fun removeHvac(id: String): Unit

  /**
   * Its Long argument matches fetchId, not the String id.
   */
  public fun removeAllBefore(id: Long): Unit
}

/*
 * Declares the badge table's queries, which read rows all at once or per peripheral and write or
 * delete them per peripheral.
 */
package com.dradalor.unifiedbackend.peripheral.tables

import com.dradalor.unifiedbackend.peripheralstatus.BadgeType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface BadgeQueries : Transacter {
    fun selectAll(): Query<Badge>

    /**
     * The mapper receives badge type, peripheral id and fetch id in the same order as the Badge
     * constructor.
     */
    fun <T : Any> selectAll(mapper: (BadgeType, String, Long) -> T): Query<T>

    fun setBadge(badge: Badge)

    fun getBadgesForPeripheral(peripheralId: String): Query<Badge>

    fun <T : Any> getBadgesForPeripheral(peripheralId: String, mapper: (BadgeType, String, Long) -> T): Query<T>

    fun removeBadgesForPeripheral(peripheralId: String)
}

/*
 * Declares the queries on the link node properties table. Because it extends Transacter, the reads
 * and the set write can run inside transactions.
 */
package com.dradalor.unifiedbackend.bleapactivation.tables

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlinx.datetime.Instant

interface LinkNodePegasusPropertiesQueries : Transacter {
    /**
     * The mapper receives each column, with the timestamp already converted to Instant, and builds
     * a non-null T.
     */
    fun <T : Any> selectAll(mapper: (deviceHref: String, serialNumber: Long?, bleIpv6Address: String?, joinerParametersId: Long?, joinerParametersSecret: String?, updaterGuid: String, updateTimestamp: Instant) -> T): Query<T>

    fun selectAll(): Query<LinkNodePegasusProperties>

    fun set(linkNodePegasusProperties: LinkNodePegasusProperties)
}

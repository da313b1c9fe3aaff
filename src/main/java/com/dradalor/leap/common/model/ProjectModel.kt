package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.TimestampSerializer
import com.dradalor.leap.data.ProductType
import com.dradalor.leap.data.ProductTypeSafeSerializer

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload may omit any key and still decode.
 */
@Serializable
data class ProjectModel(
    /**
     * The project name
     */
    val Name: String? = null,
    /**
     * The leap product type
     */
    @Serializable(with = ProductTypeSafeSerializer::class)
    val ProductType: ProductType? = null,
    /**
     * A timestamp representing the date/time that the project was last modified
     */
    @Serializable(with = TimestampSerializer::class)
    val ProjectModifiedTimestamp: Timestamp? = null,
)

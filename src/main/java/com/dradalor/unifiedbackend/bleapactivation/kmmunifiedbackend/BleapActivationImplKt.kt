/*
 * Extension members on the BleapActivation class object, so callers write
 * BleapActivation::class.schema or BleapActivation::class.newInstance(driver, adapter) without
 * naming BleapActivationImpl; JvmName fixes the Java class that holds them.
 */
@file:JvmName("BleapActivationImplKt")

package com.dradalor.unifiedbackend.bleapactivation.kmmunifiedbackend

import com.dradalor.unifiedbackend.bleapactivation.BleapActivation
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties
import com.squareup.sqldelight.db.SqlDriver

import kotlin.reflect.KClass

/**
 * Returns the same Schema object on every access, whose version is 3.
 */
public val KClass<BleapActivation>.schema: SqlDriver.Schema
  get() = BleapActivationImpl.Schema

internal fun KClass<BleapActivation>.newInstance(
  driver: SqlDriver,
  linkNodePegasusPropertiesAdapter: LinkNodePegasusProperties.Adapter,
): BleapActivation = BleapActivationImpl(driver, linkNodePegasusPropertiesAdapter)

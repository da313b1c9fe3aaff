/*
 * Top-level entry point that installs Logger's adapter; only the first adapter installed takes
 * effect.
 */
@file:JvmName("LogAdapterKt")

package com.dradalor.leap.logger

fun initLeapLogger(adapter: LogAdapter) {
    Logger.init(adapter)
}

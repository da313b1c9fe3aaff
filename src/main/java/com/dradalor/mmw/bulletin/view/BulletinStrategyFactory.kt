/*
 * Holds one DefaultBulletinStrategy, created on first access and shared by every caller.
 */
package com.dradalor.mmw.bulletin.view

object BulletinStrategyFactory {
    @JvmStatic
    val strategy: IBulletinStrategy = DefaultBulletinStrategy()
}

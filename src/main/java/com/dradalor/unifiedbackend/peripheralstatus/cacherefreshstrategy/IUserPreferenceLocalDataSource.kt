/*
 * Exposes two user preference reads: an area flag and hidden device hrefs.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

interface IUserPreferenceLocalDataSource {

  fun useAreasForPeripherals(): Boolean

  fun getHiddenDeviceHrefs(): List<String>


}

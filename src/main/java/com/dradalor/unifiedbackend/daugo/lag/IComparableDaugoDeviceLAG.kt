package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

/**
 * Common interface for device LAGs that can be compared with [DaugoDeviceLAG],
 * exposing their [DeviceHref] and name.
 */
interface IComparableDaugoDeviceLAG {
  /**
   * In DaugoDeviceLAG this starts empty with AccessMode.NONE until the device name arrives.
   */
  val name: BasicAttribute<String, Unit>
  val href: DeviceHref
}

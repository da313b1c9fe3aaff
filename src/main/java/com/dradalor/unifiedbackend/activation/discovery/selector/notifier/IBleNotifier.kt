/*
 * Narrows the notifier contract to BleDeviceInfo devices and adds no members.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector.notifier

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo

interface IBleNotifier: INotifier<BleDeviceInfo>

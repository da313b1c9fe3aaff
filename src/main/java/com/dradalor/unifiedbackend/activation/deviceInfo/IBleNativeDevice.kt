package com.dradalor.unifiedbackend.activation.deviceInfo

/*
Unified representation of the Ble devices from the different platform.
*/
interface IBleNativeDevice

/*
 * Combines add-device and delete-device operations into one repository contract.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.daugo.deletedevice.IDeleteDeviceRepo

interface IDeviceRepo : IAddDeviceRepo, IDeleteDeviceRepo

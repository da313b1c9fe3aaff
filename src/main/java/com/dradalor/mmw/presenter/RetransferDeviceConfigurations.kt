/*
 * Suspends while a retransfer request for the presenter's failed device hrefs runs on its
 * dispatcher, then returns the callable's result.
 */
package com.dradalor.mmw.presenter

import com.dradalor.mmw.business.callables.RetransferDeviceConfigurationRequestCallable
import com.dradalor.taskframework.callSuspending

suspend fun FailedDevicesTransferPresenter.retransferDeviceConfigurations() = RetransferDeviceConfigurationRequestCallable(
    context,
    failedDeviceHrefs
).callSuspending(
    dispatcher
)

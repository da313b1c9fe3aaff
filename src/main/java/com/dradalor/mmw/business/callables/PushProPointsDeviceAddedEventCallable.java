/*
 * Builds a device-added event for a device and pushes it to the cloud data API under the
 * contractor's account number. call loads the stored contractor info and requires a first record
 * with a non-empty account number. It then converts the device and that record into a
 * DeviceAddedEvent and sends it through the communicator from DataApiCommunicatorFactory. The
 * event combines three parts: a device description that includes the bridge's serial and system
 * type, installer details from the contractor record, and fixed application info.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.dradalor.cloudthings.dataApi.models.ApplicationInfo;
import com.dradalor.cloudthings.dataApi.models.DeviceAddedEvent;
import com.dradalor.cloudthings.dataApi.models.DeviceDescription;
import com.dradalor.cloudthings.dataApi.models.InstallerInfo;
import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.communication.DataApiCommunicatorFactory;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.util.List;

/**
 * A callable to push device information to Pro Points.
 */
public class PushProPointsDeviceAddedEventCallable implements TimedCallable<Void> {
    private final Context mContext;
    private final Device mDevice;

    public PushProPointsDeviceAddedEventCallable(Context context, Device device) {
        mContext = context;
        mDevice = device;
    }

    @Override
    public Void call() throws Exception {
        List<ContractorInfo> infos = ContractorInfo.loadAll();
        // Only the first contractor record is checked and used; any further records are ignored.
        if (CommonUtils.isNullOrEmpty(infos) || CommonUtils.isNullOrEmpty(infos.get(0).getDradalorAccountNumber())) {
            throw new IllegalArgumentException("No Contractor Info or Account Number");
        }
        ContractorInfo contractorInfo = infos.get(0);

        // The device comes only from the constructor, because setParams does nothing.
        DeviceAddedEvent deviceAddedEvent = convertToDeviceAddedEventPojo(mDevice, contractorInfo);
        DataApiCommunicatorFactory.getDataApiCommunicator().pushProDeviceAddedEvent(contractorInfo.getDradalorAccountNumber(), deviceAddedEvent);

        return null;
    }

    @Override
    public void setParams(List parameters) {

    }

    @Override
    public int getTimeout() {
        return 5000;
    }

    @VisibleForTesting
    DeviceAddedEvent convertToDeviceAddedEventPojo(Device device, ContractorInfo contractorInfo) {
        DeviceDescription deviceDescription = new DeviceDescription();
        CountryEnum countryEnum = CountryUtils.INSTANCE.getCountry(mContext);
        // Falls back to an empty string when no country can be found for the context.
        deviceDescription.setCountry(countryEnum != null ? countryEnum.name() : "");
        deviceDescription.setDeviceSerialNumber(String.valueOf(device.getSerialNumber()));
        deviceDescription.setDeviceType(device.getDeviceType().getLeapDeviceType());
        deviceDescription.setModelNumber(device.getModelNumber());

        // The bridge serial and type come from the locally stored bridge device, whatever device
        // is being reported.
        Device bridgeDevice = Device.loadBridgeDevice();
        deviceDescription.setBridgeSerialNumber(String.valueOf(bridgeDevice.getSerialNumber()));

        // A null bridge type, or any type outside these three cases, leaves the system type unset.
        if (bridgeDevice.getDeviceType() != null) {
            switch (bridgeDevice.getDeviceType()) {
                case SmartBridge:
                    deviceDescription.setSystemType(DeviceDescription.SystemTypeEnum.CASETA);
                    break;
                case SmartBridgePro:
                    deviceDescription.setSystemType(DeviceDescription.SystemTypeEnum.CASETAPRO);
                    break;
                case RA2SelectMainRepeater:
                    deviceDescription.setSystemType(DeviceDescription.SystemTypeEnum.RA2SELECT);
                    break;
            }
        }


        InstallerInfo installerInfo = new InstallerInfo();
        installerInfo.setCompany(contractorInfo.getCompanyName());
        installerInfo.setEmailAddress(contractorInfo.getCompanyEmail());
        installerInfo.setInstallerName(contractorInfo.getInstallerName());
        installerInfo.setPhoneNumber(contractorInfo.getCompanyPhone());

        // Platform and application type are fixed strings; only the version is read at runtime
        // from BaseApplication.
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.setApplicationType("Unified App");
        applicationInfo.setPlatform("Android");
        applicationInfo.setApplicationVersion(BaseApplication.getAppVersion());

        DeviceAddedEvent deviceAddedEvent = new DeviceAddedEvent();
        deviceAddedEvent.setApplicationInfo(applicationInfo);
        deviceAddedEvent.setDeviceInfo(deviceDescription);
        deviceAddedEvent.setInstallerInfo(installerInfo);

        return deviceAddedEvent;
    }
}

/*
 * Keeps three kinds of device health data: hrefs of devices with failed transfers, hrefs of
 * unavailable procs, and per-device problem lists such as low battery. Device-status lists are
 * sorted into procs or ordinary devices by matching the first entry against the project's master
 * devices. Failed-transfer changes are reported through Observable notifications, while the procs
 * set is published through LiveData. Each problem is held both in the list for its device and in
 * one flat list, and adding or removing a problem updates both together.
 */
package com.dradalor.mmw.business.manager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dradalor.leaplib.leapenum.DeviceAvailabilityEnum;
import com.dradalor.leaplib.leapenum.OperationStatusEnum;
import com.dradalor.leaplib.leapmodel.LeapDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapDeviceStatusModel;
import com.dradalor.leaplib.leapmodel.LeapDeviceTransferModel;
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.model.FailedDeviceData;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.helper.support.problems.LowBatteryProblem;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.ObservableMutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Set;

public class DeviceStatusManager extends Observable {
  private static final String LOGGER_TAG = DeviceStatusManager.class.getSimpleName();
  /**
   * Replaced wholesale by setDevicesListStatus and edited in place elsewhere. A view returned
   * earlier by getFailedTransferDeviceHrefs keeps showing the old set after a replacement.
   */
  private Set<String> mFailedTransferDeviceHrefs = new HashSet<>();

  @VisibleForTesting
  public MutableLiveData<Set<String>> mFailedProcsHrefEvent = new MutableLiveData<>();
  /**
   * The last set handed to postValue. postValue delivers later on the main thread, so getValue can
   * lag, and this field gives the next merge an up-to-date base.
   */
  private Set<String> mLatestFailedProcsHrefs;

  /**
   * The lists here are the same objects handed out by getProblemsForDevice. They are emptied in
   * place and never swapped, so existing observers keep seeing updates.
   */
  private Map<String, ObservableMutableList<IProblem>> mDeviceProblemMap = new HashMap<>();
  private ObservableMutableList<IProblem> mDeviceProblemsList = new ObservableMutableList<>();

  @VisibleForTesting
  DeviceStatusManager() {
  }

  private void addProblem(@NonNull String deviceHref, @NonNull IProblem problem) {
    if (!mDeviceProblemMap.containsKey(deviceHref)) {
      mDeviceProblemMap.put(deviceHref, new ObservableMutableList<>());
    }
    mDeviceProblemMap.get(deviceHref).add(problem);
    mDeviceProblemsList.add(problem);
  }

  public static DeviceStatusManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @VisibleForTesting
  public FailedDeviceData getFailedDeviceDataModelFromDeviceStatusModel(LeapDeviceStatusModel deviceStatusModel) {
    DeviceTypeEnum deviceType = DeviceTypeEnum.Unknown;
    String deviceName = null;
    String hrefString = null;
    String areaHrefString = null;
    String deviceControlStationHrefString = null;

    if (deviceStatusModel.getDevice() != null) {
      LeapDeviceModel device = deviceStatusModel.getDevice();
      deviceType = DeviceTypeEnum.safeValueOf(device.getType());
      deviceName = device.getName();
      hrefString = device.getHref();
      if (device.getArea() != null) {
        areaHrefString = device.getArea().getHref();
      }
      if (device.getControlStation() != null) {
        deviceControlStationHrefString = device.getControlStation().getHref();
      }
    }

    return new FailedDeviceData(deviceName, hrefString, areaHrefString, deviceType, null, deviceControlStationHrefString, null, null, null, false);
  }

  @NonNull
  public LiveData<Set<String>> getFailedProcsHrefEvent() {
    return mFailedProcsHrefEvent;
  }

  public synchronized Set<String> getFailedTransferDeviceHrefs() {
    return Collections.unmodifiableSet(mFailedTransferDeviceHrefs);
  }

  @NonNull
  public ObservableMutableList<IProblem> getProblems() {
    return mDeviceProblemsList;
  }

  @NonNull
  public ObservableMutableList<IProblem> getProblemsForDevice(@NonNull String deviceHref) {
    // Creates an empty list on first request, so a caller can observe a device before any problem
    // arrives. Later addProblem calls fill that same instance.
    if (!mDeviceProblemMap.containsKey(deviceHref)) {
      mDeviceProblemMap.put(deviceHref, new ObservableMutableList<>());
    }
    return Objects.requireNonNull(mDeviceProblemMap.get(deviceHref));
  }

  /**
   * Adds the sizes of both sets, so an href present in both is counted twice. The procs part comes
   * from the LiveData value, which may not yet include a pending post.
   */
  public int getProcAndFailedDevicesHrefCount() {
    int procCount = 0;
    if (mFailedProcsHrefEvent.getValue() != null) {
      procCount = mFailedProcsHrefEvent.getValue().size();
    }
    return mFailedTransferDeviceHrefs.size() + procCount;
  }

  public synchronized void processDevicesStatusesList(List<LeapDeviceStatusModel> deviceStatusModels) {
    // Lists are ignored for non-Hydra projects. The whole list is classified by its first entry.
    // For example, if that entry's href equals a master device's href, every entry is treated as a
    // proc. An empty list goes to setDevicesListStatus and clears the failed set.
    if (ProductHelper.isHydra(Project.load())) {
      String deviceHref = deviceStatusModels.isEmpty() || deviceStatusModels.get(0) == null ?
          null : deviceStatusModels.get(0).getDevice() == null ? null : deviceStatusModels.get(0).getDevice().getHref();
      List<Device> masterDevicesList = Project.load().getMasterDevices();
      boolean isProcsStatusList = false;
      if (masterDevicesList != null && deviceHref != null) {
        for (Device device : masterDevicesList) {
          if (device.getHref() != null && device.getHref().equals(deviceHref)) {
            isProcsStatusList = true;
            break;
          }
        }
      }

      if (isProcsStatusList) {
        setProcsStatus(deviceStatusModels);
      } else {
        setDevicesListStatus(deviceStatusModels);
      }
    }
  }

  /**
   * Updates the set incrementally: Failed adds the href and any other status removes it. Devices
   * absent from the response keep their state, and observers are notified even when nothing
   * changed.
   */
  public synchronized void processOperationStatuses(LeapOperationStatusResponseModel operationStatusResponseModel) {
    if (operationStatusResponseModel.getDeviceTransferModels() == null) {
      return;
    }

    for (LeapDeviceTransferModel leapDeviceTransferModel : operationStatusResponseModel.getDeviceTransferModels()) {
      if (leapDeviceTransferModel.getStatus() == OperationStatusEnum.Failed) {
        mFailedTransferDeviceHrefs.add(leapDeviceTransferModel.getDevice().getHref());
      } else {
        mFailedTransferDeviceHrefs.remove(leapDeviceTransferModel.getDevice().getHref());
      }
    }

    setChanged();
    notifyObservers();
  }

  public void reportDeviceDeleted(@NonNull String deviceHref) {
    setDeviceStatus(deviceHref, false);

    if (mDeviceProblemMap.get(deviceHref) != null) {
      // Iterates over a copy, because removeProblem removes from the same list being walked.
      for (IProblem problem : new ArrayList<>(mDeviceProblemMap.get(deviceHref))) {
        removeProblem(deviceHref, problem);
      }
    }
  }

  public void reportGoodBattery(@NonNull String deviceHref) {
    if (mDeviceProblemMap.containsKey(deviceHref)) {
      // Matches are collected first and removed afterwards, so the list is not changed while it is
      // being iterated.
      List<IProblem> problemsToRemove = new ArrayList<>();
      for (IProblem problem : Objects.requireNonNull(mDeviceProblemMap.get(deviceHref))) {
        if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
          problemsToRemove.add(problem);
        }
      }
      for (IProblem problem : problemsToRemove) {
        removeProblem(deviceHref, problem);
      }
    } else {
      mDeviceProblemMap.put(deviceHref, new ObservableMutableList<>());
    }
  }

  /**
   * Keeps at most one LOW_BATTERY problem per device, so repeated reports do not duplicate it in
   * either list.
   */
  public void reportLowBattery(@NonNull String deviceHref) {
    if (mDeviceProblemMap.containsKey(deviceHref)) {
      for (IProblem problem : Objects.requireNonNull(mDeviceProblemMap.get(deviceHref))) {
        if (problem.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
          return; // Bail out since we can't add the same problem twice
        }
      }
    }
    addProblem(deviceHref, new LowBatteryProblem(deviceHref));
  }

  /**
   * Clears the problem lists in place, so observers see them empty. The procs set and its LiveData
   * are left as they are.
   */
  public synchronized void reset() {
    LutLog.i(LOGGER_TAG, "Resetting cache for failed devices and problem-data");
    resetDevices();
    for (ObservableMutableList<IProblem> problemList : mDeviceProblemMap.values()) {
      problemList.clear();
    }
    mDeviceProblemsList.clear();
  }

  public synchronized void resetDevices() {
    mFailedTransferDeviceHrefs.clear();
    setChanged();
    notifyObservers();
  }

  private void removeProblem(@NonNull String deviceHref, @NonNull IProblem problem) {
    if (mDeviceProblemMap.containsKey(deviceHref)) {
      Objects.requireNonNull(mDeviceProblemMap.get(deviceHref)).remove(problem);
    }
    mDeviceProblemsList.remove(problem);
  }

  /**
   * A null or empty href is ignored and no notification is sent.
   */
  public synchronized void setDeviceStatus(String deviceHref, boolean failed) {
    if (!CommonUtils.isNullOrEmpty(deviceHref)) {
      if (failed) {
        mFailedTransferDeviceHrefs.add(deviceHref);
      } else {
        mFailedTransferDeviceHrefs.remove(deviceHref);
      }
      setChanged();
      notifyObservers();
    }
  }

  /**
   * Replaces the failed set with exactly the devices whose failed-transfer count is above zero.
   * For example, A with count 2 and B with count 0 give {A}. A null count or device does not count
   * as failed.
   */
  public synchronized void setDevicesListStatus(List<LeapDeviceStatusModel> deviceStatusModels) {
    Set<FailedDeviceData> failedDeviceDataList = new HashSet<>();
    Set<String> failedTransferDeviceHrefs = new HashSet<>();

    for (LeapDeviceStatusModel leapDeviceStatusModel : deviceStatusModels) {
      if (leapDeviceStatusModel.getDevice() != null && leapDeviceStatusModel.getFailedTransfers() != null && leapDeviceStatusModel.getFailedTransfers().getCount() != null && leapDeviceStatusModel.getFailedTransfers().getCount() > 0) {
        failedTransferDeviceHrefs.add(leapDeviceStatusModel.getDevice().getHref());
      }
      failedDeviceDataList.add(getFailedDeviceDataModelFromDeviceStatusModel(leapDeviceStatusModel));
    }
    mFailedTransferDeviceHrefs = failedTransferDeviceHrefs;
    setChanged();
    notifyObservers();
  }

  public synchronized void setProcsStatus(List<LeapDeviceStatusModel> deviceStatusModels) {
    Set<FailedDeviceData> failedDeviceDataList = new HashSet<>();
    Set<String> failedTransferProcsHrefs = new HashSet<>();

    // Merges into the latest known procs set rather than replacing it, so procs missing from this
    // list keep their previous state.
    Set<String> currentProcsHrefs = mLatestFailedProcsHrefs != null ? mLatestFailedProcsHrefs : mFailedProcsHrefEvent.getValue();
    if (currentProcsHrefs != null) {
      // The latest set is copied, so a set already posted to the LiveData is never changed.
      failedTransferProcsHrefs = new HashSet<>(currentProcsHrefs);
    }

    for (LeapDeviceStatusModel leapDeviceStatusModel : deviceStatusModels) {
      // Entries without availability or device are skipped. Unavailable adds the href and any
      // other availability removes it. For example, {P1} with P1 Available and P2 Unavailable
      // becomes {P2}.
      if (leapDeviceStatusModel.getDeviceAvailabilityEnum() != null && leapDeviceStatusModel.getDevice() != null) {
        boolean isFailure = leapDeviceStatusModel.getDeviceAvailabilityEnum() == DeviceAvailabilityEnum.Unavailable;
        if (isFailure) {
          failedTransferProcsHrefs.add(leapDeviceStatusModel.getDevice().getHref());
          failedDeviceDataList.add(getFailedDeviceDataModelFromDeviceStatusModel(leapDeviceStatusModel));
        } else {
          failedTransferProcsHrefs.remove(leapDeviceStatusModel.getDevice().getHref());
        }
      }
    }

    // Observers are notified before the new procs set is stored or posted.
    setChanged();
    notifyObservers();
    mLatestFailedProcsHrefs = failedTransferProcsHrefs;
    mFailedProcsHrefEvent.postValue(failedTransferProcsHrefs);
  }

  private static class SingletonHolder {
    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();
  }
}

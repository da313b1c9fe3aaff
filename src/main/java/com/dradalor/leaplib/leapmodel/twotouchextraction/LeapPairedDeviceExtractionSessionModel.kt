/*
 * Extends the session model with the results of a paired-device extraction, which may arrive as
 * one device, a list of devices, or system status entries, and each field stays null when its key
 * is absent.
 */
package com.dradalor.leaplib.leapmodel.twotouchextraction

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapmodel.LeapDeviceModel
import com.dradalor.leaplib.leapmodel.LeapSessionModel
import com.dradalor.leaplib.leapmodel.LeapSystemErrorModel

class LeapPairedDeviceExtractionSessionModel : LeapSessionModel() {
  @JsonProperty(value = "PairedDeviceExtraction") var extractedPairedDevice: LeapDeviceModel? = null
  @JsonProperty(value = "PairedDeviceExtractions") var extractedPairedDevices: List<LeapDeviceModel>? = null
  @JsonProperty(value = "SystemStatus") var systemStatuses: List<LeapSystemErrorModel>? = null
}

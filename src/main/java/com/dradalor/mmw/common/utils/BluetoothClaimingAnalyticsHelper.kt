/*
 * Implements the BLE claiming analytics callbacks by turning each reported failure into one
 * analytic event and sending it. Every method builds an AnalyticEvent named by a resource string
 * looked up through AnalyticsConstants, adds the caller's values as string attributes under
 * resource-string keys, then hands the event to DradalorAnalytics.tagAnalyticEvent. The class
 * keeps no state of its own, so calls can come in any order. A shared instance is created lazily
 * through the companion object.
 */
package com.dradalor.mmw.common.utils

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bluetoothclaiming.interfaces.IBleAnalyticsHelper
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R

/**
 * Bluetooth claiming analytics helper.
 */
open class BluetoothClaimingAnalyticsHelper : IBleAnalyticsHelper {

  /**
   * getInstance hands out one lazily built shared instance, but the class is open and its
   * constructor is public, so callers may still create or subclass their own instances.
   */
  companion object {

    /**
     * Get the instance of BluetoothClaimingAnalyticsHelper.
     */
    @JvmStatic
    fun getInstance(): BluetoothClaimingAnalyticsHelper = helper

    /**
     * Kotlin's default lazy mode is synchronized, so the first getInstance call builds the
     * instance once even when several threads call it at the same time.
     */
    private val helper by lazy { BluetoothClaimingAnalyticsHelper() }
  }

  /**
   * bypassed is stored as the text "true" or "false", because attributes are strings.
   */
  override fun tagCertificateVerificationFailed(bypassed: Boolean) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_certificate_verification_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_bypassed), bypassed.toString())

    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * A null throwable is recorded as "Unknown", so the attribute is always present; this method and
   * tagClaimerGuidWriteFailed are the only ones that accept a nullable throwable.
   */
  override fun tagChannelWriteFailure(throwable: String?, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_channel_write_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable ?: "Unknown")
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * Uses the same throwable and device type attribute keys as the channel write failure, and
   * differs only in the event name resource.
   */
  override fun tagClaimerGuidWriteFailed(throwable: String?, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_write_claimer_guid_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable ?: "Unknown")
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * The error text goes under the error description key rather than the throwable key, so reports
   * that filter on the throwable attribute will not see this event.
   */
  override fun tagExtendedPanIDWriteFailure(errorDescription: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_extended_pan_id_write_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_error_description), errorDescription)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * throwable is non-null here and is stored exactly as passed, with no "Unknown" fallback.
   */
  override fun tagJoinerCredentialReadFailed(throwable: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_read_joiner_credential_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * Same shape as the joiner credential read failure, under its own event name resource.
   */
  override fun tagJoinerIIDReadFailed(throwable: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_read_joiner_iid_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * The event name resource here refers to the TLS master key, although the method is named for a
   * generic key write.
   */
  override fun tagKeyWriteFailure(throwable: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_write_tls_master_key_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * Like the extended PAN ID failure, this event records its text under the error description key.
   */
  override fun tagNetworkNameWriteFailed(errorDescription: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_network_name_write_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_error_description), errorDescription)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * The event name is the generic parameter-out-of-range resource, not a PAN ID specific one. No
   * range check happens here: panID and channel are recorded as the strings the caller passes.
   */
  override fun tagPanIDOutOfRange(panID: String, channel: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_parameter_out_of_range))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_pan_id), panID)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_channel), channel)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * The throwable text is recorded under the throwable key; compare tagExtendedPanIDWriteFailure,
   * which uses the error description key.
   */
  override fun tagPanIDWriteFailure(throwable: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_pan_id_write_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * The message parameter is stored under the error description key, not the throwable key.
   */
  override fun tagSelfActivationTimeoutWriteFailed(message: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_write_self_activation_timeout_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_error_description), message)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * Records the read failure text under the throwable key together with the device type.
   */
  override fun tagStaticAddressReadFailed(throwable: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_read_static_address_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * Follows the same throwable and device type pattern as the other read and write failures.
   */
  override fun tagTimestampWriteFailed(throwable: String, deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_write_timestamp_failed))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_throwable), throwable)
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }

  /**
   * This is the only event besides certificate verification with a single attribute; it carries
   * just the device type.
   */
  override fun tagUnableToConnect(deviceType: String) {
    val analyticEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_unable_to_connect_to_ble))
    analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_device_type), deviceType)
    DradalorAnalytics.tagAnalyticEvent(analyticEvent)
  }
}

package com.dradalor.analyticslib

import android.content.Context
import com.dradalor.logginglib.LutLog
import java.io.IOException
import java.security.MessageDigest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import sdk.pendo.io.Pendo
import kotlin.text.HexFormat

/**
 * DradalorAnalytics is the entry point to log dradalor analytics with Pendo
 */

object DradalorAnalytics{
    private val LOGGER_TAG: String? = DradalorAnalytics::class.simpleName
    /**
     * When true, setProfileAttribute, setProfileAttributes, startSession and tagAnalyticEvent
     * return without calling Pendo.
     */
    private var debugBuild: Boolean = false
    private var getSystemType: (() -> String)? = null

    /**
     * Sets the analytics opt out for the user by sending a SHA-256 hash of the user GUID to Pendo
     * @param userGuid: The user GUID to be hashed and used to identify the user in Pendo
     * @param optOut: The opt out status of the user, true if the user does not want to participate in analytics, false otherwise
     * @param integrationKey: The Pendo integration Key used to identify the Pendo project to opt the user out
     */
    @JvmStatic
    fun setOptOut(userGuid: String, optOut: Boolean, integrationKey: String) {
        // The visitor is addressed by the same SHA-256 of the GUID that startSession sends, so the
        // opt-out applies to the tracked visitor.
        val url = "https://app.eu.pendo.io/api/v1/metadata/visitor/pendo/value/${toSHA256(userGuid)}/donotprocess"
        LutLog.i(LOGGER_TAG, "Sending Pendo opt out request to $url with optOut: $optOut")
        val client = OkHttpClient()
        try {
            // The body is the bare JSON boolean, either true or false.
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), optOut.toString())
            val request = Request.Builder()
                .url(url)
                .put(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("x-pendo-integration-key", integrationKey)
                .build()
            // execute() blocks the calling thread until the response arrives. use closes the
            // response afterwards.
            client.newCall(request).execute().use { response ->
                LutLog.i(LOGGER_TAG, "Send Pendo opt-out $optOut completed with response code: ${response.code}")
            }
        } catch (e: IOException) {
            // Only IOException is caught. The failure is only logged and the request is not
            // retried.
            LutLog.d(LOGGER_TAG, "Failed to connect to Pendo servers.")
        }
    }

    /**
     * Sets an Attribute on the Pendo profile for this user
     * @param key:String Key of the attribute
     * @param value:Any Value of the attribute
     */
    @JvmStatic
    fun setProfileAttribute(key: String, value: Any?) {
        if (!debugBuild) {
            Pendo.setVisitorData(mapOf(Pair(key, value)))
        }
    }

    /**
     * Sets attributes on the Pendo profile for this user
     * @param attributes:Map<String, Any> Map of keys and values to set in the Pendo profile
     */
    @JvmStatic
    fun setProfileAttributes(attributes: Map<String, Any?>) {
        if (!debugBuild) {
            Pendo.setVisitorData(attributes)
        }
    }

    /**
     * Starts a Pendo tracking session for this user
     * @param userGuid:String? The user GUID, hashed with SHA-256 to identify the visitor in Pendo
     */
    @JvmStatic
    fun startSession(userGuid: String?) {
        if (!debugBuild) {
            LutLog.i(LOGGER_TAG, "Starting session for $userGuid")
            val startTimeMs = System.currentTimeMillis()
            // A null userGuid hashes to null, so the session starts with a null visitor id.
            // system_type is null if init has not run yet.
            Pendo.startSession(
                toSHA256(userGuid),
                null,
                mapOf("system_type" to getSystemType?.invoke()),
                null,
            )
            // Measures only the duration of the Pendo.startSession call.
            LutLog.d(LOGGER_TAG, "Time to start Pendo Session: ${System.currentTimeMillis() - startTimeMs}ms")
        }
    }

    /**
     * Tags an event that can be tracked as part of pendo session
     * @param analyticEvent: AnalyticEvent instance that represents the event to track
     *
     * @sample 1. Track an AnalyticEvent with no Metadata
     * DradalorAnalytics.tagAnalyticEvent(AnalyticEvent("Custom Event"))
     *
     * @sample 2. Track an AnalyticEvent with one or more MetaData
     * val tagEvent = AnalyticEvent("Custom Event With One Metadata")
     * tagEvent.addAttribute("Attribute1","AttributeValue1")
     * DradalorAnalytics.tagAnalyticEvent(tagEvent)
     */
    @JvmStatic
    fun tagAnalyticEvent(analyticEvent: AnalyticEvent) {
        if (!debugBuild) {
            Pendo.track(analyticEvent.eventName, analyticEvent.attributeMap)
        }
    }

    /**
     * Tags an event that can be tracked as part of pendo session
     * @param tagEvent: Name of the event to track
     * @return Unit when the event was tagged, null when no name was given
     */
    @Deprecated("Use tagAnalyticEvent instead")
    @JvmStatic
    fun tagEvent(tagEvent: String?) = tagEvent?.run {
        // Runs only for a non-null name, so a null name tags nothing and returns null.
        tagAnalyticEvent(AnalyticEvent(tagEvent))
    }

    /**
     * Stores the system type provider and sets up Pendo
     * @param context:Context Android Context
     * @param getSystemType Provides the system type reported when a session starts
     */
    fun init(context: Context?, getSystemType: () -> String) {
        // Stored before setup, so any later startSession reads this provider.
        this.getSystemType = getSystemType
        LutLog.i(LOGGER_TAG, "Initializing Pendo session")
        Pendo.setup(
            context,
            "YOUR_PENDO_APP_KEY",
            null,
            null,
        )
    }

    /**
     * Set this before any tracking call. Calls made while it is false go to Pendo.
     */
    fun setDebugMode(isDebuggable: Boolean) {
        debugBuild = isDebuggable
    }

    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 bytes of the string, or null for a null string
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun toSHA256(string: String?): String? {
        // A new digest is created on every call, so calls share no state.
        val messageDigest = MessageDigest.getInstance("SHA-256")
        // The String is encoded as UTF-8. The 32-byte digest becomes 64 lowercase hex characters.
        val byteData = string?.toByteArray()?.let { messageDigest.digest(it) }
        return byteData?.toHexString(HexFormat.Default)
    }
}

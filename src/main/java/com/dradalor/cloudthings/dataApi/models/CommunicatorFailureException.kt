package com.dradalor.cloudthings.dataApi.models

/**
 * A cloud reply whose HTTP status was not the expected one.
 */
class CommunicatorFailureException(val responseCode: Int) : Exception("Request failed with response code $responseCode")

package com.dradalor.mmw.helper

private const val SUPPORT_FILE_COMPRESSION_FACTOR = 0.8f
private const val SUPPORT_FILE_PREFIX = "Android_Example_App_"

/**
 * Each label ends with a colon and a space so its value can follow directly.
 */
private const val SUPPORT_ID = "SUPPORT ID: "
private const val BRIDGE_MAC_ADDRESS = "MAC ADDRESS: "
private const val PRODUCT_TYPE = "PRODUCT TYPE: "
private const val APP_VERSION = "APP VERSION: "
private const val OS_VERSION = "OS VERSION: "
private const val LOCALE = "LOCALE: "
private const val DEVICE = "DEVICE: "

private const val SSH_PORT = 22

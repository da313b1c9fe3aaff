/*
 * An Exception subclass whose only constructor takes a message string.
 */
package com.dradalor.bluetoothclaiming.exceptions

class CertificateException(message: String) : Exception(message)

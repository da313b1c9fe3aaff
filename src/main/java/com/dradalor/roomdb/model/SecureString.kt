/*
 * Wraps one nullable string in a value type with data-class equality.
 */
package com.dradalor.roomdb.model

data class SecureString(val value: String?)

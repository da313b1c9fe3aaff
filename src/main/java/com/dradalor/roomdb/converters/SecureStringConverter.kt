/*
 * Room type converter that stores a SecureString column as bytes encrypted by
 * AndroidKeyStoreCrypter and decrypts them when a row is read. Both directions map null to null. A
 * crypter failure is logged and reported as a handled exception, then yields null instead of
 * throwing, so a value that cannot be processed reads or stores as null.
 */
package com.dradalor.roomdb.converters

import android.content.ContentValues.TAG
import androidx.room.TypeConverter

import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.roomdb.model.SecureString
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter

class SecureStringConverter : IRoomConverter<SecureString?, ByteArray?> {

    @TypeConverter
    override fun toDisk(complexType: SecureString?): ByteArray? {
        // Returns null without calling the crypter when there is nothing to encrypt.
        val secureString: String = complexType?.value ?: return null
        return try {
            AndroidKeyStoreCrypter.instance.encrypt(secureString.toByteArray())
        } catch (e: Exception) {
            LutLog.e(TAG, "Failed to decrypt the token", e)
            CrashReportingManager.logHandledException(IllegalStateException("App couldn't decrypt the token"))
            null
        }
    }

    @TypeConverter
    override fun toMemory(databaseValue: ByteArray?): SecureString? {
        return databaseValue?.let {
            try {
                // toByteArray and String(bytes) both use the platform default charset, so the two
                // directions stay symmetric.
                val decryptedString =
                    String(AndroidKeyStoreCrypter.instance.decrypt(it))
                SecureString(decryptedString)

            } catch (e: Exception) {
                LutLog.e(TAG, "Failed to encrypt the token", e)
                CrashReportingManager.logHandledException(IllegalStateException("Failed to encrypt the token"))
                null
            }
        }
    }
}

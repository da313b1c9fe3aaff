/*
 * Decrypts an activation file chosen by content URI and extracts one entry from it into
 * app-internal storage, returning a file URI to that copy. `call` opens the source stream, wraps
 * it in an AES decrypting stream, and hands that stream to `unzipWithPassword`, which reads the
 * decrypted bytes as a password-protected zip archive. Any exception is logged as an analytics
 * import-failure event and rethrown as a `BleapImportException` of type DecryptionError.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.google.common.io.ByteStreams
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.FileUtils
import com.dradalor.mmw.exception.BleapImportException
import com.dradalor.sharedutils.encryptionUtils.DecryptionHelper
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.model.AbstractFileHeader

class ActivationFileDecryptionCallable(
    private val context: Context,
    private val sbleapInputUri: Uri,
    private val sbleapPassword: String
) : TimedCallable<Uri> {

    /**
     * Both values are Base64-decoded on every `call` into the raw bytes passed as the AES key and
     * IV.
     */
    private val key64 = "dDZ3OXokQyZFKUhATWNRZg=="
    private val iv64 = "YlFlVGhXbVpxM3Q2dzl6JA=="
    /**
     * Entry names are compared exactly, so a differently cased or nested path does not match.
     */
    private val bleapFileName = "data.bleap"

    override fun call(): Uri {
        var encryptedStream: InputStream? = null
        try {
            encryptedStream = context.contentResolver.openInputStream(sbleapInputUri)
            val decryptionStream =
                DecryptionHelper.getAesDecryptionSteam(
                    encryptedStream!!,
                    Base64.decode(key64, Base64.DEFAULT),
                    Base64.decode(iv64, Base64.DEFAULT)
                )
            val decryptedFile =
                FileUtils.createNewFileInInternalStorage(context, "last_ble_import.bleap")

            unzipWithPassword(decryptionStream, sbleapPassword, decryptedFile)

            return Uri.fromFile(decryptedFile)
        } catch (e: Exception) {
            DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(context.getString(R.string.analytics_event_import_failed)))
            throw BleapImportException(
                BleapImportException.ErrorTypeEnum.DecryptionError,
                "Error during activation file decryption",
                e
            )
        } finally {
            // Runs on success and failure alike, closing the stream opened from the content
            // resolver.
            encryptedStream?.close()
        }
    }


    /**
     * Walks the archive entries in order and copies only the first entry named `bleapFileName`
     * into `outputFile`; later entries are never read.
     */
    private fun unzipWithPassword(zipData: InputStream, password: String, outputFile: File) {
        val zipInputStream = ZipInputStream(zipData, password.toCharArray())
        var zipEntry: AbstractFileHeader?

        while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
            if (zipEntry!!.fileName == bleapFileName) {
                // `use` closes the output file even if the copy throws.
                FileOutputStream(outputFile).use { ByteStreams.copy(zipInputStream, it) }
                break  // Exit the loop once the file is found and extracted
            }
        }
    }

    override fun getTimeout(): Int {
        return 30000
    }

    override fun setParams(params: List<Any>) {
        // no need to set processing parameters from here
    }
}

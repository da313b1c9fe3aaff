package com.dradalor.mmw

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The phone's file picker, in the app's process: an ACTION_GET_CONTENT that the app starts for a result waits for
 * it, and the step `pick:PATH` puts the file at PATH on this machine into the phone's Download folder (as a file the
 * user has on the phone) and hands it back to the app as the picked file. With it, the phone's media scanner ([Scanner]).
 */
object PhoneFiles {
    private var asked: Triple<Intent, Activity, Int>? = null

    fun asked(intent: Intent, requester: Activity?, requestCode: Int) {
        if (intent.action == Intent.ACTION_GET_CONTENT && requester != null && requestCode >= 0) asked = Triple(intent, requester, requestCode)
    }

    fun pick(path: String) {
        val (intent, requester, _) = asked ?: throw StepFailed("no app asked for a file")
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val file = File(path).copyTo(File(downloads, File(path).name), overwrite = true)
        asked = null
        shadowOf(requester).receiveResult(intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** The phone's media scanner (MediaScannerConnection.scanFile), as Android's: it scans each file that the app names
     *  on a thread of its own, then calls the app back with the file's path and its media store URI. It indexes no file
     *  of an app's own storage (internal, or its external files dir, where this app writes), which so gets none (null);
     *  the phone keeps no media store for other files either. (Robolectric's only noted the paths: an app that waits for
     *  the callback, as the project file's export does, waited for ever.) */
    @Implements(MediaScannerConnection::class)
    class Scanner {
        companion object {
            @JvmStatic
            @Implementation
            fun scanFile(context: Context, paths: Array<String>?, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
                Thread { paths?.forEach { callback?.onScanCompleted(it, null) } }.start()
            }
        }
    }
}

package com.dradalor.mmw

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import java.io.File
import org.robolectric.Shadows.shadowOf

/**
 * The phone's file picker, in the app's process: an ACTION_GET_CONTENT that the app starts for a result waits for
 * it, and the step `pick:PATH` puts the file at PATH on this machine into the phone's Download folder (as a file the
 * user has on the phone) and hands it back to the app as the picked file.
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
}

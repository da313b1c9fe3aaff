/*
 * Shows the camera color picker fragment full screen with no title or action bar. The launching
 * intent's extras are passed to the fragment as its arguments.
 */
package com.dradalor.mmw.activity

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.CameraColorPickerFragment

class CameraColorPickerActivity : BaseConnectedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        // API 30 and up hide the status bar through the insets controller; older versions use
        // FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setContentView(R.layout.camera_color_picker_activity)

        supportActionBar?.hide()

        val fragment: Fragment = CameraColorPickerFragment()
        // Extras are forwarded as they are and may be null.
        fragment.arguments = this.intent.extras
        // The transaction replaces rather than adds, so a recreated activity ends up with one
        // fragment in the container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.camera_activity_container, fragment)
            .commit()
    }
}

/*
 * Shows the schedule editor for one event by passing the activity's whole intent extras to an
 * EditScheduleFragment as its arguments. The event href that newIntent stores is read here only
 * for logging, and the fragment gets it inside the bundle. When the activity is finishing, two
 * entries are removed from the shared ApplicationCache, so a later editing session does not start
 * with them.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.EditScheduleFragment
import com.dradalor.mmw.interfaces.OnBackPressListener

private const val EVENT_HREF_ARG = "event_href"
private const val EDIT_DEVICES_TAG = "edit_devices"

class EditScheduleActivity : BaseConnectedActivity() {

    companion object {

        @JvmStatic
        fun newIntent(context: Context, href: String): Intent {
            return Intent(context, EditScheduleActivity::class.java)
                .putExtra(EVENT_HREF_ARG, href)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_schedule_activity)

        val eventHref = intent.getStringExtra(EVENT_HREF_ARG)
        LutLog.d(LOGGER_TAG, "got event href: $eventHref")
        // The extras bundle, which may be null, becomes the fragment's arguments unchanged.
        replaceFragment(intent.extras)
    }

    private fun replaceFragment(messageBundle: Bundle?) {
        val fragment = EditScheduleFragment()
        fragment.arguments = messageBundle
        fragment.setOnFragmentChangeListener(this)
        // super reaches the base three-argument overload, which gives this first fragment the
        // fixed EDIT_DEVICES_TAG.
        super.replaceFragment(fragment, R.id.fragment_container, EDIT_DEVICES_TAG)
    }

    override fun replaceFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        // Later fragments are tagged by class simple name, so two fragments of the same class get
        // the same tag.
        super.replaceFragment(fragment, R.id.fragment_container, fragment.javaClass.simpleName)
    }

    override fun onFragmentCreated(fragment: BaseFragment) {
        //not needed
    }

    // region menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackMenuItemClicked(): Boolean {
        onBackPressed()
        return true
    }
    // endregion

    // region back press
    override fun onBackPressed() {
        // Only the first fragment the manager holds is asked. If it is not an OnBackPressListener,
        // the safe cast yields null and default handling runs.
        val fragment = supportFragmentManager.fragments[0] as? OnBackPressListener
        if (fragment == null || !fragment.onBackPressed())
            super.onBackPressed()
    }
    //endregion

    override fun onPause() {
        super.onPause()
        // isFinishing is false when the pause is only for another screen, so the cache is cleared
        // only when the editor is really closing.
        if (isFinishing) {
            ApplicationCache.getInstance().remove("created_scene")
            ApplicationCache.getInstance().remove("associated_devices")
        }
    }
}

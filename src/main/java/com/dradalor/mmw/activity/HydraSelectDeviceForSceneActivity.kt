/*
 * Lets the user choose areas for a scene that another screen stored in ApplicationCache under
 * "created_scene". onCreate reads that scene and the edit-mode extra and opens SelectAreaFragment
 * with the scene's programming model href. Back presses from the system or the toolbar go first to
 * the first fragment, if it implements OnBackPressListener. When the activity finishes without any
 * back press, onPause removes the cached scene, and a back press leaves it cached.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.SelectAreaFragment
import com.dradalor.mmw.interfaces.OnBackPressListener

class HydraSelectDeviceForSceneActivity : BaseConnectedActivity() {

    /**
     * Set by every back press and never cleared, so once the user presses back the cached scene is
     * kept at finish, even if that press was consumed by the fragment.
     */
    private var onBackPressed = false

    override fun addFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        addFragment(fragment, R.id.fragment_container, fragment.javaClass.simpleName)
    }

    override fun replaceFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        replaceFragment(fragment, R.id.fragment_container, fragment.javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)
        // The cast throws if the entry is missing or is not an Event, so the scene must be cached
        // before this activity starts.
        val createdScene = ApplicationCache.getInstance().get("created_scene") as Event
        val isEdit = intent.getBooleanExtra("is_in_edit_mode", false)
        addFragment(SelectAreaFragment.newInstance(false, false,
            createdScene.programmingModelHref, true, isEdit))
    }

    override fun onFragmentCreated(fragment: BaseFragment) {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackMenuItemClicked(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        onBackPressed = true
        // With no fragments the press is ignored, so the activity stays open, though the flag is
        // already set.
        if (supportFragmentManager.fragments.isNotEmpty()) {
            val fragment = supportFragmentManager.fragments[0]
            if (fragment is OnBackPressListener) {
                // Only the first fragment in the manager's list is asked; if it returns true,
                // default back handling is skipped.
                val consumeBackPress = fragment.onBackPressed()
                if (consumeBackPress) return
            }
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Example: finish() called from elsewhere with no prior back press gives isFinishing true
        // and onBackPressed false, so the scene is removed; after a back press it survives.
        if(isFinishing && !onBackPressed) {
            ApplicationCache.getInstance().remove("created_scene")
        }
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context, isEdit: Boolean): Intent {
            return Intent(context, HydraSelectDeviceForSceneActivity::class.java).apply {
                putExtra("is_in_edit_mode", isEdit)
            }
        }
    }
}

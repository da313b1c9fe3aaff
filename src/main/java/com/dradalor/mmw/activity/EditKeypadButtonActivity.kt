/*
 * Hosts the editor for one keypad button in a single fragment container, and lets a view model
 * decide which editor fragment to show. The view model is built from the "button_href" intent
 * extra. onCreate subscribes to the view model's navigation events before asking it to navigate,
 * then maps each emitted item to either a button editor or a raise/lower editor and swaps it into
 * the container. Back presses go first to the fragment in the container, and reach the activity
 * only when that fragment declines them.
 */
package com.dradalor.mmw.activity

import android.view.Menu
import android.os.Bundle
import androidx.activity.viewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.EditButtonFragment
import com.dradalor.mmw.fragment.EditRaiseLowerFragment
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.presenter.EditKeypadButtonViewModel
import com.dradalor.sharedutils.extension.observeEvent

class EditKeypadButtonActivity : BaseConnectedActivity() {

    /**
     * The viewModels delegate is lazy, so the intent is read and the factory is called on first
     * access, in onCreate, not at construction.
     */
    private val editKeypadButtonViewModel: EditKeypadButtonViewModel by viewModels {
        val buttonHref = intent.getStringExtra("button_href").toString()
        EditKeypadButtonViewModel.EditKeypadButtonViewModelFactory(application, buttonHref)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)

        // The observer is attached before navigateToAppropriateFragment runs, so the navigation
        // request that call triggers already has a listener.
        editKeypadButtonViewModel.navigateToFragment.observeEvent(this) {
            replaceFragment(getFragmentFromEditKeypadButtonItem(it))
        }
        editKeypadButtonViewModel.navigateToAppropriateFragment()
    }

    // region menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)

        myActionBar.setDisplayHomeAsUpEnabled(true)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackMenuItemClicked(): Boolean {
        onBackPressed()
        return true
    }
    // endregion

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // A fragment that implements OnBackPressListener and returns true consumes the press; in
        // every other case default back handling runs.
        if (fragment !is OnBackPressListener || !fragment.onBackPressed())
            super.onBackPressed()
    }

    override fun replaceFragment(fragment: BaseFragment) {
        // The activity registers itself on each fragment it shows, so that fragment can report
        // changes back here.
        fragment.setOnFragmentChangeListener(this)
        replaceFragmentWithAnimationAllowingStateLoss(fragment, R.id.fragment_container, fragment.toString())
    }

    override fun addFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        addFragment(fragment, R.id.fragment_container, fragment.toString())
    }

    override fun onFragmentCreated(fragment: BaseFragment) {}

    fun getFragmentFromEditKeypadButtonItem(editKeypadButtonItems: EditKeypadButtonViewModel.EditKeypadButtonItems): BaseFragment {
        // As an expression without an else branch, this when must cover every
        // EditKeypadButtonItems case, so a new item type needs a branch here before the code
        // compiles.
        return when (editKeypadButtonItems) {
            is EditKeypadButtonViewModel.EditKeypadButtonItems.NonRaiseLower -> EditButtonFragment.newInstance(editKeypadButtonItems.programmingModelHref, editKeypadButtonItems.btnEngraving, editKeypadButtonItems.btnHref)
            is EditKeypadButtonViewModel.EditKeypadButtonItems.RaiseLower -> EditRaiseLowerFragment.newInstance(editKeypadButtonItems.programmingModelHref)
        }
    }
}

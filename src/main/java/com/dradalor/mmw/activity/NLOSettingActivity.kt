/*
 * Shows the NLO settings screen by putting an NLOSettingFragment into the set_up_fragment
 * container. The fragment's arguments are the extras of the launching intent, and newIntent fills
 * those with the "nlo_href" value. Each fragment placed through replaceFragment gets this activity
 * as its change listener.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.NLOSettingFragment

class NLOSettingActivity : BaseConnectedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nlo_setting_activity)

        val fragment: BaseFragment = NLOSettingFragment()
        // All extras are copied, so the "nlo_href" string that newIntent adds reaches the fragment
        // as an argument.
        fragment.arguments = intent.extras
        this.replaceFragment(fragment)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, nloHref: String): Intent {
            val intent = Intent(context, NLOSettingActivity::class.java)
            intent.putExtra("nlo_href", nloHref)
            return intent
        }
    }

    override fun onBackMenuItemClicked(): Boolean {
        return false
    }

    override fun replaceFragment(fragment: BaseFragment) {
        fragment.setOnFragmentChangeListener(this)
        // The fragment's simple class name is used as its tag, so each fragment class gets one
        // fixed tag.
        this.replaceFragment(fragment, R.id.set_up_fragment, fragment.javaClass.simpleName)
    }

    override fun onFragmentCreated(fragment: BaseFragment) {
        // Nothing to do
    }
}

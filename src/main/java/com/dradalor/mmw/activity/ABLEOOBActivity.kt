/*
 * Hosts one ABLEOOBFragment in the shared fragment_container layout and keeps an ABLEOOBViewModel
 * built by its Factory from the application.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.dradalor.mmw.R
import com.dradalor.mmw.able.ABLEOOBViewModel
import com.dradalor.mmw.able.fragment.ABLEOOBFragment

class ABLEOOBActivity : BaseConnectedActivity() {

    val viewModel by viewModels<ABLEOOBViewModel> { ABLEOOBViewModel.Factory(application) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container_activity)

        // Using replace rather than add removes whatever fragment the container already holds
        // before this one is tagged "ABLE Fragment".
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = ABLEOOBFragment()
        fragmentTransaction.replace(R.id.fragment_container, fragment, "ABLE Fragment")
        fragmentTransaction.commit()
    }
}

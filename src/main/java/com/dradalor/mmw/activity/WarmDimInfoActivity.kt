/*
 * Shows WarmDimInfoFragment in the shared container, passing it the control type from the launch
 * intent. Starting it through newIntent puts the value under the private key; launched any other
 * way, controlType is null.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.WarmDimInfoFragment

class WarmDimInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)

        val controlType: String? = intent.getStringExtra(INTENT_CONTROL_TYPE)

        val fragment = WarmDimInfoFragment.newInstance(controlType)
        // The fragment's simple class name serves as its transaction tag.
        addFragment(fragment, R.id.fragment_container, fragment.javaClass.simpleName)
    }

    companion object {

        @JvmStatic
        fun newIntent(context: Context, controlType: String): Intent {
            val intent = Intent(context, WarmDimInfoActivity::class.java)
            intent.putExtra(INTENT_CONTROL_TYPE, controlType)
            return intent
        }

        private const val INTENT_CONTROL_TYPE = "control_type"

    }
}

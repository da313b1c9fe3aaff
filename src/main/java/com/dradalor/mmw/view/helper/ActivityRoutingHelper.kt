package com.dradalor.mmw.view.helper

import android.app.Activity
import android.content.Intent
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.fragment.BaseFragment

/**
 * route to navigate to a new Activity in the app.
 * Intent extras setup should be included in the function body.
 *
 * @param T - new Activity to route to (child of Activity)
 * @param extras - lambda to attach arguments to the intent
 */
inline fun <reified T> BaseActivity.route(noinline extras: ((Intent) -> Unit)? = null) where T : Activity {
    // T is reified so its class can build an explicit Intent; the extras lambda runs on that
    // Intent before it is started, and a null lambda leaves it without extras.
    startActivity(Intent(applicationContext, T::class.java).apply {
        extras?.invoke(this)
    })
}

/**
 * route to navigate to a new Activity from a fragment in the app.
 * Intent extras setup should be included in the function body.
 *
 * @param T - new Activity to route to (child of Activity)
 * @param extras - lambda to attach arguments to the intent
 */
inline fun <reified T> BaseFragment.route(noinline extras: ((Intent) -> Unit)? = null) where T : Activity {
    // Same as the Activity version, but the Intent is built from the fragment's context.
    startActivity(Intent(context, T::class.java).apply {
        extras?.invoke(this)
    })
}

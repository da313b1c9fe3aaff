/*
 * Opens the editor fragment for one control station, named by the "control_station_href" extra, at
 * the "page_index" extra. Without an href, it shows an alert whose listener finishes the activity.
 */
package com.dradalor.mmw.activity

import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.EditControlStationFragment

class EditControlStationActivity : BaseConnectedActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.fragment_container_activity)
        val controlStationHref = this.intent.getStringExtra("control_station_href")
        // A missing page index defaults to 0.
        val pageIndex = this.intent.getIntExtra("page_index", 0)
        // The fragment is only created when an href was given.
        if (controlStationHref != null) {
            val fragment = EditControlStationFragment.newInstance(controlStationHref, pageIndex)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment, null)
            transaction.commit()
        } else {
            showAlertDialog({ _, _ -> finish() }, getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
        }
    }
}

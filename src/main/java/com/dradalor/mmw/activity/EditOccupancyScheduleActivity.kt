/*
 * Opens the occupancy schedule editor for one occupancy group by placing an
 * EditOccupancyScheduleFragment in the activity's container. newIntent writes the area name and
 * group href as intent extras, and onCreate reads them back under the same keys. Back presses are
 * offered to the fragment first.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.EditOccupancyScheduleFragment
import com.dradalor.mmw.interfaces.OnBackPressListener

private const val AREA_NAME_ARG = "area_name"
private const val OCCUPANCY_GROUP_HREF_ARG = "occupancy_group_href"

class EditOccupancyScheduleActivity : BaseConnectedActivity() {

    // region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container_activity)

        val areaName = intent.getStringExtra(AREA_NAME_ARG)
        // requireNotNull throws IllegalArgumentException when the href extra is absent, so
        // launches should go through newIntent; the area name, by contrast, may be null.
        val occupancyGroupHref = requireNotNull(intent.getStringExtra(OCCUPANCY_GROUP_HREF_ARG))

        val editOccupancyScheduleFragment = EditOccupancyScheduleFragment.newInstance(areaName, occupancyGroupHref)

        // The fragment is added without a tag.
        replaceFragment(editOccupancyScheduleFragment, R.id.fragment_container, null)
    }
    // endregion

    // region back press
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment !is OnBackPressListener || !fragment.onBackPressed())
            super.onBackPressed()
    }
    // endregion

    companion object {
        @JvmStatic
        fun newIntent(context: Context, areaName: String?, occupancyGroupHref: String): Intent {
            return Intent(context, EditOccupancyScheduleActivity::class.java).apply {
                putExtra(AREA_NAME_ARG, areaName)
                putExtra(OCCUPANCY_GROUP_HREF_ARG, occupancyGroupHref)
            }
        }
    }
}

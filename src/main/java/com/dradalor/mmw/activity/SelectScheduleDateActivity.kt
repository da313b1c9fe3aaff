/*
 * Hosts SelectScheduleDateFragment and passes the launching intent's extras to it unchanged as
 * fragment arguments. This means the edit flag and date type written by getIntent reach the
 * fragment under the same keys. The nested enum names which schedule date the fragment should
 * pick. It travels as a Serializable extra, because Kotlin enums are Serializable.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.SelectScheduleDateFragment

class SelectScheduleDateActivity : BaseConnectedActivity() {
    companion object {
        @JvmStatic
        fun getIntent(context: Context, isEdit: Boolean, dateType: SelectScheduleDateType) =
                Intent(context, SelectScheduleDateActivity::class.java).apply {
                    putExtra("is_in_edit_mode", isEdit)
                    putExtra("date_type_to_pick", dateType)
                }
    }
    /**
     * The toolbar back item behaves exactly like the system back action and reports the click as
     * handled.
     */
    override fun onBackMenuItemClicked(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_schedule_activity)

        val selectScheduleDateFragment = SelectScheduleDateFragment()
        // The fragment must read the same "is_in_edit_mode" and "date_type_to_pick" keys that
        // getIntent writes.
        selectScheduleDateFragment.arguments = intent.extras

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, selectScheduleDateFragment)
                .commit()
    }

    enum class SelectScheduleDateType {
        SELECT_START_DATE,
        SELECT_END_DATE,
        SELECT_EXECUTION_DATES,
        SELECT_EXCEPTION_DATES
    }
}

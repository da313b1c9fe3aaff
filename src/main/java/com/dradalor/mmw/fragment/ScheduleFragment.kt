/*
 * Shows the text from ScheduleViewModel in a single TextView and updates it whenever the view
 * model's LiveData changes.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.ScheduleViewModel

class ScheduleFragment : Fragment() {

    private lateinit var scheduleViewModel: ScheduleViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment, so it outlives configuration changes and
        // gives the same text after a rebuild.
        scheduleViewModel =
                ViewModelProviders.of(this).get(ScheduleViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_schedule, container, false)
        val textView: TextView = root.findViewById(R.id.text_schedules)
        // Bound to the view's lifecycle, so updates stop once this view is destroyed and no stale
        // TextView is written.
        scheduleViewModel.text.observe(viewLifecycleOwner, Observer {
            textView.text = it
        })
        return root
    }
}

/*
 * Shows the find-inline-device troubleshooting screen: it sets the action bar title, lists four
 * hint strings as bullets and tints the search-again button with the theme accent colour. Tapping
 * the button clears the cached device discovery results and resets the activity's fragment stack
 * with a flag asking it to start discovery again.
 */
package com.dradalor.mmw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.view.TroubleshootDoneView;
import com.dradalor.uicomponents.utils.ViewUtils;

public class TroubleshootFindingInlineDeviceFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.troubleshooting_finding_inline_device_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getBaseActivity().getMyActionBar().setTitle(R.string.header_title_find_inline_device);
        TroubleshootDoneView troubleshootDoneView = view.findViewById(R.id.troubleshoot_bullets_container);
        Button searchAgain = view.findViewById(R.id.btn_search_again);

        troubleshootDoneView.addBullets(getString(R.string.troubleshoot_finding_device_option_1));
        troubleshootDoneView.addBullets(getString(R.string.troubleshoot_finding_device_option_2));
        troubleshootDoneView.addBullets(getString(R.string.troubleshoot_finding_device_option_3));
        troubleshootDoneView.addBullets(getString(R.string.troubleshoot_finding_device_option_4));

        // The existing button background is combined with the colorAccent value resolved from the
        // activity theme.
        searchAgain.setBackground(ViewUtils.multiplyWithColor(searchAgain.getBackground(), ViewUtils.getColorFromAttributes(getActivity(), R.attr.colorAccent)));
        searchAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old results are dropped first so the restarted discovery begins from an
                // empty list.
                ApplicationCache.getInstance().remove("discovered_devices");
                Bundle argument = new Bundle();
                argument.putBoolean("start_discovery", true);
                getBaseActivity().resetFragmentStack(argument);
            }
        });
    }
}

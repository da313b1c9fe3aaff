/*
 * Shows the first setup instruction screen with a Next menu item, and Next picks the following
 * step from the signed-in user's role.
 */
package com.dradalor.mmw.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.interfaces.OnFragmentChangeListener;
import com.dradalor.unifiedbackend.io.UserRole;

public class SetupStepOneFragment extends BaseFragment {
	
	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.next_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getBaseActivity().getMyActionBar().setTitle(R.string.setup_step_1_title);
		// Without this call onCreateOptionsMenu is never invoked, and the Next item does not
		// appear.
		setHasOptionsMenu(true);
		
		View view = inflater.inflate(R.layout.setup_step_one_fragment, container, false);
		TextView tv = view.findViewById(R.id.tv_install_device_instruction);
		tv.setText(R.string.lbl_setup_step_one_instruction);
		// Screen readers announce the instruction itself for this instruction text.
		tv.setContentDescription(getString(R.string.lbl_setup_step_one_instruction));
		
		return view;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_next) {
			// PRO_CONTRACTOR sessions skip step two and go straight to SetupStepThreeFragment;
			// every other role goes to SetupStepTwoFragment.
			BaseFragment fragment = SessionManager.getInstance().getSession().getSessionType() == UserRole.PRO_CONTRACTOR ? new SetupStepThreeFragment() :  new SetupStepTwoFragment();

			// The host activity must implement OnFragmentChangeListener, or this cast throws.
			OnFragmentChangeListener listener = (OnFragmentChangeListener) getActivity();
			listener.replaceFragment(fragment);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}

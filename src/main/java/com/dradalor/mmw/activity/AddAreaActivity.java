/*
 * Takes an area from an area selection fragment for a device being set up, creates it, and moves
 * on to the next setup screen. onCreate reads the device type from the launching intent and shows
 * the fragment, and onFragmentCreated records that fragment so the Next menu item can ask it for
 * its result. When the result is an Area, a setup task runs behind a progress dialog. On
 * completion on the UI thread, the created area and extras copied from the launching intent go to
 * either the light type screen or the naming screen.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.fragment.AreaSelectionFragment;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.helper.programminghelper.AreaHelper;
import com.dradalor.mmw.interfaces.ResultProvider;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;

import java.util.List;

/**
 * Activity to add an area
 */

public class AddAreaActivity extends BaseConnectedActivity {
	private static final String LOGGER_TAG = AddAreaActivity.class.getSimpleName();

	/**
	 * Holds the last fragment reported through onFragmentCreated; until one reports, it is null
	 * and Next does nothing.
	 */
	private Fragment mCurrentFragment;

	/**
	 * Null until onCreate reads it; it is passed unchanged to the fragment and to the next screen.
	 */
	private DeviceTypeEnum mDeviceType = null;

	@Override
	public void addFragment(BaseFragment fragment) {
		fragment.setOnFragmentChangeListener(this);
		addFragment(fragment, R.id.fragment_container, fragment.toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.next_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		hideKeyBoard();
		// Next starts area creation, and the superclass still sees the item afterwards.
		if (item.getItemId() == R.id.menu_next) {
			createAreaIfNeeded();
		}

		return super.onOptionsItemSelected(item);
	}

	private void createAreaIfNeeded() {
		// Fragments that do not implement ResultProvider, and results that are not an Area (null
		// included), are ignored without any message.
		if (mCurrentFragment instanceof ResultProvider) {
			// The generic cast is unchecked at runtime; the instanceof test on the result does the
			// real type check.
			final ResultProvider<Object> mAreaHelper = (ResultProvider<Object>) mCurrentFragment;
			Object area = mAreaHelper.provide();
			if (area instanceof Area) {
				showProgressDialog(getString(R.string.progress_message_creating_area,
						((Area) area).getName()));
				// The task runs asynchronously and its listener is invoked on the UI thread
				// executor, so it can dismiss dialogs and start activities.
				AreaHelper.getSetUpAreaTask(getApplicationContext(), (Area) area)
						.execute(new OnCompleteListener() {
							@Override
							public void onComplete(List outputFromTasks, boolean isTimeout) {
								hideProgressDialog();
								// The progress dialog is already hidden, so a timeout only adds an
								// alert and stops.
								if (isTimeout) {
									showAlertDialog(getString(R.string.err_request_timeout));
									return;
								}
								// Null or empty output ends the flow silently, leaving the user on
								// the selection screen.
								if (CommonUtils.isNullOrEmpty(outputFromTasks)) {
									return;
								}

								// Only the first output is examined; if it is not an Area, nothing
								// happens.
								if (outputFromTasks.get(0) instanceof Area) {
									final Area area = (Area) outputFromTasks.get(0);
									proceedToNextScreen(AddAreaActivity.this, area);
								}
							}
						}, TaskComposer.UI_THREAD_EXECUTOR);
			}
		}
	}

	/**
	 * Static bridge that lets the anonymous completion listener reach the private navigation
	 * method on a given activity.
	 */
	static void proceedToNextScreen(AddAreaActivity activity, Area area) {
		activity.navigateToNextScreen(area);
	}

	private void navigateToNextScreen(Area area) {
		Intent nameIntent;

		// If it's a light device, go to the light type selection screen
		if (DeviceUtils.isLightDevice(mDeviceType)) {
			nameIntent = new Intent(this, LightTypeActivity.class);
		} else {
			// Otherwise go to naming screen
			nameIntent = new Intent(this, DeviceNameResolutionActivity.class);

			// Flag to open the facade selection screen
			nameIntent.putExtra("open_facade_screen", true);
		}
		// REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
		// creating another one.
		nameIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		nameIntent.putExtra("area_href", area.getHref());
		// Missing extras fall back to defaults: serial number 0, audio remote false, paired device
		// count 0, and a null engraving kit.
		nameIntent.putExtra("serial_number", getIntent().getLongExtra("serial_number", 0L));
		nameIntent.putExtra("device_type", mDeviceType);
		nameIntent.putExtra("engraving_kit", getIntent().getStringExtra("engraving_kit"));
		nameIntent.putExtra("is_audio_remote", getIntent().getBooleanExtra("is_audio_remote", false));
		nameIntent.putExtra("paired_device_count", getIntent().getIntExtra("paired_device_count", 0));
		startActivity(nameIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_container_activity);
		mActionBar.setTitle(R.string.header_add_area);

		// Read the device type being set up
		Intent intent = getIntent();
		// If the extra is absent, the cast yields null and mDeviceType stays null.
		mDeviceType = (DeviceTypeEnum) intent.getSerializableExtra("device_type");


		// Show the area selection screen
		AreaSelectionFragment fragment = new AreaSelectionFragment();
		Bundle args = new Bundle();
		// The fragment receives the Next item's id along with the same device type and engraving
		// kit the activity was launched with.
		args.putInt("menu_item_id", R.id.menu_next);
		args.putSerializable("device_type", mDeviceType);
		args.putString("engraving_kit", getIntent().getStringExtra("engraving_kit"));
		fragment.setArguments(args);

		addFragment(fragment);


	}

	@Override
	public void onFragmentCreated(BaseFragment fragment) {
		// Each created fragment replaces the reference, so the most recently created one answers
		// Next.
		mCurrentFragment = fragment;
	}

	@Override
	public void replaceFragment(@NonNull BaseFragment fragment) {
		fragment.setOnFragmentChangeListener(this);
		replaceFragment(fragment, R.id.fragment_container, fragment.toString());
	}
}

/*
 * Names either a new scene or a scheduled event, depending on the "is_scheduled" intent extra. The
 * object being named is passed between screens through ApplicationCache under "created_scene". For
 * a schedule, the cached Event is renamed and the flow goes to a day picker or a date picker
 * according to its schedule type. For a scene, the next VirtualButton gets the name and the icon
 * chosen in the grid, and the flow moves on to device selection. The Next menu item and the
 * keyboard Done action both lead to onNextClick, which validates the name and then checks it for
 * duplicates.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dradalor.leaplib.leapenum.ScheduleType;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.SceneDetailsActivityHelper;
import com.dradalor.mmw.helper.Validator;
import com.dradalor.mmw.schedule.usecase.strategy.IScheduleStringResourceStrategy;
import com.dradalor.mmw.schedule.usecase.strategy.ScheduleStrategyFactory;
import com.dradalor.mmw.view.ImageGridView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.Locale;

public class SceneDetailsActivity extends BaseConnectedActivity
{
    private static final String LOGGER_TAG = "SceneDetailsActivity";
	/**
	 * Read once in onCreate. It selects the texts, the validation rule and the next screen, and it
	 * is forwarded to the device selection screen.
	 */
	private boolean mIsScheduled = false;
	private EditText mEtSceneName = null;
	private ImageGridView mGridView = null;
	/**
	 * Set and disabled in onCreateOptionsMenu; the text watcher enables it while the field holds
	 * text.
	 */
	private MenuItem mNextDoneItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_details_activity);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		mEtSceneName = findViewById(R.id.et_device_name);
		mGridView = findViewById(R.id.icon_grid_view);
		TextView tvDeviceName = findViewById(R.id.tv_device_name);
		mIsScheduled = getIntent().getBooleanExtra("is_scheduled", false);
		mEtSceneName.addTextChangedListener(mTxtWatcher);
		mEtSceneName.setOnEditorActionListener(mOnEditorActionListener);

		String placeholder = null;
		String promptText = null;

		if (mIsScheduled) {
			// The strategy, built from the loaded project, supplies the title, hint, placeholder
			// and an optional naming instruction.
			IScheduleStringResourceStrategy scheduleStrategy = ScheduleStrategyFactory.INSTANCE.generateStrategy(Project.load());

			mActionBar.setTitle(scheduleStrategy.getHintName());
			mEtSceneName.setContentDescription(getString(scheduleStrategy.getHintName()));
		    mEtSceneName.setHint(scheduleStrategy.getHintName());

		    placeholder = getString(scheduleStrategy.getPlaceholder());
		    Integer nameInstruction = scheduleStrategy.getNameInstruction();
		    // With no instruction, the label falls back to lbl_name_your formatted with the
		    // lower-cased placeholder.
		    if (nameInstruction != null) {
		    	promptText = getString(nameInstruction);
			}
		} else {
			ViewUtils.setVoiceControllableFilters(mEtSceneName, 50);
            mActionBar.setTitle(R.string.et_hint_scene_name);
			// Only new scenes get a cancel button and the scene icon adapter; the selected icon is
			// read only on the scene path.
			addCancelButton();
			mGridView.setSceneAdapter();
			mEtSceneName.setHint(R.string.et_hint_scene_name);
			mEtSceneName.setContentDescription(getString(R.string.desc_add_scene_name));

			placeholder = getString(R.string.placeholder_caps_scene);
		}

		// placeholder is assigned on both branches, so toLowerCase always has a value to work on.
		tvDeviceName.setText(promptText == null ? getString(R.string.lbl_name_your, placeholder.toLowerCase(Locale.getDefault())) : promptText);
	}

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        // Done with an enabled Next item behaves like tapping Next and consumes the event. Any
        // other action, or Done while the field is empty, puts an error on the field and returns
        // false.
        public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
            boolean handled = false;
            if ((keyCode == EditorInfo.IME_ACTION_DONE) && mNextDoneItem.isEnabled()) {
                onNextClick();
                handled = true;

            } else {
                mEtSceneName.setError(getString(R.string.alert_message_invalid_name));
                handled = false;
            }
            return handled;
        }
    };

    private void showAlertDialogOnDuplicateName(String sceneName) {
        LutLog.d(LOGGER_TAG, " Scene with same name exist in db: " + sceneName);
        showAlertDialog(getString(R.string.alert_message_similar_name));
    }

	private void onNextClick() {
		hideKeyBoard();
		String sceneName = mEtSceneName.getText().toString().trim();

		// Scheduled names skip the voice check; scene names must pass Validator.validateForVoice
		// or an alert is shown instead.
		if (mIsScheduled || Validator.validateForVoice(sceneName)) {
			checkAndSaveChangedName(sceneName);
		} else {
            showAlertDialog(getString(R.string.alert_message_invalid_home_kit_object));
        }
	}

	private void checkAndSaveChangedName(String enteredName) {
		if(mIsScheduled){
			Event event = (Event) ApplicationCache.getInstance().get("created_scene");
			// Duplicates among events are judged by Utils.canRenameEventName against the event's
			// time clock; a rejected name leaves the event unchanged.
			if (Utils.canRenameEventName(enteredName, event.getTimeClock())) {
				event.setName(enteredName);
				moveToNextScreenForSchedule(event);
			} else {
				showAlertDialogOnDuplicateName(enteredName);
			}
		} else {
			Object object = ApplicationCache.getInstance().get("created_scene");
			// May be null when no name can be read from the cached object; the device-scene check
			// alone then decides.
			String sceneName = SceneDetailsActivityHelper.Companion.getSceneName(object);
			String regex = Utils.getRegexName(enteredName);

			// Keeping the scene's own name, or choosing one no other scene uses, is allowed
			if (sceneName != null && sceneName.matches(regex)
					|| !Utils.hasNameInDeviceScenes(enteredName)) {
				// A null result means there is no scene slot to fill, so the screen logs the
				// problem and closes.
				VirtualButton virtualButton = VirtualButton.loadNext();
				if (virtualButton == null) {
					LoggingManager.e(LOGGER_TAG, "Trying to add a scene that doesn't exist. How'd we get here?");
					finish();
				} else {
					virtualButton.setName(enteredName);
					// The icon is stored by its enum constant name.
					virtualButton.setIcon(mGridView.getSelectedIcon().name());

					moveToSceneDetailsScreen(virtualButton);
				}
			} else {
				showAlertDialogOnDuplicateName(enteredName);
			}
		}
	}

	private void moveToNextScreenForSchedule(Event event) {

		// Stores the renamed event under "created_scene", the same key it was read from.
		ApplicationCache.getInstance().put("created_scene", event);

		ScheduleType scheduleType = event.getScheduleType();

		// Only DayOfWeek and ByDate lead to another screen; any other type is logged, an alert is
		// shown, and the user stays here.
		if (scheduleType.equals(ScheduleType.DayOfWeek)) {
			Intent intent = new Intent(this, ScheduleDaysActivity.class);
			startActivity(intent);
		} else if (scheduleType.equals(ScheduleType.ByDate)) {
			Intent intent = SelectScheduleDateActivity.getIntent(this, false, SelectScheduleDateActivity.SelectScheduleDateType.SELECT_EXECUTION_DATES);
			startActivity(intent);
		} else {
			LutLog.e(LOGGER_TAG, "got event with event type of " + scheduleType);
			showAlertDialog(getString(R.string.never_use_this_string_because_errors_should_provide_useful_information));
		}
	}

	private void moveToSceneDetailsScreen(VirtualButton virtualButton) {
		ApplicationCache.getInstance().put("created_scene", virtualButton);
		Intent intent = new Intent(this, SelectDeviceForSceneActivity.class);
		intent.putExtra("is_scheduled", mIsScheduled);
		// The scene_type extra is passed on unchanged from the incoming intent.
		intent.putExtra("scene_type", getIntent().getSerializableExtra("scene_type"));
		startActivity(intent);
	}

	private TextWatcher mTxtWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Every edit clears the error the editor listener may have set.
			mEtSceneName.setError(null);
			if (mNextDoneItem != null) {
				// Any text enables Next, even spaces only; for example "  " enables it, and
				// onNextClick then trims it to "" before validation.
				mNextDoneItem.setEnabled(!CommonUtils.isNullOrEmpty(mEtSceneName.getText().toString()));
			}
		}

		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.next_menu, menu);
		mNextDoneItem = menu.findItem(R.id.menu_next);
        mNextDoneItem.setEnabled(false);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Forces the new intent's is_scheduled extra to false before the base class handles it;
		// mIsScheduled itself is read only in onCreate.
		intent.putExtra("is_scheduled", false);
		super.onNewIntent(intent);
	}

	@Override
	protected boolean onNextMenuItemClicked() {
		onNextClick();
		return true;
	}

    @Override
    protected boolean onBackMenuItemClicked() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

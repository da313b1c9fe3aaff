/*
 * Base Android view model that screens share for device connection, navigation and logout.
 * Connection state and compatibility come from ConnectivitySingleton. Navigation requests go out
 * as ConsumableEvent<Intent> values on one LiveData, and other screen instructions (finish the
 * activity, move to the splash screen) go out as Bundles on another. The current problem comes
 * from ProblemTracker, and problem actions call back into this view model through handleAction.
 * Logout posts its event, disconnects, clears sticky EventBus events and runs the logout task, and
 * only after that does it reinitialize sessions and send the splash screen instruction.
 */
package com.dradalor.mmw.presenter;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.activity.AboutActivity;
import com.dradalor.mmw.activity.AlertSettingsActivity;
import com.dradalor.mmw.activity.SetupActivity;
import com.dradalor.mmw.activity.SetupSystemTypeActivity;
import com.dradalor.mmw.activity.TroubleshootingStepsActivity;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.appmanager.session.ISession;
import com.dradalor.mmw.business.callables.AppLogoutCallable;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.connection.ConnectionStateEnum;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.support.ProblemBundle;
import com.dradalor.mmw.helper.support.ProblemTracker;
import com.dradalor.mmw.helper.support.actions.IProblemAction;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.sharedutils.helper.ConsumableEvent;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.io.UserRole;

import io.reactivex.Completable;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Base view model providing connection, navigation and logout functionality.
 */
public class ConnectivityViewModel extends AndroidViewModel implements LifecycleObserver
{
	private static final String LOGGER_TAG = "ConnectivityViewModel";

	/**
	 * Carries screen instructions rather than intents: a kill_activity flag after opening the
	 * store, or a move_to_screen name after relaunch.
	 */
	private final MutableLiveData<Bundle> mBundleLiveData = new MutableLiveData<>();
	private final MutableLiveData<ConsumableEvent<Intent>> mIntentLiveData = new MutableLiveData<>();
	private final MutableLiveData<ConsumableEvent<Boolean>> mLogoutLiveData = new MutableLiveData<>();
	private final LiveData<IProblem> mProblemLiveData;

	public ConnectivityViewModel(@NonNull Application application)
	{
		super(application);
		// Taken once at construction; goToTroubleShootingScreen reads its current value when it is
		// called.
		mProblemLiveData = ProblemTracker.getInstance().getProblemLiveData();
	}

	public boolean connectDevice()
	{
		return ConnectivitySingleton.getInstance().connectDevice(getApplication());
	}

	public void deleteDefaultHome()
	{
		IConnectable system = AppHelper.getDefaultSystem();
		// When no default system is set there is nothing to delete, so the call only logs and
		// returns.
		if(system == null)
		{
			LutLog.i(LOGGER_TAG, "default system is null");
			return;
		}

		ISystemStore systemStore = SessionManager.getInstance().getSession().getSystemStore();
		// The store's default reference is cleared first, and then the system is deleted by its
		// id.
		systemStore.setDefaultSystem(null);
		systemStore.deleteSystem(system.getId());
	}

	public void disconnectDevice()
	{
		// The cached system's peripheral coroutines are ended before the singleton drops the
		// connection.
		SharedIOManager.Companion.getInstance().getCachedSystem().terminatePeripheralCoroutines();
		ConnectivitySingleton.getInstance().disconnectDevice();
	}

	public LiveData<Bundle> getBundleLiveData()
	{
		return mBundleLiveData;
	}

	public LiveData<Boolean> getConnectedAndCompatible()
	{
		return ConnectivitySingleton.getInstance().getConnectedAndCompatible();
	}

	public LiveData<ConnectionStateEnum> getConnectionStateLiveData()
	{
		return ConnectivitySingleton.getInstance().getConnectionStateLiveData();
	}

	public LiveData<ConsumableEvent<Intent>> getIntentLiveData()
	{
		return mIntentLiveData;
	}

	public LiveData<ConsumableEvent<Boolean>> getLogoutLiveData()
	{
		return mLogoutLiveData;
	}

	public LiveData<IProblem> getProblemBundleLiveData()
	{
		return mProblemLiveData;
	}

	public void goToAddHomeScreen()
	{
		Intent intent = new Intent(getApplication(), SetupSystemTypeActivity.class);
		// postValue lets these navigation methods run off the main thread; if two values are
		// posted before the main thread delivers them, observers get only the last one.
		mIntentLiveData.postValue(new ConsumableEvent<>(intent));
	}

	public void goToAlertsScreen()
	{
		Intent intent = new Intent(getApplication(), AlertSettingsActivity.class);
		mIntentLiveData.postValue(new ConsumableEvent<>(intent));
	}

	public void goToHelpScreen()
	{
		Intent intent = new Intent(getApplication(), AboutActivity.class);
		mIntentLiveData.postValue(new ConsumableEvent<>(intent));
	}

	public void goToPlayStore(@StringRes int messageResId)
	{
		Intent intent = Utils.getPlayStoreIntent(getApplication(), getApplication().getString(messageResId));
		mIntentLiveData.postValue(new ConsumableEvent<>(intent));
		// The intent and the kill flag go out on separate LiveData, so posting both overwrites
		// neither, and the screen can open the store and then finish itself.
		Bundle bundle = new Bundle();
		bundle.putBoolean("kill_activity", true);
		mBundleLiveData.postValue(bundle);
	}

	public void goToTroubleShootingScreen()
	{
		IProblem problem = mProblemLiveData.getValue();
		// With no current problem there is no bundle to pass on, so no navigation is posted.
		if(problem == null)
		{
			return;
		}

		ProblemBundle problemBundle = mProblemLiveData.getValue().getProblemBundle();
		Intent intent = TroubleshootingStepsActivity.newIntent(getApplication(), problemBundle);
		mIntentLiveData.postValue(new ConsumableEvent<>(intent));
	}

	public void goToUpdateScreen()
	{
		Intent intent = new Intent(getApplication(), SetupActivity.class);
		// Asks SetupActivity to open at setup step 3 for the default system, whose id is passed
		// under mac_address.
		intent.putExtra("jump_to_setup_step", 3);
		IConnectable defaultSystem = AppHelper.getDefaultSystem();
		// Throws NullPointerException when there is no default system, before any intent is posted
		// or the device is disconnected.
		Objects.requireNonNull(defaultSystem);
		intent.putExtra("mac_address", defaultSystem.getId());
		mIntentLiveData.postValue(new ConsumableEvent<>(intent));

		disconnectDevice();
	}

	public void handleAction(IProblemAction action)
	{
		LutLog.i(LOGGER_TAG, "Going to handleAction " + action.getClass().getSimpleName());
		// The action receives this view model, so it can call its navigation, connection and
		// logout methods.
		action.execute(this);
	}

	public void logout()
	{
		// Observers hear of the logout first, then the link is closed and sticky events are
		// dropped; relaunchApp runs on the UI thread executor once AppLogoutCallable completes,
		// regardless of the success flag.
		mLogoutLiveData.postValue(new ConsumableEvent<>(true));
		disconnectDevice();
		EventBus.getDefault().removeAllStickyEvents();
		new TaskComposer(new AppLogoutCallable(getApplication()))
			.execute((results, success) -> relaunchApp(), TaskComposer.UI_THREAD_EXECUTOR);
	}

	public void relaunchApp()
	{
		try
		{
			// A RuntimeException from reInitialize, including one rethrown by blockingGet, is
			// logged and not propagated, so the splash screen bundle below is still posted.
			int sessionCount = SessionManager.getInstance().reInitialize().blockingGet();
			LutLog.d(LOGGER_TAG, sessionCount + " sessions initialized");
		}
		catch(RuntimeException exception)
		{
			LutLog.e(LOGGER_TAG, "Error in reInitialize", exception);
		}

		Bundle bundle = new Bundle();
		bundle.putString("move_to_screen", MoveToScreenEnum.SplashScreen.name());
		mBundleLiveData.postValue(bundle);
	}

	public void resetConnectivityStateAndCompatiblity()
	{
		ConnectivitySingleton.getInstance().resetConnectivityStateAndCompatiblity();
	}

	public Completable switchSessions(UserRole userRole)
	{
		// Looks up the session registered for the given role and returns the manager's Completable
		// for switching to it.
		ISession session = SessionManager.getInstance().getSession(userRole);
		return SessionManager.getInstance().switchSessions(session);
	}
}

/*
 * Splash screen that hands all launch decisions to a LaunchPresenter and only carries out what it
 * asks: progress dialogs, system switching, connecting, finishing. The presenter is created and
 * started in onCreate, attached and fed the current intent on every onResume, and detached in
 * onDestroy. Each resume also picks a dark or normal layout and theme from an intent extra. While
 * the device is not yet known to be foldable, a window-layout listener watches for a folding
 * feature, records it in FoldableUtils and then unregisters itself.
 */
package com.dradalor.mmw.launch.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseConnectedActivity;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.FoldableUtils;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.launch.usecase.LaunchContract;
import com.dradalor.mmw.launch.usecase.LaunchPresenter;
import com.dradalor.mmw.launch.usecase.LaunchRouter;

/**
 * Splash screen activity.
 */
public class SplashActivity extends BaseConnectedActivity implements LaunchContract.View
{
    @NonNull
    private static final String LOGGER_TAG = "SplashActivity";

    /**
     * Created in onCreate, so every later callback assumes onCreate has already run.
     */
    private LaunchContract.Presenter mLaunchPresenter;
    private final FoldableStateChangeCallback mFoldableStateChangeCallback = new FoldableStateChangeCallback();
    /**
     * Stays null when the device was already known to be foldable in onCreate; every use is behind
     * the same isDeviceFoldable check.
     */
    private WindowInfoTrackerCallbackAdapter mWindowInfoTrackerCallbackAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        mActionBar.hide();

        mLaunchPresenter = new LaunchPresenter(getApplicationContext(), new LaunchRouter(this));

        if (savedInstanceState != null)
        {
            // Restores the flag saved by onSaveInstanceState under the same key; if the key is
            // missing, the value is true.
            mLaunchPresenter.setInvincibility(savedInstanceState.getBoolean("isInvincible", true));
        }

        // start runs before attach, which only happens in onResume, so the presenter starts
        // without a view.
        mLaunchPresenter.start(getIntent());

        if (!FoldableUtils.INSTANCE.isDeviceFoldable())
        {
            mWindowInfoTrackerCallbackAdapter = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(SplashActivity.this));
            // Runnable::run runs each layout update on whatever thread delivers it, without
            // switching threads.
            mWindowInfoTrackerCallbackAdapter.addWindowLayoutInfoListener(SplashActivity.this,
                    Runnable::run,
                    mFoldableStateChangeCallback);
        }
    }

    @Override
    public void hideProgress()
    {
        hideProgressDialog();
    }

    @Override
    public void selectSystem(@Nullable String serialNumber)
    {
        switchSystem(serialNumber);
    }

    @Override
    public void showProgressDialog(@StringRes int resourceID)
    {
        showProgressDialog(getString(resourceID));
    }

    @Override
    public void kill()
    {
        finish();
    }

    /**
     * The body is empty and super is not called, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed()
    {
        // disabled this
    }

    @Override
    public void setTheme(int resId)
    {
        // The progress dialog is reset before the new theme is applied; onResume calls this
        // override on both of its branches.
        resetProgressDialog();
        super.setTheme(resId);
    }

    @Override
    public void onDestroy()
    {
        mLaunchPresenter.detach();
        super.onDestroy();

        // If the callback already found a fold, it removed itself and marked the device foldable,
        // so this check skips a second removal.
        if (!FoldableUtils.INSTANCE.isDeviceFoldable())
        {
            mWindowInfoTrackerCallbackAdapter.removeWindowLayoutInfoListener(mFoldableStateChangeCallback);
        }
    }

    @Override
    protected void onCompatibilityStateChange(@Nullable Boolean isCompatible)
    {
        mLaunchPresenter.compatibilityStateChange(isCompatible);
    }

    @Override
    protected void onProblemUpdate(IProblem problem)
    {
        mLaunchPresenter.handleProblem(problem);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        LutLog.i(LOGGER_TAG, "onNewIntent called");
        super.onNewIntent(intent);

        // Replaces the stored intent so that the onResume after this reads the new extras and
        // passes them to the presenter.
        this.setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isInvincible", mLaunchPresenter.getInvincibility());
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Chooses the look for this resume. With the extra set, the dark theme is applied before
        // its layout; without it, the normal layout is set before the theme from
        // ThemeResourceProvider.
        boolean openAreaOrSceneEditingScreen = getIntent().getBooleanExtra("open_area_hierarchy_screen", false);

        if (openAreaOrSceneEditingScreen)
        {
            setTheme(R.style.BleActivationTheme);

            setContentView(R.layout.splash_activity_dark_mode);
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_header));
        }
        else
        {
            setContentView(R.layout.splash_activity);
            setTheme(ThemeResourceProvider.getThemeResource(getResources()));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bright_blue_color));
        }

        // Attaching again on every resume lets the presenter act on the intent, which may have
        // been replaced in onNewIntent.
        mLaunchPresenter.attach(this);
        mLaunchPresenter.handleIntent(getIntent());
    }

    @Override
    protected void updateTheme()
    {
        // Intentionally left empty
    }

    @Override
    protected void restartActivityWithoutAnimation()
    {
        // Intentionally left empty
    }

    @Override
    public boolean startConnectionAndSubscription()
    {
        return connectAndSubscribe();
    }

    @Override
    public void subscribeToUpdates()
    {
        subscribeForUpdates();
    }

    private class FoldableStateChangeCallback implements Consumer<WindowLayoutInfo>
    {
        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo)
        {
            // True if at least one display feature is a FoldingFeature; any other kind of feature
            // is ignored.
            boolean hasFoldingFeature = windowLayoutInfo.getDisplayFeatures()
                    .stream()
                    .anyMatch(feature -> feature instanceof FoldingFeature);

            if (hasFoldingFeature)
            {
                FoldableUtils.INSTANCE.setDeviceFoldable();
                // Unregisters after the first match, so the device is marked foldable only once
                // per activity.
                mWindowInfoTrackerCallbackAdapter.removeWindowLayoutInfoListener(mFoldableStateChangeCallback);
            }
        }
    }
}

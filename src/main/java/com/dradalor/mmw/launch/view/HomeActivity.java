/*
 * Shows the home screen of the current system: a toolbar with the system name, a system switcher
 * and settings, a background photo, a status area and a draggable bottom sheet that holds banners
 * and a pager of device, scene and schedule tabs. HomePresenter drives the screen through the
 * HomeContract.View callbacks below. It is attached in onResume and detached in onPause and
 * onDestroy. IHomeUIStrategy supplies the saved collapse state, status orientation, theme and
 * photo name. Bottom sheet slide offsets feed the alpha and colour updates, and work that needs
 * measured heights is posted or deferred to a layout listener. Banners go through
 * PrioritizeViewInContainerHelper, whose change notices recompute the sheet's peek height in
 * Vertical mode.
 */
package com.dradalor.mmw.launch.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.text.font.FontWeight;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.BottomSheetUtils;
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.featurerecommendation.interfaces.ITip;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.BaseConnectedActivity;
import com.dradalor.mmw.activity.FailedDeviceTransferV2Activity;
import com.dradalor.mmw.activity.FailedTransferActivity;
import com.dradalor.mmw.adapter.ProblemActionAdapter;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.manager.DeviceStatusManager;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.HomeTabEnum;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.helper.WorksWithNestHelper;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.CasetaRa2SelectScheduleListFragment;
import com.dradalor.mmw.fragment.DeviceListFragment;
import com.dradalor.mmw.fragment.HomeStatusFragment;
import com.dradalor.mmw.fragment.HomeownerInviteFragment;
import com.dradalor.mmw.fragment.HydraScheduleListFragment;
import com.dradalor.mmw.fragment.SceneListFragment;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.IMultiSystemHelper;
import com.dradalor.mmw.helper.PrioritizeViewInContainerHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.SmartAwayHandler;
import com.dradalor.mmw.helper.support.ProblemBundle;
import com.dradalor.mmw.helper.support.actions.IProblemAction;
import com.dradalor.mmw.helper.support.problems.BridgeUpdateAssistanceProblem;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.OnHomeSelectionListener;
import com.dradalor.mmw.interfaces.OnHomeStatusChangeListener;
import com.dradalor.mmw.interfaces.OnTabSelectedListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.HomeListContract;
import com.dradalor.mmw.launch.usecase.HomeContract;
import com.dradalor.mmw.launch.usecase.HomePresenter;
import com.dradalor.mmw.launch.usecase.LaunchRouter;
import com.dradalor.mmw.notification.AppGuideManager;
import com.dradalor.mmw.notification.DevicesTipTracker;
import com.dradalor.mmw.peripheral.view.devicestab.DevicesTabFragment;
import com.dradalor.mmw.peripheral.view.statusbar.StatusBarFragment;
import com.dradalor.mmw.peripheral.view.statusbar.StatusBarOneLineFragment;
import com.dradalor.mmw.peripheral.viewmodel.PeripheralStatusUseCaseViewModel;
import com.dradalor.mmw.presenter.HomeListPresenter;
import com.dradalor.mmw.strategy.HomeUIStrategyFactory;
import com.dradalor.mmw.strategy.IHomeUIStrategy;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.mmw.view.HomeScreenBanner;
import com.dradalor.mmw.view.helper.LockableBottomSheetBehavior;
import com.dradalor.mmw.view.popover.HomeListView;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.uicomponents.listeners.OnCustomGroupClickListener;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.uicomponents.views.PopupView;
import com.dradalor.uicomponents.views.ProblemView;
import com.dradalor.unifiedbackend.io.UserRole;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides the presenter's view contract, the activity is the group-click listener of the homeowner
 * invite ExpandableView, so it can size the invite fragment before the view expands.
 */
public class HomeActivity extends BaseConnectedActivity implements OnCustomGroupClickListener, HomeContract.View {
    private static final String TAG_INVITE_FRAGMENT = "tag_invite_fragment";
    private static final String LOGGER_TAG = HomeActivity.class.getSimpleName();
    /**
     * Expand and collapse duration in milliseconds for the invite ExpandableView; the toolbar
     * progress fade uses its own 400 ms literal.
     */
    private static final long ANIMATION_DURATION = 400;

    private ImageView mIvHomesSwitcher;
    private AutofitTextView mToolbarTitle;
    private ImageView mToolbarSettings;
    private ProgressBar mToolbarProgress = null;
    private FrameLayout mRootContainer;
    private ConstraintLayout mRootConstraintLayout;
    private LinearLayout mBottomSheet;
    private View mStatusContainer = null;
    private View mOneLineStatusContainer = null;
    private HomeScreenBanner mSecureAwayBanner = null;
    private HomeScreenBanner mDeviceNotRespondingBanner;
    private HomeScreenBanner mOperationBanner;
    private PrioritizeViewInContainerHelper mBannerPriorityHelper;
    private ProblemView mProblemView;
    /**
     * Starts with an empty list so the ProblemView can be wired in onCreate before any problem
     * arrives; handleProblem later replaces the data with the troubleshooting actions of a
     * blocking problem.
     */
    private ProblemActionAdapter mProblemActionAdapter = new ProblemActionAdapter(Collections.emptyList());
    private ViewAnimator mContainerAnimator;

    /**
     * Keeps the last layout runnable posted by updateScreenForStatusOrientation so that onPause
     * can remove it if it has not yet run.
     */
    private Runnable mScreenChangeRunnable;
    private ExpandableView mBannerChildView = null;
    private HomeownerInviteFragment mInviteBannerChildFragment;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Last-modified time of the custom photo that was last decoded. It starts at -1, and it is
     * only updated after a successful custom decode, so a custom photo is decoded again only when
     * its file time changes.
     */
    private long mHomePhotoLastModifiedTime = -1;
    private ImageView mHomeImage;
    /**
     * True only while mHomeImage shows a bitmap decoded from the custom photo; onDestroy recycles
     * the bitmap only in that case.
     */
    private boolean mIsUsingCustomHomePhoto = false;
    private ImageView mHomeImageFade;
    private View mTabTopDivider = null;
    /**
     * Base tab background colour from the theme attribute; its alpha is replaced while the sheet
     * slides in Vertical mode, and it is restored as is in Horizontal mode.
     */
    private int mTabBackgroundColor;
    private GradientDrawable mTabBackground = null;
    private int mThemeColor;
    private int mStatusColor;
    private PeripheralStatusUseCaseViewModel mPeripheralStatusUseCaseViewModel;
    private HomeStatusFragment mHomeStatusFragment;

    /**
     * Null until the first layout pass, so the first updateScreenForStatusOrientation call always
     * counts as an orientation change.
     */
    private HomeStatusOrientationEnum mCurrentStatusOrientation = null;
    /**
     * Starts at -1 so the first icon count reported by the status fragment always differs and
     * triggers a forced relayout.
     */
    private int mNumStatusIcons = -1;

    private PopupView mHomePopoverView;
    private ViewPagerBottomSheetBehavior mBottomSheetBehavior;
    private View mHomeScrollContainer;
    private HomeListContract.Presenter mHomeListPresenter = null;
    private IHomeUIStrategy mHomeUIStrategy;

    /**
     * Started in onResume and stopped in onPause; each smart away change re-reads the sticky
     * SystemAway event and shows or removes the secure away banner.
     */
    private final SmartAwayHandler mSmartAwayHandler = new SmartAwayHandler() {
        @Override
        protected void onSmartAwayStatusChanged() {
            updateSystemAwayBannerStatus();
        }
    };

    /**
     * Loads SystemAway from storage when the banner's turn-off text is tapped. If nothing is
     * stored, the tap has no effect; otherwise it turns away mode off and tags the analytics event
     * with the banner as source.
     */
    private final View.OnClickListener mOnSecureAwayBannerClickListener = view -> {
        SystemAway systemAway = SystemAway.load();
        if (systemAway != null) {
            systemAway.turnOff(getApplicationContext());
            AnalyticEvent analyticEvent = new AnalyticEvent(getString(R.string.analytics_scene_turned_off));
            analyticEvent.addAttribute(getString(R.string.analytics_attr_from), "Smart Away Banner");
            DradalorAnalytics.tagAnalyticEvent(analyticEvent);
        }
    };

    /**
     * Chooses the failed-transfer screen by project type: Hydra projects open the V2 activity, all
     * others the original one.
     */
    private final View.OnClickListener mOnDeviceNotRespondingBannerClickListener =view -> {
        if (ProductHelper.isHydra(Project.load()))
        {
            startActivity(new Intent(this, FailedDeviceTransferV2Activity.class));
        }
        else
        {
            startActivity(new Intent(this, FailedTransferActivity.class));
        }
    };

    /**
     * Only a change in the number of status icons forces a relayout, because the status container
     * height, and so the Vertical top margin and peek height, depends on it; repeated reports of
     * the same count are ignored.
     */
    private final OnHomeStatusChangeListener mOnHomeStatusChangeListener = numStatusIcons -> {
        if (numStatusIcons != mNumStatusIcons) {
            mNumStatusIcons = numStatusIcons;
            updateScreenForStatusOrientation(true);
        }
    };

    /**
     * Adds the height plus top and bottom margins of each visible HomeScreenBanner directly inside
     * the sheet. For example, two visible banners of 56 px with 4 px margins give 2 × (56 + 4 + 4)
     * = 128. Hidden banners and other children count as zero.
     */
    private int getHeightOfBannersInBottomSheet() {
        int totalHeight = 0;
        for (int i = 0; i < mBottomSheet.getChildCount(); i++) {
            View child = mBottomSheet.getChildAt(i);

            if (child instanceof HomeScreenBanner && child.getVisibility() == View.VISIBLE) {

                totalHeight += child.getHeight();

                if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    totalHeight += params.topMargin + params.bottomMargin;
                }

                LoggingManager.d(LOGGER_TAG, "Got a visible banner and now the height is " + totalHeight);
            }
        }

        LoggingManager.d(LOGGER_TAG, "Calculated total height of banners in bottom sheet layout: " + totalHeight);

        return totalHeight;
    }

    /**
     * Fling limits in pixels and pixels per second: the upward travel must exceed 25, the sideways
     * drift must not exceed 250 and the vertical speed must exceed 150.
     */
    private static final int SWIPE_MIN_DISTANCE = 25;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;

    /**
     * Returning true from onDown makes the root container's touch listener take the gesture from
     * its first event, so the detector receives the later fling.
     */
    private final GestureDetector.OnGestureListener mOnSwipeListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onDown(MotionEvent e) {
            return true;
        }

        // For example, a fling from y 800 to y 700 with 30 px of sideways drift at 600 px/s
        // expands the sheet, since 100 > 25, 30 ≤ 250 and 600 > 150. The method returns false in
        // every case, so the fling is not reported as consumed.
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                return false;
            // upward swipe
            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            return false;
        }

    };

    /**
     * Depends on each action row carrying its IProblemAction as the view tag; the action is handed
     * to the connectivity view model from the base activity.
     */
    private final AdapterView.OnItemClickListener mActionClickListener = (adapterView, view, i, l) -> {
        IProblemAction action = (IProblemAction) view.getTag();
        getConnectivityViewModel().handleAction(action);
    };

    /**
     * Clears the previous popover's content and builds a new HomeListView on each tap. The list
     * then loads the homes through mHomeListPresenter, and the listener below reacts to updates
     * and to the selection.
     */
    private final View.OnClickListener mMultiHomeClickListener = v -> {
        if (mHomePopoverView != null) {
            mHomePopoverView.removeAllViews();
        }

        HomeListView homeListView = new HomeListView(HomeActivity.this, mHomeListPresenter);
        homeListView.setOnHomeSelectionListener(new OnHomeSelectionListener() {
            @Override
            public void onHomeListUpdate(boolean useThemeColor) {
                // When the refreshed list holds one home or none, the switcher icon is hidden and
                // the title is left as it is.
                if (mHomeListPresenter.getCachedHomes().size() <= 1) {
                    mIvHomesSwitcher.setVisibility(View.INVISIBLE);
                } else {
                    // With a popover already open and useThemeColor set, the popover is dismissed
                    // and reopened around the same list view so that it picks up the new content.
                    if (mHomePopoverView != null && useThemeColor) {
                        mHomePopoverView.dismiss();
                        openHomePopupView(homeListView);
                    }

                    updateSystemNameInTitle();
                }
            }

            @Override
            public void showHomeSelectionLoadingState(@StringRes Integer dialogMessage) {
                showProgressDialog(getString(dialogMessage == null ? R.string.progress_message_switching_home : dialogMessage));
            }

            @Override
            public void hideHomeSelectionLoadingState() {
                hideProgressDialog();
            }

            @Override
            public void onHomeSelected(IConnectable selectedSystem) {
                dismissPopupIfVisible();

                // Only selecting a system that is not already the default starts a switch;
                // selecting the current one just clears the loading state that was shown for it.
                if (!selectedSystem.isDefault()) {
                    switchSystem(selectedSystem.getId());
                } else {
                    hideHomeSelectionLoadingState();
                }
            }
        });

        openHomePopupView(homeListView);
        homeListView.showHomes();
    };

    private HomeContract.Presenter mHomePresenter;
    /**
     * The lambda reads mHomePresenter at click time, so it works even though the presenter is only
     * assigned near the end of onCreate.
     */
    private final View.OnClickListener mSettingsClickListener = v -> mHomePresenter.settingsClicked();

    @Override
    protected int getThemeResource() {
        return ThemeResourceProvider.getHomeActivityTheme(getResources());
    }

    /**
     * registerForActivityResult must run before the activity is started, so the launcher is
     * registered here and kept in a final field; the callback dereferences mHomePresenter only
     * when a result arrives.
     */
    public HomeActivity() {
        locationAccuracyLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> mHomePresenter.locationAccuracyResultReceived(result)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The UI strategy is taken from the default system before super.onCreate, and most of the
        // setup below depends on it.
        mHomeUIStrategy = HomeUIStrategyFactory.getStrategy(AppHelper.getDefaultSystem());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);

        // With a translucent status bar the content draws under it, which is why the root
        // container later gets a top padding equal to the status bar height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        mRootConstraintLayout = findViewById(R.id.home_constraint_layout);

        Toolbar toolbar = findViewById(R.id.home_toolbar);

        FeatureEngine featureEngine = FeatureEngine.INSTANCE;
        // The peripheral view model exists only when the peripheral devices tab feature is on;
        // later code checks it for null before use.
        if (featureEngine.peripheralDevicesTab().isEnabled()) {
            mPeripheralStatusUseCaseViewModel = new ViewModelProvider(this).get(PeripheralStatusUseCaseViewModel.class);
        }
        toolbar.setContentInsetStartWithNavigation(0);


        mToolbarProgress = toolbar.findViewById(R.id.toolbar_progress_bar);
        mToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        mIvHomesSwitcher = toolbar.findViewById(R.id.img_homes_switcher);
        mToolbarSettings = toolbar.findViewById(R.id.img_settings);

        mRootContainer = findViewById(R.id.home_view_container);
        mStatusContainer = findViewById(R.id.home_status_container);
        mOneLineStatusContainer = findViewById(R.id.home_mini_status_container);
        mHomeImage = findViewById(R.id.home_background_image);
        mHomeImageFade = findViewById(R.id.home_background_image_fade);
        mTabTopDivider = findViewById(R.id.home_tab_top_divider);
        mHomeScrollContainer = findViewById(R.id.home_scroll_container);
        mProblemView = findViewById(R.id.problem_view);
        mProblemActionAdapter.setOnItemClickListener(mActionClickListener);
        mProblemView.setActionAdapter(mProblemActionAdapter);
        mContainerAnimator = findViewById(R.id.container_animator);
        Resources resources = getResources();
        // In landscape only, the container animator gets side padding, narrowing both the home
        // content and the problem view.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int screenPadding = resources.getDimensionPixelSize(R.dimen.screen_padding);
            mContainerAnimator.setPadding(screenPadding, 0, screenPadding, 0);
        }

        Drawable divDrawable = ViewUtils.getDrawableFromAttributes(this, R.attr.viewDivider);
        ViewUtils.multiplyWithColor(divDrawable, ContextCompat.getColor(this, R.color.text_color_white));
        mTabTopDivider.setBackground(divDrawable);

        mBottomSheet = findViewById(R.id.home_bottom_sheet);
        mBottomSheetBehavior = ViewPagerBottomSheetBehavior.from(mBottomSheet);
        // The sheet can't be hidden; it only moves between its collapsed peek height and expanded.
        mBottomSheetBehavior.setHideable(false);

        mIvHomesSwitcher.setOnClickListener(mMultiHomeClickListener);

        mToolbarSettings.setOnClickListener(mSettingsClickListener);

        // Restores the last expanded or collapsed state saved in the strategy by the sheet
        // callback below.
        mBottomSheetBehavior.setState(mHomeUIStrategy.isHomeStatusCollapsed() ?
            BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        final GestureDetector gestureDetector = new GestureDetector(this, mOnSwipeListener);

        // Touches on the root container go to the gesture detector, so an upward fling anywhere
        // there expands the sheet.
        mRootContainer.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));

        mToolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_white));
        mToolbarTitle.setTypeface(ThemeResourceProvider.getThemeFont(getApplicationContext(), FontWeight.Companion.getMedium()));
        setSupportActionBar(toolbar);

        // Tints a new drawable built from the progress bar's constant state white. If the drawable
        // has no constant state, the default look is kept and the case is logged.
        Drawable.ConstantState progressDrawableConstantState = mToolbarProgress.getIndeterminateDrawable().getConstantState();
        if (progressDrawableConstantState != null) {
            Drawable progressDrawable = progressDrawableConstantState.newDrawable();
            mToolbarProgress.setIndeterminateDrawable(ViewUtils.sourceInWithColor(progressDrawable, Color.WHITE));
        } else {
            LoggingManager.i(LOGGER_TAG,
                    "No ConstantState found for progress bar, user may be seeing the progress in default color or no progress at all");
        }

        mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        int insetMargin = ViewUtils.getStatusBarHeight(getApplicationContext());

        // Pushes the content below the translucent status bar by exactly the status bar height.
        mRootContainer.setPadding(0, insetMargin, 0, 0);

        // Banners are inserted into the bottom sheet around BANNER_INDEX by the helper, and every
        // add or remove notifies this observer with the affected view.
        mBannerPriorityHelper = new PrioritizeViewInContainerHelper(mBottomSheet, BANNER_INDEX);
        mBannerPriorityHelper.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {

                // Only the Vertical layout depends on the banner heights
                if (mHomeUIStrategy.getHomeStatusOrientation(BaseApplication.isTablet(getApplicationContext()))
                        == HomeStatusOrientationEnum.Vertical) {
                    // If a new view has been added/removed, check if it has a height, recalculate peek height
                    View updatedView = (arg instanceof View) ? (View) arg : null;

                    // A newly added banner that has not yet been laid out has height 0 and would
                    // not change the sum, so the peek height is recomputed once after the next
                    // global layout, and the one-time listener then removes itself.
                    if (updatedView != null && updatedView.getHeight() == 0) {
                        updatedView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                updatedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                mBottomSheetBehavior.setPeekHeight(getPeekHeightOfBottomSheet(HomeStatusOrientationEnum.Vertical));
                            }
                        });
                    } else {
                        mBottomSheetBehavior.setPeekHeight(getPeekHeightOfBottomSheet(HomeStatusOrientationEnum.Vertical));
                    }
                }
            }
        });

        // Operation banner: a progress spinner with a title that is set again by
        // showOperationStatusBanner or showCCXActivationInfoBanner each time it is shown.
        mOperationBanner = new HomeScreenBanner(this);
        mOperationBanner.setId(R.id.operation_status_banner);
        mOperationBanner.getContentView().setTitle(R.string.auto_programming_devices_text);
        mOperationBanner.getContentView().setWeight(1.0f, 0);
        mOperationBanner.getContentView().setLayoutPadding(0, 0, 0 ,0);
        mOperationBanner.getContentView().setLeftTextColor(Color.WHITE);
        mOperationBanner.setSpinnerVisibility(View.VISIBLE);

        // The banner title is set with the failed-device count in showDevicesNotRespondingBanner;
        // tapping the banner opens the failed-transfer screen.
        mDeviceNotRespondingBanner = new HomeScreenBanner(this);
        mDeviceNotRespondingBanner.setId(R.id.device_status_banner);
        mDeviceNotRespondingBanner.getContentView().setWeight(1.0f, 0);
        mDeviceNotRespondingBanner.getContentView().setLeftTextColor(Color.WHITE);

        Drawable infoDrawable = ContextCompat.getDrawable(this, R.drawable.ic_action_about);
        // Fails fast if the info icon resource can't be loaded, before it is tinted white.
        Objects.requireNonNull(infoDrawable);
        mDeviceNotRespondingBanner.setImage(ViewUtils.sourceInWithColor(infoDrawable, Color.WHITE));
        mDeviceNotRespondingBanner.getContentView().setLayoutPadding(0, 0, 0, 0);
        mDeviceNotRespondingBanner.getBannerView().setOnClickListener(mOnDeviceNotRespondingBannerClickListener);

        // Saves the settled state to the strategy so that it survives later layouts and restarts;
        // intermediate states such as dragging or settling are ignored.
        mBottomSheetBehavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mHomeUIStrategy.setHomeStatusCollapsed(true);
                    LoggingManager.d(LOGGER_TAG, "Bottom sheet is collapsed (at bottom of screen)!");
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    mHomeUIStrategy.setHomeStatusCollapsed(false);
                    LoggingManager.d(LOGGER_TAG, "Bottom sheet is expanded (at top of screen)!");
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The slide offset runs from 0 when collapsed to 1 when expanded, and it drives
                // the cross-fade and the tab colours.
                updateViewsForChangeInBottomSheetPosition(slideOffset);
            }

        });

        // Create Secure Away banner
        mSecureAwayBanner = new HomeScreenBanner(this);
        mSecureAwayBanner.setId(R.id.smart_away_banner);
        mSecureAwayBanner.getContentView().setTitle(R.string.info_secure_away_enabled);
        // Splits the row between the title on the left and, at 30 %, the turn-off text on the
        // right, whose click listener turns away mode off.
        mSecureAwayBanner.getContentView().setWeight(0.7f, 0.3f);
        mSecureAwayBanner.getContentView().setLayoutPadding(0, 0, 0, 0);
        mSecureAwayBanner.getContentView().setValue(getString(R.string.lbl_secure_away_turn_off));
        mSecureAwayBanner.getContentView().setLeftTextColor(Color.WHITE);
        mSecureAwayBanner.getContentView().setRightTextColor(Color.WHITE);
        mSecureAwayBanner.getContentView().setOnRightViewClickListener(mOnSecureAwayBannerClickListener);

        // Status fragments, tabs and pager are set up only when the strategy shows system-specific
        // content; otherwise mTabLayout, mViewPager and the colours stay unset, and
        // updateScreenForStatusOrientation skips its layout work for the same condition.
        if (mHomeUIStrategy.shouldShowSystemSpecificContent()) {
            FragmentManager homeContentFragmentManager = getSupportFragmentManager();

            if (featureEngine.peripheralDevicesTab().isEnabled()) {

                // Starts the peripheral status view model that backs the StatusBarFragment shown
                // in its place.
                if (mPeripheralStatusUseCaseViewModel != null) {
                    mPeripheralStatusUseCaseViewModel.start();
                }

                // Show a different status bar
                homeContentFragmentManager.beginTransaction()
                        .replace(R.id.home_status_container, StatusBarFragment.class, null)
                        .commit();

                if (BaseApplication.isTablet(this)) {
                    // Remove the one-line status bar and lock the bottom sheet for tablets
                    ((LockableBottomSheetBehavior) mBottomSheetBehavior).setLocked(true);
                    mOneLineStatusContainer.setVisibility(View.GONE);
                } else {
                    mOneLineStatusContainer.setVisibility(View.VISIBLE);

                    homeContentFragmentManager.beginTransaction()
                            .replace(R.id.home_mini_status_container, StatusBarOneLineFragment.class, null)
                            .commit();
                }
            } else {
                // The full status fragment reports icon count changes to the listener above; only
                // this instance is kept in a field, so updateScreenForStatusOrientation can set
                // its orientation.
                mHomeStatusFragment = new HomeStatusFragment();
                mHomeStatusFragment.disableActivityEventJammer();
                mHomeStatusFragment.setOnHomeStatusChangedListener(mOnHomeStatusChangeListener);

                homeContentFragmentManager.beginTransaction()
                        .replace(R.id.home_status_container, mHomeStatusFragment)
                        .commit();

                // Also setup a separate one line status bar fragment for the horizontal home status view
                HomeStatusFragment oneLineStatusFragment = new HomeStatusFragment();
                // Second status instance for the one-line bar shown above the tabs; it gets the
                // OneLine orientation only on phones, where it is added.
                oneLineStatusFragment.disableActivityEventJammer();

                if (BaseApplication.isTablet(this)) {
                    // Remove the one-line status bar and lock the bottom sheet for tablets
                    ((LockableBottomSheetBehavior) mBottomSheetBehavior).setLocked(true);
                    mOneLineStatusContainer.setVisibility(View.GONE);
                } else {
                    mOneLineStatusContainer.setVisibility(View.VISIBLE);
                    oneLineStatusFragment.setStatusOrientation(HomeStatusOrientationEnum.OneLine);
                    homeContentFragmentManager.beginTransaction()
                            .replace(R.id.home_mini_status_container, oneLineStatusFragment)
                            .commit();
                }
            }

            mTabLayout = findViewById(R.id.home_tabs);
            // The tab text colour blends from mStatusColor (white) when collapsed to mThemeColor
            // (primary) when expanded; the background colour is applied once here with its theme
            // alpha.
            mThemeColor = ViewUtils.getColorFromAttributes(this, R.attr.colorPrimary);
            mStatusColor = ViewUtils.getColor(this, R.color.text_color_white);
            mTabBackgroundColor = ViewUtils.getColorFromAttributes(this, R.attr.dradalorBackground);
            updateTabBackgroundColor(mTabBackgroundColor);

            mViewPager = findViewById(R.id.home_viewpager);

            // Setup ViewPagerBottomSheetBehavior on BottomSheet to make sure that the BottomSheet can scroll with the child ViewPager
            BottomSheetUtils.setupViewPager(mViewPager);

            // The adapter reuses tab fragments already held by the fragment manager, which matters
            // after recreation, when the manager has restored them.
            final TabsAdapter tabsAdapter = new TabsAdapter(homeContentFragmentManager);

            mViewPager.setAdapter(tabsAdapter);

            // With three tabs, a limit of 2 keeps every page alive from any selected page, so the
            // fragments' views stay available for the alpha updates.
            mViewPager.setOffscreenPageLimit(2);
            mTabLayout.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // getItem returns the adapter's own cached fragment instances, so the selected
                    // tab's fragment is notified directly.
                    Fragment fragment = tabsAdapter.getItem(position);

                    if (fragment instanceof OnTabSelectedListener) {
                        ((OnTabSelectedListener) fragment).onTabSelected();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // An optional serializable extra selects the starting tab by its index in HomeTabEnum.
            HomeTabEnum moveToTab = (HomeTabEnum) getIntent().getSerializableExtra("move_to_tab");
            if (moveToTab != null) {
                mViewPager.setCurrentItem(moveToTab.getTabIndex());
            }

            // Custom text views replace the default tab labels so that updateTabFontColor can
            // recolour them; this must follow setupWithViewPager, which creates the tabs.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    TextView tabTextView = tabsAdapter.getTabView(i);
                    tab.setCustomView(tabTextView);
                }
            }
        }

        // The presenter is created last, after the views exist, and starts from the launching
        // intent; it can call back into the view methods below.
        mHomePresenter = new HomePresenter(getApplicationContext(), new LaunchRouter(this));
        mHomePresenter.startWithIntent(getIntent());

        // Each failed-procedure notice from DeviceStatusManager makes the presenter fetch the
        // required devices' status again, which can show or hide the not-responding banner.
        DeviceStatusManager.getInstance().getFailedProcsHrefEvent().observe(this,
                failedProcsHrefs -> mHomePresenter.fetchSystemRequiredDevicesStatus());
    }

    /**
     * Added only in Vertical mode, where a tap on any tab, including the current one, pulls the
     * sheet up to show the tab content.
     */
    private final TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };

    // Returns the peek height of the bottom sheet for the given status orientation.
    private int getPeekHeightOfBottomSheet(HomeStatusOrientationEnum statusOrientation) {
        Resources resources = getResources();
        int peekHeight = 0;

        // Horizontal: the root height minus status bar, action bar, twice the one-line bar and its
        // bottom margin, an extra gap on tablets and the status container. For example, with 2000
        // − 72 − 168 − 2 × 120 − 2 × 16 − 0 − 500, the peek height is 988 on a phone.
        switch (statusOrientation) {
            case Horizontal:
                // Find the height left for the tabs below the heading text, status icons, and mini status icons.
                int horizontalTabHeight = mRootConstraintLayout.getHeight()
                        - ViewUtils.getStatusBarHeight(this)
                        - ViewUtils.getActionBarHeight(this)
                        - (mOneLineStatusContainer.getHeight() * 2) // 2x onelineStatusBar is added to center the status icons vertically on
                        // the screen
                        - ((LinearLayout.LayoutParams) mOneLineStatusContainer.getLayoutParams()).bottomMargin * 2
                        - (BaseApplication.isTablet(this) ? resources.getDimensionPixelOffset(R.dimen.extra_small) : 0)
                        - mStatusContainer.getHeight();

                peekHeight = horizontalTabHeight;

                break;
            // Vertical: divider plus tab height minus the indicator height, plus visible banners;
            // for example, 2 + 144 − 8 + 128 = 266. Both cases read measured heights, so before
            // layout they return small or non-positive values.
            case Vertical:
                // Tab divider and tab height without the tab indicator height, plus any visible banners
                peekHeight = mTabTopDivider.getHeight() + mTabLayout.getHeight()
                        - resources.getDimensionPixelOffset(R.dimen.home_tab_indicator_height);

                peekHeight += getHeightOfBannersInBottomSheet();

                break;
        }

        return peekHeight;
    }

    /**
     * Safe to call before onCreate has run; it does nothing until the bottom sheet behavior
     * exists.
     */
    public void provideMoreSpace() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void dismissPopupIfVisible() {
        if (mHomePopoverView != null && mHomePopoverView.isShowing()) {
            mHomePopoverView.dismiss();
        }
    }

    /**
     * Builds a new popover each time with a fixed width from the dimensions and wrap-content
     * height, and with the themed background tinted by the popover colour, anchored to the
     * switcher icon inside the decor root view.
     */
    private void openHomePopupView(@NonNull HomeListView view) {
        mHomePopoverView = new PopupView(this);
        mHomePopoverView.setContentSize(getResources().getDimensionPixelSize(R.dimen.popover_width),
                WindowManager.LayoutParams.WRAP_CONTENT);

        Drawable drawable = ContextCompat.getDrawable(HomeActivity.this, R.drawable.themed_popover_background);
        int color = ViewUtils.getColorFromAttributes(this, R.attr.popoverColor);
        drawable = ViewUtils.multiplyWithColor(Objects.requireNonNull(drawable), color);
        mHomePopoverView.setPopupWindowBackground(drawable);
        mHomePopoverView.setPadding(0, 0, 0, 0);

        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().getRootView();
        mHomePopoverView.showPopupOnTopBottom(view, mIvHomesSwitcher, rootView);
    }

    @Override
    public void selectSystem(@Nullable String systemId) {
        switchSystem(systemId);
    }

    /**
     * Sets the title from the checked home in the presenter's cache; if several are checked, the
     * last one wins, and if none is, the title stays unchanged.
     */
    private void updateSystemNameInTitle() {
        for (CommonCheckableViewModel<IConnectable> item : mHomeListPresenter.getCachedHomes()) {
            if (item.isChecked()) {
                mToolbarTitle.setText(item.getData().getName());
            }
        }
    }

    /**
     * Plain explicit intent with no extras; callers that want a start tab add the move_to_tab
     * extra themselves.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    /**
     * Cross-fades the two status views: at offset 0.4 the full status container has alpha 0.6 and
     * the one-line bar 0.4. Tab recolouring applies only in Vertical mode, since Horizontal mode
     * keeps the tabs fixed.
     */
    private void updateViewsForChangeInBottomSheetPosition(float slideOffset) {
        mStatusContainer.setAlpha(1f - slideOffset);
        mOneLineStatusContainer.setAlpha(slideOffset);
        if (mCurrentStatusOrientation == HomeStatusOrientationEnum.Vertical) {
            updateTabAndCardViewColorForPosition(slideOffset);
        }
    }

    /**
     * The tab background, fragment alpha and divider track the sheet position only over the lower
     * part of its travel, below MIN_OPAQUE_TAB_CARDVIEW_PERCENT.
     */
    private void updateTabAndCardViewColorForPosition(float slideOffset) {
        float percentOfHeightAtBottomSheetPosition = 0f;

        float percentOfPositionAtOpaqueCardview = slideOffset;
        // Caps the offset at 0.30, so, for example, an offset of 0.8 is treated as 0.30 and every
        // offset above 0.30 gives the same, fully opaque result.
        if (percentOfPositionAtOpaqueCardview > MIN_OPAQUE_TAB_CARDVIEW_PERCENT) {
            percentOfPositionAtOpaqueCardview = MIN_OPAQUE_TAB_CARDVIEW_PERCENT;
        }

        percentOfHeightAtBottomSheetPosition = Utils.getScaledValueBetweenRange(
                percentOfPositionAtOpaqueCardview,
                BOTTOM_SHEET_AT_BOTTOM,
                BOTTOM_SHEET_AT_TOP,
                0,
                MIN_OPAQUE_TAB_CARDVIEW_PERCENT);
        float maxAlphaForStyle = ThemeResourceProvider.getMaxHomeAlpha(mHomeUIStrategy.getTheme());
        // Keeps the base colour's RGB and sets only the alpha, as the style's maximum alpha scaled
        // by the computed fraction and truncated to an int.
        updateTabBackgroundColor(Color.argb((int) (maxAlphaForStyle * percentOfHeightAtBottomSheetPosition),
                Color.red(mTabBackgroundColor),
                Color.green(mTabBackgroundColor),
                Color.blue(mTabBackgroundColor)));
        // The divider fades out as the sheet rises: an offset of 0.25 gives alpha 0.75, and a
        // fully expanded sheet hides it.
        mTabTopDivider.setAlpha(BOTTOM_SHEET_AT_TOP - slideOffset);
        if (mViewPager.getAdapter() != null) {
            ((TabsAdapter) mViewPager.getAdapter()).setAlphaOfFragments(percentOfHeightAtBottomSheetPosition);
        }

        updateTabFontColor(slideOffset);
    }

    /**
     * The rounded background is loaded once and cached, then re-tinted with the given colour on
     * every call, including the alpha set during slides.
     */
    private void updateTabBackgroundColor(int tabBackgroundColor) {
        if (mTabBackground == null) {
            mTabBackground = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.round_rect_top_corner_background);
            int cornerRadius = ViewUtils.getDimenFromAttributes(this, R.attr.cornerRadius);
            // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded.
            mTabBackground.setCornerRadii(new float[] {
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    0,
                    0,
                    0,
                    0});
        }
        mTabLayout.setBackground(ViewUtils.multiplyWithColor(mTabBackground, tabBackgroundColor));
    }

    private void updateTabFontColor(float position) {
        // Blends linearly from the status colour at 0 to the theme colour at 1; only tabs whose
        // custom view is a TextView are recoloured.
        int textColor = (Integer) new ArgbEvaluator().evaluate(position, mStatusColor, mThemeColor);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() instanceof TextView) {
                ((TextView) tab.getCustomView()).setTextColor(textColor);
            }
        }
    }

    private void updateHomeImage() {
        // Skips the work when the activity is finishing, because this can also run from a posted
        // runnable.
        if (isFinishing()) {
            LoggingManager.d(LOGGER_TAG, "No home image needed, finishing");
            return;
        }

        String homePhotoFileName = mHomeUIStrategy.getHomePhotoName();
        // A custom photo is used only when the strategy names a file and that file exists in
        // internal storage.
        final boolean shouldUseCustomHomePhoto = homePhotoFileName != null &&
                FileUtils.doesFileExistInInternalStorage(this, homePhotoFileName);

        LoggingManager.d(LOGGER_TAG, "Loading home image " + homePhotoFileName);

        //Use a shorter custom image above the tabs for horizontal mode on phones
        boolean useFullScreenImage = !shouldUseCustomHomePhoto ||
                mHomeUIStrategy.getHomeStatusOrientation(BaseApplication.isTablet(this)) != HomeStatusOrientationEnum.Horizontal ||
                BaseApplication.isTablet(this);

        // Short image on phones with a custom photo in Horizontal mode: the root height minus the
        // Horizontal peek height plus half the tab height. For example, 2000 − 988 + 72 = 1084 px.
        // The bottom constraint is cleared and the fade overlay is shown.
        if (!useFullScreenImage) {
            int imageHeight = mRootContainer.getHeight() - getPeekHeightOfBottomSheet(HomeStatusOrientationEnum.Horizontal) + mTabLayout.getHeight() / 2;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, imageHeight);
            
            mHomeImage.setLayoutParams(params);
            ConstraintSet set = new ConstraintSet();
            set.clone(mRootConstraintLayout);
            set.clear(R.id.home_background_image, ConstraintSet.BOTTOM);
            set.applyTo(mRootConstraintLayout);
            mHomeImageFade.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            mHomeImage.setLayoutParams(params);
            ConstraintSet set = new ConstraintSet();
            set.clone(mRootConstraintLayout);
            set.clear(R.id.home_background_image, ConstraintSet.BOTTOM);
            // The full-screen image is pinned to the parent's bottom and the fade overlay is
            // removed from layout.
            set.connect(R.id.home_background_image, ConstraintSet.BOTTOM, R.id.home_constraint_layout, ConstraintSet.BOTTOM);
            set.applyTo(mRootConstraintLayout);
            mHomeImageFade.setVisibility(View.GONE);
        }

        long userPhotoLastModifiedTime = 0;
        if (shouldUseCustomHomePhoto) {
            userPhotoLastModifiedTime = FileUtils.getFileLastModifiedTimeFromInternalStorage(this, homePhotoFileName);
        }

        // Without a custom photo the time is 0, and the stored time is only updated after a custom
        // decode, so the default image is applied again on each call; a custom photo is decoded
        // again only when its file time differs from the stored one.
        if (userPhotoLastModifiedTime != mHomePhotoLastModifiedTime) {
            Bitmap bitmap = null;

            if (shouldUseCustomHomePhoto) {
                try {
                    //Getting the dimension of screen
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    // The custom photo is decoded against the display's full size in pixels rather
                    // than the view's size.
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int screenHeight = displaymetrics.heightPixels;
                    int screenWidth = displaymetrics.widthPixels;

                    bitmap = FileUtils.getBitmapFromInternalDirectory(getApplicationContext(),
                            homePhotoFileName, screenWidth, screenHeight);
                    // Records the time only after a successful decode, so a failed load is tried
                    // again on the next call while the default image is shown.
                    mHomePhotoLastModifiedTime = userPhotoLastModifiedTime;
                } catch (Exception e) {
                    LoggingManager.e(LOGGER_TAG, "Failed to open saved image, falling back to default image", e);
                }
            }

            if (bitmap != null) {
                mHomeImage.setImageBitmap(bitmap);
                // The custom photo is dimmed by a float resource read from the dimensions; the
                // default image is shown at full opacity.
                TypedValue alphaPercentage = new TypedValue();
                getResources().getValue(R.dimen.home_image_alpha, alphaPercentage, true);
                mHomeImage.setAlpha(alphaPercentage.getFloat());
                mIsUsingCustomHomePhoto = true;
            } else {
                mHomeImage.setImageResource(ThemeResourceProvider.getDefaultBackgroundPhoto());
                mHomeImage.setAlpha(1F);
                mIsUsingCustomHomePhoto = false;
            }
        }
    }

    private void updateScreenForStatusOrientation(boolean forceLayoutRefresh) {
        // Lets the strategy settle its orientation before it is read, since the choice depends on
        // whether the device is a tablet.
        mHomeUIStrategy.configureHomeStatusOrientationIfRequired(this);

        HomeStatusOrientationEnum statusOrientation = mHomeUIStrategy.getHomeStatusOrientation(BaseApplication.isTablet(this));

        // Layout work runs only with system-specific content and when the orientation changed, a
        // refresh is forced or the peek height is not yet positive, which covers a sheet measured
        // before layout.
        if (mHomeUIStrategy.shouldShowSystemSpecificContent() &&
                ((statusOrientation != mCurrentStatusOrientation) ||
                        forceLayoutRefresh ||
                        mBottomSheetBehavior.getPeekHeight() <= 0)) {
            mCurrentStatusOrientation = statusOrientation;
            // Whichever status source exists, the classic fragment or the peripheral view model,
            // is told the new orientation.
            if (mHomeStatusFragment != null) {
                mHomeStatusFragment.setStatusOrientation(statusOrientation);
            } else if (mPeripheralStatusUseCaseViewModel != null) {
                mPeripheralStatusUseCaseViewModel.updateOrientation(statusOrientation);
            }

            mScreenChangeRunnable = () -> {
                boolean isExpanded = !mHomeUIStrategy.isHomeStatusCollapsed();

                LoggingManager.d(LOGGER_TAG,
                        "updateScreenForStatusOrientation - orientation changed to "
                                + (mCurrentStatusOrientation == null ? "null" : mCurrentStatusOrientation.name()) + ":" +
                                (isExpanded ? "expanded (top of screen)" : "collapsed (bottom of screen)"));
                int peekHeight = 0;
                int statusContainerTopMargin = 0;

                if (statusOrientation != null) {
                    switch (statusOrientation) {
                        case Vertical:
                            mTabTopDivider.setVisibility(View.VISIBLE);

                            peekHeight = getPeekHeightOfBottomSheet(statusOrientation);
                            // Centers the status container in the scroll container below the bars,
                            // for example 1600/2 − 400/2 − 168 − 72 = 360 px of top margin.
                            statusContainerTopMargin =
                                    mHomeScrollContainer.getHeight() / 2 - mStatusContainer.getHeight() / 2 - ViewUtils.getActionBarHeight(
                                            HomeActivity.this)
                                            - ViewUtils.getStatusBarHeight(HomeActivity.this);
                            // Vertical mode adds the tap-to-expand tab listener; Horizontal mode
                            // removes it below.
                            mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
                            break;
                        case Horizontal:
                            mTabTopDivider.setVisibility(View.INVISIBLE);

                            peekHeight = getPeekHeightOfBottomSheet(statusOrientation);
                            statusContainerTopMargin = 0;
                            updateTabBackgroundColor(mTabBackgroundColor);
                            // In Horizontal mode the tabs always look expanded: base background,
                            // fragments at the style's maximum alpha and theme-coloured text.
                            if (mViewPager.getAdapter() != null) {
                                ((TabsAdapter) mViewPager.getAdapter()).setAlphaOfFragments(ThemeResourceProvider.getMaxHomeAlpha(
                                        mHomeUIStrategy.getTheme()));
                            }
                            updateTabFontColor(BOTTOM_SHEET_AT_TOP);
                            mTabLayout.removeOnTabSelectedListener(mTabSelectedListener);
                            break;
                    }
                }

                CoordinatorLayout.LayoutParams statusContainerLayoutParams = (CoordinatorLayout.LayoutParams) mStatusContainer.getLayoutParams();
                statusContainerLayoutParams.topMargin = statusContainerTopMargin;
                mStatusContainer.setLayoutParams(statusContainerLayoutParams);

                LoggingManager.d(LOGGER_TAG, "Setting bottom sheet peekHeight - " + peekHeight);
                mBottomSheetBehavior.setPeekHeight(peekHeight);

                // Tablets keep the locked sheet sized to exactly its peek height and show the
                // collapsed look; phones restore the saved expanded or collapsed state and
                // matching visuals.
                if (BaseApplication.isTablet(this)) {
                    updateViewsForChangeInBottomSheetPosition(BOTTOM_SHEET_AT_BOTTOM);
                    CoordinatorLayout.LayoutParams bottomSheetLayoutParams = (CoordinatorLayout.LayoutParams) mBottomSheet.getLayoutParams();
                    bottomSheetLayoutParams.height = mBottomSheetBehavior.getPeekHeight();
                    mBottomSheet.setLayoutParams(bottomSheetLayoutParams);
                } else {
                    updateViewsForChangeInBottomSheetPosition(isExpanded ? BOTTOM_SHEET_AT_TOP : BOTTOM_SHEET_AT_BOTTOM);
                    mBottomSheetBehavior.setState(isExpanded ? BottomSheetBehavior.STATE_EXPANDED
                            : BottomSheetBehavior.STATE_COLLAPSED);
                }

                // The image is refreshed last because its short layout uses the Horizontal peek
                // height, which needs the layout pass just made.
                updateHomeImage();
            };

            // Posting to the status container runs the work after the pending layout pass, when
            // the heights it reads are known; onPause removes it if it is still queued.
            mStatusContainer.post(mScreenChangeRunnable);
        }
    }

    private void updateSystemAwayBannerStatus() {
        // Uses the last sticky SystemAway event from EventBus; if none has been posted yet, the
        // banner is left as it is.
        SystemAway systemAway = EventBus.getDefault().getStickyEvent(SystemAway.class);

        if (systemAway == null) {
            return;
        }

        LoggingManager.i(LOGGER_TAG, "updateSystemAwayBannerStatus active: " + systemAway.getActiveState());
        LoggingManager.i(LOGGER_TAG, "updateSystemAwayBannerStatus enabled: " + systemAway.getEnableState().name());

        // Only the Enabled state shows the banner, and the appearance event is tagged on every
        // such call, including each resume while away mode is on.
        if (systemAway.getEnableState() == EnableStateEnum.Enabled) {
            mBannerPriorityHelper.addView(mSecureAwayBanner, SECURE_AWAY_BANNER_PRIORITY);
            DradalorAnalytics.tagAnalyticEvent(new AnalyticEvent(getString(R.string.analytics_event_smart_away_banner_appeared)));
        } else {
            mBannerPriorityHelper.removeView(mSecureAwayBanner);
        }
    }

    @Override
    protected void onResume() {
        // The presenter is attached first so that any view callbacks it triggers reach this
        // activity, then the screen state is refreshed.
        super.onResume();
        mHomePresenter.attach(this);
        mToolbarTitle.setText(mHomeUIStrategy.getHomeName());
        updateHomeImage();
        updateSystemAwayBannerStatus();
        mSmartAwayHandler.startHandling();
        updateToolbarWithAnimation();
        updateScreenForStatusOrientation(false);

        // Requires mHomeListPresenter to have been set through initializeHomeListPresenter before
        // the first resume; the switcher shows only with more than one cached home.
        if (mHomeListPresenter.getCachedHomes().size() <= 1) {
            mIvHomesSwitcher.setVisibility(View.INVISIBLE);
        } else {
            mIvHomesSwitcher.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Detaching and stopping the handler keep callbacks from reaching a paused screen, and a
        // queued layout runnable is removed so it can't run in the background.
        super.onPause();
        mHomePresenter.detach();
        mSmartAwayHandler.stopHandling();
        if (mStatusContainer != null && mScreenChangeRunnable != null) {
            mStatusContainer.removeCallbacks(mScreenChangeRunnable);
        }
    }

    @Override
    public void updateToolbarWithAnimation() {
        // While a sync runs, the spinner is shown fully opaque, which also undoes an earlier fade;
        // otherwise a visible spinner fades out over 400 ms and then leaves the layout.
        if (DefaultSyncActivityHelper.getInstance().isSyncInProgress()) {
            mToolbarProgress.setAlpha(1F);
            mToolbarProgress.setVisibility(View.VISIBLE);
        } else {
            if (mToolbarProgress.getVisibility() == View.VISIBLE) {
                mToolbarProgress.animate().alpha(0F)
                                 .setDuration(400)
                                 .setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);
                                         mToolbarProgress.setVisibility(View.GONE);
                                     }
                                 });
            }
        }
    }

    /**
     * Back first collapses an expanded invite banner; only when it is collapsed or absent does the
     * default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (mBannerChildView != null && mBannerChildView.isExpanded()) {
            mBannerChildView.collapseGroup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initializeHomeListPresenter(IMultiSystemHelper systemHelper) {
        mHomeListPresenter = new HomeListPresenter(systemHelper);
    }

    @Override
    public void showRequiredLocationAccuracyDialog(@NonNull PendingIntent intent) {
        // Starts the location accuracy resolution through the launcher registered in the
        // constructor, whose result goes back to the presenter.
        IntentSenderRequest request = new IntentSenderRequest.Builder(intent).build();

        locationAccuracyLauncher.launch(request);
    }

    @Override
    public void setSystemSwitcherIcon(Integer imageResId) {
        // The presenter chooses the switcher icon resource for the current system.
        mIvHomesSwitcher.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), imageResId));
    }

    @Override
    public boolean onGroupClick(ExpandableView parent, View view, int childCount) {
        // Just before the invite banner expands, its fragment view is sized to fill the screen
        // under the header, for example 2200 − 72 − 150 = 1978 px. The method returns true in
        // every case.
        if (mBannerChildView == parent && !mBannerChildView.isExpanded() && mInviteBannerChildFragment.getView() != null) {
            ViewGroup.LayoutParams params = mInviteBannerChildFragment.getView().getLayoutParams();
            params.height = mRootContainer.getMeasuredHeight() - ViewUtils.getStatusBarHeight(this) - mBannerChildView.getGroupView().getMeasuredHeight();
            mInviteBannerChildFragment.getView().setLayoutParams(params);
        }

        return true;
    }

    @Override
    public void showHomeownerInvite() {
        LoggingManager.i(LOGGER_TAG, "Adding 'Send homeowner invite' option");

        // The banner and its fragment are built once and reused, and later calls only attach the
        // existing view again if it was removed.
        if (mBannerChildView == null) {
            Resources resources = this.getResources();
            TextView textView = new TextView(this);
            textView.setText(this.getString(R.string.label_send_home_owner_invite));
            TextViewCompat.setTextAppearance(textView, R.style.Text_Normal_Bold_AllWrap);
            textView.setTextColor(Color.WHITE);
            textView.setPadding((int) resources.getDimension(R.dimen.medium),
                    (int) resources.getDimension(R.dimen.medium),
                    (int) resources.getDimension(R.dimen.medium),
                    (int) resources.getDimension(R.dimen.medium));

            mInviteBannerChildFragment = new HomeownerInviteFragment();
            mInviteBannerChildFragment.disableActivityEventJammer();

            mBannerChildView = new ExpandableView(this);
            mBannerChildView.setAnimationDuration(ANIMATION_DURATION);
            mBannerChildView.setIndicatorEnabled(true);
            mBannerChildView.setIndicatorColor(Color.WHITE);
            mBannerChildView.setGravity(Gravity.BOTTOM);
            mBannerChildView.setGroupView(textView);
            mBannerChildView.setGroupBackgroundColor(ViewUtils.getColorFromAttributes(this, R.attr.colorPrimary));
            // Starts collapsed so that only the white header text on the primary colour shows at
            // the bottom.
            mBannerChildView.collapseGroup();
            mBannerChildView.setDividerVisibility(false);
            mBannerChildView.setOnGroupClickListener(this);
            mBannerChildView.setChildContainerId(R.id.banner_container);

            addFragment(mInviteBannerChildFragment, R.id.banner_container, TAG_INVITE_FRAGMENT);
        }

        // Attaching only when the view has no parent keeps repeated show calls from adding it, or
        // its padding, twice.
        if (mBannerChildView != null && mBannerChildView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            mRootContainer.addView(mBannerChildView, params);

            // Once measured, the banner's height is added to the sheet's bottom padding so the
            // sheet content isn't covered; hideHomeownerInvite subtracts the same measured height.
            mBannerChildView.post(() -> {
                mBottomSheet.setPadding(mBottomSheet.getPaddingLeft(),
                        mBottomSheet.getPaddingTop(),
                        mBottomSheet.getPaddingRight(),
                        mBottomSheet.getPaddingBottom() + mBannerChildView.getMeasuredHeight());
            });
        }
    }

    @Override
    public void hideHomeownerInvite() {
        // This method can be called without ever being shown
        if (mBannerChildView != null && mBannerChildView.getParent() == mRootContainer) {
            // Removing only a banner attached to the root container keeps the padding change
            // paired with the one made on show.
            mRootContainer.removeView(mBannerChildView);
            mBottomSheet.setPadding(mBottomSheet.getPaddingLeft(),
                    mBottomSheet.getPaddingTop(),
                    mBottomSheet.getPaddingRight(),
                    mBottomSheet.getPaddingBottom() - mBannerChildView.getMeasuredHeight());
        }
    }

    @Override
    public void showPostHomeownerEmailDialog() {
        // Two-button dialog with an empty title: return to the system or exit it, each answer
        // passed to the presenter.
        showAlertDialog(getString(R.string.alert_button_title_return_to_home),
                (dialog, which) -> mHomePresenter.handleReturnToSystemDialog(HomeContract.ReturnToSystemResponse.RETURN_TO_SYSTEM),
                getString(R.string.alert_button_title_i_am_done),
                (dialog, which) -> mHomePresenter.handleReturnToSystemDialog(HomeContract.ReturnToSystemResponse.EXIT_CURRENT_SYSTEM),
                "", getString(R.string.alert_message_homeowner_invite_successful));
    }

    @Override
    public void showDevicesNotRespondingBanner(int numFailedDevices) {
        // The banner title is formatted with the failed device count and the banner is ranked with
        // the device priority; calling this again while shown updates its text.
        mDeviceNotRespondingBanner.getContentView().setTitle(getResources().getString(R.string.failed_devices_banner, numFailedDevices));
        mBannerPriorityHelper.addView(mDeviceNotRespondingBanner, DEVICE_NOT_RESPONDING_BANNER_PRIORITY);
    }

    @Override
    public void hideDevicesNotRespondingBanner() {
        mBannerPriorityHelper.removeView(mDeviceNotRespondingBanner);
    }

    @Override
    public void showSettingsGearBadge() {
        mToolbarSettings.setImageResource(R.drawable.ic_setting_with_notification);
    }

    @Override
    public void hideSettingsGearBadge() {
        mToolbarSettings.setImageResource(R.drawable.ic_setting);
    }

    @Override
    public void showCCXActivationInfoBanner(long minuteLeft) {
        // The plural form is picked from the minute count cast to int and the count fills the
        // placeholder, for example 5 minutes; the result fills the activation exit message on the
        // shared operation banner.
        Object[] format_params = new Object[] {
                getResources().getQuantityString(R.plurals.minute_format, (int) minuteLeft, minuteLeft)
        };
        String text = String.format(
                getResources().getString(R.string.ccx_activation_exit_banner_message),
                format_params);

        mOperationBanner.getContentView().setTitle(text);
        mBannerPriorityHelper.addView(mOperationBanner, OPERATION_STATUS_BANNER_PRIORITY);
    }

    @Override
    public void showOperationStatusBanner() {
        mOperationBanner.getContentView().setTitle(R.string.auto_programming_devices_text);
        mBannerPriorityHelper.addView(mOperationBanner, OPERATION_STATUS_BANNER_PRIORITY);
    }

    @Override
    public void hideOperationStatusBanner() {
        mBannerPriorityHelper.removeView(mOperationBanner);
    }

    @Override
    public void showGeofenceAcknowledgment() {
        // Three answers, settings, cancel and OK, each passed to the presenter; the message
        // depends on the platform SDK level, and the last argument is passed as false.
        showAlertDialog(getString(R.string.btn_title_settings),
                (dialog, which) -> mHomePresenter.handleGeofenceResponse(HomeContract.GeofenceAlertResponse.SETTINGS),
                getString(R.string.btn_title_cancel),
                (dialog, which) -> mHomePresenter.handleGeofenceResponse(HomeContract.GeofenceAlertResponse.CANCEL),
                getString(R.string.btn_title_ok),
                (dialog, which) -> mHomePresenter.handleGeofenceResponse(HomeContract.GeofenceAlertResponse.OK),
                null,
                GeofencingUtils.getPermissionDeniedString(getApplicationContext(), Build.VERSION.SDK_INT),
                false);
    }

    @Override
    public void displayTip(ITip tip) {
        // Tips are shown only in a PRO_CONTRACTOR session; the dialog is posted to the UI thread
        // and its positive button opens the tip's destination.
        if (SessionManager.getInstance().getSession().getSessionType() == UserRole.PRO_CONTRACTOR) {
            runOnUiThread(() -> showAlertDialog(tip.getHint(),
                    (dialogInterface, i) -> startActivity(tip.getClickDestination()),
                    getString(R.string.btn_title_no),
                    null,
                    tip.getTitle(),
                    tip.getText()));

            AppGuideManager.getInstance().tipReceivedByUser(tip.getUID());

            // Receiving the devices tip also removes its tracker from the guide manager; other
            // tips only get marked as received.
            if (DevicesTipTracker.getDEVICES_TIP_UID().equals(tip.getUID())) {
                AppGuideManager.getInstance().removeTipTracker(DevicesTipTracker.getUUID());
            }
        } else {
            LutLog.d(LOGGER_TAG, "ccx tip not shown because not in pro mode");
        }
    }

    @Override
    public void hideTip(String tipUID) {
    }

    @Override
    public void bugAboutWorksWithNestEndOfLife() {
        // The end-of-life popup's button opens the settings screen through a new router.
        WorksWithNestHelper.showWwnEolPopup(this, (dialog, which) -> new LaunchRouter(this).changeScreen(MoveToScreenEnum.SettingsScreen, null, null));
    }

    @Override
    public void handleProblem(@Nullable IProblem problem) {
        LutLog.i(LOGGER_TAG, "handleProblem called " + problem);
        // The view animator is reset to the home content first, so clearing or replacing a problem
        // never leaves an old problem view showing.
        mContainerAnimator.setDisplayedChild(VIEW_ANIMATOR_HOME_SCROLL_CONTAINER_POSITION);

        if (problem != null) {
            if (problem.isBlocking()) {
                LutLog.i(LOGGER_TAG, "isBlocking");
                ProblemBundle problemBundle = problem.getProblemBundle();

                // When asked to, the first troubleshooting action is run at once, and any
                // exception is logged so the problem view is still filled.
                if (problem.getAutoRetryPrimaryAction()) {
                    try {
                        // This inherently takes the first in the list as the primary action.
                        problemBundle.getTroubleshootingActions().get(0).execute(getConnectivityViewModel());
                    } catch (Exception e) {
                        LutLog.e(LOGGER_TAG, "Could not auto execute primary action for problem", e);
                    }
                }

                mProblemView.setTitle(problemBundle.getTitle());
                mProblemView.setReason(problemBundle.getReason());
                mProblemActionAdapter.setData(problemBundle.getTroubleshootingActions(), false);
                mContainerAnimator.setDisplayedChild(VIEW_ANIMATOR_PROBLEM_VIEW_POSITION);
            } else if (problem instanceof BridgeUpdateAssistanceProblem && mHomePresenter.shouldShowBridgeUpdateNotification()) {
                LutLog.i(LOGGER_TAG, "BridgeUpdateAssistanceProblem");

                // The dialog supports only two actions.
                ProblemBundle problemBundle = problem.getProblemBundle();
                // The dialog maps the first action to its positive button and the second to its
                // negative one, so a bundle with any other count throws
                // UnsupportedOperationException.
                if (problemBundle.getTroubleshootingActions().size() != 2) {
                    throw new UnsupportedOperationException(
                            "Code to show a problem with other than 2 actions in a popup isn't implemented.");
                }

                List<IProblemAction> troubleshootingActions = problemBundle.getTroubleshootingActions();

                showAlertDialog(getString(troubleshootingActions.get(0).getTitle()),
                        (dialogInterface, i) -> troubleshootingActions.get(0).execute(getConnectivityViewModel()),
                        getString(troubleshootingActions.get(1).getTitle()),
                        (dialogInterface, i) -> troubleshootingActions.get(1).execute(getConnectivityViewModel()),
                        problemBundle.getTitle(),
                        problemBundle.getReason()
                );

                mHomePresenter.bridgeUpdateNotificationShown();
            }

            // Every non-null problem is reported as seen, including non-blocking ones for which no
            // dialog was shown.
            problem.reportUserSawProblem();
        }

        // The gear badge is re-evaluated after every problem update, including when the problem is
        // cleared with null.
        mHomePresenter.updateSettingsGearBadge();
    }

    @Override
    protected void onProblemUpdate(@Nullable IProblem problem) {
        LutLog.i(LOGGER_TAG, "onProblemUpdate called " + problem);
        // Problem updates from the base activity use the same handling as the presenter's calls.
        handleProblem(problem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result can arrive before onResume, when the presenter is still detached from
        // onPause, so it is attached again before the invite result is reported.
        if (requestCode == 1111) {
            mHomePresenter.attach(this);
            mHomePresenter.homeownerInviteEmailSent();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // View sizes change only after the new configuration is laid out, so the forced relayout
        // and popover dismissal wait for the next global layout and the one-time listener removes
        // itself.
        mRootConstraintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With the change to rotation, the dimensions of the views will change.
                mRootConstraintLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                updateScreenForStatusOrientation(true);

                dismissPopupIfVisible();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a bitmap decoded from the custom photo is recycled; the default image comes from a
        // resource and is left alone.
        if (mHomeImage != null && mIsUsingCustomHomePhoto) {
            Drawable drawable = mHomeImage.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        }

        mHomePresenter.detach();
    }

    /**
     * Child index in the bottom sheet around which PrioritizeViewInContainerHelper places banners.
     */
    private static final int BANNER_INDEX = 0;
    /**
     * Ranks given to the helper with each banner; the helper decides their order in the sheet.
     */
    private static final int OPERATION_STATUS_BANNER_PRIORITY = 1;
    private static final int DEVICE_NOT_RESPONDING_BANNER_PRIORITY = 2;
    private static final int SECURE_AWAY_BANNER_PRIORITY = 3;

    /**
     * Child positions inside the container ViewAnimator: the home scroll content and the problem
     * view.
     */
    private static final int VIEW_ANIMATOR_HOME_SCROLL_CONTAINER_POSITION = 0;
    private static final int VIEW_ANIMATOR_PROBLEM_VIEW_POSITION = 1;

    /**
     * Sheet offset at which the tab background and fragments reach full style alpha; higher
     * offsets are capped to it.
     */
    private static final float MIN_OPAQUE_TAB_CARDVIEW_PERCENT = 0.30f;

    /**
     * Slide offsets reported by the sheet when expanded (1) and collapsed (0), also used as
     * ArgbEvaluator fractions for the tab text.
     */
    private static final float BOTTOM_SHEET_AT_TOP = 1.0f;
    private static final float BOTTOM_SHEET_AT_BOTTOM = 0.0f;

    /**
     * Final because the constructor assigns it, which is the only place early enough to register
     * with the activity result API.
     */
    private final ActivityResultLauncher<IntentSenderRequest> locationAccuracyLauncher;

    /**
     * Serves exactly three cached fragments, chosen by feature flag and project type, so getItem
     * returns the same instances on every call.
     */
    private class TabsAdapter extends FragmentPagerAdapter {
        private static final int TAB_COUNT = 3;
        private BaseFragment mDeviceFragment;
        private BaseFragment mSceneFragment;
        private BaseFragment mEventFragment;

        TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            initializeFragments(fragmentManager);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions are mapped through HomeTabEnum.safeValueOf, so the position order must
            // match the enum's tab indices used for move_to_tab.
            HomeTabEnum tab = HomeTabEnum.safeValueOf(position);

            switch (tab) {
            case DEVICES_TAB:
                return mDeviceFragment;
            case SCENES_TAB:
                return mSceneFragment;
            case SCHEDULES_TAB:
                return mEventFragment;
            default:
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return HomeActivity.this.getString(HomeTabEnum.safeValueOf(position).getResId());
        }

        private TextView getTabView(int position) {
            // Inflated with no parent, because the TabLayout takes the view as the tab's custom
            // view and sets its layout.
            TextView textView = (TextView) LayoutInflater.from(HomeActivity.this).inflate(R.layout.tab_text_view, null);
            textView.setText(getPageTitle(position));
            textView.setTypeface(ThemeResourceProvider.getThemeFont(HomeActivity.this.getApplicationContext(), FontWeight.Companion.getMedium()));
            return textView;
        }

        private void setAlphaOfFragments(float alpha) {
            // Fragments whose views are not yet created are skipped; they get their alpha on a
            // later slide or orientation change.
            if (mDeviceFragment.getView() != null) {
                mDeviceFragment.getView().setAlpha(alpha);
            }
            if (mSceneFragment.getView() != null) {
                mSceneFragment.getView().setAlpha(alpha);
            }
            if (mEventFragment.getView() != null) {
                mEventFragment.getView().setAlpha(alpha);
            }
        }

        private void initializeFragments(FragmentManager fragmentManager) {
            // After recreation the fragment manager already holds the restored tab fragments, and
            // they are reused here so the pager and these fields refer to the same instances;
            // fragments of other types are ignored.
            List<Fragment> tabFragments = fragmentManager.getFragments();

            for (Fragment fragment : tabFragments) {

                if (!FeatureEngine.INSTANCE.peripheralDevicesTab().isEnabled() && fragment instanceof DeviceListFragment) {
                    mDeviceFragment = (DeviceListFragment) fragment;
                } else if (FeatureEngine.INSTANCE.peripheralDevicesTab().isEnabled() && fragment instanceof DevicesTabFragment) {
                    mDeviceFragment = (DevicesTabFragment) fragment;
                } else if (fragment instanceof SceneListFragment) {
                    mSceneFragment = (SceneListFragment) fragment;
                } else if (fragment instanceof CasetaRa2SelectScheduleListFragment) {
                    mEventFragment = (CasetaRa2SelectScheduleListFragment) fragment;
                } else if (fragment instanceof HydraScheduleListFragment) {
                    mEventFragment = (HydraScheduleListFragment) fragment;
                }
            }

            // The device tab type follows the peripheral devices feature flag, both when an
            // existing fragment is reused and when a new one is created.
            if (mDeviceFragment == null) {
                if (!FeatureEngine.INSTANCE.peripheralDevicesTab().isEnabled()) {
                    mDeviceFragment = new DeviceListFragment();
                } else {
                    mDeviceFragment = new DevicesTabFragment();
                }
            }

            if (mSceneFragment == null) {
                mSceneFragment = new SceneListFragment();
            }

            if (mEventFragment == null) {
                // With no restored schedule fragment, the UI helper strategy for the stored
                // project supplies the schedule fragment.
                mEventFragment = UIHelperStrategyFactory.getStrategy(Project.load()).getScheduleSceneFragment();
            }
            
            // All three tab fragments have the activity event jammer turned off, whether they were
            // reused or just created.
            mDeviceFragment.disableActivityEventJammer();
            mSceneFragment.disableActivityEventJammer();
            mEventFragment.disableActivityEventJammer();
        }
    }
}

/*
 * Lets the user choose the panel theme (white, black or auto), the home status orientation, an
 * accent color and a home photo, and shows previews of the result. Every choice is written into
 * one UserPreferenceEntity, loaded in onCreate, and saved with insert(). Theme and accent changes
 * go through reloadForThemeChange, which starts a fresh instance and passes the scroll offset so
 * the new screen reopens at the same place. Orientation changes only toggle the checked wrappers,
 * with no restart. A picked photo goes from onPhotoSelected to saveUncroppedImage, which copies it
 * in a background task and refreshes both previews on the UI thread; mIsUserSavingChanges lets
 * onConnectionStateChange re-show the saving dialog meanwhile.
 */
package com.dradalor.mmw.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.business.callables.SaveImageToInternalStorageCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.FoldableUtils;
import com.dradalor.mmw.communication.connection.ConnectionStateEnum;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.HomeImageHelper;
import com.dradalor.mmw.helper.SystemThemeHelper;
import com.dradalor.mmw.view.DeviceThemePreviewView;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.adaptors.ThemeAccentColorRecyclerViewAdapter;
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.uicomponents.views.CustomCheckableView;
import com.dradalor.unifiedbackend.io.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picking flow comes from the superclass: changePhoto, the progress and alert dialog
 * helpers and mActionBar are inherited, and the photo callbacks below are its hooks.
 */
public class ThemesActivity extends AddPhotoBaseActivity {

    private static final String LOGGER_TAG = ThemesActivity.class.getSimpleName();

    /**
     * Intent extra holding the scroll offset; reloadForThemeChange writes it and onCreate reads
     * and then removes it.
     */
    private static final String EXTRA_SCROLL_Y_POSITION = "EXTRA_SCROLL_Y_POSITION";
    /**
     * Span count of the accent color grid, so the colors wrap into rows of four; for example, ten
     * colors fill three rows (4, 4, 2).
     */
    private static final int COLUMN_COUNT = 4;

    /**
     * Both previews are fields because the photo callbacks refresh them after onCreate. The
     * vertical one is still refreshed when it is hidden on non-foldable tablets.
     */
    private DeviceThemePreviewView mHorizontalPreview;
    private DeviceThemePreviewView mVerticalPreview;
    private NestedScrollView mHomeScrollView;

    /**
     * Loaded once in onCreate and shared by every handler, each of which changes this same
     * instance and then calls insert() to persist it. It must be loaded before any configure
     * method runs.
     */
    private UserPreferenceEntity mPreferenceEntity;

    /**
     * Set at the start of saveUncroppedImage and cleared first thing in its task callback.
     */
    private boolean mIsUserSavingChanges = false;

    /**
     * Builds two accent-tinted variants of the bordered selector, one multiplied with the accent
     * color and one cut out with it. They are installed as the button's selector together with the
     * accent and background colors resolved from theme attributes.
     */
    private void configureAddPhotoButton(Button addPhotoButton) {
        int accentColor = ViewUtils.getColorFromAttributes(this, R.attr.colorAccent);
        int backgroundColor = ViewUtils.getColorFromAttributes(this, R.attr.dradalorBackground);

        Drawable defaultButtonBackground = ContextCompat.getDrawable(this, R.drawable.default_bordered_button_selector);
        Drawable selectedButtonBackground = ViewUtils.multiplyWithColor(defaultButtonBackground, accentColor);

        // A second instance is loaded from the resource so the source-out variant starts from the
        // resource and not from the drawable already passed to multiplyWithColor.
        defaultButtonBackground = ContextCompat.getDrawable(this, R.drawable.default_bordered_button_selector);
        Drawable stopButtonDrawable = ViewUtils.sourceOutWithColor(defaultButtonBackground, accentColor);

        ViewUtils.setSelector(addPhotoButton, accentColor, backgroundColor, stopButtonDrawable, selectedButtonBackground);
    }

    /**
     * Creates three plain buttons in code and puts them inside the layout's checkable wrappers. It
     * then sets the checked wrapper from the stored theme, paints each button as a color swatch
     * and attaches click handlers that persist the theme and restart the screen. It reads
     * mPreferenceEntity, so onCreate calls it only after loading that entity.
     */
    private void configurePanelColorButtons() {

        CustomCheckableView btnWrapWhite = findViewById(R.id.white_panel_checkable_view);
        CustomCheckableView btnWrapBlack = findViewById(R.id.black_panel_checkable_view);
        CustomCheckableView btnWrapAuto = findViewById(R.id.auto_panel_checkable_view);

        int previewWidth;

        Button whiteClickButton = new Button(ThemesActivity.this, null, R.style.Button_Default);
        Button blackClickButton = new Button(ThemesActivity.this, null, R.style.Button_Default);
        Button autoClickButton = new Button(ThemesActivity.this, null, R.style.Button_Default);
        // With auto theme support the three swatches use the auto-specific width dimen and the
        // auto wrapper is shown; onCreate later places it left of the centered white wrapper.
        if (FeatureEngine.INSTANCE.autoThemeSupport().isEnabled()) {
            previewWidth = R.dimen.theme_preview_width_auto_theme;
            btnWrapAuto.setVisibility(View.VISIBLE);

            // The black wrapper's existing params are edited in place, giving it a small top
            // margin and a large end margin.
            ConstraintLayout.LayoutParams lParams = (ConstraintLayout.LayoutParams) btnWrapBlack.getLayoutParams();
            lParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.small),
                    getResources().getDimensionPixelOffset(R.dimen.large), 0);
        }else{
            previewWidth = R.dimen.theme_preview_width;
        }

        whiteClickButton.setLayoutParams(new ConstraintLayout.LayoutParams(getResources().getDimensionPixelOffset(previewWidth),
                getResources().getDimensionPixelOffset(R.dimen.theme_panel_color_picker_height)));

        blackClickButton.setLayoutParams(new ConstraintLayout.LayoutParams(getResources().getDimensionPixelOffset(previewWidth),
                getResources().getDimensionPixelOffset(R.dimen.theme_panel_color_picker_height)));

        autoClickButton.setLayoutParams(new ConstraintLayout.LayoutParams(getResources().getDimensionPixelOffset(previewWidth),
                getResources().getDimensionPixelOffset(R.dimen.theme_panel_color_picker_height)));

        btnWrapWhite.addCustomView(whiteClickButton);
        btnWrapBlack.addCustomView(blackClickButton);
        btnWrapAuto.addCustomView(autoClickButton);

        if (mPreferenceEntity.getTheme() == ThemeEnum.BlackTheme) {
            btnWrapWhite.setChecked(false);
            btnWrapBlack.setChecked(true);
            btnWrapAuto.setChecked(false);
        }else if (mPreferenceEntity.getTheme() == ThemeEnum.WhiteTheme){
            btnWrapWhite.setChecked(true);
            btnWrapBlack.setChecked(false);
            btnWrapAuto.setChecked(false);
        } else {
            if (FeatureEngine.INSTANCE.autoThemeSupport().isEnabled()) {
                btnWrapAuto.setChecked(true);
                btnWrapWhite.setChecked(false);
                btnWrapBlack.setChecked(false);
            } else {
                // Without auto support, a stored auto theme is turned into a concrete theme from
                // the resources. The result is set on the entity in memory only, and is persisted
                // when a later handler calls insert().
                if (ThemeResourceProvider.getThemeForAuto(getResources()) == ThemeEnum.BlackTheme) {
                    btnWrapWhite.setChecked(false);
                    btnWrapBlack.setChecked(true);

                    mPreferenceEntity.setTheme(ThemeEnum.BlackTheme);
                } else {
                    btnWrapWhite.setChecked(true);
                    btnWrapBlack.setChecked(false);

                    mPreferenceEntity.setTheme(ThemeEnum.WhiteTheme);
                }
            }
        }

        // White swatch: a solid white layer under the bordered shape tinted with the border color.
        // If the drawable fails to load, the button keeps its styled background.
        Drawable bgRect = ContextCompat.getDrawable(this, R.drawable.rect_bordered_background);
        if (bgRect != null) {
            bgRect = ViewUtils.sourceInWithColor(bgRect, getResources().getColor(R.color.border_color));
            ColorDrawable backgroundWhite = new ColorDrawable(getResources().getColor(R.color.white_background));

            Drawable[] bottomImageLayerDrawables = new Drawable[]{backgroundWhite, bgRect};
            LayerDrawable backgroundDrawable = new LayerDrawable(bottomImageLayerDrawables);
            whiteClickButton.setBackground(backgroundDrawable);
        }

        // finish() inside reloadForThemeChange does not end this lambda, so the analytics call
        // after it still runs.
        whiteClickButton.setOnClickListener(v -> {
            mPreferenceEntity.setTheme(ThemeEnum.WhiteTheme);
            mPreferenceEntity.insert();
            btnWrapWhite.setChecked(true);
            btnWrapBlack.setChecked(false);
            reloadForThemeChange();

            sendAnalyticsForPanelChange(ThemeEnum.WhiteTheme);
        });

        // Black swatch: solid black under the bordered shape tinted with the white background
        // color.
        bgRect = ContextCompat.getDrawable(this, R.drawable.rect_bordered_background);
        if (bgRect != null) {
            Drawable backgroundShape = ViewUtils.sourceInWithColor(bgRect, getResources().getColor(R.color.white_background));
            ColorDrawable backgroundBlack = new ColorDrawable(getResources().getColor(R.color.black));

            Drawable[] bottomImageLayerDrawables = new Drawable[]{backgroundBlack, backgroundShape};
            LayerDrawable backgroundDrawable = new LayerDrawable(bottomImageLayerDrawables);
            blackClickButton.setBackground(backgroundDrawable);
        }

        blackClickButton.setOnClickListener(v -> {
            mPreferenceEntity.setTheme(ThemeEnum.BlackTheme);
            mPreferenceEntity.insert();
            btnWrapWhite.setChecked(false);
            btnWrapBlack.setChecked(true);
            reloadForThemeChange();

            sendAnalyticsForPanelChange(ThemeEnum.BlackTheme);
        });

        // The auto swatch uses its own drawable as it is, with no tint or layering.
        bgRect = ContextCompat.getDrawable(this, R.drawable.auto_theme_panel_color);
        if (bgRect != null) {
            autoClickButton.setBackground(bgRect);
        }

        // No panel analytics are sent here; sendAnalyticsForPanelChange has no branch for
        // AutoTheme anyway.
        autoClickButton.setOnClickListener(v -> {
            mPreferenceEntity.setTheme(ThemeEnum.AutoTheme);
            mPreferenceEntity.insert();
            btnWrapWhite.setChecked(false);
            btnWrapBlack.setChecked(false);
            btnWrapAuto.setChecked(true);
            reloadForThemeChange();
        });
    }

    /**
     * Fills a four-column grid with one checkable cell per accent color. Clicking a cell stores
     * that color, restarts the screen and records the color as an analytics profile attribute.
     */
    private void configureThemeAccentColorSelectionView() {
        RecyclerView recyclerView = findViewById(R.id.theme_accent_color_recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(this, COLUMN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        ThemeAccentColorRecyclerViewAdapter recyclerViewAdapter = new ThemeAccentColorRecyclerViewAdapter(getThemeAccentColorData());

        recyclerViewAdapter.setOnItemClickListener((adapter, itemView, position, itemId) -> {
            // The color is read from the clicked item view's tag, so this cast depends on the
            // adapter tagging each item with its enum.
            ThemeAccentColorEnum iconColorEnum = (ThemeAccentColorEnum) itemView.getTag();
            LoggingManager.i(LOGGER_TAG, "User selected new icon enum color: " + iconColorEnum.name());
            mPreferenceEntity.setThemeAccentColor(iconColorEnum);
            mPreferenceEntity.insert();

            reloadForThemeChange();

            DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_icon_color), iconColorEnum.name());
        });

        recyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Returns one model per ThemeAccentColorEnum value, in declaration order, and checks the one
     * equal to the stored color. If the stored color matches no value, no cell is checked.
     */
    private List<CommonCheckableViewModel<ThemeAccentColorEnum>> getThemeAccentColorData() {
        List<CommonCheckableViewModel<ThemeAccentColorEnum>> data = new ArrayList<>();

        ThemeAccentColorEnum selectedColorEnum = mPreferenceEntity.getThemeAccentColor();

        for (ThemeAccentColorEnum iconColorEnum : ThemeAccentColorEnum.values()) {
            CommonCheckableViewModel<ThemeAccentColorEnum> viewModel = new CommonCheckableViewModel<>();
            viewModel.setData(iconColorEnum);
            viewModel.setChecked(iconColorEnum == selectedColorEnum);
            data.add(viewModel);
        }

        return data;
    }

    /**
     * Replaces this activity with a new instance so every view is rebuilt from the stored
     * preferences. The current scroll offset goes in the intent. overridePendingTransition is
     * called right after startActivity so the swap uses a fade instead of the default transition.
     */
    private void reloadForThemeChange() {
        Intent intent = new Intent(ThemesActivity.this, ThemesActivity.class);
        intent.putExtra(EXTRA_SCROLL_Y_POSITION, mHomeScrollView.getScrollY());

        sendAnalyticsForThemeChange();

        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Only the dark and light values are recorded; any other theme sets no attribute.
     */
    private void sendAnalyticsForPanelChange(ThemeEnum targetPanel) {
        String panelAttribute = AnalyticsConstants.getString(R.string.analytics_profile_panel_color);
        if (targetPanel == ThemeEnum.BlackTheme) {
            DradalorAnalytics.setProfileAttribute(panelAttribute, AnalyticsConstants.getString(R.string.analytics_val_dark));
        } else if (targetPanel == ThemeEnum.WhiteTheme) {
            DradalorAnalytics.setProfileAttribute(panelAttribute, AnalyticsConstants.getString(R.string.analytics_val_light));
        }
    }

    /**
     * Maps each of the three orientations to its analytics value; any other value, null included,
     * records nothing.
     */
    private void sendAnalyticsForOrientationChange(HomeStatusOrientationEnum targetOrientation) {
        String orientationAttribute = AnalyticsConstants.getString(R.string.analytics_profile_attr_status_orientation);
        if (targetOrientation == HomeStatusOrientationEnum.Horizontal) {
            DradalorAnalytics.setProfileAttribute(orientationAttribute, AnalyticsConstants.getString(R.string.analytics_val_horizontal));
        } else if (targetOrientation == HomeStatusOrientationEnum.Vertical) {
            DradalorAnalytics.setProfileAttribute(orientationAttribute, AnalyticsConstants.getString(R.string.analytics_val_vertical));
        } else if (targetOrientation == HomeStatusOrientationEnum.OneLine) {
            DradalorAnalytics.setProfileAttribute(orientationAttribute, AnalyticsConstants.getString(R.string.analytics_val_one_line));
        }
    }

    /**
     * Marks that the user has changed a theme setting, but only for customer sessions. Every
     * theme, accent, orientation and photo action calls it.
     */
    private void sendAnalyticsForThemeChange() {
        SessionManager sessionManager = SessionManager.getInstance();

        if (UserRole.CUSTOMER == sessionManager.getSession().getSessionType()) {
            DradalorAnalytics.setProfileAttribute(getString(R.string.analytics_profile_previously_changed_theme), "Yes");
        }
    }

    /**
     * A cancelled photo change only logs; previews and preferences stay as they were.
     */
    @Override
    protected void onCancelled() {
        LoggingManager.d(LOGGER_TAG, "User cancelled photo change");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        restartActivityWithoutAnimation();
    }

    @Override
    protected void onConnectionStateChange(@Nullable ConnectionStateEnum connectionState) {
        // A null state is dropped before the base class sees it.
        if (connectionState == null) return;

        super.onConnectionStateChange(connectionState);

        // During a photo save, the saving dialog is shown again after the base class has handled
        // the new connection state.
        if (mIsUserSavingChanges) {
            showProgressDialog(getString(R.string.progress_saving_changes));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.themes_activity);

        // Must come before the previews and configure calls below, which all read the entity.
        mPreferenceEntity = UserPreferenceEntity.load();

        mActionBar.setTitle(getString(R.string.lst_title_themes));

        mHomeScrollView = findViewById(R.id.themes_scroll_view);

        // The previews are built in code, sized with the same width and height dimens, and
        // inserted into the checkable wrappers. Both use the default system's theme and the stored
        // home photo.
        CustomCheckableView btnWrapHorizontal = findViewById(R.id.device_preview_horizontal);
        mHorizontalPreview = new DeviceThemePreviewView(this);
        mHorizontalPreview.setTheme(SystemThemeHelper.getTheme(AppHelper.getDefaultSystem()));
        mHorizontalPreview.refreshBackgroundImage(mPreferenceEntity.getHomePhotoName());
        mHorizontalPreview.setLayoutParams(new ConstraintLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.theme_preview_width),
                getResources().getDimensionPixelOffset(R.dimen.theme_preview_height)));
        btnWrapHorizontal.addCustomView(mHorizontalPreview);
        mHorizontalPreview.setHorizontal(true);

        CustomCheckableView btnWrapVertical = findViewById(R.id.device_preview_vertical);
        mVerticalPreview = new DeviceThemePreviewView(this);
        mVerticalPreview.setTheme(SystemThemeHelper.getTheme(AppHelper.getDefaultSystem()));
        mVerticalPreview.refreshBackgroundImage(mPreferenceEntity.getHomePhotoName());
        mVerticalPreview.setLayoutParams(new ConstraintLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.theme_preview_width),
                getResources().getDimensionPixelOffset(R.dimen.theme_preview_height)));
        btnWrapVertical.addCustomView(mVerticalPreview);
        mVerticalPreview.setHorizontal(false);

        // On non-foldable tablets only the horizontal preview is shown, re-centered on the
        // guideline, and no checked state or click handlers are set, so the orientation cannot be
        // changed on this screen there.
        if (BaseApplication.isTablet(this) && !FoldableUtils.INSTANCE.isDeviceFoldable()) {
            mVerticalPreview.setVisibility(View.GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout layoutContainer = findViewById(R.id.themes_constraint_layout);
            constraintSet.clone(layoutContainer);

            constraintSet.clear(R.id.device_preview_horizontal, ConstraintSet.START);
            constraintSet.clear(R.id.device_preview_horizontal, ConstraintSet.END);

            constraintSet.connect(R.id.device_preview_horizontal, ConstraintSet.START, R.id.guideline_center, ConstraintSet.START);
            constraintSet.connect(R.id.device_preview_horizontal, ConstraintSet.END, R.id.guideline_center, ConstraintSet.END);

            constraintSet.applyTo(layoutContainer);
        } else {
            // Any stored orientation other than Vertical, including OneLine, shows the horizontal
            // preview as checked.
            if (mPreferenceEntity.getHomeStatusOrientation() == HomeStatusOrientationEnum.Vertical) {
                btnWrapVertical.setChecked(true);
                btnWrapHorizontal.setChecked(false);
            } else {
                btnWrapVertical.setChecked(false);
                btnWrapHorizontal.setChecked(true);
            }

            // Orientation clicks persist immediately and, unlike theme clicks, do not restart the
            // screen.
            mHorizontalPreview.setOnClickListener(v -> {
                btnWrapVertical.setChecked(false);
                btnWrapHorizontal.setChecked(true);

                sendAnalyticsForThemeChange();

                mPreferenceEntity.setHomeStatusOrientation(HomeStatusOrientationEnum.Horizontal);
                mPreferenceEntity.insert();

                sendAnalyticsForOrientationChange(HomeStatusOrientationEnum.Horizontal);
            });

            mVerticalPreview.setOnClickListener(v -> {
                btnWrapVertical.setChecked(true);
                btnWrapHorizontal.setChecked(false);

                sendAnalyticsForThemeChange();

                mPreferenceEntity.setHomeStatusOrientation(HomeStatusOrientationEnum.Vertical);
                mPreferenceEntity.insert();

                sendAnalyticsForOrientationChange(HomeStatusOrientationEnum.Vertical);
            });
        }

        // Places the white wrapper on the center guideline with the auto wrapper between the
        // parent start and white, and black between white and the parent end.
        if (FeatureEngine.INSTANCE.autoThemeSupport().isEnabled()) {
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout themesLayout = findViewById(R.id.themes_constraint_layout);
            constraintSet.clone(themesLayout);

            // Target id 0 is ConstraintSet.PARENT_ID, so these constraints bind to the layout's
            // own edges.
            constraintSet.connect(R.id.auto_panel_checkable_view, ConstraintSet.START, 0, ConstraintSet.START);
            constraintSet.connect(R.id.auto_panel_checkable_view,  ConstraintSet.END, R.id.white_panel_checkable_view, ConstraintSet.START);

            constraintSet.connect(R.id.white_panel_checkable_view, ConstraintSet.START, R.id.guideline_center, ConstraintSet.START);
            constraintSet.connect(R.id.white_panel_checkable_view, ConstraintSet.END, R.id.guideline_center, ConstraintSet.END);

            constraintSet.connect(R.id.black_panel_checkable_view, ConstraintSet.START, R.id.white_panel_checkable_view, ConstraintSet.END);
            constraintSet.connect(R.id.black_panel_checkable_view, ConstraintSet.END, 0, ConstraintSet.END);
            constraintSet.applyTo(themesLayout);
        }

        Button addPhotoButton = findViewById(R.id.btn_add_photo);
        configureAddPhotoButton(addPhotoButton);
        // The picker result comes back asynchronously through onPhotoSelected,
        // onUseDefaultPhotoSelected or onCancelled.
        addPhotoButton.setOnClickListener(v -> {
            changePhoto();
            sendAnalyticsForThemeChange();
        });

        configurePanelColorButtons();
        configureThemeAccentColorSelectionView();

        // Restores the scroll offset passed by reloadForThemeChange.
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_SCROLL_Y_POSITION)) {
            int yPosition = intent.getIntExtra(EXTRA_SCROLL_Y_POSITION, 0);
            // Removing the extra means this intent's offset is applied only once.
            intent.removeExtra(EXTRA_SCROLL_Y_POSITION);

            // Posting waits until the scroll view has been laid out. Before layout it has no
            // scrollable range, so scrollTo(0, 800) would have nothing to move.
            mHomeScrollView.post(() -> mHomeScrollView.scrollTo(0, yPosition));
        }
    }

    @Override
    protected void onPhotoCropped(Bitmap croppedImage) {
        LoggingManager.d(LOGGER_TAG, "User cropped photo");
    }

    @Override
    protected void onPhotoSelected(Uri selectedPhotoUri) {
        LoggingManager.d(LOGGER_TAG, "User selected photo at URI " + selectedPhotoUri);
        // The URI is logged before the null check, so a null selection still leaves a log line.
        if (selectedPhotoUri == null) return;
        saveUncroppedImage(selectedPhotoUri);
    }

    @Override
    protected void onUseDefaultPhotoSelected() {
        mHorizontalPreview.refreshBackgroundImage(mPreferenceEntity.getHomePhotoName());
        mVerticalPreview.refreshBackgroundImage(mPreferenceEntity.getHomePhotoName());
    }

    /**
     * Copies the picked image into internal storage with a background callable while the saving
     * dialog is up. The callback runs on the UI thread executor so it can update the entity and
     * the previews.
     */
    private void saveUncroppedImage(Uri uncroppedImageUri) {
        mIsUserSavingChanges = true;
        showProgressDialog(getString(R.string.progress_saving_changes));

        // The name is fixed before the task starts so the same value is saved in the entity and
        // given to both previews.
        final String imageName = HomeImageHelper.getHomePhotoNameForUncroppedImage(this);

        SaveImageToInternalStorageCallable callable = new SaveImageToInternalStorageCallable(
                this, uncroppedImageUri, imageName);

        TaskComposer composer = new TaskComposer(callable);
        composer.execute((errors, wasCancelled) -> {
            // Cleared first, for any outcome, so connection changes after this point no longer
            // re-show the saving dialog.
            mIsUserSavingChanges = false;

            // Only wasCancelled decides the outcome. On success the new name is persisted and both
            // previews reload.
            if (!wasCancelled) {
                mPreferenceEntity.setHomePhotoName(imageName);
                mPreferenceEntity.insert();

                mVerticalPreview.refreshBackgroundImage(imageName);
                mHorizontalPreview.refreshBackgroundImage(imageName);

                hideProgressDialog();
            } else {
                // On cancellation the stored photo name is kept and a timeout alert is shown.
                LoggingManager.e(LOGGER_TAG, "Unable to save uncropped user image - " + errors);
                showAlertDialog(getString(R.string.err_request_timeout));
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }
}

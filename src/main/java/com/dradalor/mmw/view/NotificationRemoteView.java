/*
 * Builds the content of a notification's RemoteViews from up to five notification-favorite scenes.
 * initView loads the favorites, hides the empty view and all five slot containers, then fills
 * slots in list order through configureNotificationScene. That method wires a click PendingIntent
 * to NotificationIntentService, sets the scene's name label, and renders a tinted circle with the
 * scene icon on top into the slot's image button. If the list is null or empty, or loading it
 * throws, only the empty view is shown. The showSceneNames flag is fixed at construction and
 * decides label visibility for every configured slot.
 */
package com.dradalor.mmw.view;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.PendingIntentUtilsKt;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.helper.FavoritableHelper;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.IScene;
import com.dradalor.mmw.service.NotificationIntentService;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.List;

@SuppressLint("ParcelCreator")
public class NotificationRemoteView extends RemoteViews {

    /**
     * Read per slot in configureNotificationScene; the label text is filled in even when this
     * hides it.
     */
    private boolean showSceneNames;

    public NotificationRemoteView(final String packageName, final int layoutId, boolean showSceneNames) {
        super(packageName, layoutId);
        this.showSceneNames = showSceneNames;
    }

    private void configureNotificationScene(final Context context, final IScene scene, @IdRes final int imageButtonId, @IdRes final int textViewId, @IdRes final int containerId) {
        // Set up the click intent
        final Intent clickIntent = new Intent(context, NotificationIntentService.class);
        // The action carries the scene's href, and the data URI is built from the intent's own URI
        // form, so it includes that action. Every slot uses request code 0, so the PendingIntents
        // are told apart only by intent contents such as action and data.
        clickIntent.setAction(scene.getHref());
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        final PendingIntent pendingIntent = PendingIntent.getService(context, 0, clickIntent, PendingIntentUtilsKt.appendImmutablity(PendingIntent.FLAG_UPDATE_CURRENT));
        setOnClickPendingIntent(imageButtonId, pendingIntent);

        // Any state other than Enabled, null included, counts as disabled and selects the inactive
        // colours below.
        final boolean enabled = scene.getEnableState() == EnableStateEnum.Enabled;

        final String sceneName = FavoritableHelper.getFavoritableName(context, scene);
        setViewVisibility(textViewId, showSceneNames ? View.VISIBLE : View.GONE);
        setTextViewText(textViewId, sceneName);

        // The button image has two layers: a circle background tinted with the saved theme accent
        // (bright_blue_color when none is saved) or with the inactive colour, and the icon on top.
        // Both are flattened into one bitmap for the RemoteViews.
        final Drawable iconDrawable = IconHelper.getDrawable(context, scene.getIcon());
        final Drawable iconActive = ViewUtils.setDrawableActive(context, iconDrawable, enabled);

        Drawable circleILayerDrawable = ViewUtils.getCircleBackground(context, enabled);
        ThemeAccentColorEnum themeID = UserPreferenceEntity.load().getThemeAccentColor();
        setImageViewBitmap(imageButtonId, ViewUtils.convertDrawableToBitmap(new LayerDrawable(new Drawable[]{
                ViewUtils.multiplyWithColor(circleILayerDrawable, ContextCompat.getColor(context, enabled ? (themeID != null ? themeID.getColor() : R.color.bright_blue_color) : R.color.inactive_icon_on_light_background_color)),
                iconActive
        })));

        // Shown only after the slot is fully configured; initView hid it beforehand.
        setViewVisibility(containerId, View.VISIBLE);
    }

    /**
     * Each call first hides the empty view and all five containers, so slots beyond the current
     * list size end up hidden.
     */
    public void initView(final Context context) {
        List<IScene> notificationFavorite = null;
        // A load failure is swallowed and handled like an empty list, which leads to the empty
        // view.
        try {
            notificationFavorite = BaseScene.loadNotificationFavorites();
        } catch (Exception ignored) {}

        setViewVisibility(R.id.empty_view, View.GONE);
        setViewVisibility(R.id.container_1, View.GONE);
        setViewVisibility(R.id.container_2, View.GONE);
        setViewVisibility(R.id.container_3, View.GONE);
        setViewVisibility(R.id.container_4, View.GONE);
        setViewVisibility(R.id.container_5, View.GONE);

        // Slots fill in list order, and favorites past the fifth are ignored. For example, three
        // favorites show containers 1 to 3 and leave 4 and 5 hidden.
        if (!CommonUtils.isNullOrEmpty(notificationFavorite)) {
            configureNotificationScene(context, notificationFavorite.get(0), R.id.scene_1, R.id.tv_scene_1, R.id.container_1);
            if (notificationFavorite.size() > 1) {
                configureNotificationScene(context, notificationFavorite.get(1), R.id.scene_2, R.id.tv_scene_2, R.id.container_2);
            }
            if (notificationFavorite.size() > 2) {
                configureNotificationScene(context, notificationFavorite.get(2), R.id.scene_3, R.id.tv_scene_3, R.id.container_3);
            }
            if (notificationFavorite.size() > 3) {
                configureNotificationScene(context, notificationFavorite.get(3), R.id.scene_4, R.id.tv_scene_4, R.id.container_4);
            }
            if (notificationFavorite.size() > 4) {
                configureNotificationScene(context, notificationFavorite.get(4), R.id.scene_5, R.id.tv_scene_5, R.id.container_5);
            }

            // Tagged only when at least one scene was placed.
            DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_app_notification_created));

        } else {
            setViewVisibility(R.id.empty_view, View.VISIBLE);
        }
    }
}

/*
 * Supplies the rows of a home-screen collection widget that lists favorites. onGetViewFactory
 * gives each binding a new factory. The factory loads favorites from FavoriteWidgetRepo on
 * creation and on each data-changed notice, falling back to an empty list when there is no default
 * system or loading throws. getViewAt turns one favorite into a row with its icon and
 * area-qualified name, and attaches a fill-in intent holding the favorite's href for clicks.
 */
package com.dradalor.mmw.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.helper.FavoritableHelper;
import com.dradalor.mmw.interfaces.IFavoritable;
import com.dradalor.mmw.presenter.WidgetServicePresenter;
import com.dradalor.mmw.repositories.FavoriteWidgetRepo;

import java.util.ArrayList;
import java.util.List;

public class WidgetService extends RemoteViewsService {

    private static final String LOGGER_TAG = "WidgetService";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent i) {
        return new StackRemoteViewsFactory();
    }

    private class StackRemoteViewsFactory implements RemoteViewsFactory {

        /**
         * Assigned in every branch of onCreate and onDataSetChanged. The fallbacks use an empty
         * list, so getCount then reports 0 rows.
         */
        private List<IFavoritable> mFavoritables = null;
        private final WidgetServicePresenter mWidgetServicePresenter;

        StackRemoteViewsFactory() {
            mWidgetServicePresenter = new WidgetServicePresenter(getApplicationContext());
        }

        /**
         * Called when your factory is first constructed. The same factory may be shared across
         * multiple RemoteViewAdapters depending on the intent passed.
         */
        @Override
        public void onCreate() {
            // Without a default system there is nothing to load, so the widget shows no rows.
            if (AppHelper.getDefaultSystem() != null) {
                resetData();
            } else {
                mFavoritables = new ArrayList<>(0);
            }
        }

        /**
         * Called when notifyAppWidgetViewDataChanged is triggered in the provider; reloads the
         * favoritable list.
         */
        @Override
        public void onDataSetChanged() {
            if (AppHelper.getDefaultSystem() != null) {
                resetData();
            } else {
                mFavoritables = new ArrayList<>(0);
            }
        }

        // Reset the favoritable list from the repo and populate the internal list of widgets
        private void resetData() {
            try {
                FavoriteWidgetRepo repositoryWidget = new FavoriteWidgetRepo(getApplicationContext());
                mFavoritables = repositoryWidget.getFavoritableList();
            } catch (Exception e) {
                mFavoritables = new ArrayList<>(0);
            }
        }

        @Override
        public void onDestroy() {
            mFavoritables.clear();
        }

        @Override
        public int getCount() {
            return mFavoritables.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            LutLog.i(getLoggerTag(), "getViewAt " + position);
            IFavoritable favoritable;

            try {
                // A position past the end, for example 3 in a 3-item list, is logged, reported as
                // a handled exception and answered with null.
                favoritable = mFavoritables.get(position);
            } catch (IndexOutOfBoundsException e) {
                LutLog.e(getLoggerTag(), "Could not get a view for a scene not in the list", e);
                CrashReportingManager.INSTANCE.logHandledException(e);
                return null;
            }

            RemoteViews rv = new RemoteViews(getPackageName(), R.layout.widget_item_view);
            Bitmap staticIconBitmap  = mWidgetServicePresenter.getStaticIconBitmap(favoritable);
            String name = FavoritableHelper.getFavoritableNameWithAreaName(getApplicationContext(), favoritable);

            rv.setImageViewBitmap(R.id.iv_widget_scene_icon, staticIconBitmap);
            rv.setTextViewText(R.id.tv_widget_scene_name, name);

            // Fill-in intent carrying the favorite's href, used when the scene item is clicked
            Bundle bundle = new Bundle();
            // The collection's click template is merged with this intent, so a tap on either the
            // icon or the name delivers the href under "favorite_href".
            bundle.putString("favorite_href", favoritable.getHref());
            Intent i = new Intent();
            i.putExtras(bundle);

            rv.setOnClickFillInIntent(R.id.iv_widget_scene_icon, i);
            rv.setOnClickFillInIntent(R.id.tv_widget_scene_name, i);

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the widget use the platform's default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the single widget_item_view layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids shift when the list changes, which is why
            // hasStableIds returns false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }

    private static String getLoggerTag() {
        return LOGGER_TAG;
    }
}

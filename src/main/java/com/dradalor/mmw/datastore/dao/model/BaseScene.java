/*
 * Builds the lists of scenes shown in the app and in notifications by combining virtual-button
 * scenes with the system away scene. It also supplies comparators that order scenes by one of
 * three sort-order fields. Both loaders gather the virtual buttons first and append the away scene
 * only when it exists and is programmed; notifications additionally need it flagged to show. Each
 * loader then sorts the merged list in place with the matching comparator.
 */
package com.dradalor.mmw.datastore.dao.model;

import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.interfaces.IScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseScene extends BaseDO implements IScene
{

    /**
     * Orders scenes by getSortOrder. If either scene or either sort order is null, it returns 0,
     * so that pair counts as equal. Being private, it is used only by loadAllUserFacingScenes.
     */
    private static final Comparator<IScene> sAppComparator = new Comparator<IScene>()
    {
        @Override
        public int compare(IScene scene, IScene comparisonScene)
        {
            if (scene == null || comparisonScene == null || scene.getSortOrder() == null || comparisonScene.getSortOrder() == null)
            {
                return 0;
            }
            return scene.getSortOrder().compareTo(comparisonScene.getSortOrder());
        }
    };

    /**
     * Uses the same null handling as the app comparator but is keyed on the widget sort order.
     * Neither loader in this class uses it.
     */
    public static final Comparator<IScene> sWidgetComparator = new Comparator<IScene>()
    {
        @Override
        public int compare(IScene scene, IScene comparisonScene)
        {
            if (scene == null || comparisonScene == null || scene.getWidgetSortOrder() == null || comparisonScene.getWidgetSortOrder() == null)
            {
                return 0;
            }
            return scene.getWidgetSortOrder().compareTo(comparisonScene.getWidgetSortOrder());
        }
    };

    /**
     * Keyed on the notification sort order and used by loadNotificationFavorites. A null on either
     * side counts as equal.
     */
    public static final Comparator<IScene> sNotificationComparator = new Comparator<IScene>()
    {
        @Override
        public int compare(IScene scene, IScene comparisonScene)
        {
            if (scene == null || comparisonScene == null || scene.getNotificationSortOrder() == null || comparisonScene.getNotificationSortOrder() == null)
            {
                return 0;
            }
            return scene.getNotificationSortOrder().compareTo(comparisonScene.getNotificationSortOrder());
        }
    };

    /**
     * Gets the list of user facing scenes, sorted by sort order.
     */
    public static List<IScene> loadAllUserFacingScenes()
    {
        List<IScene> allSystemScenes = new ArrayList<>();
        // VirtualButton applies its own user-facing filter. Its results are copied into a separate
        // list, so the sort below orders only that new list.
        List<VirtualButton> allVirtualButtonScenes = VirtualButton.loadAllUserFacingScenes();
        SystemAway systemAwayScene = SystemAway.load();

        allSystemScenes.addAll(allVirtualButtonScenes);

        // If system away is programmed, add it to the list
        if (systemAwayScene != null && systemAwayScene.isProgrammed())
        {
            allSystemScenes.add(systemAwayScene);
        }
        // Sort list to respect user sort order.
        Collections.sort(allSystemScenes, sAppComparator);
        return allSystemScenes;
    }

    /**
     * Gets list of favorite scenes that are enabled for notifications.
     */
    public static List<IScene> loadNotificationFavorites()
    {
        List<IScene> allSystemScenes = new ArrayList<>();
        List<VirtualButton> allVirtualButtonScenes = VirtualButton.loadNotificationFavorites();
        SystemAway systemAwayScene = SystemAway.load();

        allSystemScenes.addAll(allVirtualButtonScenes);

        // If system away is programmed and show in notification is true, add it to the list.
        if (systemAwayScene != null && systemAwayScene.isProgrammed() && Boolean.TRUE.equals(systemAwayScene.getShowInNotification()))
        {
            // Reached only when the flag is exactly TRUE. A null getShowInNotification counts as
            // false, because Boolean.TRUE.equals(null) is false.
            allSystemScenes.add(systemAwayScene);
        }
        // Sort list to respect notification sort order.
        Collections.sort(allSystemScenes, sNotificationComparator);
        return allSystemScenes;
    }
}

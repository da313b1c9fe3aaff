/*
 * A favoritable scene with an icon and two independent sort orders, one for its main list and one
 * for the notification. It also has a show-in-notification flag, an enable state and a trigger
 * that needs a Context.
 */
package com.dradalor.mmw.interfaces;

import android.content.Context;

import com.dradalor.leaplib.leapenum.EnableStateEnum;

public interface IScene extends IFavoritable {
    String getIcon();

    Long getSortOrder();

    Long getNotificationSortOrder();

    Boolean getShowInNotification();

    void setSortOrder(Long sortOrder);

    void setNotificationSortOrder(Long notificationSortOrder);

    void setShowInNotification(Boolean showInNotification);

    void setEnableState(EnableStateEnum enableState);

    void trigger(Context context);

    EnableStateEnum getEnableState();
}

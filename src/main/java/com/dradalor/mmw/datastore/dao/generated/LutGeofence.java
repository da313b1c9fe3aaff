/*
 * Holds one stored geofence record: a location and range, arrive and leave preferences, and
 * registration and event-timing flags. load returns the first row of the geofence table, and when
 * the table is empty or reading fails it inserts and returns a default row with a fixed id. insert
 * does not store this object itself: it loads that row, merges this object's non-null id and
 * coordinates into it and updates it. delete, refresh and update first attach the entity to the
 * shared session from DaoHelperHolder if it has no DAO yet.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class LutGeofence {

    private static final String LOGGER_TAG = "LutGeofence";
    /**
     * Id given to the default row that load creates when none can be read.
     */
    private static final String GEOFENCE_ID = "geofenceId";

    private String id;
    private Double latitude;
    private Double longitude;
    private Double range;
    private Boolean leaveNotifyPreference;
    private Boolean arriveScenePreference;
    private Boolean leaveScenePreference;
    private boolean isRegistered;
    private boolean shouldIgnoreFirstEvent;
    private long timeToStartHandlingEvents;

    // internal
    private transient DaoSession daoSession;
    /**
     * Null until __setDaoSession runs; the delete, refresh, update and insert methods call
     * __attachIfDetached to fill it from the shared session first.
     */
    private transient LutGeofenceDao myDao;

    public LutGeofence(String id, Double latitude, Double longitude, Double range, Boolean leaveNotifyPreference,
            Boolean arriveScenePreference, Boolean leaveScenePreference, boolean isRegistered,
            boolean shouldIgnoreFirstEvent, long timeToStartHandlingEvents) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.range = range;
        this.leaveNotifyPreference = leaveNotifyPreference;
        this.arriveScenePreference = arriveScenePreference;
        this.leaveScenePreference = leaveScenePreference;
        this.isRegistered = isRegistered;
        this.shouldIgnoreFirstEvent = shouldIgnoreFirstEvent;
        this.timeToStartHandlingEvents = timeToStartHandlingEvents;
    }

    public LutGeofence() {
    }

    private void __attachIfDetached() {
        // Only attaches when no DAO is set, so an entity already attached to a session keeps it.
        if (myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
    }

    @NonNull
    public static LutGeofence load() {
        LutGeofence geofence = null;
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        // Throws NullPointerException when the holder has no session yet, before any query runs.
        Objects.requireNonNull(session);
        LutGeofenceDao lutGeofenceDao = session.getLutGeofenceDao();

        try {
            List<LutGeofence> allGeofenceList = lutGeofenceDao.loadAll();
            // Only the first row is used; any further rows are ignored.
            if (!CommonUtils.isNullOrEmpty(allGeofenceList)) {
                geofence = allGeofenceList.get(0);
            }
            LoggingManager.d(LOGGER_TAG, "geofence fetched from DB");
        } catch (SQLException sqlException) {
            LoggingManager.e(LOGGER_TAG, sqlException.getMessage(), sqlException);
        }

        if (geofence == null) {
            // The default row has null coordinates and range, false preferences and flags, and a
            // start time of 0.
            geofence = new LutGeofence(GEOFENCE_ID, null, null, null, false, false, false, false, false, 0);
            lutGeofenceDao.insert(geofence);
        }

        return geofence;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and the next wrapper call
        // reattaches it through the holder.
        myDao = daoSession != null ? daoSession.getLutGeofenceDao() : null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public Boolean getArriveScenePreference() {
        return arriveScenePreference;
    }

    public String getId() {
        return id;
    }

    public boolean getIsRegistered() {
        return isRegistered;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Boolean getLeaveNotifyPreference() {
        return leaveNotifyPreference;
    }

    public Boolean getLeaveScenePreference() {
        return leaveScenePreference;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getRange() {
        return range;
    }

    public boolean getShouldIgnoreFirstEvent() {
        return shouldIgnoreFirstEvent;
    }

    public long getTimeToStartHandlingEvents() {
        return timeToStartHandlingEvents;
    }

    /** Merges this entity into the stored geofence entry and updates it. */
    public void insert() throws DaoException{
        __attachIfDetached();

        // The stored row is what gets written: load fetches or creates it, merge copies this
        // object's non-null fields into it, and update saves it.
        LutGeofence fetchedGeofenceEntry = LutGeofence.load();
        fetchedGeofenceEntry.merge(this);
        fetchedGeofenceEntry.update();

        LoggingManager.i(LOGGER_TAG, "geofence Entry updated " + id);
    }

    /**
     * Only id, latitude, longitude and range are copied, and only when non-null; the target keeps
     * its preference flags, isRegistered, shouldIgnoreFirstEvent and timeToStartHandlingEvents.
     * Merging latitude 1.0 with a null range changes latitude and leaves the stored range.
     */
    public void merge(final LutGeofence newData) {
        LoggingManager.i(LOGGER_TAG, "geofence merge " + id);
        if (newData.getId() != null) {
            this.setId(newData.getId());
        }

        if (newData.getLatitude() != null) {
            this.setLatitude(newData.getLatitude());
        }

        if (newData.getLongitude() != null) {
            this.setLongitude(newData.getLongitude());
        }

        if (newData.getRange() != null) {
            this.setRange(newData.getRange());
        }
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setArriveScenePreference(Boolean arriveScenePreference) {
        this.arriveScenePreference = arriveScenePreference;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLeaveNotifyPreference(Boolean leaveNotifyPreference) {
        this.leaveNotifyPreference = leaveNotifyPreference;
    }

    public void setLeaveScenePreference(Boolean leaveScenePreference) {
        this.leaveScenePreference = leaveScenePreference;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRange(Double range) {
        this.range = range;
    }

    public void setShouldIgnoreFirstEvent(boolean shouldIgnoreFirstEvent) {
        this.shouldIgnoreFirstEvent = shouldIgnoreFirstEvent;
    }

    public void setTimeToStartHandlingEvents(long timeToStartHandlingEvents) {
        this.timeToStartHandlingEvents = timeToStartHandlingEvents;
    }

    @NonNull
    @Override
    public String toString() {
        // A null coordinate or range prints as "null" through %f rather than throwing.
        return String.format(Locale.US, "{id=%s,latitude=%f,longitude=%f,range=%f,isRegistered=%b", id,
                latitude, longitude, range, isRegistered);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Attaches first so myDao is set before the update runs.
        __attachIfDetached();
        myDao.update(this);
    }
}

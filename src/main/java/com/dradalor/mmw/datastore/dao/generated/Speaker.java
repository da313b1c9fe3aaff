package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "SPEAKER". A Sonos room that audio assignments can play to.
 */
public class Speaker extends BaseDO {

    private static final String LOGGER_TAG = Speaker.class.getSimpleName();

    private String href;
    private String name;
    /** Name of the speaker type constant, as LeapToDao stores it. */
    private String speakerType;
    private String sonosServiceHref;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient SpeakerDao myDao;

    public Speaker() {
    }

    public Speaker(String href) {
        this.href = href;
    }

    public Speaker(String href, String name, String speakerType, String sonosServiceHref) {
        this.href = href;
        this.name = name;
        this.speakerType = speakerType;
        this.sonosServiceHref = sonosServiceHref;
    }

    /**
     * convenience calls for active record logic
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Returns null when no row has this href, or when the read fails with an SQLException, which
     * is only logged.
     */
    @Nullable
    public static Speaker load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        Speaker speaker = null;

        try {
            DaoSession session = daoHelper.getSession();
            Objects.requireNonNull(session);
            speaker = session.getSpeakerDao().load(href);
            LoggingManager.d(LOGGER_TAG, "Speaker fetched from DB");
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }

        return speaker;
    }

    /**
     * All stored speakers. The list is empty, not null, when the read fails with an SQLException.
     */
    @NonNull
    public static List<Speaker> loadAllSpeakers() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        SpeakerDao speakerDao = Objects.requireNonNull(daoHelper.getSession()).getSpeakerDao();
        List<Speaker> speakers = new ArrayList<>();

        try {
            speakers = speakerDao.loadAll();
            LoggingManager.d(LOGGER_TAG, "All Speakers fetched from DB");
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }

        return speakers;
    }

    /**
     * Excludes rows whose name is exactly "Unavailable", as AudioFavorite does for favorites. On
     * SQLException the empty list is returned.
     */
    @NonNull
    public static List<Speaker> loadAllAvailableSpeakers() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        SpeakerDao speakerDao = Objects.requireNonNull(daoHelper.getSession()).getSpeakerDao();
        List<Speaker> speakers = new ArrayList<>();

        try {
            QueryBuilder<Speaker> queryBuilder = speakerDao.queryBuilder();
            queryBuilder.whereOr(SpeakerDao.Properties.Name.isNull(),
                    SpeakerDao.Properties.Name.notEq("Unavailable"));
            speakers = queryBuilder.list();
            LoggingManager.d(LOGGER_TAG, "All available Speakers fetched from DB");
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }

        return speakers;
    }

    /**
     * Upsert keyed by href. With no stored row this object is inserted as it is; otherwise it is
     * merged into the stored row.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        Speaker existing = myDao.load(this.href);

        if (existing == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Speaker Entry inserted " + this.href);
        } else {
            existing.merge(this);
            existing.update();
            LoggingManager.i(LOGGER_TAG, "Speaker Entry Updated " + this.href);
        }
    }

    /**
     * Copies the non-null fields of another speaker, so merging never clears a stored value.
     */
    @Override
    public void merge(BaseDO baseDO) {
        if (baseDO instanceof Speaker) {
            Speaker speaker = (Speaker) baseDO;
            if (speaker.getName() != null) {
                this.setName(speaker.getName());
            }
            if (speaker.getSpeakerType() != null) {
                this.setSpeakerType(speaker.getSpeakerType());
            }
            if (speaker.getSonosServiceHref() != null) {
                this.setSonosServiceHref(speaker.getSonosServiceHref());
            }
        }
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    @Override
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpeakerType() {
        return speakerType;
    }

    public void setSpeakerType(String speakerType) {
        this.speakerType = speakerType;
    }

    public String getSonosServiceHref() {
        return sonosServiceHref;
    }

    public void setSonosServiceHref(String sonosServiceHref) {
        this.sonosServiceHref = sonosServiceHref;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSpeakerDao() : null;
    }

}

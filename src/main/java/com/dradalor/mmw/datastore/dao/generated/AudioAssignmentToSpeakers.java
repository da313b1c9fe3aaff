/*
 * Row object for the AUDIO_ASSIGNMENT_TO_SPEAKERS link table, holding one speaker's volume for one
 * audio assignment. When no DAO is attached, its persistence methods reach the database through
 * the session from DaoHelperHolder. insert acts as an upsert on the pair of assignment href and
 * speaker href: it looks the pair up with the static load, inserts when the pair is absent, and
 * otherwise copies the volume into the stored row and updates it. delete and update act on this
 * instance directly and match by its id, which the DAO sets after an insert.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity class mapped to table "AUDIO_ASSIGNMENT_TO_SPEAKERS".
 */
public class AudioAssignmentToSpeakers extends BaseDO {

    /**
     * Used to resolve relations
     */
    private transient AudioAssignmentToSpeakersDao myDao;
    private static final String LOGGER_TAG = "AudioAssignmentToSpeakers";
    /**
     * Database row id; null until inserted, then filled from the SQLite row id.
     */
    private Long id;
    private String audioAssignmentHref;
    private String speakerHref;
    /**
     * Nullable; stored as NULL in the VOLUME column when unset.
     */
    private Integer volume;

    public AudioAssignmentToSpeakers() {
    }

    public AudioAssignmentToSpeakers(Long id) {
        this.id = id;
    }

    public AudioAssignmentToSpeakers(Long id, String audioAssignmentHref, String speakerHref, Integer volume) {
        this.id = id;
        this.audioAssignmentHref = audioAssignmentHref;
        this.speakerHref = speakerHref;
        this.volume = volume;
    }

    /**
     * Attaches this entity to the current session if it has no DAO yet.
     */
    private void __attachIfDetached() {
        // Instances made with new have no DAO, so each persistence method first borrows the global
        // session; if that session is null, myDao stays null.
        if (myDao == null) {
            IDaoHelper daoHelperHolder = DaoHelperHolder.getInstance();
            DaoSession  daoSession = daoHelperHolder.getSession();
            __setDaoSession(daoSession);
        }
    }

    /**
     * Matches on both hrefs, which the unique index limits to one row at most, and returns the
     * first match or null; an SQLException is logged and also yields null, while a null session
     * makes requireNonNull throw.
     */
    public static AudioAssignmentToSpeakers load(String assignmentHref, String speakerHref) {
        IDaoHelper daoHelperHolder = DaoHelperHolder.getInstance();
        DaoSession daoSession = daoHelperHolder.getSession();
        AbstractDao mAudioAssignmentToSpeakersDao = Objects.requireNonNull(daoSession).getAudioAssignmentToSpeakersDao();
        AudioAssignmentToSpeakers mAudioAssignmentToSpeakers = null;
        try {
            QueryBuilder queryBuilder = mAudioAssignmentToSpeakersDao.queryBuilder();
            queryBuilder.where(AudioAssignmentToSpeakersDao.Properties.AudioAssignmentHref.eq(assignmentHref),
                               AudioAssignmentToSpeakersDao.Properties.SpeakerHref.eq(speakerHref));

            Query query = queryBuilder.build();
            List<AudioAssignmentToSpeakers> audioAssignmentToSpeakers = query.list();
            if (!CommonUtils.isNullOrEmpty(audioAssignmentToSpeakers)) {
                mAudioAssignmentToSpeakers = audioAssignmentToSpeakers.get(0);
                LoggingManager.d(LOGGER_TAG,
                                 " AudioAssignmentToSpeaker with assignment " + mAudioAssignmentToSpeakers.audioAssignmentHref + " and speaker " + mAudioAssignmentToSpeakers.speakerHref + " fetched from DB.");
            } else {
                LoggingManager.d(LOGGER_TAG,
                                 "Could not fetch AudioAssignmentToSpeaker with assignment " + assignmentHref + " and speaker " + speakerHref + " from DB.");
            }
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return mAudioAssignmentToSpeakers;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the instance from any DAO.
        myDao = daoSession != null ? daoSession.getAudioAssignmentToSpeakersDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "AudioAssignmentToSpeakers deleted ");
    }

    @NonNull
    public String getAudioAssignmentHref() {
        return audioAssignmentHref;
    }

    @Override
    public String getHref() {
        // This table has no href key, so the BaseDO href is always null here; the numeric id acts
        // as the key.
        return null;
    }

    public Long getId() {
        return id;
    }

    @NonNull
    public String getSpeakerHref() {
        return speakerHref;
    }

    public Integer getVolume() {
        return volume;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The lookup uses the href pair rather than the id, so inserting an existing pair updates
        // that row instead of hitting the unique index.
        AudioAssignmentToSpeakers mPersistentAudioAssignmentToSpeakers = load(audioAssignmentHref, speakerHref);
        if (mPersistentAudioAssignmentToSpeakers == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "AudioAssignmentToSpeaker inserted to db");
        } else {
            // merge only copies non-empty hrefs, which already match; the volume is set
            // separately, so a null volume on this instance clears the stored one.
            mPersistentAudioAssignmentToSpeakers.merge(this);
            mPersistentAudioAssignmentToSpeakers.setVolume(volume);
            mPersistentAudioAssignmentToSpeakers.update();
            LoggingManager.i(LOGGER_TAG, "AudioAssignmentToSpeaker updated to db");
        }
    }

    @Override
    public void merge(BaseDO entity) {
        // Arguments of another type are ignored, and null or empty hrefs leave the current values
        // in place.
        if (entity instanceof AudioAssignmentToSpeakers) {
            AudioAssignmentToSpeakers persistedEntity = (AudioAssignmentToSpeakers) entity;
            if (!CommonUtils.isNullOrEmpty(persistedEntity.getAudioAssignmentHref())) {
                this.setAudioAssignmentHref(persistedEntity.getAudioAssignmentHref());
            }
            if (!CommonUtils.isNullOrEmpty(persistedEntity.getSpeakerHref())) {
                this.setSpeakerHref(persistedEntity.getSpeakerHref());
            }
        }
    }

    public void setAudioAssignmentHref(@NonNull final String audioAssignmentHref) {
        this.audioAssignmentHref = audioAssignmentHref;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSpeakerHref(@NonNull final String speakerHref) {
        this.speakerHref = speakerHref;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void update() {
        __attachIfDetached();
        // Matches the row by id, so this instance must carry the row id.
        myDao.update(this);
    }
}

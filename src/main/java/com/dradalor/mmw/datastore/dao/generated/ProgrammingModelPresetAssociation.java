/*
 * Holds one link between a programming model, a preset and an action type, all stored as strings,
 * and resolves the linked model and preset lazily through a DaoSession. Persistence methods first
 * attach a session, falling back to the global one from DaoHelperHolder when none is set. insert
 * acts as an upsert keyed by the three strings: load looks for a row with the same triple, and if
 * one exists the non-empty fields are merged into it and it is updated instead of a duplicate
 * being inserted. equals and hashCode use the same triple and ignore id.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity linking a programming model to a preset for an action type.
 */
public class ProgrammingModelPresetAssociation {

    private static final String LOGGER_TAG = "ProgrammingModelPresetAssociation";

    /**
     * Row id; when insert turns into an update it is copied from the matching stored row.
     */
    private Long id;
    private String programmingModelHref;
    private String presetHref;
    private String actionType;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProgrammingModelPresetAssociationDao myDao;

    private ProgrammingModel programmingModel;
    /**
     * Href last resolved into programmingModel; the getter reloads when it no longer corresponds
     * to programmingModelHref.
     */
    private transient String programmingModel__resolvedKey;

    private Preset preset;
    /**
     * Href last resolved into preset; getPreset compares it with presetHref by value.
     */
    private transient String preset__resolvedKey;


    public ProgrammingModelPresetAssociation() {
    }

    public ProgrammingModelPresetAssociation(Long id) {
        this.id = id;
    }

    public ProgrammingModelPresetAssociation(Long id, String programmingModelHref, String presetHref, String actionType) {
        this.id = id;
        this.programmingModelHref = programmingModelHref;
        this.presetHref = presetHref;
        this.actionType = actionType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the DAO.
        myDao = daoSession != null ? daoSession.getProgrammingModelPresetAssociationDao() : null;
    }

    private void __attachIfDetached() {
        // The global session is attached only when no DAO is set; an existing session is kept.
        if (myDao == null) {
            // Re-attach DaoSession to avoid DaoException
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Gets an entity of the ProgrammingModelPresetAssociation using given ProgrammingModel HREF, Preset HREF,
     * and action type name as a unique identifier.
     *
     * @param programmingModelHref current Programming Model HREF
     * @param presetHref           related Preset HREF
     * @param actionType           related action type
     */
    public static ProgrammingModelPresetAssociation load(String programmingModelHref, String presetHref, String actionType) {
        // Uses the global session, independent of any session set on an instance.
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        ProgrammingModelPresetAssociationDao programmingModelPresetAssociationDao = session.getProgrammingModelPresetAssociationDao();

        ProgrammingModelPresetAssociation programmingModelPresetAssociation = null;
        int associationsCount = 0;
        try {
            QueryBuilder<ProgrammingModelPresetAssociation> queryBuilder = programmingModelPresetAssociationDao.queryBuilder();
            queryBuilder.where(
                    ProgrammingModelPresetAssociationDao.Properties.ProgrammingModelHref.eq(programmingModelHref),
                    ProgrammingModelPresetAssociationDao.Properties.PresetHref.eq(presetHref),
                    ProgrammingModelPresetAssociationDao.Properties.ActionType.eq(actionType));

            Query<ProgrammingModelPresetAssociation> query = queryBuilder.build();
            List<ProgrammingModelPresetAssociation> queryResult = query.list();

            // If several rows share the triple, the first one is returned and the count is only
            // logged; a null or empty result leaves the return value null.
            if (!CommonUtils.isNullOrEmpty(queryResult)) {
                programmingModelPresetAssociation = queryResult.get(0);
                associationsCount = queryResult.size();
            }
            LoggingManager.d(LOGGER_TAG, associationsCount + " ProgrammingModelPresetAssociation found " +
                    "with programming model " + programmingModelHref +
                    " and preset " + presetHref + " and actionType " + actionType + " in DB."
            );

        } catch (SQLException e) {
            // A SQLException is logged and swallowed, so the caller gets null as if nothing
            // matched.
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return programmingModelPresetAssociation;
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

    public void insert() throws DaoException {
        __attachIfDetached();
        // The lookup decides between insert and update: a new triple is inserted as this object,
        // otherwise this object's fields are merged into the stored one.
        ProgrammingModelPresetAssociation existedProgrammingModelPresetAssociation = ProgrammingModelPresetAssociation.load(programmingModelHref, presetHref, actionType);
        if (existedProgrammingModelPresetAssociation == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "ProgrammingModelPresetAssociation inserted " +
                    "to db: id = " + this.id
            );
        } else {
            existedProgrammingModelPresetAssociation.merge(this);
            // This instance takes the stored row's id so later update or delete calls on it target
            // that row, while the update itself is issued through the loaded object.
            this.setId(existedProgrammingModelPresetAssociation.getId());
            existedProgrammingModelPresetAssociation.update();
            LoggingManager.i(LOGGER_TAG, "ProgrammingModelPresetAssociation updated " +
                    "to db: id = " + this.id
            );
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProgrammingModelHref() {
        return programmingModelHref;
    }

    public void setProgrammingModelHref(String programmingModelHref) {
        this.programmingModelHref = programmingModelHref;
    }

    public String getPresetHref() {
        return presetHref;
    }

    public void setPresetHref(String presetHref) {
        this.presetHref = presetHref;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /** To-one relationship, resolved on first access. */
    public ProgrammingModel getProgrammingModel() {
        String __key = this.programmingModelHref;
        // Loads the model only when nothing is resolved yet or the href differs from the resolved
        // key; otherwise the cached object is returned without touching the database.
        if (programmingModel__resolvedKey == null || programmingModel__resolvedKey != __key) {
            __attachIfDetached();
            ProgrammingModelDao targetDao = daoSession.getProgrammingModelDao();
            ProgrammingModel programmingModelNew = targetDao.load(__key);
            // The object and its key are assigned together under the lock, so another synchronized
            // reader never sees one without the other.
            synchronized (this) {
                programmingModel = programmingModelNew;
                programmingModel__resolvedKey = __key;
            }
        }
        return programmingModel;
    }

    /** To-one relationship, resolved on first access. */
    public Preset getPreset() {
        String __key = this.presetHref;
        // Same lazy scheme as getProgrammingModel.
        if (preset__resolvedKey == null || !preset__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PresetDao targetDao = daoSession.getPresetDao();
            Preset presetNew = targetDao.load(__key);
            synchronized (this) {
                preset = presetNew;
                preset__resolvedKey = __key;
            }
        }
        return preset;
    }

    public void merge(ProgrammingModelPresetAssociation other) {
        // Only non-empty values from other overwrite; for example, if other has an empty
        // programmingModelHref, a null presetHref and a set actionType, only the action type
        // changes.
        if (!CommonUtils.isNullOrEmpty(other.getProgrammingModelHref())) {
            this.setProgrammingModelHref(other.getProgrammingModelHref());
        }
        if (!CommonUtils.isNullOrEmpty(other.getPresetHref())) {
            this.setPresetHref(other.getPresetHref());
        }
        if (!CommonUtils.isNullOrEmpty(other.getActionType())) {
            this.setActionType(other.getActionType());
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setProgrammingModel(ProgrammingModel programmingModel) {
        synchronized (this) {
            this.programmingModel = programmingModel;
            // Keeps the href and resolved key in step with the object, so the next
            // getProgrammingModel call returns it without a database load; a null model also
            // clears the href.
            programmingModelHref = programmingModel == null ? null : programmingModel.getHref();
            programmingModel__resolvedKey = programmingModelHref;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPreset(Preset preset) {
        synchronized (this) {
            this.preset = preset;
            // A null preset also clears presetHref and the resolved key.
            presetHref = preset == null ? null : preset.getHref();
            preset__resolvedKey = presetHref;
        }
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal objects hash alike; id is left out,
        // so an unsaved copy equals its stored row.
        return Objects.hash(programmingModelHref, presetHref, actionType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ProgrammingModelPresetAssociation programmingModelPresetAssociation = (ProgrammingModelPresetAssociation)obj;
        return Objects.equals(programmingModelHref, programmingModelPresetAssociation.programmingModelHref) &&
                Objects.equals(presetHref, programmingModelPresetAssociation.presetHref) &&
                Objects.equals(actionType, programmingModelPresetAssociation.actionType);
    }
}

/*
 * Persists a programming model and resolves its related rows lazily through a greenDAO session.
 * Each instance gets its session either from __setDaoSession or, through __attachIfDetached, from
 * the shared DaoHelperHolder session, and every database operation attaches first. insert writes
 * the model, or merges it into an already stored row with the same href, and then cascades to its
 * preset associations and their presets; delete cascades the same way before removing the model.
 * Event, Button, VirtualButton, OccupancyGroup and NLO are loaded on first access and cached with
 * the href they were loaded for, while the association list stays cached until it is reset.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ActionTypeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;

public class ProgrammingModel extends BaseDO {

    private String virtualButtonHref;
    private String href;
    private String eTag;
    private String name;
    private Integer type;
    private String programmingModelType;
    private String eventHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Event event;
    /**
     * Holds the href that event was loaded for; getEvent compares it with eventHref to decide
     * whether the cached event is still current.
     */
    private transient String event__resolvedKey;

    /** Used for active entity operations. */
    private transient ProgrammingModelDao myDao;

    private static final String LOGGER_TAG = ProgrammingModel.class.getSimpleName();

    /**
     * Cached association query result; null means not loaded yet, and insert cascades only over
     * what this field holds.
     */
    private List<ProgrammingModelPresetAssociation> programmingModelPresetAssociations;

    private Button button;
    private String buttonHref;
    private transient String button__resolvedKey;

    private VirtualButton virtualButton;
    private transient String virtualButton__resolvedKey;

    private OccupancyGroup occupancyGroup;
    private transient String occupancyGroup__resolvedKey;
    private String occupancyGroupHref;

    private NLO nlo;
    private transient String nlo__resolvedKey;
    private String nloHref;

    public ProgrammingModel() {
    }

    public ProgrammingModel(String href) {
        this.href = href;
    }

    public ProgrammingModel(String virtualButtonHref, String href, String eTag, String name, Integer type, String programmingModelType, String eventHref, String buttonHref, String occupancyGroupHref, String nloHref) {
        this.virtualButtonHref = virtualButtonHref;
        this.href = href;
        this.eTag = eTag;
        this.name = name;
        this.type = type;
        this.programmingModelType = programmingModelType;
        this.eventHref = eventHref;
        this.buttonHref = buttonHref;
        this.occupancyGroupHref = occupancyGroupHref;
        this.nloHref = nloHref;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so passing null detaches the entity and the next operation
        // reattaches it through __attachIfDetached.
        myDao = daoSession != null ? daoSession.getProgrammingModelDao() : null;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            // Attach to the shared session when not yet attached
            DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            // If the shared session is also null, myDao stays null.
            __setDaoSession(daoSession);
        }
    }

    public void delete() {
        __attachIfDetached();
        // Goes through the getter, so associations are queried from the database when none are
        // cached; each one is deleted together with its preset.
        if (!CommonUtils.isNullOrEmpty(getProgrammingModelPresetAssociations())) {
            for (ProgrammingModelPresetAssociation presetAssociation : getProgrammingModelPresetAssociations()) {
                presetAssociation.delete();
                if (presetAssociation.getPreset() != null) {
                    presetAssociation.getPreset().delete();
                }
            }
            // Drops the cached list so a later getter call queries again instead of returning the
            // deleted associations.
            resetProgrammingModelPresetAssociations();
        }
        // The model row is removed last, after everything that refers to it.
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "ProgrammingModel deleted " + this.href);
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Looking the href up first decides between a fresh insert and an update of the stored
        // row.
        final ProgrammingModel programmingModel = myDao.load(this.href);
        if (programmingModel == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "ProgrammingModel Inserted " + this.href);
        } else {
            // merge copies only programmingModelType into the stored copy, so other changed fields
            // on this object are not written on this path; a new name is dropped, while a
            // non-empty type replaces the stored one.
            programmingModel.merge(this);
            programmingModel.update();
        }
        // Uses the field, not the getter, so only associations already set on this object are
        // cascaded; each is linked to this href before it and its preset are inserted.
        if (!CommonUtils.isNullOrEmpty(programmingModelPresetAssociations)) {
            for (ProgrammingModelPresetAssociation presetAssociation : programmingModelPresetAssociations) {
                presetAssociation.setProgrammingModelHref(this.href);
                presetAssociation.insert();
                if (presetAssociation.getPreset() != null) {
                    presetAssociation.getPreset().insert();
                }
            }
        }
    }


    public static ProgrammingModel load(String href) {
        ProgrammingModel programmingModel = null;
        final IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        try {
            DaoSession session = daoHelper.getSession();
            // Throws NullPointerException when no session exists; only SQLException is caught, and
            // that case returns null.
            Objects.requireNonNull(session);
            programmingModel = session.getProgrammingModelDao().load(href);
            LoggingManager.d(LOGGER_TAG, " ProgrammingModel fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return programmingModel;
    }

    @Override
    public void merge(BaseDO baseDO) {
        if (baseDO instanceof ProgrammingModel) {
            final ProgrammingModel model = (ProgrammingModel) baseDO;
            // A null or empty type on the other model is ignored so it cannot clear the stored
            // value.
            if (!CommonUtils.isNullOrEmpty(model.getProgrammingModelType())) {
                this.setProgrammingModelType(model.getProgrammingModelType());
            }
        }
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "ProgrammingModel updated " + this.href);
    }

    public void refresh() {
        __attachIfDetached();
        // Reloads this object's columns from its stored row.
        myDao.refresh(this);
    }

    @NonNull
    public Map<ActionTypeEnum, Preset> getPresetActionMap() {
        Map<ActionTypeEnum, Preset> actionTypePresetMap = new HashMap<>();
        final List<ProgrammingModelPresetAssociation> presetAssociations = getProgrammingModelPresetAssociations();
        if (!CommonUtils.isNullOrEmpty(presetAssociations)) {
            for (ProgrammingModelPresetAssociation presetAssociation : presetAssociations) {
                // One entry per action type: if two associations map to the same type, the later
                // one in the list replaces the earlier.
                actionTypePresetMap.put(ActionTypeEnum.safeValueOf(presetAssociation.getActionType()), presetAssociation.getPreset());
            }
        }
        return actionTypePresetMap;
    }

    public Preset getSingleActionPreset() {
        final Map<ActionTypeEnum, Preset> presetActionMap = getPresetActionMap();
        // Null when no association maps to PRESS_RELEASE or its preset is null.
        return presetActionMap.get(ActionTypeEnum.PRESS_RELEASE);
    }

    public String getSingleActionPresetHref() {
        final Preset singleActionPreset = getSingleActionPreset();
        return singleActionPreset != null ? singleActionPreset.getHref() : null;
    }

    /**
     * Shares the object's lock with the lazy getter's assignment; the next getter call queries
     * again.
     */
    public synchronized void resetProgrammingModelPresetAssociations() {
        programmingModelPresetAssociations = null;
    }

    public String getVirtualButtonHref() {
        return virtualButtonHref;
    }

    public void setVirtualButtonHref(String virtualButtonHref) {
        this.virtualButtonHref = virtualButtonHref;
    }

    @Override
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getProgrammingModelType() {
        return programmingModelType;
    }

    public void setProgrammingModelType(String programmingModelType) {
        this.programmingModelType = programmingModelType;
    }

    public String getEventHref() {
        return eventHref;
    }

    public void setEventHref(String eventHref) {
        this.eventHref = eventHref;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        String __key = this.eventHref;
        // Reloads when nothing is resolved yet or when the resolved key is not the same String
        // object as eventHref, e.g. after setEventHref with a new string the next call loads that
        // event.
        if (event__resolvedKey == null || event__resolvedKey != __key) {
            __attachIfDetached();
            final DaoSession daoSession = this.daoSession;
            final EventDao targetDao = daoSession.getEventDao();
            Event eventNew = targetDao.load(__key);
            // The load runs outside the lock; the object and the key it was loaded for are then
            // stored together.
            synchronized (this) {
                event = eventNew;
                event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(Event event) {
        synchronized (this) {
            this.event = event;
            // Setting the href and the resolved key together keeps the next getEvent from
            // reloading what was just set.
            eventHref = event == null ? null : event.getHref();
            event__resolvedKey = eventHref;
        }
    }

    public List<ProgrammingModelPresetAssociation> getProgrammingModelPresetAssociations() {
        if (programmingModelPresetAssociations == null) {
            __attachIfDetached();
            final DaoSession daoSession = this.daoSession;
            final ProgrammingModelPresetAssociationDao targetDao = daoSession.getProgrammingModelPresetAssociationDao();
            // The query runs outside the lock, so two threads can both run it; the second null
            // check keeps whichever list was stored first.
            List<ProgrammingModelPresetAssociation> programmingModelPresetAssociationsNew = targetDao._queryProgrammingModel_ProgrammingModelPresetAssociations(href);
            synchronized (this) {
                if (programmingModelPresetAssociations == null) {
                    programmingModelPresetAssociations = programmingModelPresetAssociationsNew;
                }
            }
        }
        return programmingModelPresetAssociations;
    }

    public void setProgrammingModelPresetAssociations(List<ProgrammingModelPresetAssociation> programmingModelPresetAssociations) {
        // Replaces the cached list without the lock; insert cascades over whatever list is set
        // here.
        this.programmingModelPresetAssociations = programmingModelPresetAssociations;
    }

    public String getButtonHref() {
        return buttonHref;
    }

    public void setButtonHref(String buttonHref) {
        this.buttonHref = buttonHref;
    }

    /** To-one relationship, resolved on first access. */
    public Button getButton() {
        String __key = this.buttonHref;
        // Same resolve-and-cache rule as getEvent, keyed by buttonHref.
        if (button__resolvedKey == null || button__resolvedKey != __key) {
            __attachIfDetached();
            final DaoSession daoSession = this.daoSession;
            final ButtonDao targetDao = daoSession.getButtonDao();
            Button buttonNew = targetDao.load(__key);
            synchronized (this) {
                button = buttonNew;
                button__resolvedKey = __key;
            }
        }
        return button;
    }

    public void setButton(Button button) {
        synchronized (this) {
            this.button = button;
            // Keeps buttonHref and the resolved key in step so the next getButton returns this
            // object without a load.
            buttonHref = button == null ? null : button.getHref();
            button__resolvedKey = buttonHref;
        }
    }

    /** To-one relationship, resolved on first access. */
    public VirtualButton getVirtualButton() {
        String __key = this.virtualButtonHref;
        // Same resolve-and-cache rule as getEvent, keyed by virtualButtonHref.
        if (virtualButton__resolvedKey == null || virtualButton__resolvedKey != __key) {
            __attachIfDetached();
            final DaoSession daoSession = this.daoSession;
            final VirtualButtonDao targetDao = daoSession.getVirtualButtonDao();
            VirtualButton virtualButtonNew = targetDao.load(__key);
            synchronized (this) {
                virtualButton = virtualButtonNew;
                virtualButton__resolvedKey = __key;
            }
        }
        return virtualButton;
    }

    public void setVirtualButton(VirtualButton virtualButton) {
        synchronized (this) {
            this.virtualButton = virtualButton;
            virtualButtonHref = virtualButton == null ? null : virtualButton.getHref();
            virtualButton__resolvedKey = virtualButtonHref;
        }
    }

    public OccupancyGroup getOccupancyGroup() {
        String __key = this.occupancyGroupHref;
        // Same resolve-and-cache rule as getEvent, keyed by occupancyGroupHref.
        if (occupancyGroup__resolvedKey == null || occupancyGroup__resolvedKey != __key) {
            __attachIfDetached();
            final DaoSession daoSession = this.daoSession;
            final OccupancyGroupDao targetDao = daoSession.getOccupancyGroupDao();
            OccupancyGroup occupancyGroupNew = targetDao.load(__key);
            synchronized (this) {
                occupancyGroup = occupancyGroupNew;
                occupancyGroup__resolvedKey = __key;
            }
        }
        return occupancyGroup;
    }

    public void setOccupancyGroup(OccupancyGroup occupancyGroup) {
        synchronized (this) {
            this.occupancyGroup = occupancyGroup;
            // Keeps the href and the resolved key in step so the next getter call returns this
            // object without a load.
            occupancyGroupHref = occupancyGroup == null ? null : occupancyGroup.getHref();
            occupancyGroup__resolvedKey = occupancyGroupHref;
        }
    }

    public String getOccupancyGroupHref() {
        return occupancyGroupHref;
    }

    public void setOccupancyGroupHref(String occupancyGroupHref) {
        // Changing only the href leaves the old group cached until getOccupancyGroup sees a
        // different key object.
        this.occupancyGroupHref = occupancyGroupHref;
    }

    public NLO getNlo() {
        String __key = this.nloHref;
        // Same resolve-and-cache rule as getEvent, keyed by nloHref.
        if (nlo__resolvedKey == null || nlo__resolvedKey != __key) {
            __attachIfDetached();
            final DaoSession daoSession = this.daoSession;
            final NLODao targetDao = daoSession.getNLODao();
            NLO nloNew = targetDao.load(__key);
            synchronized (this) {
                nlo = nloNew;
                nlo__resolvedKey = __key;
            }
        }
        return nlo;
    }

    public void setNlo(NLO nlo) {
        synchronized (this) {
            this.nlo = nlo;
            // Keeps nloHref and the resolved key in step so the next getNlo returns this object
            // without a load.
            nloHref = nlo == null ? null : nlo.getHref();
            nlo__resolvedKey = nloHref;
        }
    }

    public String getNloHref() {
        return nloHref;
    }

    public void setNloHref(String nloHref) {
        // Changing only the href leaves the old NLO cached until getNlo sees a different key
        // object.
        this.nloHref = nloHref;
    }

}

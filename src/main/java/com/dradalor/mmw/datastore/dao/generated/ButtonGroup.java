/*
 * Persists a ButtonGroup row and its related Device, Button and AffectedZone entities through
 * greenDAO, and answers questions about what those related records control. Static helpers reach
 * the shared session from DaoHelperHolder, while instance methods call __attachIfDetached so a
 * group built outside a query can still read relations or write itself. To-many lists are queried
 * lazily by href and cached until reset, and many methods reset first so they read current rows.
 * insert either writes a new row or merges into the stored one, reconciling affected zones by href
 * and then writing the attached buttons. Cascading delete removes buttons and affected zones
 * before the group row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ButtonGroupProgrammingTypeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.ButtonHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * <p>Represents a single ButtonGroup.</p>
 */
public class ButtonGroup extends BaseDO implements Comparable<ButtonGroup> {
    private static final String LOGGER_TAG = ButtonGroup.class.getSimpleName();

    /**
     * Primary key of the row; also the foreign key that Button and AffectedZone queries match to
     * load this group's children.
     */
    private String href;
    private String eTag;
    private Long sortOrder; // used to order ButtonGroups in compareTo
    private String stopIfMoving;
    private String deviceHref;
    private String programmingType;
    private String buttonGroupCategory;

    /**
     * Cached to-one relation; only valid while device__resolvedKey still matches deviceHref.
     */
    private Device device;

    /**
     * Lazily loaded children; null means "not loaded yet", so getButtons queries on the next call.
     */
    private List<Button> buttons;

    private List<AffectedZone> affectedZones;

    /** Used for active DAO operations. */
    private transient ButtonGroupDao myDao;

    /**
     * Needed to reach the other entity DAOs; set together with myDao by __setDaoSession.
     */
    private transient DaoSession daoSession;

    /** Used to resolve relations. */
    private transient String device__resolvedKey;

    public ButtonGroup() {
    }

    public ButtonGroup(String href) {
        this.href = href;
    }

    public ButtonGroup(String href, String eTag, Long sortOrder, String stopIfMoving, String deviceHref, String programmingType, String buttonGroupCategory) {
        this.href = href;
        this.eTag = eTag;
        this.sortOrder = sortOrder;
        this.stopIfMoving = stopIfMoving;
        this.deviceHref = deviceHref;
        this.programmingType = programmingType;
        this.buttonGroupCategory = buttonGroupCategory;
    }

    @Override
    public int compareTo(@NonNull ButtonGroup other) {
        // A missing sort order on either side makes the groups compare equal, so unsorted groups
        // keep their relative position in a stable sort.
        if (other.sortOrder == null || sortOrder == null) {
            return 0;
        }
        return (int) (sortOrder - other.sortOrder);
    }

    /**
     * Binds an entity created with new (not loaded by a DAO) to the global session, so the
     * relation getters and write methods below can run.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    // Static DB queries


    public static void deleteAll() {
        // A SQLException is logged and swallowed, so a failed delete leaves the table as it was
        // without notifying the caller.
        IDaoHelper helper = DaoHelperHolder.getInstance();
        try {
            helper.getSession().getButtonGroupDao().deleteAll();

            LoggingManager.d(LOGGER_TAG, " All ButtonGroup deleted from DB");
        } catch (SQLException sqlEx) {
            LoggingManager.d(LOGGER_TAG, sqlEx.getMessage());
        }
    }

    /**
     * Returns null both when no row has this href and when the query fails with a SQLException.
     */
    @Nullable
    public static ButtonGroup load(String key) {
        IDaoHelper helper = DaoHelperHolder.getInstance();
        ButtonGroup result = null;
        try {
            result = helper.getSession().getButtonGroupDao().load(key);

            LoggingManager.d(LOGGER_TAG, " ButtonGroup fetched from DB");
        } catch (SQLException sqlEx) {
            LoggingManager.d(LOGGER_TAG, sqlEx.getMessage());
        }

        return result;
    }

    /**
     * May return null, not an empty list, if the query throws a SQLException.
     */
    public static List<ButtonGroup> loadAll() {
        IDaoHelper helper = DaoHelperHolder.getInstance();
        List<ButtonGroup> result = null;
        try {
            result = helper.getSession().getButtonGroupDao().loadAll();

            LoggingManager.d(LOGGER_TAG, " All ButtonGroup fetched from DB");
        } catch (SQLException sqlEx) {
            LoggingManager.d(LOGGER_TAG, sqlEx.getMessage());
        }

        return result;
    }

    /**
     * Convenience method to perform a delete using the DAO
     */
    public void delete() {
        __attachIfDetached();

        // Clearing the cache first makes the getter re-query, so the children deleted are the ones
        // stored now, not a stale list set on this object.
        resetButtons();
        if (!CommonUtils.isNullOrEmpty(getButtons())) {
            for (Button button : buttons) {
                button.delete();
            }
        }

        resetAffectedZones();
        if (!CommonUtils.isNullOrEmpty(getAffectedZones())) {
            for (AffectedZone affectedZone : affectedZones) {
                affectedZone.delete();
            }
        }

        // Children are removed before the group row so none are left pointing at a deleted href.
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "ButtonGroup Entry deleted "  +  this.href);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AffectedZone> getAffectedZones() {
        if (affectedZones == null) {
            __attachIfDetached();
            AffectedZoneDao targetDao = daoSession.getAffectedZoneDao();
            // The query runs outside the lock; the second null check keeps the first result if
            // another thread filled the cache in the meantime.
            List<AffectedZone> affectedZonesNew = targetDao._queryButtonGroup_AffectedZones(href);
            synchronized (this) {
                if(affectedZones == null) {
                    affectedZones = affectedZonesNew;
                }
            }
        }
        return affectedZones;
    }

    public String getButtonGroupCategory() {
        return this.buttonGroupCategory;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Button> getButtons() {
        if (buttons == null) {
            __attachIfDetached();
            ButtonDao targetDao = daoSession.getButtonDao();
            List<Button> buttonsNew = targetDao._queryButtonGroup_Buttons(href);
            synchronized (this) {
                if(buttons == null) {
                    buttons = buttonsNew;
                }
            }
        }
        return buttons;
    }

    /** To-one relationship, resolved on first access. */
    public Device getDevice() {
        String __key = this.deviceHref;
        // Reloads whenever nothing has been resolved yet or deviceHref is not the same reference
        // as the resolved key, so after setDeviceHref the next call loads the new device.
        if (device__resolvedKey == null || device__resolvedKey != __key) {
            __attachIfDetached();
            DeviceDao targetDao = daoSession.getDeviceDao();
            Device deviceNew = targetDao.load(__key);
            synchronized (this) {
                device = deviceNew;
                device__resolvedKey = __key;
            }
        }
        return device;
    }

    public String getDeviceHref() {
        return this.deviceHref;
    }

    public String getETag() {
        return eTag;
    }

    @Override
    public String getHref() {
        return href;
    }

    public String getProgrammingType() {
        return programmingType;
    }

    @Nullable
    public Long getSortOrder() {
        return sortOrder;
    }

    public String getStopIfMoving() {
        return stopIfMoving;
    }

    /** This is not a ToMany class. */
    public List<Button> getSupportedButtons() {
        // Built as a fresh query on every call, unlike getButtons, so the result is never cached.
        __attachIfDetached();
        QueryBuilder<Button> builder = daoSession.getButtonDao().queryBuilder();
        builder.where(ButtonDao.Properties.ButtonGroupHref.eq(this.href));

        Device device = this.getDevice();
        if (device != null) {
                // The device row is re-read so its current device type decides which button
                // numbers apply; with no device the query returns all of this group's buttons.
                device.refresh();
                Collection<Integer> buttonNumbers = ButtonHelper.getSupportedButtonNumbers(device.getDeviceType());

                // No configuration/button numbers means all buttons are supported
                if (!buttonNumbers.isEmpty()) {
                    builder.where(ButtonDao.Properties.ButtonNumber.in(buttonNumbers));
                }
        }

        return builder.list();
    }

    public boolean hasAffectedAudio() {
        // Forces a fresh query of the buttons; the check then returns true at the first button
        // whose single-action preset has any audio assignment, skipping buttons without a model or
        // preset.
        resetButtons();
        if (!CommonUtils.isNullOrEmpty(getButtons())) {
            for (Button button : buttons) {
                ProgrammingModel progModel = button.getProgrammingModel();
                if (progModel == null) {
                    continue;
                }
                Preset preset = progModel.getSingleActionPreset();
                if (preset == null) {
                    continue;
                }

                // Cleared so the assignment list is re-read from the database rather than taken
                // from the preset's cache.
                preset.resetAudioAssignments();
                if (preset.getAudioAssignments().size() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasAffectedFans() {
        // Re-queries affected zones and refreshes each zone, returning true at the first one whose
        // control type equals the FanSpeed enum name.
        resetAffectedZones();
        if (!CommonUtils.isNullOrEmpty(getAffectedZones())) {
            for (AffectedZone affectedZone : affectedZones) {
                Zone zone = affectedZone.getZone();
                zone.refresh();
                if (ZoneControlTypeEnum.FanSpeed.name().equals(zone.getControlType())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasAffectedLights() {
        // Same scan as hasAffectedFans, but matching either the Dimmed or the Switched control
        // type name.
        resetAffectedZones();
        if (!CommonUtils.isNullOrEmpty(getAffectedZones())) {
            for (AffectedZone affectedZone : affectedZones) {
                Zone zone = affectedZone.getZone();
                zone.refresh();
                if (ZoneControlTypeEnum.Dimmed.name().equals(zone.getControlType()) || ZoneControlTypeEnum.Switched.name().equals(zone.getControlType())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasAffectedShades() {
        // Same scan again, with ZoneHelper.isShadeType deciding which control types count as
        // shades.
        resetAffectedZones();
        if (!CommonUtils.isNullOrEmpty(getAffectedZones())) {
            for (AffectedZone affectedZone : affectedZones) {
                Zone zone = affectedZone.getZone();
                zone.refresh();
                if (ZoneHelper.isShadeType(zone.getControlType())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasButtonByButtonProgrammingSupport() {
        // Only the Freeform programming type counts as button-by-button programming.
        ButtonGroupProgrammingTypeEnum type = ButtonGroupProgrammingTypeEnum.safeValueOf(programmingType);
        return ButtonGroupProgrammingTypeEnum.Freeform == type;
    }

    /**
     * Inserts this ButtonGroup, or merges it into the stored one, together with its
     * affected zones and buttons.
     */
    @Override
    public void insert() throws DaoException {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }

        // The stored row decides the path: no row with this href means a plain insert of this
        // object and its affected zones, otherwise the stored object is updated in place.
        ButtonGroup buttonGroup = myDao.load(this.href);
        if (buttonGroup == null) {
            myDao.insert(this);
            if (!CommonUtils.isNullOrEmpty(getAffectedZones())) {
                for (AffectedZone affectedZone : affectedZones) {
                    affectedZone.setButtonGroup(this);
                    affectedZone.insert();
                }
            }
            LoggingManager.i(LOGGER_TAG, "ButtonGroup inserted "  + this.href );
        } else {
            // update buttonGroup
            buttonGroup.merge(this);
            // merge copies this object's non-null fields onto the stored group, so fields this
            // object leaves null keep their stored values.
            buttonGroup.update();

            // The stored group's zones come from a database query; copies into LinkedList let the
            // matching loop remove elements without touching either entity's cached relation list.
            List<AffectedZone> oldAffectedZones;
            if (CommonUtils.isNullOrEmpty(buttonGroup.getAffectedZones())) {
                oldAffectedZones = Collections.emptyList();
            } else {
                oldAffectedZones = new LinkedList<>(buttonGroup.affectedZones);
            }

            List<AffectedZone> newAffectedZones;
            if (CommonUtils.isNullOrEmpty(affectedZones)) {
                newAffectedZones = Collections.emptyList();
            } else {
                newAffectedZones = new LinkedList<>(affectedZones);
            }

            // Drop zones present in both lists; what remains is to be deleted or inserted
            Iterator<AffectedZone> oldAffectedZonesIterator = oldAffectedZones.iterator();
            // Example: stored zones {A, B} and incoming {B, C} leave old {A} and new {C} after
            // this loop, so A is deleted, C is inserted and B is untouched.
            while (oldAffectedZonesIterator.hasNext()) {
                AffectedZone oldAffectedZone = oldAffectedZonesIterator.next();
                Iterator<AffectedZone> newAffectedZonesIterator = newAffectedZones.iterator();

                while (newAffectedZonesIterator.hasNext()) {
                    AffectedZone newAffectedZone = newAffectedZonesIterator.next();
                    // A new zone without an href never matches, so it is always inserted.
                    if (newAffectedZone.getHref() != null && newAffectedZone.getHref().equals(oldAffectedZone.getHref())) {
                        newAffectedZonesIterator.remove(); // current element removed
                        oldAffectedZonesIterator.remove(); // compare next element of old affected zones with remaining ones
                        break;
                    }
                }
            }

            // Zones left in the old list no longer belong to the group.
            for (AffectedZone affectedZone : oldAffectedZones) {
                affectedZone.delete();
            }
            for (AffectedZone affectedZone : newAffectedZones) {
                affectedZone.setButtonGroup(this);
                affectedZone.insert();
            }

            // Only a change to the zone set invalidates the stored group's cached list.
            if (!CommonUtils.isNullOrEmpty(oldAffectedZones) || !CommonUtils.isNullOrEmpty(newAffectedZones)) {
                buttonGroup.resetAffectedZones();
            }

            LoggingManager.i(LOGGER_TAG, "ButtonGroup updated "  + this.href);
        }

        // Uses the field, not getButtons, so only buttons set on this object are written; each
        // button handles its own insert-or-update, in both branches.
        if (!CommonUtils.isNullOrEmpty(this.buttons)) {
            for (Button button : buttons) {
                button.setButtonGroup(this);
                button.insert();
            }
        }
    }

    @Override
    public void merge(BaseDO dbObject) {
        // Any other BaseDO type is ignored; href, eTag and stopIfMoving are never copied.
        if (dbObject instanceof ButtonGroup) {
            ButtonGroup updatedButtonGroup = (ButtonGroup) dbObject;

            // An empty device href is treated like null and does not overwrite the stored one.
            if (!CommonUtils.isNullOrEmpty(updatedButtonGroup.deviceHref)) {
                this.setDeviceHref(updatedButtonGroup.deviceHref);
            }

            if (updatedButtonGroup.sortOrder != null) {
                this.setSortOrder(updatedButtonGroup.sortOrder);
            }

            if (updatedButtonGroup.programmingType != null) {
                this.setProgrammingType(updatedButtonGroup.programmingType);
            }

            if (updatedButtonGroup.buttonGroupCategory != null) {
                this.setButtonGroupCategory(updatedButtonGroup.buttonGroupCategory);
            }
        }
    }

    /**
     * Re-reads the columns from the table, then drops both cached child lists so the next getter
     * call reflects the database.
     */
    public void refresh() {
        this.__attachIfDetached();
        myDao.refresh(this);
    	resetButtons();
        resetAffectedZones();
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAffectedZones() {
        affectedZones = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetButtons() {
        buttons = null;
    }

    public void setAffectedZones(List<AffectedZone> affectedZones) {
        this.affectedZones = affectedZones;
    }

    public void setButtonGroupCategory(String buttonGroupCategory) {
        this.buttonGroupCategory = buttonGroupCategory;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDevice(Device device) {
        // Updating device, deviceHref and the resolved key together keeps getDevice from reloading
        // the device just set.
        synchronized (this) {
            this.device = device;
            deviceHref = device == null ? null : device.getHref();
            device__resolvedKey = deviceHref;
        }
    }

    public void setDeviceHref(String deviceHref) {
        this.deviceHref = deviceHref;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setProgrammingType(String programmingType) {
        this.programmingType = programmingType;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStopIfMoving(String stopIfMoving) {
        this.stopIfMoving = stopIfMoving;
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so the next call to __attachIfDetached falls back to
        // the global session.
        this.daoSession = daoSession;
        myDao = this.daoSession != null ? this.daoSession.getButtonGroupDao() : null;
    }
}

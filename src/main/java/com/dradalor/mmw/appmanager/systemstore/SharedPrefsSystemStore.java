/*
 * Keeps the list of known system ids in a private SharedPreferences file under a key derived from
 * the user role. It holds one DradalorSystem per id in an in-memory map built once at
 * construction, and each id names its own database, opened through a new DaoHelper when the system
 * is loaded or added. Adding and deleting update both the preference set and the map.
 * setDefaultSystem moves the active role by calling onInactive on the old default and onActive on
 * the new one. The store's own onActive and onInactive throw UnsupportedOperationException.
 */
package com.dradalor.mmw.appmanager.systemstore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.appmanager.system.DradalorSystem;
import com.dradalor.mmw.datastore.dao.helper.DaoHelper;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.migration.SharedPrefV6toRoomDbV1Migration;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.io.UserRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@Deprecated
public class SharedPrefsSystemStore implements ISystemStore {
    private final Context mAppContext;
    /**
     * Derived from the role given to the constructor, so each role reads and writes its own id
     * set.
     */
    @Deprecated
    private final String mAppCacheKey;
    /**
     * Filled once by initSystems and keyed by system id; the same ids are kept in the preference
     * set.
     */
    private Map<String, IConnectable> mSystems = null;
    /**
     * The system whose onActive was last called by this store, or null when none is active.
     */
    private IConnectable mDefaultSystem = null;

    public SharedPrefsSystemStore(Context context, UserRole role) {
        mAppContext = context;
        mAppCacheKey = SharedPrefV6toRoomDbV1Migration.getAppCacheKey(role);
        // Reads the stored ids and opens every system's database before the constructor returns.
        initSystems();
    }

    /**
     * Add the given systemId to shared preference list
     *
     * @param systemId the system id for the bridge
     * @return true if the given id was not stored before
     */
    @Deprecated
    private boolean addSystemId(@NonNull String systemId) {
        // A copy of the stored set is edited, since a set returned by getStringSet must not be
        // modified. commit writes synchronously, so the id is saved before the caller opens the
        // database.
        SharedPreferences sharedPreferences = mAppContext.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE);
        Set<String> systemIds = new HashSet<>(sharedPreferences.getStringSet(mAppCacheKey, Collections.emptySet()));
        boolean result = systemIds.add(systemId);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(mAppCacheKey, systemIds);
        editor.commit();

        return result;
    }

    /**
     * Clear all system ids from shared preference
     */
    private void clearSystemIds() {
        SharedPreferences.Editor editor = mAppContext.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE).edit();
        editor.remove(mAppCacheKey);
        editor.commit();
    }

    /**
     * Delete the given systemId from shared preference
     *
     * @param systemId the system id for the bridge
     */
    @Deprecated
    private void deleteSystemId(@NonNull String systemId) {
        SharedPreferences sharedPreferences = mAppContext.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE);
        // Removing an id that is not stored still rewrites the same set.
        Set<String> systemIds = new HashSet<>(sharedPreferences.getStringSet(mAppCacheKey, Collections.emptySet()));
        systemIds.remove(systemId);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(mAppCacheKey, systemIds);
        editor.commit();
    }

    /**
     * Get system ids from shared preference
     *
     * @param context     the app context
     * @param appCacheKey the key under which the ids are stored
     *
     * @return the set of system ids
     */
    @NonNull
    public static Set<String> getSystemIds(Context context, String appCacheKey) {
        // Returns the stored set itself, or an empty set when the key is absent; callers must not
        // modify it.
        return context.getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE).getStringSet(appCacheKey, Collections.emptySet());
    }

    @Deprecated
    private void initSystems() {
        // Runs only while the map is null, so a second call does nothing.
        if (mSystems == null) {
            mSystems = new HashMap<>();
            for (String systemId : getSystemIds(mAppContext, mAppCacheKey)) {
                IDaoHelper helper = new DaoHelper();
                helper.openDatabase(mAppContext, systemId);
                IConnectable connectable = new DradalorSystem(mAppContext, helper);
                // The first stored system flagged default wins, and any later one is deactivated,
                // which clears its flag. The iteration order of the stored set decides which one
                // wins.
                if (connectable.isDefault()) {
                    if (mDefaultSystem == null) {
                        mDefaultSystem = connectable;
                    } else {
                        connectable.onInactive();
                    }
                }
                mSystems.put(systemId, connectable);
            }
            // onInactive on a duplicate default resets DaoHelperHolder to null, so the chosen
            // default is activated after the loop to install its helper again.
            if (mDefaultSystem != null) {
                mDefaultSystem.onActive();
            }
        }
    }

    @Deprecated
    public synchronized void addNewSystem(@NonNull String deviceId, @NonNull String systemType, @NonNull String systemName) {
        // A new id gets a database and a metadata row. A known id only has its type and name
        // updated, and requireNonNull throws if it is stored but missing from the map. A new
        // system is not made default here.
        if (addSystemId(deviceId)) {
            IDaoHelper helper = new DaoHelper();
            helper.openDatabase(mAppContext, deviceId);
            DradalorSystem system = new DradalorSystem(mAppContext, helper, deviceId, null, systemType, systemName);
            mSystems.put(deviceId, system);
        } else {
            IConnectable system = getSystem(deviceId);
            Objects.requireNonNull(system);
            system.setType(systemType);
            system.setName(systemName);
        }
    }

    @Override
    public void addNewSystem(@NonNull String deviceId, @Nullable String idv2, @NonNull String systemType, @NonNull String systemName) throws UnsupportedOperationException {
        // Behaves like the overload above, except that idv2 is stored for a new system; for a
        // known id the given idv2 is ignored.
        if (addSystemId(deviceId)) {
            IDaoHelper helper = new DaoHelper();
            helper.openDatabase(mAppContext, deviceId);
            DradalorSystem system = new DradalorSystem(mAppContext, helper, deviceId, idv2, systemType, systemName);
            mSystems.put(deviceId, system);
        } else {
            IConnectable system = getSystem(deviceId);
            Objects.requireNonNull(system);
            system.setType(systemType);
            system.setName(systemName);
        }
    }


    @Override
    public synchronized void deleteAll() {
        // Each database file stays on disk and only credentials and flags are reset. Dropping the
        // ids means a later store will not reopen these databases, and the default is cleared.
        for (IConnectable system : mSystems.values()) {
            system.deleteButKeepUserCustomizations();
        }
        clearSystemIds();
        mSystems.clear();
        // The old default is still referenced after the map is cleared, so this call still runs
        // its onInactive and leaves no default.
        setDefaultSystem(null);
    }

    @Override
    public synchronized void deleteSystem(@NonNull String systemId) {
        // Unknown ids and the current default are left as they are, with no error. Otherwise the
        // map entry, the database and the stored id are removed, in that order.
        IConnectable system = mSystems.get(systemId);
        if (system != null && !system.isDefault()) { // we should not delete the default
            mSystems.remove(systemId);
            system.delete(mAppContext);
            deleteSystemId(systemId);
        }
    }

    @Override
    public boolean isFull() {
        // No limit is applied to the number of systems.
        return false;
    }

    @Nullable
    @Override
    public synchronized IConnectable getDefaultSystem() {
        return mDefaultSystem;
    }

    @Nullable
    @Override
    public synchronized IConnectable getSystem(@NonNull String systemId) {
        return mSystems.get(systemId);
    }

    @NonNull
    @Override
    public synchronized List<IConnectable> getSystems() {
        return new ArrayList<>(mSystems.values());
    }

    @Override
    public synchronized void setDefaultSystem(@Nullable String newDefaultSystemId) {
        // A null or empty id clears the default. A non-empty id must already be in the map, and
        // the exception is thrown before the current default is touched.
        IConnectable newDefaultSystem = null;
        if (!CommonUtils.isNullOrEmpty(newDefaultSystemId)) {
            newDefaultSystem = mSystems.get(newDefaultSystemId);
            if (newDefaultSystem == null) {
                throw new IllegalStateException("No system with the given systemId can be found, please consider calling addNewSystem method before using this method");
            }
        }
        // Passing the current default's id again calls onInactive and then onActive on the same
        // system, so its geofence cleanup runs and its flag ends up true.
        if (mDefaultSystem != null) {
            mDefaultSystem.onInactive();
            mDefaultSystem = null;
        }
        if (newDefaultSystem != null) {
            mDefaultSystem = newDefaultSystem;
            newDefaultSystem.onActive();
        }
    }

    @Override
    public void onActive() {
        throw new UnsupportedOperationException("This method is not applicable in SharedPrefsSystemStore");
    }

    @Override
    public void onInactive() {
        throw new UnsupportedOperationException("This method is not applicable in SharedPrefsSystemStore");
    }
}

/*
 * Active-record entity for one favorite audio entry, keyed by its href, that stores itself through
 * the DAO of the session held by DaoHelperHolder. The static load methods look up the session on
 * each call. Instance operations first attach the object through __attachIfDetached, which caches
 * daoSession and myDao. insert acts as an upsert: if a row with the same href exists, that stored
 * copy takes this object's values through merge and is written back with update. The related
 * service entity is loaded lazily by its href and cached together with the key it was loaded for.
 */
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "AUDIO_FAVORITE".
 */
public class AudioFavorite extends BaseDO {

    private static final String LOGGER_TAG = AudioFavorite.class.getSimpleName();

    /**
     * Primary key. load, insert, update, delete and refresh all match rows on this value, so it
     * must be set before any of them.
     */
    private String href;
    protected String name;
    private String sonosServiceHref;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient AudioFavoriteDao myDao;

    /**
     * Cached related service and the key it was resolved for. getSonosService reloads when the
     * cached key is null or is not the same String object as the current href field.
     */
    private SonosService sonosService;
    private transient String sonosService__resolvedKey;

    public AudioFavorite() {
    }

    public AudioFavorite(String href) {
        this.href = href;
    }

    public AudioFavorite(String href, String name, String sonosServiceHref) {
        this.href = href;
        this.name = name;
        this.sonosServiceHref = sonosServiceHref;
    }

    /**
     * convenience calls for active record logic
     */
    private void __attachIfDetached() {
        // Attaches only when no DAO is cached yet. If the holder returns a null session, myDao
        // stays null and the caller's next DAO call throws NullPointerException.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public static AudioFavorite load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AudioFavorite audioFavorite = null;

        try {
            DaoSession session = daoHelper.getSession();
            // A missing session becomes an uncaught NullPointerException. Only SQLException is
            // swallowed, and then null is returned; null is also returned when no row has this
            // href.
            Objects.requireNonNull(session);
            audioFavorite = session.getAudioFavoriteDao().load(href);
            LoggingManager.d(LOGGER_TAG, "Audio Favorite fetched from DB");
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }

        return audioFavorite;
    }

    public static List<AudioFavorite> loadAll() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        // The session lookup sits outside the try, so a null session throws to the caller. A
        // caught SQLException makes this method return null rather than an empty list.
        AbstractDao abstractDao = Objects.requireNonNull(daoHelper.getSession()).getAudioFavoriteDao();
        List<AudioFavorite> audioFavorites = null;

        try {
            audioFavorites = abstractDao.loadAll();
            LoggingManager.d(LOGGER_TAG, "All Audio Favorites fetched from DB");
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }

        return audioFavorites;
    }

    @NonNull
    public static List<AudioFavorite> loadAllAvailableFavorites() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AbstractDao abstractDao = Objects.requireNonNull(daoHelper.getSession()).getAudioFavoriteDao();
        // Starts as an empty list so the @NonNull contract holds even when the query fails with
        // SQLException.
        List<AudioFavorite> audioFavorites = new ArrayList<>();

        try {
            QueryBuilder<AudioFavorite> queryBuilder = abstractDao.queryBuilder();
            // The filter becomes NAME <> 'Unavailable'. Under SQL comparison rules a row whose
            // NAME is NULL does not satisfy it either, so unnamed favorites are left out as well.
            queryBuilder.where(AudioFavoriteDao.Properties.Name.notEq("Unavailable"));
            audioFavorites = queryBuilder.list();

            LoggingManager.d(LOGGER_TAG, "All available Audio Favorites fetched from DB");
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }

        return audioFavorites;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // On a new href this object itself is inserted. Otherwise the stored instance, not this
        // one, takes the merged values and is updated.
        AudioFavorite existing = myDao.load(this.href);

        if (existing == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Audio Favorite Entry inserted " + this.href);
        } else {
            existing.merge(this);
            existing.update();
            LoggingManager.i(LOGGER_TAG, "Audio Favorite Entry Updated " + this.href);
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Only AudioFavorite arguments are merged, and only a non-null service href is copied; the
        // name keeps its stored value. Example: stored (h1, "Jazz", s1) merged with (h1, "Rock",
        // null) stays (h1, "Jazz", s1).
        if (baseDO instanceof AudioFavorite) {
            AudioFavorite audioFavorite = (AudioFavorite) baseDO;
            if (audioFavorite.getSonosServiceHref() != null) {
                this.setSonosServiceHref(audioFavorite.getSonosServiceHref());
            }
        }
    }

    public void update() {
        // update, delete and refresh each attach lazily and then act on the row whose key is this
        // object's href.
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

    public String getSonosServiceHref() {
        return sonosServiceHref;
    }

    public void setSonosServiceHref(String sonosServiceHref) {
        this.sonosServiceHref = sonosServiceHref;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public SonosService getSonosService() {
        // The href is read once, so the entity loaded below and the key recorded in the
        // synchronized block come from the same value.
        String __key = this.sonosServiceHref;
        if (sonosService__resolvedKey == null || sonosService__resolvedKey != __key) {
            __attachIfDetached();
            // Uses daoSession rather than myDao, so the attach step above is needed to fill it.
            // For a null key, greenDAO's load returns null.
            SonosServiceDao targetDao = daoSession.getSonosServiceDao();
            SonosService sonosServiceNew = targetDao.load(__key);
            // The database read happens outside the lock. Only the paired assignment is
            // synchronized, so the entity and its resolved key are published together.
            synchronized (this) {
                sonosService = sonosServiceNew;
                sonosService__resolvedKey = __key;
            }
        }
        return sonosService;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setSonosService(SonosService sonosService) {
        synchronized (this) {
            this.sonosService = sonosService;
            // Setting the object also rewrites the href field and marks it resolved. For a
            // non-null service, a later getSonosService returns it without a database read as long
            // as the href field still holds that same String. Passing null clears both.
            sonosServiceHref = sonosService == null ? null : sonosService.getHref();
            sonosService__resolvedKey = sonosServiceHref;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next active-record call reattaches through
        // DaoHelperHolder.
        myDao = daoSession != null ? daoSession.getAudioFavoriteDao() : null;
    }

}

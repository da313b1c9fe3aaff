package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseService;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "SONOS_SERVICE".
 */
public class SonosService extends BaseService {

    private static final String LOGGER_TAG = SonosService.class.getSimpleName();
    private String href;
    private String name;
    private ServiceTypeEnum type;
    private String favoriteHousehold;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SonosServiceDao myDao;

    /**
     * A null list means not loaded yet. The getters fill it once and keep it until reset.
     */
    private List<AudioFavorite> audioFavorites;
    private List<Speaker> speakers;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public SonosService() {
    }

    public SonosService(String href, String name, ServiceTypeEnum type, String favoriteHousehold) {
        this.href = href;
        this.name = name;
        this.type = type;
        this.favoriteHousehold = favoriteHousehold;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSonosServiceDao() : null;
    }

    /**
     * True only when a service row exists and its favoriteHousehold is neither null nor empty.
     */
    public static boolean hasSonos() {
        SonosService service = load();
        return service != null && !CommonUtils.isNullOrEmpty(service.getFavoriteHousehold());
    }

    /**
     * Returns the first row from loadAll, or null when there is none or an SQLException is caught.
     * A null session makes requireNonNull throw NullPointerException, which is not caught here.
     */
    public static SonosService load() {
        SonosService sonosService = null;

        IDaoHelper daoHelper = DaoHelperHolder.getInstance();

        try {
            DaoSession daoSession = daoHelper.getSession();
            Objects.requireNonNull(daoSession);
            /**
             * There is only a single Sonos service
             * */
            List<SonosService> sonosServList = daoSession.getSonosServiceDao().loadAll();

            // A null or empty result leaves sonosService null.
            if (!CommonUtils.isNullOrEmpty(sonosServList)) {
                sonosService = sonosServList.get(0);
                LoggingManager.d(LOGGER_TAG, "Sonos-Service fetched from DB");
            } else {
                LoggingManager.d(LOGGER_TAG, "Sonos-Service not found!");
            }
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return sonosService;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AudioFavorite> getAudioFavorites() {
        // The query runs outside the lock, so two threads may both query. The lock only makes sure
        // the first result stored is the one kept. The list is keyed by href, so href must be set
        // before the first call.
        if (audioFavorites == null) {
            __attachIfDetached();
            AudioFavoriteDao targetDao = daoSession.getAudioFavoriteDao();
            List<AudioFavorite> audioFavoritesNew = targetDao._querySonosService_AudioFavorites(this.href);
            synchronized (this) {
                if(audioFavorites == null) {
                    audioFavorites = audioFavoritesNew;
                }
            }
        }
        return audioFavorites;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAudioFavorites() {
        audioFavorites = null;
    }

    public String getFavoriteHousehold() {
        return favoriteHousehold;
    }

    @Override
    public String getHref() {
        return href;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Speaker> getSpeakers() {
        // Same lazy pattern as getAudioFavorites(). The list is keyed by href and is not refreshed
        // until resetSpeakers().
        if (speakers == null) {
            __attachIfDetached();
            SpeakerDao targetDao = daoSession.getSpeakerDao();
            List<Speaker> speakersNew = targetDao._querySonosService_Speakers(this.href);
            synchronized (this) {
                if(speakers == null) {
                    speakers = speakersNew;
                }
            }
        }
        return speakers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSpeakers() {
        speakers = null;
    }

    @Override
    public ServiceTypeEnum getType() {
        return this.type;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#insert(Object)}. */
    @Override
    @SuppressWarnings("unchecked")
    public void insert() throws DaoException{
        __attachIfDetached();
        // href is the primary key here, so the existing row is found by key. Unlike the shade
        // entities, nothing is copied back into this object.
        SonosService sonosServ = myDao.load(this.href);
        if (sonosServ == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "SonosService inserted " + this.href);
        } else {
            // Only type and favoriteHousehold are merged, so a new name for an existing href is
            // not stored on this path.
            sonosServ.merge(this);
            sonosServ.update();
            LoggingManager.i(LOGGER_TAG, "SonosService updated " + this.href);
        }
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            // Entities built with new have no session until this binds them to the shared one.
            // getAudioFavorites() and getSpeakers() depend on it for daoSession.
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public void setFavoriteHousehold(String favoriteHousehold) {
        this.favoriteHousehold = favoriteHousehold;
    }

    @Override
    public void setHref(String href) {
        this.href = href;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setType(ServiceTypeEnum type) {
        this.type = type;
    }

    // KEEP METHODS - put your custom methods here

    @Override
    public void merge(BaseDO baseDO){
        // Objects of other types are ignored. Null fields keep stored values, and href and name
        // are never copied.
        if (baseDO instanceof SonosService) {
            final SonosService that = (SonosService) baseDO;
            if (that.getType() != null) {
                this.setType(that.getType());
            }
            if (that.getFavoriteHousehold() != null) {
                this.setFavoriteHousehold(that.getFavoriteHousehold());
            }
        }
    }
    // KEEP METHODS END

}

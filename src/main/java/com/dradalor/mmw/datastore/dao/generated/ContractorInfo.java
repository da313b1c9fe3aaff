/*
 * Holds contractor contact details as a greenDAO active entity keyed by href, with a to-one link
 * to Project through projectHref. insert loads any stored row with the same href. A new row gets
 * the current project's href and is inserted, while a stored row receives the non-null fields of
 * this instance through merge and is updated. The static load and loadAll read through the session
 * from DaoHelperHolder and return null after an SQLException. fromUserProfileEntity builds an
 * unsaved instance from a profile, and isContractorInfoContentEqual compares the contact fields of
 * two instances. Database calls attach to the holder's session on demand, as in the other
 * entities.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.roomdb.entity.UserProfileEntity;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class ContractorInfo extends BaseDO {
    private static final String LOGGER_TAG = ContractorInfo.class.getSimpleName();

    /**
     * Primary key: the DAO is keyed by String, and insert and load look rows up by this value.
     */
    private String href;

    @Nullable
    private String role;

    @Nullable
    private String companyName;

    @Nullable
    private String companyEmail;

    @Nullable
    private String companyPhone;

    @Nullable
    private String installerName;

    @Nullable
    private String dradalorAccountNumber;

    /**
     * Foreign key to Project; getProject resolves it into the cached project field.
     */
    private String projectHref;

    private Project project;

    public ContractorInfo() {
    }

    /**
     * The parameter order differs from the field order, with role first and href second; callers
     * such as fromUserProfileEntity depend on this order.
     */
    public ContractorInfo(String role, String href, String companyName, String companyEmail, String companyPhone, String installerName, String dradalorAccountNumber, String projectHref) {
        this.role = role;
        this.href = href;
        this.companyName = companyName;
        this.companyEmail = companyEmail;
        this.companyPhone = companyPhone;
        this.installerName = installerName;
        this.dradalorAccountNumber = dradalorAccountNumber;
        this.projectHref = projectHref;
    }

    /**
     * Sets only the key, leaving every other field null.
     */
    public ContractorInfo(String href) {
        this.href = href;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    @Nullable
    public String getRole() {
        return this.role;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getCompanyEmail() {
        return this.companyEmail;
    }

    public String getCompanyPhone() {
        return this.companyPhone;
    }

    @Nullable
    public String getInstallerName() {
        return this.installerName;
    }

    @Nullable
    public String getDradalorAccountNumber() {
        return this.dradalorAccountNumber;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setInstallerName(String installerName) {
        this.installerName = installerName;
    }

    public void setDradalorAccountNumber(String dradalorAccountNumber) {
         this.dradalorAccountNumber = dradalorAccountNumber;
    }

    public String getProjectHref() {
        return this.projectHref;
    }

    public void setProjectHref(String projectHref) {
        this.projectHref = projectHref;
    }

    @Override
    public void insert() throws DaoException {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }

        // Decides between insert and update by key, so inserting twice with the same href updates
        // the first row.
        ContractorInfo target = myDao.load(href);


        if (target == null) {
            // On the insert path, the project link always comes from Project.load() and replaces
            // any projectHref this instance carried. On the update path, merge keeps this
            // instance's projectHref when it is non-null.
            setProjectHref(Project.load().getHref());
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "ContactInfo Entry Inserted " + href);
        } else {
            // Only target is written; this instance is not attached to the stored row and keeps
            // its own values.
            target.merge(this);
            LoggingManager.i(LOGGER_TAG, "ContactInfo Entry Updated " + href);

            target.update();
        }
    }

    public static ContractorInfo load(String href) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AbstractDao<ContractorInfo, String> contactInfoDao = Objects.requireNonNull(daoSession).getContractorInfoDao();
        ContractorInfo contactInfo = null;

        // Only android.database.SQLException is caught. The result is null both on error and when
        // no row matches, so callers cannot tell the two apart.
        try {
            contactInfo = contactInfoDao.load(href);
            LoggingManager.d(LOGGER_TAG, " ContactInfo fetched from DB");
        } catch (SQLException error) {
            LoggingManager.d(LOGGER_TAG, error.getMessage());

        }

        return contactInfo;
    }

    public static List<ContractorInfo> loadAll() {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AbstractDao<ContractorInfo, String> contactInfoDao = Objects.requireNonNull(daoSession).getContractorInfoDao();
        // Returns null rather than an empty list when the read fails.
        List<ContractorInfo> contactInfo = null;

        try {
            contactInfo = contactInfoDao.loadAll();
            LoggingManager.d(LOGGER_TAG, " All ContactInfos fetched from DB");
        } catch (SQLException error) {
            LoggingManager.d(LOGGER_TAG, error.getMessage());

        }

        return contactInfo;
    }

    @Override
    public void merge(BaseDO newData) {
        // Data of any other BaseDO subtype is ignored without effect.
        if (newData instanceof ContractorInfo) {
            ContractorInfo newDataCI = (ContractorInfo)newData;

            // Null fields in the new data never clear stored values, and role and href are never
            // merged. For example, a null companyEmail with companyName "A" changes only the name.
            if (newDataCI.getProjectHref() != null) {
                setProjectHref(newDataCI.getProjectHref());
            }

            if (newDataCI.getCompanyEmail() != null) {
                setCompanyEmail(newDataCI.getCompanyEmail());
            }

            if (newDataCI.getCompanyName() != null) {
                setCompanyName(newDataCI.getCompanyName());
            }

            if (newDataCI.getCompanyPhone() != null) {
                setCompanyPhone(newDataCI.getCompanyPhone());
            }
            if (newDataCI.getInstallerName() != null) {
                setInstallerName(newDataCI.getInstallerName());
            }

            if (newDataCI.getDradalorAccountNumber() != null) {
                setDradalorAccountNumber(newDataCI.getDradalorAccountNumber());
            }
        }
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        String __key = this.projectHref;
        // Uses reference comparison, so an equal href held in a different String object causes
        // another load.
        if (project__resolvedKey == null || project__resolvedKey != __key) {
            __attachIfDetached();
            final DaoSession daoSession = this.daoSession;
            ProjectDao targetDao = daoSession.getProjectDao();
            // The load happens outside the lock, and only the assignment of project and its
            // resolved key is synchronized.
            Project projectNew = targetDao.load(__key);
            synchronized (this) {
                project = projectNew;
                project__resolvedKey = __key;
            }
        }
        return project;
    }

    public static ContractorInfo fromUserProfileEntity(UserProfileEntity userProfileEntity) {
        // Leaves href and projectHref null, so the result carries only the profile's contact
        // fields and role.
        return new ContractorInfo(userProfileEntity.getRole(), null, userProfileEntity.getCompanyName(),
                userProfileEntity.getCompanyEmailAddress(), userProfileEntity.getCompanyPhoneNumber(),
                userProfileEntity.getInstallersName(), userProfileEntity.getAccountNumber(), null);
    }

    public boolean isContractorInfoContentEqual(ContractorInfo cachedContNumb) {
        // Compares five fields; role, href and the project link do not affect the result.
        if (CommonUtils.safeEquals(getInstallerName(), cachedContNumb.getInstallerName()) &&
                CommonUtils.safeEquals(getCompanyName(), cachedContNumb.getCompanyName()) &&
                CommonUtils.safeEquals(getCompanyEmail(), cachedContNumb.getCompanyEmail()) &&
                CommonUtils.safeEquals(getCompanyPhone(), cachedContNumb.getCompanyPhone()) &&
                CommonUtils.safeEquals(getDradalorAccountNumber(), cachedContNumb.getDradalorAccountNumber())) {
            return true;
        } else {
            return false;
        }
    }

    public void setProject(Project project) {
        synchronized (this) {
            this.project = project;
            // Keeps projectHref and the resolved key in step, so the next getProject returns this
            // object without a reload; passing null clears the link.
            projectHref = project == null ? null : project.getHref();
            project__resolvedKey = projectHref;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ContractorInfoDao myDao;

    /**
     * The projectHref value that the cached project was loaded for; getProject reloads when this
     * differs.
     */
    private transient String project__resolvedKey;

    /** [Private: DO NOT USE!]: Set the {@link DaoSession} to this object */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next active call reattaches through
        // __attachIfDetached.
        myDao = daoSession != null ? daoSession.getContractorInfoDao() : null;
    }

}

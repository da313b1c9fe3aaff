package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The Type System action. Holds action parameters for system actions (arrive, leave etc.)
 */
public class SystemAction extends BaseDO 
{
	private static final String LOGGER_TAG = "SystemAction";

	/** Unique action href. */
	private String href;

	/** Publicly visible action name. Eg., Arrive, Leave */
	private String name;

	/** The scene href. */
	private String sceneHref;

	/** Determines whether to do lighting action based on sunset state. */
	@Nullable
	private Boolean activateIfSunset;

	/** The system away href. */
	private String systemAwayHref;

	/** Indicates whether to do action based on system away state. */
	private Boolean activateIfAway;

	/** The resource group href. */
	private String resourceGroupHref;

	/**
	 * Has no column in SystemActionDao, so statements are held only in memory. Loading, refresh
	 * and merge never set them, and a copy read back from the database has this list null.
	 */
	private List<StatementModel> statementList;

	/**
	 * Instantiates a new system action.
	 */
	public SystemAction() 
	{
	}

	/**
	 * Instantiates a new system action.
	 *
	 * @param name the name
	 */
	public SystemAction(String name) 
	{
		this.setName(name);
	}

	/**
	 * Instantiates a new system action.
	 *
	 * @param href the href
	 * @param name the name
	 * @param sceneHref the scene href
	 * @param activateIfSunset the activate if sunset
	 * @param systemAwayHref the system away href
	 * @param activateIfAway the activate if away
	 * @param resourceGroupHref the resource group href
	 */
	public SystemAction(String href, String name, String sceneHref, Boolean activateIfSunset,
			String systemAwayHref, Boolean activateIfAway, String resourceGroupHref) 
	{
		this.href = href;
		this.name = name;
		this.sceneHref = sceneHref;
		this.activateIfSunset = activateIfSunset;
		this.systemAwayHref = systemAwayHref;
		this.activateIfAway = activateIfAway;
		this.resourceGroupHref = resourceGroupHref;
	}

	/**
	 * Transient and null until __setDaoSession runs. Objects built with a constructor start
	 * detached, and each instance method attaches them first.
	 */
	private transient SystemActionDao myDao;

	/**
	 * Call if this object has been created by the user and the associated DAO session is not set. This can happen when
	 * the object is deserialized from eg. a JSON conversion.
	 */
	private void __attachIfDetached() 
	{
		if (this.myDao == null) 
		{
			// Attaches to whatever session the shared holder has right now. If that session is
			// null, myDao stays null.
			this.__setDaoSession(DaoHelperHolder.getInstance().getSession());
		}
	}

	/**
	 * Deletes all entries from DB for SystemAction
	 */
	public static void deleteAll() 
	{
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		try 
		{
			// Only SQLException is caught. A missing session throws NullPointerException from
			// requireNonNull, and that reaches the caller.
			Objects.requireNonNull(daoHelper.getSession()).getSystemActionDao().deleteAll();
			LoggingManager.d(LOGGER_TAG, " All SystemAction deleted from DB");
		} 
		catch (SQLException e) {
			// Database errors are logged at debug level and dropped, so the caller cannot tell a
			// failed delete from a successful one.
			LoggingManager.d(LOGGER_TAG, e.getMessage());
		}
	}

	/**
	 * Helper method to determine if given scene href is part of system actions
	 *
	 * @param sceneHref scenehref
	 * @return TRUE if it is part of system actions, else FALSE
	 */
	public static Boolean isSceneInAction(String sceneHref) 
	{
		// Only the Arrive and Leave actions are checked; other system actions never count.
		SystemAction arrive = loadWithName(SystemActionName.Arrive);
		SystemAction leave = loadWithName(SystemActionName.Leave);
		// A null sceneHref argument always gives false, because equals(null) is false and stored
		// nulls are skipped.
		return (arrive != null && arrive.getSceneHref() != null && arrive.getSceneHref().equals(sceneHref)) ||
				(leave != null && leave.getSceneHref() != null && leave.getSceneHref().equals(sceneHref));
	}

	/**
	 * Loads an entity from the table SYSTEM_ACTION in DB
	 *
	 * @param href primary key for SystemAction
	 */
	public static SystemAction load(String href) 
	{
		// Stays null both when no row has this href and when the query throws SQLException.
		SystemAction systemActionEntity = null;
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		try 
		{ 
			systemActionEntity = Objects.requireNonNull(daoHelper.getSession()).getSystemActionDao().load(href);
			LoggingManager.d(LOGGER_TAG, " SystemAction " + href + " fetched from DB");
		} 
		catch (SQLException e) 
		{
			LoggingManager.d(LOGGER_TAG, e.getMessage());
		}

		return systemActionEntity;
	}

	/**
	 * Loads all entries from the table SYSTEM_ACTION in DB
	 */
	public static List<SystemAction> loadAll() {
		// On SQLException this method returns null, not an empty list, so callers must check for
		// null.
		List<SystemAction> systemActions = null;

		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		try 
		{
			systemActions = Objects.requireNonNull(daoHelper.getSession()).getSystemActionDao().loadAll();
			LoggingManager.d(LOGGER_TAG, " All SystemAction fetched from DB");
		} 
		catch (SQLException e) 
		{
			LoggingManager.d(LOGGER_TAG, e.getMessage());
		}
		return systemActions;
	}

	/**
	 * Load scene with name.
	 *
	 * @param name the name
	 * @return the scene href of the system action with the given name
	 */
	public static String loadSceneWithName(SystemActionName name) 
	{
		SystemAction systemAction = loadWithName(name);
		return systemAction != null ? systemAction.getSceneHref() : null;
	}

	/**
	 * Load a particular system action with name.
	 *
	 * @param name the name
	 * @return the system action with the given name
	 */
	@Nullable
	public static SystemAction loadWithName(SystemActionName name) 
	{
		SystemAction systemAction = null;
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		try 
		{
			QueryBuilder<SystemAction> queryBuilder = 
					Objects.requireNonNull(daoHelper.getSession()).getSystemActionDao().queryBuilder();
			// Compares the NAME column with the enum constant's name() text. A row matches only if
			// its name is spelled exactly like the constant, with the same case.
			queryBuilder.where(SystemActionDao.Properties.Name.eq(name.name()));
			List<SystemAction> actions = queryBuilder.build().list();
			if (!CommonUtils.isNullOrEmpty(actions)) 
			{
				// If several rows share a name, the first one the query returns is used. The query
				// sets no ordering.
				systemAction = actions.get(0);
				LoggingManager.d(LOGGER_TAG, 
								" SystemAction " + name.name() + " fetched from DB");
			}
		} 
		catch (SQLException e) 
		{
			LoggingManager.d(LOGGER_TAG, e.getMessage());
		}
		return systemAction;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) 
	{
		// A null session detaches this object, which clears myDao.
		myDao = daoSession != null ? daoSession.getSystemActionDao() : null;
	}

	/**
	 * Delete action.
	 */
	public void delete() 
	{
		this.__attachIfDetached();
		this.myDao.delete(this);
		LoggingManager.i(LOGGER_TAG, "System Action Entry deleted " + this.href);
	}

	/**
	 * Gets the activate if away.
	 *
	 * @return the activate if away
	 */
	public Boolean getActivateIfAway() 
	{
		return this.activateIfAway;
	}

	/**
	 * Gets the activate if sunset.
	 *
	 * @return the activate if sunset
	 */
	@Nullable
	public Boolean getActivateIfSunset() 
	{
		return this.activateIfSunset;
	}

	/**
	 * Gets the href.
	 *
	 * @return the href
	 */
	@Override
	public String getHref() 
	{
		return this.href;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	@Nullable
	public String getName() 
	{
		return this.name;
	}

	/**
	 * Gets the resource group href.
	 *
	 * @return the resource group href
	 */
	public String getResourceGroupHref() 
	{
		return this.resourceGroupHref;
	}

	/**
	 * Gets the scene href.
	 *
	 * @return the scene href
	 */
	public String getSceneHref() 
	{
		return this.sceneHref;
	}

	public List<StatementModel> getStatements() 
	{
		return this.statementList;
	}

	/**
	 * Gets the system away href.
	 *
	 * @return the system away href
	 */
	public String getSystemAwayHref() 
	{
		return this.systemAwayHref;
	}

	/**
	 * Saves entity into DB. Inserts it if absent, otherwise merges it into the stored entry and updates that.
	 */
	@Override
	public void insert() throws DaoException 
	{
		this.__attachIfDetached();
		// This is an upsert keyed by href: the stored row is loaded by primary key to choose
		// between insert and update.
		SystemAction systemAction = this.myDao.load(this.getHref());
		if (systemAction == null) 
		{
			this.myDao.insert(this);
			LoggingManager.i(LOGGER_TAG, "SystemAction inserted to db " + this.href);
		} 
		else 
		{
			// Only non-null fields overwrite the stored ones. For example, stored sceneHref "s1"
			// merged with an incoming null sceneHref stays "s1". Name and statements are never
			// copied, so an existing row keeps its stored name.
			systemAction.merge(this);
			// Updates the stored instance, not this one, so the caller's object is left unmerged.
			this.myDao.update(systemAction);
			LoggingManager.i(LOGGER_TAG, "SystemAction updated to db " + this.href);
		}
	}

	@Override
	public void merge(BaseDO object) 
	{
		// Throws ClassCastException if the argument is some other BaseDO subtype.
		SystemAction systemAction = (SystemAction) object;
		if (systemAction.getHref() != null) 
		{
			this.setHref(systemAction.getHref());
		}
		if (systemAction.getSceneHref() != null) 
		{
			this.setSceneHref(systemAction.getSceneHref());
		}
		if (systemAction.getSystemAwayHref() != null) 
		{
			this.setSystemAwayHref(systemAction.getSystemAwayHref());
		}
		if (systemAction.getActivateIfSunset() != null) 
		{
			this.setActivateIfSunset(systemAction.getActivateIfSunset());
		}
		if (systemAction.getActivateIfAway() != null) 
		{
			this.setActivateIfAway(systemAction.getActivateIfAway());
		}
		if (systemAction.getResourceGroupHref() != null) 
		{
			this.setResourceGroupHref(systemAction.getResourceGroupHref());
		}
	}

	/**
	 * Refresh.
	 *
	 */
	public void refresh() 
	{
		if (this.myDao == null) 
		{
			this.__setDaoSession(DaoHelperHolder.getInstance().getSession());
		}
		// Reloads every column from the database and overwrites unsaved changes to these fields.
		this.myDao.refresh(this);
	}

	public void setActivateIfAway(Boolean activateIfAway) 
	{
		this.activateIfAway = activateIfAway;
	}

	public void setActivateIfSunset(Boolean activateIfSunset) 
	{
		this.activateIfSunset = activateIfSunset;
	}

	public void setHref(String href)	
	{
		this.href = href;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public void setResourceGroupHref(String resourceGroupHref) 
	{
		this.resourceGroupHref = resourceGroupHref;
	}

	public void setSceneHref(String sceneHref) 
	{
		this.sceneHref = sceneHref;
	}

	public void setStatements(List<StatementModel> statementList) 
	{
		this.statementList = statementList;
	}

	public void setSystemAwayHref(String systemAwayHref) 
	{
		this.systemAwayHref = systemAwayHref;
	}
}

/*
 * Button entity stored through greenDAO and keyed by its href, with lazily resolved to-one links
 * to an app scene favorite, a widget scene favorite, an LED, a programming model and a button
 * group. Each link keeps an id or href field beside a cached object, and a resolved-key field
 * records which key that object was loaded for. The static loaders reach the shared session
 * through DaoHelperHolder, log any SQLException and return null, an empty list or zero instead.
 * insert() is an upsert that writes the button row first and then its subcomponents, while
 * delete() removes the subcomponents, the icon preference and then the row. An instance without a
 * session attaches itself to the global session on its first DAO call.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.model.ButtonEngravingModel;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.interfaces.IProgrammableVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class Button extends BaseDO implements IProgrammable, Comparable<Button> {


	/**
	 * Tag for every LutLog call in this class.
	 */
	private static final String LOGGER_TAG = Button.class.getSimpleName();

	private Favorite appSceneFavorite;
	/**
	 * Foreign key behind appSceneFavorite; the getter compares it with
	 * appSceneFavorite__resolvedKey to decide whether the cached object is stale.
	 */
	private Long appSceneFavoriteId;
	private ButtonEngravingModel engraving;
	private Led associatedLed;
	private String associatedLedHref;
	private ProgrammingModel programmingModel;
	private String programmingModelHref;
	private Long buttonNumber;
	private String buttonGroupHref;
	private String eTag;
	private String href;
	/**
	 * Foreign key behind widgetSceneFavorite, handled the same way as appSceneFavoriteId.
	 */
	private Long widgetSceneFavoriteId;
	private Favorite widgetSceneFavorite;
	private ButtonGroup buttonGroup;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/**
	 * Key that appSceneFavorite was last loaded or set for; null means the relation has not been
	 * resolved yet, so the next getter call goes to the DAO.
	 */
	private transient Long appSceneFavorite__resolvedKey;

	private transient String associatedLed__resolvedKey;

	private transient String programmingModel__resolvedKey;

	private transient Long widgetSceneFavorite__resolvedKey;

	private transient String buttonGroup__resolvedKey;

	/** Used for active entity operations. */
	private transient ButtonDao myDao;

	public Button() {
	}

	/**
	 * Builds a button holding only its href, the primary key that load() and insert() look it up
	 * by.
	 */
	public Button(String href) {
		this.href = href;
	}

	@Override
	public int compareTo(@NonNull Button button) {
		// Orders by button number, and two buttons tie when either number is null. Example:
		// numbers 3 and 1 give 3 - 1 = 2, so button 3 sorts after button 1.
		if (button.buttonNumber != null && this.buttonNumber != null) {
			return (int) (this.buttonNumber - button.buttonNumber);
		}
		return 0;
	}

	public Button(Long buttonNumber, String href, String eTag, String buttonGroupHref,
				  String programmingModelHref, String associatedLedHref,
				  Long appSceneFavoriteId, Long widgetSceneFavoriteId, ButtonEngravingModel engraving) {
		this.buttonNumber = buttonNumber;
		this.href = href;
		this.eTag = eTag;
		this.buttonGroupHref = buttonGroupHref;
		this.programmingModelHref = programmingModelHref;
		this.associatedLedHref = associatedLedHref;
		this.appSceneFavoriteId = appSceneFavoriteId;
		this.widgetSceneFavoriteId = widgetSceneFavoriteId;
		this.engraving = engraving;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Both fields are cleared together when the session is null, and __attachIfDetached tests
		// myDao to see whether this entity is attached.
		myDao = daoSession != null ? daoSession.getButtonDao() : null;
	}

	@Override
	public void accept(IProgrammableVisitor visitor) {
		// Double dispatch: the visitor receives this object typed as a Button.
		visitor.visited(this);
	}

	private void __attachIfDetached() {
		// Falls back to the global session from DaoHelperHolder, so entities built with new can
		// use the DAO without being loaded first.
		if (myDao == null) {
			__setDaoSession(DaoHelperHolder.getInstance().getSession());
		}
	}

	public void delete() {
		__attachIfDetached();
		// for subcomponents
		if (getProgrammingModel() != null) {
			// The getter just above loaded the relation into the field, so the field is used
			// directly here; the same holds for the three checks below.
			programmingModel.delete();
		}
		if (getAppSceneFavorite() != null) {
			appSceneFavorite.delete();
		}
		if (getWidgetSceneFavorite() != null) {
			widgetSceneFavorite.delete();
		}
		if (getAssociatedLed() != null) {
			associatedLed.delete();
		}
		// The icon preference is keyed by href and lives outside the button table, so it is
		// removed by hand before the row goes.
		IconHelper.removeIconPref(href);
		myDao.delete(this);
		LutLog.i(LOGGER_TAG, String.format("Button Entry deleted %s", href));
	}

	/**
	 * Unlike delete(), the bulk delete does not cascade to favorites, LEDs or programming models;
	 * it only clears the icon preferences and the button table.
	 */
	public static void deleteAll() {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		try {
			// Icon preferences are cleared per button before the bulk delete, because the hrefs
			// can no longer be listed once the rows are gone.
			List<Button> buttonList = loadAll();
			for (Button button : buttonList) {
				IconHelper.removeIconPref(button.href);
			}
			// A missing session raises NullPointerException here, which the SQLException handler
			// does not catch.
			Objects.requireNonNull(daoHelper.getSession()).getButtonDao().deleteAll();
			LutLog.d(LOGGER_TAG, " All Buttons deleted from DB");
		} catch (SQLException e) {
			LutLog.d(LOGGER_TAG, e.getMessage());
		}
	}

	/**
	 * Load the button from the button dao
	 *
	 * @param href is a string representing the href of the button to be loaded.
	 * @return if the button exists it will be loaded and returned, if it does not exist, null will be returned
	 */
	public static Button load(String href) {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		Button button = null;
		try {
			button = Objects.requireNonNull(daoHelper.getSession()).getButtonDao().load(href);
			LutLog.d(LOGGER_TAG, " Button fetched from DB");
		} catch (SQLException e) {
			LutLog.d(LOGGER_TAG, e.getMessage());
		}
		return button;
	}

	public static List<Button> loadAll() {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		List<Button> buttonList = null;
		try {
			// Stays null when the query fails, so callers must tell a failure apart from an empty
			// table.
			buttonList = Objects.requireNonNull(daoHelper.getSession()).getButtonDao().loadAll();
			LutLog.d(LOGGER_TAG, " All Buttons fetched from DB");
		} catch (SQLException e) {
			LutLog.d(LOGGER_TAG, e.getMessage());
		}
		return buttonList;
	}

	@Nullable
	public static List<Button> loadAll3BRLButtonsWithButtonNumberZero() {
		IDaoHelper daoSession = DaoHelperHolder.getInstance();
		List<Button> reducedButtonList = null;
		try {
			QueryBuilder<Button> qb = Objects.requireNonNull(daoSession.getSession()).getButtonDao().queryBuilder()
					.where(ButtonDao.Properties.ButtonNumber.eq(0));
			// The first join links Button.buttonGroupHref to ButtonGroup.href. It is then passed
			// as the source of the second join, which links the group's deviceHref to Device.href,
			// so the type filter applies to the device reached through the group.
			qb.join((Join) qb.join(ButtonDao.Properties.ButtonGroupHref, ButtonGroup.class, ButtonGroupDao.Properties.Href), ButtonGroupDao.Properties.DeviceHref,
					Device.class, DeviceDao.Properties.Href)
					.where(DeviceDao.Properties.Type.eq(DeviceTypeEnum.Pico3ButtonRaiseLower));
			reducedButtonList = qb.list();
			LutLog.d(LOGGER_TAG, reducedButtonList.size() + " 3BRL pico buttons with ButtonNumber 0 fetched from DB.");
		} catch (SQLException e) {
			LutLog.d(LOGGER_TAG, e.getMessage());
		}
		return reducedButtonList;
	}

	@Nullable
	public static Button loadButtonFrom(@NonNull Favorite favorite) {
		// A favorite that has not been saved has no id, so no button can reference it yet.
		if(favorite.getId() == null) {
			return null;
		}
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		try {
			// Matches the favorite in either the app or the widget column; when several buttons
			// match, the first row returned is used.
			List<Button> buttons = Objects.requireNonNull(daoHelper.getSession()).getButtonDao().queryBuilder().whereOr(
					ButtonDao.Properties.AppSceneFavoriteId.eq(favorite.getId()),
					ButtonDao.Properties.WidgetSceneFavoriteId.eq(favorite.getId()))
					.list();
			// An empty result raises IndexOutOfBoundsException, which is caught below so the
			// method returns null.
			return buttons.get(0);
		} catch (SQLException | IndexOutOfBoundsException e) {
			LutLog.e(LOGGER_TAG, "Failed to find button for favorite", e);
		}
		return null;
	}

	/**
	 * Counts buttons with an app scene favorite whose control station lies in the given area.
	 */
	public static int getNumberOfHomeScreenFavorites(Area area) {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		int result = 0;
		try {
			QueryBuilder<Button> builder = Objects.requireNonNull(daoHelper.getSession()).getButtonDao().queryBuilder()
					.where(ButtonDao.Properties.AppSceneFavoriteId.isNotNull());

			// Join chain: Button to ButtonGroup on the group's primary key, then
			// ButtonGroup.deviceHref to Device.href, then Device.controlStationHref to
			// ControlStation.href, where the area href is matched.
			builder.join(
					builder.join(
							(Join) builder.join(ButtonDao.Properties.ButtonGroupHref, ButtonGroup.class),
							ButtonGroupDao.Properties.DeviceHref, Device.class, DeviceDao.Properties.Href),
					DeviceDao.Properties.ControlStationHref, ControlStation.class, ControlStationDao.Properties.Href)
					.where(ControlStationDao.Properties.AreaHref.eq(area.getHref()));
			// A count query avoids loading entities; on SQLException the result stays 0.
			result = (int) builder.buildCount().count();
		} catch (SQLException e) {
			LutLog.e(LOGGER_TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Same join chain as getNumberOfHomeScreenFavorites, but it counts buttons with a widget scene
	 * favorite.
	 */
	public static int getNumberOfWidgetFavorites(Area area) {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		int result = 0;
		try {
			QueryBuilder<Button> builder = Objects.requireNonNull(daoHelper.getSession()).getButtonDao().queryBuilder()
					.where(ButtonDao.Properties.WidgetSceneFavoriteId.isNotNull());

			builder.join(
					builder.join(
							(Join) builder.join(ButtonDao.Properties.ButtonGroupHref, ButtonGroup.class),
							ButtonGroupDao.Properties.DeviceHref, Device.class, DeviceDao.Properties.Href),
					DeviceDao.Properties.ControlStationHref, ControlStation.class, ControlStationDao.Properties.Href)
					.where(ControlStationDao.Properties.AreaHref.eq(area.getHref()));

			result = (int) builder.buildCount().count();
		} catch (SQLException e) {
			LutLog.e(LOGGER_TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Get all Favorite App buttons in the order they are sorted
	 *
	 * @return the buttons sorted by Favorites
	 */
	@Nullable
	public static List<Button> loadHomeScreenFavorites() {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		// The session is fetched outside the try block, so a missing session throws rather than
		// returning null.
		AbstractDao<Button, String> buttonDao = Objects.requireNonNull(daoHelper.getSession()).getButtonDao();
		List<Button> buttonList = null;
		try {
			StringBuilder sb = new StringBuilder();
			// queryRawCreate appends this text after greenDAO's own SELECT on the button table
			// aliased T, so the text starts with the join clause; the inner join drops buttons
			// whose favorite row is missing.
			sb.append("INNER JOIN ").append("FAVORITE F ON T.APP_SCENE_FAVORITE_ID = F._ID")
					.append(" AND T.APP_SCENE_FAVORITE_ID NOT NULL ");
			// Results follow the favorite's SORT_ORDER, not the button order.
			sb.append(" ORDER BY F.SORT_ORDER ASC");
			buttonList = buttonDao.queryRawCreate(sb.toString()).list();
			LutLog.d(LOGGER_TAG, " All Favorite App Buttons fetched from DB");
		} catch (SQLException e) {
			LutLog.d(LOGGER_TAG, e.getMessage());
		}
		return buttonList;
	}

	/**
	 * Get all Favorite Widget buttons in the order they are sorted
	 *
	 * @return the buttons sorted by Favorites
	 */
	@NonNull
	public static List<Button> loadWidgetFavoriteButtons() {
		IDaoHelper daoHelper = DaoHelperHolder.getInstance();
		// Starts with an empty list, so a failed query returns an empty list rather than null,
		// unlike loadHomeScreenFavorites.
		List<Button> buttonList = new ArrayList<>();
		AbstractDao<Button, String> buttonDao = Objects.requireNonNull(daoHelper.getSession()).getButtonDao();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("INNER JOIN ").append("FAVORITE F ON T.WIDGET_SCENE_FAVORITE_ID = F._ID")
					.append(" AND T.WIDGET_SCENE_FAVORITE_ID NOT NULL ");
			sb.append(" ORDER BY F.SORT_ORDER ASC");
			buttonList = buttonDao.queryRawCreate(sb.toString()).list();
			LutLog.d(LOGGER_TAG, " All Favorite Widget Buttons fetched from DB");
		} catch (SQLException e) {
			LutLog.d(LOGGER_TAG, e.getMessage());
		}
		return buttonList;
	}

	@Override
	public void insert() throws DaoException {
		// Sets the session before any DAO use; the steps below need the DAO to be present.
		__attachIfDetached();
		// Syncs the href fields with any attached objects before the row is written, so the stored
		// keys match the objects; group and LED go through their setters, which also update the
		// resolved keys.
		if (programmingModel != null) {
			programmingModelHref = programmingModel.getHref();
		}
		if (buttonGroup != null) {
			setButtonGroup(buttonGroup);
		}
		if (associatedLed != null) {
			setAssociatedLed(associatedLed);
		}

		/* Check if it exists in DB */
		Button button = myDao.load(this.href);
		if (button == null) {
			myDao.insert(this);
			LutLog.i(LOGGER_TAG, String.format("Button inserted: %s", this.href));
		} else {
			button.merge(this);
			button.update();
			LutLog.i(LOGGER_TAG, String.format("Button updated: %s", this.href));
		}

		// for subcomponents
		if (programmingModel != null) {
			// The programming model is given its back-reference before its own insert, and it is
			// inserted only after the button row exists.
			programmingModel.setButton(this);
			programmingModel.insert();
		}
		if (appSceneFavorite != null) {
			appSceneFavorite.insert();
		}
		if (widgetSceneFavorite != null) {
			widgetSceneFavorite.insert();
		}
		if (associatedLed != null) {
			associatedLed.insert();
		}
	}

	@Override
	public void merge(BaseDO baseDO) {
		// Copies only non-null values, so a partial object updates some fields without clearing
		// the rest; href is never copied, and arguments of other types are ignored.
		if (baseDO instanceof Button) {
			Button obj = (Button) baseDO;
			if (obj.getButtonNumber() != null) {
				setButtonNumber(obj.getButtonNumber());
			}
			if (obj.getProgrammingModelHref() != null) {
				setProgrammingModelHref(obj.getProgrammingModelHref());
			}
			if (obj.getButtonGroupHref() != null) {
				setButtonGroupHref(obj.getButtonGroupHref());
			}
			if (obj.getAppSceneFavoriteId() != null) {
				setAppSceneFavoriteId(obj.getAppSceneFavoriteId());
			}
			if (obj.getWidgetSceneFavoriteId() != null) {
				setWidgetSceneFavoriteId(obj.getWidgetSceneFavoriteId());
			}
			if (obj.getEngraving() != null) {
				setEngraving(obj.getEngraving());
			}
			if (obj.getETag() != null) {
				setETag(obj.getETag());
			}
			if (obj.getAssociatedLed() != null) {
				// obj.getAssociatedLed() resolves through obj's own session and throws
				// DaoException if obj has none; insert() attaches this object before calling
				// merge.
				setAssociatedLed(obj.getAssociatedLed());
			}
		}
	}

	/** Reloads the entity's values from the database. */
	public void refresh() {
		__attachIfDetached();
		myDao.refresh(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. */
	public void update() {
		__attachIfDetached();
		myDao.update(this);
	}

	/** To-one relationship, resolved on first access. */
	public Favorite getAppSceneFavorite() {
		// The DAO load runs outside the lock, and only the pair of assignments is synchronized, so
		// the cached object and its key are written together.
		Long __key = this.appSceneFavoriteId;
		if (appSceneFavorite__resolvedKey == null || !appSceneFavorite__resolvedKey.equals(__key)) {
			__attachIfDetached();
			FavoriteDao targetDao = daoSession.getFavoriteDao();
			Favorite favoriteNew = targetDao.load(__key);
			synchronized (this) {
				appSceneFavorite = favoriteNew;
				appSceneFavorite__resolvedKey = __key;
			}
		}
		return appSceneFavorite;
	}

	public void setAppSceneFavorite(Favorite favorite) {
		// Keeps the object, the id and the resolved key in step, so the next getter call reuses
		// the object. Example: a favorite with id 7 sets both the id and the resolved key to 7.
		synchronized (this) {
			this.appSceneFavorite = favorite;
			appSceneFavoriteId = favorite == null ? null : favorite.getId();
			appSceneFavorite__resolvedKey = appSceneFavoriteId;
		}
	}

	public Long getAppSceneFavoriteId() {
		return appSceneFavoriteId;
	}
	public void setAppSceneFavoriteId(Long appSceneFavoriteId) {
		// Changing only the id leaves the cached favorite in place, but the getter sees the key
		// mismatch and reloads it.
		this.appSceneFavoriteId = appSceneFavoriteId;
	}

	@Nullable
	public String getEngravingText() {
		// Null when no engraving is set.
		String engravingText = null;

		if (engraving != null) {
			engravingText = engraving.getText();
		}

		return engravingText;
	}

	@Nullable
	public ButtonEngravingModel getEngraving() {
		return engraving;
	}

	public void setEngraving(ButtonEngravingModel engraving) {
		this.engraving = engraving;
	}

	/** To-one relationship, resolved on first access. */
	public Led getAssociatedLed() {
		String __key = this.associatedLedHref;
		if (associatedLed__resolvedKey == null || associatedLed__resolvedKey != __key) {
			// Unlike getAppSceneFavorite, this getter does not attach to the global session; a
			// detached entity throws DaoException instead.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			LedDao targetDao = daoSession.getLedDao();
			Led associatedLedNew = targetDao.load(__key);
			synchronized (this) {
				associatedLed = associatedLedNew;
				associatedLed__resolvedKey = __key;
			}
		}
		return associatedLed;
	}

	public void setAssociatedLed(Led led) {
		synchronized (this) {
			this.associatedLed = led;
			associatedLedHref = led == null ? null : led.getHref();
			associatedLed__resolvedKey = associatedLedHref;
		}
	}

	public String getAssociatedLedHref() {
		return associatedLedHref;
	}

	public void setAssociatedLedHref(String associatedLedHref) {
		this.associatedLedHref = associatedLedHref;
	}

	/** To-one relationship, resolved on first access. */
	@Override
	public ProgrammingModel getProgrammingModel() {
		String __key = this.programmingModelHref;
		if (programmingModel__resolvedKey == null || programmingModel__resolvedKey != __key) {
			__attachIfDetached();
			ProgrammingModelDao targetDao = daoSession.getProgrammingModelDao();
			ProgrammingModel programmingModelNew = targetDao.load(__key);
			synchronized (this) {
				programmingModel = programmingModelNew;
				programmingModel__resolvedKey = __key;
			}
		}
		return programmingModel;
	}

	public void setProgrammingModel(ProgrammingModel programmingModel) {
		synchronized (this) {
			this.programmingModel = programmingModel;
			programmingModelHref = programmingModel == null ? null : programmingModel.getHref();
			programmingModel__resolvedKey = programmingModelHref;
		}
	}

	public String getProgrammingModelHref() {
		return programmingModelHref;
	}

	public void setProgrammingModelHref(String programmingModelHref) {
		this.programmingModelHref = programmingModelHref;
	}

	public Long getButtonNumber() {
		return buttonNumber;
	}

	public void setButtonNumber(Long buttonNumber) {
		this.buttonNumber = buttonNumber;
	}

	public String getButtonGroupHref() {
		return buttonGroupHref;
	}

	/** To-one relationship, resolved on first access. */
	public ButtonGroup getButtonGroup() {
		String __key = this.buttonGroupHref;
		// When the key differs from the resolved one, the group is reloaded through the DAO and
		// both fields are replaced under the lock.
		if (buttonGroup__resolvedKey == null || buttonGroup__resolvedKey != __key) {
			__attachIfDetached();
			ButtonGroupDao targetDao = daoSession.getButtonGroupDao();
			ButtonGroup buttonGroupNew = targetDao.load(__key);
			synchronized (this) {
				buttonGroup = buttonGroupNew;
				buttonGroup__resolvedKey = __key;
			}
		}
		return buttonGroup;
	}

	public void setButtonGroup(ButtonGroup buttonGroup) {
		// Keeps buttonGroupHref and the resolved key in step with the object, which insert()
		// relies on when it re-applies the group.
		synchronized (this) {
			this.buttonGroup = buttonGroup;
			buttonGroupHref = buttonGroup == null ? null : buttonGroup.getHref();
			buttonGroup__resolvedKey = buttonGroupHref;
		}
	}

	public void setButtonGroupHref(String buttonGroupHref) {
		// Changes only the key; getButtonGroup reloads the group on its next call.
		this.buttonGroupHref = buttonGroupHref;
	}

	public String getETag() {
		return eTag;
	}

	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	@Override
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	/** To-one relationship, resolved on first access. */
	public Favorite getWidgetSceneFavorite() {
		Long __key = this.widgetSceneFavoriteId;
		if (widgetSceneFavorite__resolvedKey == null || !widgetSceneFavorite__resolvedKey.equals(__key)) {
			// Like getAssociatedLed, this throws DaoException on a detached entity instead of
			// attaching to the global session.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			FavoriteDao targetDao = daoSession.getFavoriteDao();
			Favorite favoriteNew = targetDao.load(__key);
			synchronized (this) {
				widgetSceneFavorite = favoriteNew;
				widgetSceneFavorite__resolvedKey = __key;
			}
		}
		return widgetSceneFavorite;
	}

	public void setWidgetSceneFavorite(Favorite favorite) {
		synchronized (this) {
			this.widgetSceneFavorite = favorite;
			widgetSceneFavoriteId = favorite == null ? null : favorite.getId();
			// Same id and resolved-key sync as setAppSceneFavorite, so a following getter call
			// does not query the DAO.
			widgetSceneFavorite__resolvedKey = widgetSceneFavoriteId;
		}
	}

	public Long getWidgetSceneFavoriteId() {
		return widgetSceneFavoriteId;
	}

	public void setWidgetSceneFavoriteId(Long widgetSceneFavoriteId) {
		this.widgetSceneFavoriteId = widgetSceneFavoriteId;
	}

	@Deprecated
	public String getIcon() {
		// The icon name is stored per href through IconHelper, and a button with no stored icon
		// gets the default scene icon name.
		String icon = IconHelper.getDOIconByName(href);
		if (icon == null) {
			icon = IconHelper.getDefaultSceneIconName();
		}
		return icon;
	}

	@Deprecated
	public void setIcon(String icon) {
		// Stores the icon name under this button's href, the same key delete() and deleteAll()
		// clear.
		IconHelper.setDOIconByName(href, icon);
	}

}

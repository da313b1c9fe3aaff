/*
 * Stores and loads lighting-system devices through greenDAO. Each device row is keyed by its href,
 * and this class is the entity type that other code reads. Each static loader takes the shared
 * session from DaoHelperHolder, filters by device type, area, zone, control station or a join
 * table, and usually orders by the stored sort order; it logs and swallows SQLException, so a
 * failure returns null or an empty list depending on the method. An instance holds its scalar
 * columns plus to-one and to-many relations, which are queried through the attached DaoSession on
 * first access and cached until reset or replaced. insert, merge, update, delete and refresh keep
 * the device row and its dependent rows in step, and each attaches to the global session first
 * when the instance has none.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.content.Context;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ButtonGroupProgrammingTypeEnum;
import com.dradalor.mmw.common.enums.LinkTypeEnum;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.helper.ActivationHelper;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.converter.DeviceAddressedStateConverter;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.DeviceHelper;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * dao entity class
 */
public class Device extends BaseDO implements IDevice {

    private static final String LOGGER_TAG = "Device";

    /**
     * Shared comparator returned by getDeviceAreaComparator and used by getDevicesForScenes; it is
     * stateless, so one instance serves every caller.
     */
    private static final Comparator<IDevice> sDeviceAreaComparator = new Comparator<IDevice>() {
        // Devices for which DeviceUtils.hasAButtonByButtonProgrammableGroup is true get -1, which
        // is below every enum ordinal because ordinals start at 0, so they sort ahead of all other
        // devices in the same area.
        private static final int KEYPAD_SORT_ORDER = -1;

        // Orders devices by area first, then puts button-programmable devices ahead of the rest,
        // then orders the rest by DeviceTypeEnum declaration order, and finally by name. Example:
        // in one area, a button-programmable device against a device whose type ordinal is 3 gives
        // -1 - 3 = -4, so the button-programmable device comes first. Two devices of the same type
        // fall through to the name comparison.
        @Override
        public int compare(IDevice lhs, IDevice rhs) {

            // First compare area.
            Area lhsIArea = lhs.getArea();
            Area rhsIArea = rhs.getArea();
            // Area.getAreaComparator decides between different areas; only devices it ranks as
            // equal reach the type and name steps.
            int comparison = Area.getAreaComparator().compare(lhsIArea, rhsIArea);
            if (comparison != 0) {
                return comparison;
            }

            // We want keypads to be first. Are we comparing a keypad to a non-keypad? If so,
            // set the sort order to reflect this.
            int lhsSortOrder = DeviceUtils.hasAButtonByButtonProgrammableGroup(lhs) ? KEYPAD_SORT_ORDER : lhs.getDeviceType().ordinal();
            int rhsSortOrder = DeviceUtils.hasAButtonByButtonProgrammableGroup(rhs) ? KEYPAD_SORT_ORDER : rhs.getDeviceType().ordinal();
            // The subtraction cannot overflow, because each operand is either -1 or a small enum
            // ordinal.
            comparison = lhsSortOrder - rhsSortOrder;
            if (comparison != 0) {
                return comparison;
            }

            // Last, compare names.
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    /**
     * Primary key of the row. load, insert, update, delete and every relation query look the
     * device up by this href.
     */
    private String href;

    private String eTag;

    private String name;

    private String firmwareRev;

    /**
     * Also used by loadFromSerialNumber and by equals and hashCode when a device has no href.
     */
    private Long serialNumber;

    @Nullable
    private Long deviceClass;

    /**
     * Stored as the enum name. All type filters in this file compare the column against
     * DeviceTypeEnum.name() strings.
     */
    private DeviceTypeEnum type;

    /**
     * Ordering key for nearly every loader. insert stamps it with the current time in milliseconds
     * when it is missing.
     */
    private Long sortOrder;

    private String modelNumber;

    private byte[] imageSelected;

    private byte[] imageUnSelected;

    /**
     * Null means the value was never set; insert turns null into TRUE. Loaders that show devices
     * on the home screen filter on TRUE, and countHiddenDevices filters on FALSE.
     */
    @Nullable
    private Boolean showOnHomeScreen = null;

    private Integer onButtonLevel;

    @Nullable
    private Long watchSortOrder;

    @Nullable
    private Boolean showInWatch;

    @Nullable
    private Boolean isRepeater;

    @Nullable
    private String projectHref;

    @Nullable
    private String areaHref;

    @Nullable
    private String controlStationHref;

    @Nullable
    private String engravingKit;

    private Area area;

    /**
     * Area href for which the area field was last resolved. getArea reloads whenever this value
     * and areaHref differ. It is transient, so it is not part of serialization.
     */
    private transient String area__resolvedKey;

    private ControlStation controlStation;

    /**
     * Control station href last resolved by getControlStation, kept in step the same way as the
     * area key.
     */
    private transient String controlStation__resolvedKey;

    /**
     * Cache for a to-many relation. Null means not yet loaded, so the getter queries by href; the
     * matching reset method sets it back to null to force a reload.
     */
    private List<Link> ownedLinks;

    private List<LinkNode> linkNodes;

    private List<OccupancySensor> occupancySensors;

    private String masterDeviceProjectHref;

    /**
     * Foreign key to the Favorite row. insert fills it from the favorite's generated id, and
     * getDeviceFavorite loads by it.
     */
    private Long deviceFavoriteId;

    private Favorite deviceFavorite;

    /**
     * Id that deviceFavorite was last loaded for. getDeviceFavorite reloads when this no longer
     * equals deviceFavoriteId.
     */
    private transient Long deviceFavorite__resolvedKey;

    /**
     * Cache for button groups, filled lazily by getButtonGroups. insert also writes this list as
     * child rows.
     */
    private List<ButtonGroup> buttonGroups;

    private List<Zone> zones;

    /**
     * Commissioning state. insert sets it to Unknown if it is still null when a new row is
     * written. The claimed-device query compares this column against the Addressed value.
     */
    @Nullable
    private LeapDeviceAddressedStateEnum addressedState;

    private boolean hasSingleZone;

    private String error;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DeviceDao myDao;

    /**
     * Leaves showOnHomeScreen null so that insert can tell it was never set and default it to
     * TRUE. onButtonLevel starts at 0 rather than null.
     */
    public Device() {
        showOnHomeScreen = null;
        onButtonLevel = 0;
    }

    /**
     * Class representing device in HUB. Device is visible in home screen either when there is a link between device and area or if
     * user has marked a device as a favourite.
     *
     * @param firmwareRev          Firmware version of the device
     * @param href                 Device href (WHERE)
     * @param eTag                 Device href resource eTag
     * @param name                 Device name
     * @param serialNumber         SerialNumber of the device
     * @param deviceClass          The deviceClass of the device
     * @param type                 Type of the device
     * @param modelNumber          Model number of the device
     * @param imageSelected        Byte array of scaled down version of the image set to the device
     * @param imageUnSelected      Byte array of scaled down version of the image set to the device
     * @param sortOrder            Save sort order so that sorting need not be done again and again
     * @param showOnHomeScreen     Should the device be shown on home screen
     * @param onButtonLevel        OnButton Level of the device
     * @param watchSortOrder       Save sort order so that sorting need not be done again and again
     * @param projectHref          Project Href
     * @param areaHref             PrimaryArea Href
     * @param controlStationHref   Control station href to which the device is linked
     * @param engravingKit         Text signifying the engraving kit
     * @param deviceFavoriteId     Reference to favorite
     * @param addressedState       LeapDeviceAddressedStateEnum - state of commissioning of device
     */
    public Device(String firmwareRev, String href, String eTag, String name, Long serialNumber, @Nullable Long deviceClass, DeviceTypeEnum type,
                  String modelNumber, @Nullable Boolean showOnHomeScreen, Integer onButtonLevel, byte[] imageSelected, byte[] imageUnSelected, Long sortOrder, @Nullable Long watchSortOrder,
                  @Nullable Boolean showInWatch, @Nullable Boolean isRepeater, @Nullable String projectHref, @Nullable String areaHref, @Nullable String controlStationHref,
                  @Nullable String engravingKit, String masterDeviceProjectHref, Long deviceFavoriteId, @Nullable LeapDeviceAddressedStateEnum addressedState) {
        // Plain field copy. hasSingleZone, error and the relation lists are not parameters, so
        // they keep their defaults. No session is attached until a DAO method is used.
        this.firmwareRev = firmwareRev;
        this.href = href;
        this.eTag = eTag;
        this.name = name;
        this.serialNumber = serialNumber;
        this.deviceClass = deviceClass;
        this.type = type;
        this.modelNumber = modelNumber;
        this.showOnHomeScreen = showOnHomeScreen;
        this.onButtonLevel = onButtonLevel;
        this.imageSelected = imageSelected;
        this.imageUnSelected = imageUnSelected;
        this.sortOrder = sortOrder;
        this.watchSortOrder = watchSortOrder;
        this.showInWatch = showInWatch;
        this.isRepeater = isRepeater;
        this.projectHref = projectHref;
        this.areaHref = areaHref;
        this.controlStationHref = controlStationHref;
        this.engravingKit = engravingKit;
        this.masterDeviceProjectHref = masterDeviceProjectHref;
        this.deviceFavoriteId = deviceFavoriteId;
        this.addressedState = addressedState;
    }

    /**
     * Get all the devices
     *
     * @return List<Device>
     */
    public static List<Device> loadAll() {
        // Starts as null, so callers get null rather than an empty list when the query throws.
        List<Device> result = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Ascending sort order gives insertion order for devices whose order insert stamped
            // from the clock.
            qb.orderAsc(DeviceDao.Properties.SortOrder);

            result = qb.build().list();
            // Reading result.size() here relies on list() returning a list.
            LoggingManager.d(LOGGER_TAG, "All devices fetched from DB = " + result.size());

        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    public static List<Device> loadAllClaimedPegasusAndRFDevices() {
        // An empty where clause adds no area, zone or station filter. true limits the result to
        // claimed devices (see the shared loader).
        return loadAllPegasusAndRFDevices("", true /*showClaimedDevices*/);
    }

    /**
     * Get all devices that are controllable. Exclude bridges, repeaters and devices of
     * unknown type.
     *
     * @return List<Device>
     */

    public static List<Device> loadAllControllableDevices() {

        List<Device> result = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();

            Property p = DeviceDao.Properties.Type;
            // Excludes bridges, repeaters and Unknown devices. Rows with a null type are also
            // dropped: a != comparison against NULL is never true in SQL, and isNotNull states
            // this explicitly.
            qb.where(qb.and(
                    p.notEq(DeviceTypeEnum.SmartBridge.name()),
                    p.notEq(DeviceTypeEnum.SmartBridgePro.name()),
                    p.notEq(DeviceTypeEnum.RA2SelectMainRepeater.name()),
                    p.notEq(DeviceTypeEnum.WirelessAuxRepeater.name()),
                    p.notEq(DeviceTypeEnum.Unknown.name()),
                    p.isNotNull()));
            // Returns null when the query throws, like the other loaders that start from null.
            qb.orderAsc(DeviceDao.Properties.SortOrder);

            result = qb.build().list();

            LoggingManager.d(LOGGER_TAG, " All devices fetched from DB");

        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Get all available lights - plug-in dimmers, plug-in switches, outdoor plug and zones with dimmers, switches inside.
     *
     * @return List<Device>
     */
    public static List<Device> loadAllLightsAndSwitches() {

        List<Device> lights = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();

            Property p = DeviceDao.Properties.Type;
            // whereOr builds one OR group, so a device of any of these twelve types matches.
            qb.whereOr(p.eq(DeviceTypeEnum.PlugInDimmer.name()),
                    p.eq(DeviceTypeEnum.PlugInSwitch.name()), p.eq(DeviceTypeEnum.OutdoorPlug.name()), p.eq(DeviceTypeEnum.WallDimmer.name()),
                    p.eq(DeviceTypeEnum.WallSwitch.name()), p.eq(DeviceTypeEnum.DivaSmartDimmer.name()), p.eq(DeviceTypeEnum.ClaroSmartSwitch.name()),
                    p.eq(DeviceTypeEnum.WallDimmerWithPreset.name()), p.eq(DeviceTypeEnum.InLineDimmer.name()), p.eq(DeviceTypeEnum.InLineSwitch.name()),
                    p.eq(DeviceTypeEnum.PowPak010V.name()), p.eq(DeviceTypeEnum.PowPakSwitch.name()));

            qb.orderAsc(DeviceDao.Properties.SortOrder);

            lights = qb.build().list();

            LoggingManager.i(LOGGER_TAG, " All lights and switches fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        // The fetched list is passed to DeviceHelper.removeNonLightZones before it is returned.
        // The call is skipped when the query failed (null) or found nothing.
        if (!CommonUtils.isNullOrEmpty(lights)) {
            DeviceHelper.removeNonLightZones(lights);
        }

        return lights;
    }

    public static List<Device> loadAllPegasusAndRFDevices() {
        // Same set as loadAllClaimedPegasusAndRFDevices, but false keeps unclaimed devices as
        // well.
        return loadAllPegasusAndRFDevices("", false /*showClaimedDevices*/);
    }

    public static List<Device> loadAllShades() {
        List<Device> result = null;

        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();
        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // The allowed types come from DeviceHelper.getAllDrapeAndShadeDeviceTypes. The result
            // is null if the query throws.
            qb.where(DeviceDao.Properties.Type.in(DeviceHelper.getAllDrapeAndShadeDeviceTypes()));
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            result = qb.build().list();
            LoggingManager.i(LOGGER_TAG, " All shades fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * This API retrieves all devices that used to create a scene zone.
     *
     * @return All devices for scene creation.
     */
    public static List<Device> loadAllZoneDevices() {
        List<Device> devices = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Joining JoinZoneWithDevice on the device href keeps only devices with at least one
            // zone link row. distinct removes the repeated rows that a device in several zones
            // would produce.
            qb.join(JoinZoneWithDevice.class, JoinZoneWithDeviceDao.Properties.DeviceHref);
            qb.distinct();
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            devices = qb.build().list();
            LoggingManager.i(LOGGER_TAG, "All Zone devices from the given area fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return devices;

    }

    public static List<Device> loadAllClaimedPegasusAndRFDevices(Zone zone) {
        // J1 is the alias the shared loader gives to the zone join table, so this clause depends
        // on that alias. The href is escaped because it goes inside a quoted literal instead of
        // being bound as an argument.
        return loadAllPegasusAndRFDevices(String.format("AND J1.'ZONE_HREF' = '%s'", escapeSqlLiteral(zone.getHref())), true /*showClaimedDevices*/);
    }

    public static List<Device> loadAllPegasusAndRFDevices(Zone zone) {
        // Same zone filter as the claimed variant, but the claimed-state condition is not added.
        return loadAllPegasusAndRFDevices(String.format("AND J1.'ZONE_HREF' = '%s'", escapeSqlLiteral(zone.getHref())), false /*showClaimedDevices*/);
    }

    /**
     * Class representing device in HUB
     *
     * @param href href (href) of the device
     */
    public Device(String href) {
        // Same defaults as the no-arg constructor, except that the key is set; showOnHomeScreen
        // stays null until insert.
        onButtonLevel = 0;
        this.href = href;
    }

    /**
     * Loads all pegasus and RF devices in the given area
     *
     * @param area The area with the devices
     * @return List<Device>
     */
    @NonNull
    public static List<Device> loadAllClaimedPegasusAndRFDevices(@NonNull @SuppressWarnings("NullableProblems") Area area) {
        // T is the alias of the device table in the raw query, so this matches the device's own
        // area column and not the area of a joined row.
        String whereClause = String.format("AND T.'AREA_HREF' = '%s'", escapeSqlLiteral(area.getHref()));
        return loadAllPegasusAndRFDevices(whereClause, /*showClaimedDevices*/true);
    }

    @NonNull
    public static List<Device> loadAllPegasusAndRFDevices(@NonNull @SuppressWarnings("NullableProblems") Area area) {
        // Same area filter; false keeps unclaimed devices too. Like the other raw-query loaders,
        // it returns an empty list on failure rather than null.
        String whereClause = String.format("AND T.'AREA_HREF' = '%s'", escapeSqlLiteral(area.getHref()));
        return loadAllPegasusAndRFDevices(whereClause, /*showClaimedDevices*/false);
    }

    /**
     * Loads all pegasus and RF devices in the given control station
     *
     * @param station The control station with the devices
     * @return List<Device>
     */
    @NonNull
    public static List<Device> loadAllClaimedPegasusAndRFDevices(@NonNull @SuppressWarnings("NullableProblems") ControlStation station) {
        // Filters on the device's control station href column through the same T alias.
        String whereClause = String.format("AND T.'CONTROL_STATION_HREF' = '%s'", escapeSqlLiteral(station.getHref()));
        return loadAllPegasusAndRFDevices(whereClause, /*showClaimedDevices*/true);
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value) {
        // Doubles each single quote. Example: "a'b" becomes "a''b". A null value becomes the
        // four-character text "null" through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Shared raw query behind every Pegasus/RF loader. whereClause must be empty or begin with
     * AND, because it is appended after the fixed conditions and before GROUP BY.
     * showClaimedDevices adds a claimed-state condition and one extra bind argument.
     */
    private static List<Device> loadAllPegasusAndRFDevices(String whereClause, boolean showClaimedDevices) {
        // Unmodifiable empty list. It is returned as is when the query throws, so callers must not
        // add to the result in that case.
        List<Device> result = Collections.emptyList();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        // Copies the allowed types into their names. typeStrings then doubles as the bind-argument
        // list for the IN placeholders written below.
        DeviceTypeEnum[] pegasusAndRfDeviceTypes = new DeviceTypeEnum[DeviceUtils.PEGASUS_AND_RF_DEVICE_TYPES.size()];
        DeviceUtils.PEGASUS_AND_RF_DEVICE_TYPES.toArray(pegasusAndRfDeviceTypes);
        List<String> typeStrings = new ArrayList<>(pegasusAndRfDeviceTypes.length);
        for (DeviceTypeEnum type : pegasusAndRfDeviceTypes) {
            typeStrings.add(type.name());
        }
        // When the touch-based CCA feature is enabled, the RF touch types join the allowed set,
        // and the placeholder count grows to match.
        if (FeatureEngine.INSTANCE.supportCcaTouchBasedDevices().isEnabled()) {
            DeviceTypeEnum[] rfTouchDeviceTypes = new DeviceTypeEnum[DeviceUtils.RF_TOUCH_DEVICE_TYPES.size()];
            DeviceUtils.RF_TOUCH_DEVICE_TYPES.toArray(rfTouchDeviceTypes);
            for (DeviceTypeEnum type : rfTouchDeviceTypes) {
                typeStrings.add(type.name());
            }
        }

        try {
            StringBuilder queryString = new StringBuilder();
            // LEFT JOINs: the zone join table (J1), link nodes (J2), their links (J4) and the link
            // nodes' properties (J3). Later conditions test J4 columns, so a device with no
            // matching link row has NULL there and is not returned.
            queryString.append(" LEFT JOIN JOIN_ZONE_WITH_DEVICE J1 ON T.'HREF' = J1.'DEVICE_HREF'");
            queryString.append(" LEFT JOIN LINK_NODE J2 ON T.'HREF' = J2.'DEVICE_HREF'");
            queryString.append(" LEFT JOIN LINK J4 ON J2.'LINK_HREF' = J4.'HREF'");
            queryString.append(" LEFT JOIN PEGASUS_PROPERTIES J3 ON J2.'PEGASUS_PROPERTIES_ID' = J3.'_id'");
            queryString.append(" WHERE T.'TYPE' IN ("); // use IN operator to append more values;
            // Writes one "?" per type name, separated by commas. With 10 type names it writes ten
            // placeholders, which the ten strings in typeStrings fill in order.
            SqlUtils.appendPlaceholders(queryString, typeStrings.size());
            queryString.append(")");
            // Each append opens a string literal that the next append closes with its leading
            // quote. Without the RF option the text becomes AND (J4.'LINK_TYPE' =
            // 'ClearConnectTypeX' OR J4.'LINK_TYPE' = 'Pegasus').
            queryString.append(" AND (J4." + "'LINK_TYPE' = '" + LinkTypeEnum.ClearConnectTypeX.name());
            // With CCA device activation enabled, RF links count as well, adding a third
            // alternative inside the same parentheses.
            if (ActivationHelper.INSTANCE.isCcaDeviceActivationEnabled()) {
                queryString.append("' OR J4." + "'LINK_TYPE' = '" + LinkTypeEnum.RF.name());
            }
            queryString.append("' OR J4." + "'LINK_TYPE' = '" + LinkTypeEnum.Pegasus.name() + "') ");
            if (showClaimedDevices) {
                // A device counts as claimed when a linked node's properties hold a non-empty IPv6
                // address, or when the device's own addressed state equals Addressed.
                queryString.append(" AND ((J3.'IP_V6_ADDRESS' IS NOT NULL AND J3.'IP_V6_ADDRESS' != '')");
                queryString.append(" OR (T.'ADDRESSED_STATE' = ?)) ");
                DeviceAddressedStateConverter converter = new DeviceAddressedStateConverter();
                // The Addressed value goes after the type names because its "?" follows the IN
                // placeholders in the SQL text, and bind arguments are matched by position. It is
                // converted to the stored database form and then to a string, because every
                // argument here is a string.
                typeStrings.add(converter.convertToDatabaseValue(LeapDeviceAddressedStateEnum.Addressed).toString());
            }
            // whereClause is either empty or starts with AND. The joins can yield several rows for
            // one device, so the rows are grouped by the device href to keep each device once.
            queryString.append(whereClause);
            queryString.append(" GROUP BY T.'HREF' ");
            // The ordering matches the QueryBuilder loaders, which sort by SORT_ORDER ascending.
            queryString.append("ORDER BY T.'SORT_ORDER' ASC");

            // queryRawCreate supplies the SELECT from the device table aliased T, so the text
            // built here begins with the joins. The typeStrings array supplies every bind
            // argument.
            result = dao.queryRawCreate(queryString.toString(), typeStrings.toArray()).list();
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    public static List<Device> loadAll(DeviceTypeEnum deviceType) {
        List<Device> result = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Exact match on one type name. The result is null when the query throws.
            qb.where(DeviceDao.Properties.Type.eq(deviceType.name()));
            qb.orderAsc(DeviceDao.Properties.SortOrder);

            result = qb.build().list();
            LoggingManager.d(LOGGER_TAG, " All devices fetched from DB");

        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Get all the shades in the given area
     *
     * @param area The area that the devices are located
     * @return List<Device>
     */
    public static List<Device> loadAllShades(Area area) {
        List<Device> result = null;

        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();
        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            qb.where(DeviceDao.Properties.Type.in(DeviceHelper.getAllDrapeAndShadeDeviceTypes()));
            // A null area selects devices whose area href is null, not all devices.
            if (area != null) {
                // Successive where calls are ANDed, so this narrows the type filter above.
                qb.where(DeviceDao.Properties.AreaHref.eq(area.getHref()));
            } else {
                qb.where(DeviceDao.Properties.AreaHref.isNull());
            }
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            result = qb.build().list();
            LoggingManager.i(LOGGER_TAG, " All shades fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * This API retrieves all devices within the specified area that used to create a scene zone.
     *
     * @param area The area of which all devices that are available to create a scene zone
     * @return All devices for scene creation.
     */
    public static List<Device> loadAllZoneDevices(Area area) {
        // Same join and distinct as loadAllZoneDevices(), further limited to one area or, for a
        // null area, to devices with no area.
        List<Device> devices = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            qb.join(JoinZoneWithDevice.class, JoinZoneWithDeviceDao.Properties.DeviceHref);
            qb.distinct();
            if (area != null) {
                qb.where(DeviceDao.Properties.AreaHref.eq(area.getHref()));
            } else {
                qb.where(DeviceDao.Properties.AreaHref.isNull());
            }
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            devices = qb.build().list();
            LoggingManager.i(LOGGER_TAG, "All Zone devices from the given area fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return devices;

    }


    /**
     * Get list of all devices with areas.
     *
     * @param areaHref area href for devices to be retrieved.
     * @param types    types of devices to be retrieved.
     * @return List<Device>
     */
    @NonNull
    public static List<Device> loadAll(String areaHref, DeviceTypeEnum... types) {

        // On SQLException result becomes a new mutable empty list, so the @NonNull promise holds;
        // the other paths return the query result.
        List<Device> result = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // A null areaHref selects devices with no area rather than devices in every area.
            if (areaHref != null) {
                qb.where(DeviceDao.Properties.AreaHref.eq(areaHref));
            } else {
                qb.where(DeviceDao.Properties.AreaHref.isNull());
            }
            // Types are converted to the enum names stored in the column. Example: (WallDimmer,
            // WallSwitch) becomes IN ('WallDimmer', 'WallSwitch').
            qb.where(DeviceDao.Properties.Type.in(convertDeviceTypeEnumToString(types)));
            qb.orderAsc(DeviceDao.Properties.SortOrder);

            result = qb.build().list();
            LoggingManager.i(LOGGER_TAG, " All devices of specified type fetched from DB");

        } catch (SQLException e) {
            result = new ArrayList<>();
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Get all the devices in the given area that are controllable. Exclude bridges, repeaters and
     * devices of unknown type.
     *
     * @param area The area that the devices are located, can be null
     * @return List<Device>
     */
    public static List<Device> loadAllControllableDevices(@Nullable Area area) {

        List<Device> result = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // The area condition comes first; the type exclusions below are ANDed with it.
            if (area != null) {
                qb.where(DeviceDao.Properties.AreaHref.eq(area.getHref()));
            } else {
                qb.where(DeviceDao.Properties.AreaHref.isNull());
            }
            Property p = DeviceDao.Properties.Type;
            // Same exclusion list as loadAllControllableDevices() without an area: bridges,
            // repeaters, Unknown and null types.
            qb.where(qb.and(
                    p.notEq(DeviceTypeEnum.SmartBridge.name()),
                    p.notEq(DeviceTypeEnum.SmartBridgePro.name()),
                    p.notEq(DeviceTypeEnum.RA2SelectMainRepeater.name()),
                    p.notEq(DeviceTypeEnum.WirelessAuxRepeater.name()),
                    p.notEq(DeviceTypeEnum.Unknown.name()),
                    p.isNotNull()));
            qb.orderAsc(DeviceDao.Properties.SortOrder);

            result = qb.build().list();

            LoggingManager.d(LOGGER_TAG, " All devices fetched from DB");

        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Get all available lights - plug-in dimmers, plug-in switches, outdoor plug and zones with dimmers, switches inside.
     *
     * @param area The area that the devices are located, can be null
     * @return List<Device>
     */
    public static List<Device> loadAllLightsAndSwitches(Area area) {

        List<Device> lights = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();

            Property p = DeviceDao.Properties.Type;
            // The OR group of light and switch types is ANDed with the area condition below, so
            // the result is (any listed type) AND (the area filter).
            qb.whereOr(p.eq(DeviceTypeEnum.PlugInDimmer.name()),
                    p.eq(DeviceTypeEnum.PlugInSwitch.name()), p.eq(DeviceTypeEnum.OutdoorPlug.name()), p.eq(DeviceTypeEnum.WallDimmer.name()),
                    p.eq(DeviceTypeEnum.WallSwitch.name()), p.eq(DeviceTypeEnum.DivaSmartDimmer.name()), p.eq(DeviceTypeEnum.ClaroSmartSwitch.name()),
                    p.eq(DeviceTypeEnum.WallDimmerWithPreset.name()), p.eq(DeviceTypeEnum.InLineDimmer.name()), p.eq(DeviceTypeEnum.InLineSwitch.name()),
                    p.eq(DeviceTypeEnum.PowPak010V.name()), p.eq(DeviceTypeEnum.PowPakSwitch.name()));
            if (area != null) {
                qb.where(DeviceDao.Properties.AreaHref.eq(area.getHref()));
            } else {
                qb.where(DeviceDao.Properties.AreaHref.isNull());
            }

            qb.orderAsc(DeviceDao.Properties.SortOrder);

            lights = qb.build().list();
            LoggingManager.i(LOGGER_TAG, " All lights and switches fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        // Same post-filter as the version without an area; it is skipped on null or empty results.
        if (!CommonUtils.isNullOrEmpty(lights)) {
            DeviceHelper.removeNonLightZones(lights);
        }

        return lights;
    }

    /**
     * update the object in DB if it exists
     */
    public void update() {
        // Attaches first so that myDao is set even for a device built with new. The update writes
        // every column of the row with this href.
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "Device Entry updated");
    }

    /**
     * Binds the entity to the app-wide session only when myDao is null, so a session set earlier
     * is kept.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            IDaoHelper helper = DaoHelperHolder.getInstance();
            DaoSession mDaoSession = helper.getSession();
            // __setDaoSession sets both daoSession and myDao. Relation getters rely on daoSession,
            // and update, delete and refresh rely on myDao.
            __setDaoSession(mDaoSession);
        }
    }

    /**
     * Converts an array of DeviceTypeEnums into String list
     *
     * @param deviceTypeEnums an array of DeviceTypeEnums to be converted into String list
     * @return String list containing the names of deviceTypeEnums
     */
    static List<String> convertDeviceTypeEnumToString(DeviceTypeEnum... deviceTypeEnums) {
        // Keeps the argument order and uses each constant's declared name, the form stored in the
        // type column.
        List<String> deviceTypes = new ArrayList<>();
        for (DeviceTypeEnum deviceType : deviceTypeEnums) {
            deviceTypes.add(deviceType.name());
        }
        return deviceTypes;
    }

    /**
     * This api gets count of devices of the given device types
     *
     * @param type String Array representing the DeviceType
     * @return long
     */
    public static long countDevice(String... type) {
        long typeCount = 0;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Arrays.asList passes the names straight into IN. The log below reads type[0], so at
            // least one type must be given.
            qb.where(DeviceDao.Properties.Type.in(Arrays.asList(type)));
            // count() runs SELECT COUNT without loading rows. It stays 0 if the query throws.
            typeCount = qb.count();
            LoggingManager.d(LOGGER_TAG, " App has " + typeCount + " " + type[0] + " type of devices");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return typeCount;
    }

    public static long countHiddenDevices() {
        long hiddenDeviceCount = 0;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Counts only rows whose flag is stored as false. Rows with null match neither true
            // nor false in SQL, so they are not counted as hidden.
            qb.where(DeviceDao.Properties.ShowOnHomeScreen.eq(Boolean.FALSE));
            hiddenDeviceCount = qb.count();
            LoggingManager.d(LOGGER_TAG, " App has " + hiddenDeviceCount + " hidden devices");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return hiddenDeviceCount;
    }

    public static Comparator<IDevice> getDeviceAreaComparator() {
        return sDeviceAreaComparator;
    }

    static List<Device> getDevicesForScenes(Context context) {
        List<Device> devices = Device.loadAllZoneDevices();
        // Sorting happens before the Sonos entry is added, so that entry, when present, always
        // comes last.
        Collections.sort(devices, sDeviceAreaComparator);
        if (SonosService.hasSonos()) {
            devices.add(getFakeSonosDevice(context));
        }
        return devices;
    }

    public static Device getFakeSonosDevice(Context context) {
        // Builds an unsaved Device with a fixed href, a localized name, type Sonos and an area
        // object whose href is also fixed. Nothing is written to the device table.
        Device device = new Device();
        device.setHref("SONOSDEVICEHREF");
        device.setName(context.getString(R.string.header_sonos_rooms));
        device.setDeviceType(DeviceTypeEnum.Sonos);
        // setIcon writes the icon preference under the fixed href, so every call rewrites the same
        // preference entry.
        device.setIcon(DomainObjectIcon.SONOS.name());
        Area area = new Area();
        area.setHref("SONOSAREAHREF");
        device.setArea(area);
        return device;
    }

    /**
     * Same shape for a speaker: href and name come from the speaker, and the area is the same
     * fixed Sonos area. No type or icon is set, so getDeviceType returns null.
     */
    public static Device getFakeSpeakerDevice(Speaker speaker) {
        Device device = new Device();
        device.setHref(speaker.getHref());
        device.setName(speaker.getName());
        Area area = new Area();
        area.setHref("SONOSAREAHREF");
        device.setArea(area);
        return device;
    }

    public static int getDradalorDeviceCount() {
        int dradalorDeviceCount = 0;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            // count() returns a long; the cast narrows it to int. It stays 0 if the query throws.
            dradalorDeviceCount = (int) dao.queryBuilder().count();
            LoggingManager.d(LOGGER_TAG, "Fetched device count from DB");

        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }

        return dradalorDeviceCount;
    }

    /**
     * Loads by primary key href. Returns null when no row matches or the query throws.
     */
    public static Device load(String href) {
        IDaoHelper helper = DaoHelperHolder.getInstance();
        Device device = null;
        try {
            DaoSession mDaoSession = helper.getSession();
            device = mDaoSession.getDeviceDao().load(href);
            LoggingManager.d(LOGGER_TAG, " Device " + href + " fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return device;
    }

    /**
     * Returns all the dimmable lights' devices in the areas with the given {@link AreaCategoryEnum}
     *
     * @param areaCategories The area category types to filter the devices
     * @return The list of lights
     */
    @NonNull
    public static List<Device> loadAllDimmableLights(@NonNull Collection<AreaCategoryEnum> areaCategories) {
        List<Device> result = Collections.emptyList();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Joins each device's area href to the area table and keeps areas whose category is in
            // the given collection. The join needs a matching area row, so devices without an area
            // are not returned.
            qb.join(DeviceDao.Properties.AreaHref, Area.class, AreaDao.Properties.Href)
                    .where(AreaDao.Properties.AreaCategoryType.in(areaCategories));

            Property p = DeviceDao.Properties.Type;
            // Six dimmer types. The switch and plug types accepted by loadAllLightsAndSwitches are
            // left out.
            qb.whereOr(p.eq(DeviceTypeEnum.PlugInDimmer.name()),
                    p.eq(DeviceTypeEnum.WallDimmer.name()),
                    p.eq(DeviceTypeEnum.DivaSmartDimmer.name()),
                    p.eq(DeviceTypeEnum.WallDimmerWithPreset.name()),
                    p.eq(DeviceTypeEnum.InLineDimmer.name()),
                    p.eq(DeviceTypeEnum.PowPak010V.name()));
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            result = qb.build().list();
            LoggingManager.i(LOGGER_TAG, " All lights fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    public static List<Device> loadAllDimmers() {
        List<Device> dimmers = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();

            Property p = DeviceDao.Properties.Type;
            // Same six dimmer types as loadAllDimmableLights, with no area filter. Returns null on
            // failure rather than an empty list.
            qb.whereOr(p.eq(DeviceTypeEnum.PlugInDimmer.name()),
                    p.eq(DeviceTypeEnum.WallDimmer.name()), p.eq(DeviceTypeEnum.DivaSmartDimmer.name()),
                    p.eq(DeviceTypeEnum.WallDimmerWithPreset.name()), p.eq(DeviceTypeEnum.InLineDimmer.name()), p.eq(DeviceTypeEnum.PowPak010V.name()));

            qb.orderAsc(DeviceDao.Properties.SortOrder);

            dimmers = qb.build().list();

            LoggingManager.i(LOGGER_TAG, " All lights fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return dimmers;
    }

    public static List<Device> loadAllFavorites() {
        List<Device> devices = new ArrayList<>();
        try {
            // Raw SQL: returns each device whose DEVICE_FAVORITE_ID points at a FAVORITE row,
            // ordered by the favorites' own sort order instead of the device sort order. The rows
            // are copied into a mutable list, which stays empty on failure.
            devices.addAll(DaoHelperHolder.getInstance().getSession().getDeviceDao().queryRawCreate("INNER JOIN FAVORITE F ON " +
                    "T.DEVICE_FAVORITE_ID = F._ID AND T.DEVICE_FAVORITE_ID NOT NULL " +
                    " ORDER BY F.SORT_ORDER ASC").list());
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, "loadAllFavorites", e);
        }
        return devices;
    }

    public static List<Device> loadAllFavourites() {
        List<Device> favoriteDevices = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Selects by the home-screen flag, not by the FAVORITE table that loadAllFavorites
            // joins. A where call with several conditions ANDs them all together.
            qb.where(DeviceDao.Properties.ShowOnHomeScreen.eq(Boolean.TRUE));
            Property p = DeviceDao.Properties.Type;
            qb.where(
                    p.notEq(DeviceTypeEnum.SmartBridge.name()),
                    p.notEq(DeviceTypeEnum.SmartBridgePro.name()),
                    p.notEq(DeviceTypeEnum.RA2SelectMainRepeater.name()),
                    p.notEq(DeviceTypeEnum.WirelessAuxRepeater.name()),
                    p.notEq(DeviceTypeEnum.Unknown.name()),
                    p.isNotNull());
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            favoriteDevices = qb.build().list();
            LoggingManager.i(LOGGER_TAG, " All Favorite device fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return favoriteDevices;
    }

    /**
     * Loads all devices in the given zone
     *
     * @param zoneHref The href of the zone
     * @return List<Device>
     */
    public static List<Device> loadAllFromZone(String zoneHref) {
        // Returns an unmodifiable empty list on failure. Successful results are not ordered.
        List<Device> result = Collections.emptyList();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Inner join through the zone join rows, limited to one zone href. No distinct is
            // applied, so duplicate join rows would repeat a device.
            qb.join(JoinZoneWithDevice.class, JoinZoneWithDeviceDao.Properties.DeviceHref)
                    .where(JoinZoneWithDeviceDao.Properties.ZoneHref.eq(zoneHref));
            result = qb.build().list();
            LoggingManager.d(LOGGER_TAG, " Zone devices fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Get all devices that can be configured as NLO
     */
    @Nullable
    @SuppressWarnings("NullableProblems")
    public static List<Device> loadAllNloEligible() {
        List<Device> devices = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            Property p = DeviceDao.Properties.Type;
            // The same two tilt-only wood blind types as loadAllTiltOnlyShade, but unordered and
            // null on failure.
            qb.whereOr(p.eq(DeviceTypeEnum.SerenaTiltOnlyWoodBlind.name()),
                    p.eq(DeviceTypeEnum.TriathlonTiltOnlyWoodBlind.name()));

            devices = qb.build().list();

            LutLog.i(LOGGER_TAG, " All nlo eligible devices fetched from DB");

        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }

        return devices;
    }

    @NonNull
    public static List<Device> loadAllOrphanDevices() {
        List<Device> result = Collections.emptyList();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            qb.where(DeviceDao.Properties.ShowOnHomeScreen.eq(Boolean.TRUE));
            // Orphans are devices shown on the home screen that have neither an area nor a control
            // station.
            qb.where(DeviceDao.Properties.AreaHref.isNull(), DeviceDao.Properties.ControlStationHref.isNull());
            Property p = DeviceDao.Properties.Type;
            // The usual exclusions, so bridges, repeaters and Unknown devices never count as
            // orphans.
            qb.where(
                    p.notEq(DeviceTypeEnum.SmartBridge.name()),
                    p.notEq(DeviceTypeEnum.SmartBridgePro.name()),
                    p.notEq(DeviceTypeEnum.RA2SelectMainRepeater.name()),
                    p.notEq(DeviceTypeEnum.WirelessAuxRepeater.name()),
                    p.notEq(DeviceTypeEnum.Unknown.name()),
                    p.isNotNull());
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            result = qb.build().list();

            LoggingManager.i(LOGGER_TAG, " All Favorite device fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Get list of all picos with specified engraved type within a specified area.
     *
     * @param areaHref      area href for picos to be retrieved.
     * @param isEngraved    true engraved, false for non-engraved.
     * @param picoDeviceTypes types of picos to be retrieved.
     * @return List<Device>
     */
    @NonNull
    public static List<Device> loadAllPicos(@NonNull String areaHref,
                                            boolean isEngraved,
                                            DeviceTypeEnum... picoDeviceTypes) {

        List<Device> result = null;
        AbstractDao<Device, String> deviceDao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> queryBuilder = deviceDao.queryBuilder();
            // Engraved devices are matched by button groups with the Freeform programming type,
            // non-engraved ones by the Column type.
            String typeToQuery = isEngraved ? ButtonGroupProgrammingTypeEnum.Freeform.name() :
                    ButtonGroupProgrammingTypeEnum.Column.name();

            // Area and type conditions are combined with and() into a single where clause.
            queryBuilder
                    .where(queryBuilder.and(
                            DeviceDao.Properties.AreaHref.eq(areaHref),
                            DeviceDao.Properties.Type.in(convertDeviceTypeEnumToString(picoDeviceTypes))));
            // The join keeps devices that own at least one button group of that type. distinct
            // removes duplicates when several of a device's groups match.
            queryBuilder
                    .join(ButtonGroup.class, ButtonGroupDao.Properties.DeviceHref)
                    .where(ButtonGroupDao.Properties.ProgrammingType.eq(typeToQuery));
            queryBuilder.distinct();
            queryBuilder.orderAsc(DeviceDao.Properties.SortOrder);

            result = queryBuilder.build().list();
            LoggingManager.i(LOGGER_TAG, " All pico fetched from DB, isEngraved=" + isEngraved);
        } catch (SQLException e) {
            // The failure path returns a new mutable empty list so the @NonNull promise holds.
            result = new ArrayList<>();
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Load all shown (favorited) devices within a specified area.
     *
     * @param areaHref href of the area to query for.
     * @return list of all found devices.
     */
    @NonNull
    public static List<Device> loadAllShownDevices(@NonNull String areaHref) {
        List<Device> result = Collections.emptyList();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Three ANDed filters: shown on the home screen, in this area, and not a bridge,
            // repeater, Unknown or null type.
            qb.where(DeviceDao.Properties.ShowOnHomeScreen.eq(Boolean.TRUE));
            qb.where(DeviceDao.Properties.AreaHref.eq(areaHref));
            Property p = DeviceDao.Properties.Type;
            qb.where(
                    p.notEq(DeviceTypeEnum.SmartBridge.name()),
                    p.notEq(DeviceTypeEnum.SmartBridgePro.name()),
                    p.notEq(DeviceTypeEnum.RA2SelectMainRepeater.name()),
                    p.notEq(DeviceTypeEnum.WirelessAuxRepeater.name()),
                    p.notEq(DeviceTypeEnum.Unknown.name()),
                    p.isNotNull());
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            result = qb.build().list();

            LoggingManager.i(LOGGER_TAG, " All Favorite device fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Get all tilt-only shades
     */
    @NonNull
    public static List<Device> loadAllTiltOnlyShade() {
        // Starts as a mutable empty list, which is returned unchanged if the query throws.
        List<Device> devices = new ArrayList<>();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            Property p = DeviceDao.Properties.Type;
            qb.whereOr(p.eq(DeviceTypeEnum.SerenaTiltOnlyWoodBlind.name()),
                    p.eq(DeviceTypeEnum.TriathlonTiltOnlyWoodBlind.name()));

            qb.orderAsc(DeviceDao.Properties.SortOrder);

            devices = qb.build().list();

            LutLog.i(LOGGER_TAG, " All Tilt only shade fetched from DB");

        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }

        return devices;
    }

    /**
     * Get all tilt-only shades in specific area
     */
    @Nullable
    public static List<Device> loadAllTiltOnlyShadeInArea(@Nullable Area area) {
        // Unlike loadAllTiltOnlyShade, this returns null on failure, and a null area selects
        // blinds with no area.
        List<Device> result = null;

        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();
        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            Property p = DeviceDao.Properties.Type;
            qb.whereOr(p.eq(DeviceTypeEnum.SerenaTiltOnlyWoodBlind.name()),
                    p.eq(DeviceTypeEnum.TriathlonTiltOnlyWoodBlind.name()));
            if (area != null) {
                qb.where(DeviceDao.Properties.AreaHref.eq(area.getHref()));
            } else {
                qb.where(DeviceDao.Properties.AreaHref.isNull());
            }
            qb.orderAsc(DeviceDao.Properties.SortOrder);
            result = qb.build().list();
            LutLog.i(LOGGER_TAG, " All Tilt only shade fetched from DB");
        } catch (SQLException e) {
            LutLog.e(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * This gets the bridge device from DB
     *
     * @return Device
     */

    public static Device loadBridgeDevice() {
        Device bridgeDevice = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            Property p = DeviceDao.Properties.Type;
            // Matches SmartBridge, SmartBridgePro or RA2SelectMainRepeater. No ordering is
            // applied, so when several rows match, whichever row the database returns first is
            // used.
            qb.where(qb.or(p.eq(DeviceTypeEnum.SmartBridge.name()), p.eq(DeviceTypeEnum.SmartBridgePro.name()),
                    p.eq(DeviceTypeEnum.RA2SelectMainRepeater.name())));

            Query<Device> deviceQuery = qb.build();
            if (deviceQuery != null) {
                List<Device> devices = deviceQuery.list();
                if (!CommonUtils.isNullOrEmpty(devices)) {
                    bridgeDevice = devices.get(0);
                }
            }

            LoggingManager.d(LOGGER_TAG, " Bridge device fetched from DB");

        } catch (Exception e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return bridgeDevice;
    }

    public static List<Device> loadDevicesInOccupancyGroup(String occupancyGroupHref) {
        List<Device> result = Collections.emptyList();
        IDaoHelper helper = DaoHelperHolder.getInstance();

        try {
            DaoSession mDaoSession = helper.getSession();
            QueryBuilder<Device> qb = mDaoSession.getDeviceDao().queryBuilder();
            // Devices linked to occupancy sensors of the given group. distinct is needed because
            // one device can own several sensors in that group.
            qb.join(OccupancySensor.class, OccupancySensorDao.Properties.DeviceHref)
                    .where(OccupancySensorDao.Properties.OccupancyGroupHref.eq(occupancyGroupHref));
            result = qb.distinct().list();
            // The size is read from the list returned by the query. On failure the unmodifiable
            // empty list is returned.
            LoggingManager.d(LOGGER_TAG, result.size() + " devices in " + occupancyGroupHref + " fetched from DB.");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    @Nullable
    public static Device loadFromSerialNumber(Long serialNumber) {
        Device bridgeDevice = null;
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            // Exact serial number match. The first matching row is returned, or null when none
            // match.
            qb.where(DeviceDao.Properties.SerialNumber.eq(serialNumber));

            Query<Device> deviceQuery = qb.build();
            if (deviceQuery != null) {
                List<Device> devices = deviceQuery.list();
                if (!CommonUtils.isNullOrEmpty(devices)) {
                    bridgeDevice = devices.get(0);
                }
            }

            LoggingManager.d(LOGGER_TAG, " Bridge device fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return bridgeDevice;
    }

    @Nullable
    public static Device loadFromZone(String zoneHref) {
        // Takes the first device from loadAllFromZone, which is unordered. Returns null when the
        // zone has no device.
        List<Device> devices = Device.loadAllFromZone(zoneHref);

        Device device = null;
        if (!CommonUtils.isNullOrEmpty(devices)) {
            device = devices.get(0);
        }

        LoggingManager.d(LOGGER_TAG, " Zone device fetched from DB");
        return device;
    }

    public static List<Device> loadRangeExtenderDevices() {
        List<Device> result = Collections.emptyList();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            Property p = DeviceDao.Properties.Type;
            // Devices flagged as repeaters, excluding bridges, main and aux repeaters, Unknown and
            // null types. qb.list() runs the query without a separate build step.
            qb.where(qb.and(DeviceDao.Properties.IsRepeater.eq(Boolean.TRUE),
                    p.notEq(DeviceTypeEnum.SmartBridge.name()),
                    p.notEq(DeviceTypeEnum.SmartBridgePro.name()),
                    p.notEq(DeviceTypeEnum.RA2SelectMainRepeater.name()),
                    p.notEq(DeviceTypeEnum.WirelessAuxRepeater.name()),
                    p.notEq(DeviceTypeEnum.Unknown.name()),
                    p.isNotNull()));
            result = qb.list();
            LoggingManager.d(LOGGER_TAG, " App has " + result.size() + " RangeExtender devices");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Loads all zone devices whose names contain a specific word
     *
     * @param name The word to search for
     * @return List<Device>
     */
    public static List<Device> loadZoneDevicesWithNameLike(String name) {
        List<Device> result = Collections.emptyList();
        AbstractDao<Device, String> dao = DaoHelperHolder.getInstance().getSession().getDeviceDao();

        try {
            QueryBuilder<Device> qb = dao.queryBuilder();
            qb.join(JoinZoneWithDevice.class, JoinZoneWithDeviceDao.Properties.DeviceHref);
            qb.distinct();
            // The word is wrapped in % wildcards, so a name containing it anywhere matches. SQLite
            // LIKE ignores case for ASCII letters.
            qb.where(DeviceDao.Properties.Name.like("%" + name + "%"));
            qb.orderAsc(DeviceDao.Properties.SortOrder);

            result = qb.build().list();

            LoggingManager.i(LOGGER_TAG, "All Zones fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Convenient method to get Icon
     *
     * @return String
     */
    @Override
    @Nullable
    public String getIcon() {
        String icon = null;
        // A stored per-device icon is read only when the device type offers more than one icon.
        // Example: a type with three icons and no stored choice gets the type default name; a type
        // with one icon always gets the default, whatever is stored.
        if (IconHelper.getAvailableIconsForDeviceType(type).length > 1) {
            icon = IconHelper.getDOIconByName(href);
        }
        return icon == null ? IconHelper.getSafeDefaultDeviceImageName(getDeviceType()) : icon;
    }

    /**
     * Convenient method to set Icon
     *
     * @param iconName name of the icon
     */
    public void setIcon(String iconName) {
        // The icon choice lives in the icon preferences keyed by href, not in the device row.
        // merge passes null here to clear it.
        IconHelper.setDOIconByName(href, iconName);
    }


    /**
     * href (href) of the device
     */
    @Override
    public String getHref() {
        return href;
    }

    /**
     * Changing the href changes the primary key that insert, update, delete and the relation
     * queries use.
     */
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Used to store the etag from the http header
     */
    public String getETag() {
        // Entity tag taken from the HTTP header, kept for cache validation of the device resource.
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * Device name
     */
    @Nullable
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Firmware version of the device
     */
    public String getFirmwareRev() {
        return firmwareRev;
    }

    public void setFirmwareRev(String firmwareRev) {
        this.firmwareRev = firmwareRev;
    }

    /**
     * Serial Number of the device
     */
    @Override
    public Long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Long serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * DeviceClass of the device
     */
    @Nullable
    public Long getDeviceClass() {
        return this.deviceClass;
    }

    public void setDeviceClass(Long deviceClass) {
        this.deviceClass = deviceClass;
    }

    /**
     * Type of the device
     */
    @Override
    public DeviceTypeEnum getDeviceType() {
        return type;
    }

    /**
     * setDeviceType and setType both write the same type field.
     */
    public void setDeviceType(DeviceTypeEnum type) {
        this.type = type;
    }

    public DeviceTypeEnum getType() {
        return type;
    }

    public void setType(DeviceTypeEnum type) {
        this.type = type;
    }

    /**
     * May be null until insert stamps it. merge copies it only when non-null.
     */
    public Long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Model number of the device
     */
    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    /**
     * Byte array of scaled down version of the image set to the device
     */
    public byte[] getImageSelected() {
        return imageSelected;
    }

    public void setImageSelected(byte[] imageSelected) {
        this.imageSelected = imageSelected;
    }

    /**
     * Byte array of scaled down version of the image set to the device
     */
    public byte[] getImageUnSelected() {
        return imageUnSelected;
    }

    public void setImageUnSelected(byte[] imageUnSelected) {
        this.imageUnSelected = imageUnSelected;
    }

    /**
     * Should the device be shown on home screen
     */
    @Nullable
    public Boolean getShowOnHomeScreen() {
        return showOnHomeScreen;
    }

    /**
     * null, TRUE and FALSE are three distinct states. insert replaces only null.
     */
    public void setShowOnHomeScreen(Boolean showOnHomeScreen) {
        this.showOnHomeScreen = showOnHomeScreen;
    }

    @Override
    public Integer getOnButtonLevel() {
        return onButtonLevel;
    }

    public void setOnButtonLevel(Integer onButtonLevel) {
        this.onButtonLevel = onButtonLevel;
    }

    @Nullable
    public Long getWatchSortOrder() {
        return this.watchSortOrder;
    }

    public void setWatchSortOrder(@Nullable Long watchSortOrder) {
        this.watchSortOrder = watchSortOrder;
    }

    @Nullable
    public Boolean getShowInWatch() {
        return this.showInWatch;
    }

    public void setShowInWatch(@Nullable Boolean showInWatch) {
        this.showInWatch = showInWatch;
    }

    @Override
    @Nullable
    public Boolean getIsRepeater() {
        return this.isRepeater;
    }

    public void setIsRepeater(@Nullable Boolean isRepeater) {
        this.isRepeater = isRepeater;
    }

    @Nullable
    public String getAreaHref() {
        return this.areaHref;
    }

    /**
     * Writes the foreign key alone. getArea sees the new value and reloads on its next call.
     */
    public void setAreaHref(String areaHref) {
        this.areaHref = areaHref;
    }

    public String getControlStationHref() {
        return this.controlStationHref;
    }

    public void setControlStationHref(String controlStationHref) {
        this.controlStationHref = controlStationHref;
    }

    /**
     * Keeps the foreign key and the resolved key in step, so the next getArea returns this object
     * without a query. Passing null clears both.
     */
    public void setArea(Area area) {
        synchronized (this) {
            this.area = area;
            areaHref = null == area ? null : area.getHref();
            area__resolvedKey = areaHref;
        }
    }

    /**
     * Gets the area for this device.
     *
     * @return The IArea value that this device is in.
     */
    @Override
    @Nullable
    public Area getArea() {

        // Reloads when nothing has been resolved yet, or when areaHref is a different String
        // object from the last resolved key; the test compares references, not String.equals. When
        // areaHref is null, the resolved key stays null, so every call queries again.
        String area__tmpResolvedKey = areaHref;
        if (area__resolvedKey == null || area__resolvedKey != area__tmpResolvedKey) {
            __attachIfDetached();
            AreaDao daoForArea = daoSession.getAreaDao();
            // The load runs outside the lock. Only the paired assignment is synchronized, so area
            // and its resolved key change together.
            Area areaNew = daoForArea.load(area__tmpResolvedKey);
            synchronized (this) {
                area = areaNew;
                area__resolvedKey = area__tmpResolvedKey;
            }
        }
        return area;
    }

    @Override
    public String getEngravingKit() {
        return engravingKit;
    }

    public void setEngravingKit(String engravingKit) {
        this.engravingKit = engravingKit;
    }

    /**
     * Same pairing as setArea, for the control station foreign key.
     */
    public void setControlStation(ControlStation controlStation) {
        synchronized (this) {
            this.controlStation = controlStation;
            controlStationHref = null == controlStation ? null : controlStation.getHref();
            controlStation__resolvedKey = controlStationHref;
        }
    }

    public ControlStation getControlStation() {

        String controlStation__tmpResolvedKey = controlStationHref;
        // Same reload rule as getArea: a reference comparison against the last resolved key, and a
        // query on every call while the href is null.
        if (controlStation__resolvedKey == null || controlStation__resolvedKey != controlStation__tmpResolvedKey) {
            __attachIfDetached();
            ControlStationDao daoForControlStation = daoSession.getControlStationDao();
            ControlStation controlStationNew = daoForControlStation.load(controlStation__tmpResolvedKey);
            synchronized (this) {
                controlStation = controlStationNew;
                controlStation__resolvedKey = controlStation__tmpResolvedKey;
            }
        }
        return controlStation;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Link> getOwnedLinks() {
        // The query runs unsynchronized. The result is stored only if no other thread stored a
        // list meanwhile, so concurrent first calls end up sharing one cached list.
        if (ownedLinks == null) {
            __attachIfDetached();
            LinkDao linkDao = daoSession.getLinkDao();
            List<Link> newOwnedLinks = linkDao._queryDevice_OwnedLinks(href);
            synchronized (this) {
                if (ownedLinks == null) {
                    ownedLinks = newOwnedLinks;
                }
            }
        }
        return ownedLinks;
    }

    /**
     * Replaces the cache without touching the database. insert later writes these links with this
     * device as owner.
     */
    public void setOwnedLinks(List<Link> ownedLinks) {
        this.ownedLinks = ownedLinks;
    }

    /**
     * Reset a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOwnedLinks() {
        // The next getOwnedLinks call queries the database again by href.
        ownedLinks = null;
    }

    public List<LinkNode> getLinkNodes() {
        if (linkNodes == null) {
            __attachIfDetached();
            LinkNodeDao linkNodeDao = daoSession.getLinkNodeDao();
            // Loaded by the device href. The same lazy, double-checked caching as getOwnedLinks
            // applies.
            List<LinkNode> newLinkNodes = linkNodeDao._queryDevice_LinkNodes(href);
            synchronized (this) {
                if (linkNodes == null) {
                    linkNodes = newLinkNodes;
                }
            }
        }
        return linkNodes;
    }

    public void setLinkNodes(List<LinkNode> linkNodes) {
        this.linkNodes = linkNodes;
    }

    /**
     * Reset a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLinkNodes() {
        linkNodes = null;
    }

    public List<OccupancySensor> getOccupancySensors() {
        if (occupancySensors == null) {
            __attachIfDetached();
            OccupancySensorDao occupancySensorDao = daoSession.getOccupancySensorDao();
            // Loaded by the device href. resetOccupancySensors, and refresh, which calls it, clear
            // this cache.
            List<OccupancySensor> newOccupancySensors = occupancySensorDao._queryDevice_OccupancySensors(href);
            synchronized (this) {
                if (occupancySensors == null) {
                    occupancySensors = newOccupancySensors;
                }
            }
        }
        return occupancySensors;
    }

    public void setOccupancySensors(List<OccupancySensor> occupancySensors) {
        this.occupancySensors = occupancySensors;
    }

    /**
     * Reset a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetOccupancySensors() {
        occupancySensors = null;
    }

    @Override
    public String getProjectHref() {
        return projectHref;
    }

    public void setProjectHref(String projectHref) {
        this.projectHref = projectHref;
    }

    public String getMasterDeviceProjectHref() {
        return masterDeviceProjectHref;
    }

    public void setMasterDeviceProjectHref(String masterDeviceProjectHref) {
        this.masterDeviceProjectHref = masterDeviceProjectHref;
    }

    public boolean getHasSingleZone() {
        return hasSingleZone;
    }

    public void setHasSingleZone(boolean hasSingleZone) {
        this.hasSingleZone = hasSingleZone;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public LeapDeviceAddressedStateEnum getAddressedState() {
        return addressedState;
    }

    public void setAddressedState(LeapDeviceAddressedStateEnum addressedState) {
        this.addressedState = addressedState;
    }

    /**
     * Delete all sub entities of device also
     */
    public void delete() {
        // Attaches first, because getDeviceFavorite throws DaoException when no session is set,
        // and the final delete needs myDao.
        __attachIfDetached();

        // Each relation is reset before it is read, so the deletion works on the rows currently
        // stored and not on a list cached or set earlier.
        resetButtonGroups();
        List<ButtonGroup> buttonGroups = getButtonGroups();
        if (!CommonUtils.isNullOrEmpty(buttonGroups)) {
            for (ButtonGroup buttonGroup : buttonGroups) {
                buttonGroup.delete();
            }
        }

        resetLinkNodes();
        List<LinkNode> linkNodes = getLinkNodes();
        if (!CommonUtils.isNullOrEmpty(linkNodes)) {
            for (LinkNode linkNode : linkNodes) {
                linkNode.delete();
            }
        }

        resetOwnedLinks();
        List<Link> links = getOwnedLinks();
        if (!CommonUtils.isNullOrEmpty(links)) {
            for (Link link : links) {
                // Null entries in the owned links list are skipped. The other child lists are
                // deleted without a null check.
                if (link != null) {
                    link.delete();
                }
            }
        }

        resetOccupancySensors();
        List<OccupancySensor> occupancySensors = getOccupancySensors();
        if (!CommonUtils.isNullOrEmpty(occupancySensors)) {
            for (OccupancySensor occupancySensor : occupancySensors) {
                occupancySensor.delete();
            }
        }

        // Loads the favorite through deviceFavoriteId and deletes it before the device row. The
        // key column is left as it is on this object.
        Favorite favorite = getDeviceFavorite();
        if (favorite != null) {
            favorite.delete();
        }

        //TODO: add this to cascade delete
        JoinZoneWithDevice.delete(this);

        // Clears the icon preference keyed by the href, then deletes the device row last, after
        // all its dependents.
        IconHelper.removeIconPref(href);
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "Device Entry deleted " + href);
    }

    /**
     * Insert sub entities of device also
     */
    @Override
    public void insert() throws DaoException {

        // Same attachment as __attachIfDetached; myDao must be set before the existence check
        // below.
        if (null == myDao) {
            IDaoHelper helper = DaoHelperHolder.getInstance();
            DaoSession mDaoSession = helper.getSession();
            __setDaoSession(mDaoSession);
        }

        // The favorite is inserted first, so that its generated id can be stored in
        // deviceFavoriteId before this row is written or merged.
        if (null != deviceFavorite) {
            deviceFavorite.insert();
            setDeviceFavoriteId(deviceFavorite.getId());
        }
        //Insert only if it's not already present in DB
        Device device = myDao.load(href);

        // New row: missing sort orders default to the current time in milliseconds, so later
        // inserts sort after earlier ones; visibility defaults to TRUE and addressed state to
        // Unknown. Example: a device inserted at time t with no sort order gets sortOrder = t.
        if (null == device) {
            if (getSortOrder() == null) {
                setSortOrder(System.currentTimeMillis());
            }
            if (getWatchSortOrder() == null) {
                setWatchSortOrder(System.currentTimeMillis());
            }
            if (getShowOnHomeScreen() == null) {
                setShowOnHomeScreen(Boolean.TRUE);
            }
            if (addressedState == null) {
                addressedState = LeapDeviceAddressedStateEnum.Unknown;
            }
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Device Inserted " + href);
        } else {
            // Existing row: the loaded copy first receives its own missing defaults. merge then
            // copies only the non-null or non-empty fields of this object onto it before update,
            // so fields missing here keep their stored values. No addressed-state default is
            // applied on this path.
            if (device.getSortOrder() == null) {
                device.setSortOrder(System.currentTimeMillis());
            }
            if (device.getWatchSortOrder() == null) {
                device.setWatchSortOrder(System.currentTimeMillis());
            }
            if (device.getShowOnHomeScreen() == null) {
                device.setShowOnHomeScreen(Boolean.TRUE);
            }
            // merge reads this object's getOwnedLinks and getLinkNodes, which query the database
            // when those lists are null, so the loops below can see lists loaded from the stored
            // rows.
            device.merge(this);
            device.update();
            LoggingManager.i(LOGGER_TAG, "Device Updated " + href);
        }

        // Children are written after the device row. Each child first receives its owner through
        // setDevice or setOwningDeviceHref, so its foreign key points at this href.
        if (!CommonUtils.isNullOrEmpty(buttonGroups)) {
            for (ButtonGroup buttonGroup : buttonGroups) {
                buttonGroup.setDevice(this);
                buttonGroup.insert();
            }
        }

        if (!CommonUtils.isNullOrEmpty(linkNodes)) {
            for (LinkNode linkNode : linkNodes) {
                linkNode.setDevice(this);
                linkNode.insert();
            }
        }

        if (!CommonUtils.isNullOrEmpty(ownedLinks)) {
            for (Link link : ownedLinks) {
                link.setOwningDeviceHref(getHref());
                link.insert();
            }
        }

        if (!CommonUtils.isNullOrEmpty(occupancySensors)) {
            for (OccupancySensor occupancySensor : occupancySensors) {
                occupancySensor.setDevice(this);
                occupancySensor.insert();
            }
        }
    }

    /**
     * Merge the device with another
     *
     * @param baseDO Object that needs to be merged with this
     */
    @Override
    public void merge(BaseDO baseDO) {
        // Arguments that are not a Device are ignored and leave this object unchanged.
        if (baseDO instanceof Device) {
            Device device = (Device) baseDO;

            if (device.getDeviceType() != null) {
                // When the type changes, the stored icon is cleared, so that getIcon falls back to
                // the default for the new type.
                if (getDeviceType() != null && !getDeviceType().equals(device.getDeviceType())) {
                    //set icon to null so that the right icon can be set when the UI references it
                    setIcon(null);
                }

                setDeviceType(device.getDeviceType());
            }
            if (device.getSortOrder() != null) {
                setSortOrder(device.getSortOrder());
            }
            // Strings are copied only when non-empty and other values only when non-null, so merge
            // never clears a field. Example: an incoming name of "" keeps the current name.
            if (!CommonUtils.isNullOrEmpty(device.getName())) {
                setName(device.getName());
            }
            if (!CommonUtils.isNullOrEmpty(device.getFirmwareRev())) {
                setFirmwareRev(device.getFirmwareRev());
            }
            if (device.getSerialNumber() != null) {
                setSerialNumber(device.getSerialNumber());
            }
            if (device.getDeviceClass() != null) {
                setDeviceClass(device.getDeviceClass());
            }
            if (device.getShowOnHomeScreen() != null) {
                setShowOnHomeScreen(device.getShowOnHomeScreen());
            }
            if (device.getOnButtonLevel() != null) {
                setOnButtonLevel(device.getOnButtonLevel());
            }
            if (device.getShowInWatch() != null) {
                setShowInWatch(device.getShowInWatch());
            }
            if (device.getWatchSortOrder() != null) {
                setWatchSortOrder(device.getWatchSortOrder());
            }
            if (device.getIsRepeater() != null) {
                setIsRepeater(device.getIsRepeater());
            }
            // Writes the area foreign key only. The cached area is reloaded by getArea because the
            // href differs from the resolved key.
            if (device.getAreaHref() != null) {
                setAreaHref(device.getAreaHref());
            }
            if (device.getEngravingKit() != null) {
                setEngravingKit(device.getEngravingKit());
            }
            if (device.getControlStationHref() != null) {
                setControlStationHref(device.getControlStationHref());
            }
            if (!CommonUtils.isNullOrEmpty(device.getModelNumber())) {
                setModelNumber(device.getModelNumber());
            }
            if (device.getDeviceFavoriteId() != null) {
                setDeviceFavoriteId(device.getDeviceFavoriteId());
            }
            if (device.getMasterDeviceProjectHref() != null) {
                setMasterDeviceProjectHref(device.getMasterDeviceProjectHref());
            }
            final LeapDeviceAddressedStateEnum newAddressedState = device.getAddressedState();
            if (newAddressedState != null) {
                setAddressedState(newAddressedState);
            }

            // Relation lists are copied only when the source list is non-empty. Reading them on
            // the source may trigger its lazy database query.
            List<Link> list = device.getOwnedLinks();
            if (!CommonUtils.isNullOrEmpty(list)) {
                setOwnedLinks(list);
            }

            List<LinkNode> linkNodeList = device.getLinkNodes();
            if (!CommonUtils.isNullOrEmpty(linkNodeList)) {
                setLinkNodes(linkNodeList);
            }
        }
    }

    /**
     * Reset a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetButtonGroups() {
        buttonGroups = null;
    }

    /**
     * Device can have single or multiple zones
     *
     * @return href of the first zone or null
     */
    public String getZoneHref() {

        // getZone is called twice; the second call reuses the cached zones list, so it causes no
        // second query.
        if (null != getZone()) {
            return getZone().getHref();
        } else {
            return null;
        }
    }

    /**
     * Zone the device belongs to
     *
     * @return zone or null
     */
    @Override
    @Nullable
    public Zone getZone() {
        // Returns the first entry of the zones relation, in the order _queryDevice_Zones returns
        // them, or null when the device has no zone.
        @Nullable List<Zone> list = getZones();
        if (!CommonUtils.isNullOrEmpty(list)) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public Long getDeviceFavoriteId() {
        return deviceFavoriteId;
    }

    public void setDeviceFavoriteId(Long deviceFavoriteId) {
        this.deviceFavoriteId = deviceFavoriteId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Favorite getDeviceFavorite() {
        // Unlike the other relation getters, this one does not attach: it throws DaoException when
        // no session is set. It reloads whenever the last resolved key is null or differs from
        // deviceFavoriteId by equals.
        Long __key = this.deviceFavoriteId;
        if (deviceFavorite__resolvedKey == null || !deviceFavorite__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FavoriteDao targetDao = daoSession.getFavoriteDao();
            Favorite deviceFavoriteNew = targetDao.load(__key);
            synchronized (this) {
                deviceFavorite = deviceFavoriteNew;
                deviceFavorite__resolvedKey = __key;
            }
        }
        return deviceFavorite;
    }

    public void setDeviceFavorite(Favorite deviceFavorite) {
        synchronized (this) {
            this.deviceFavorite = deviceFavorite;
            // Keeps the foreign key and the resolved key in step, so the next getDeviceFavorite
            // returns this object without a query.
            deviceFavoriteId = deviceFavorite == null ? null : deviceFavorite.getId();
            deviceFavorite__resolvedKey = deviceFavoriteId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Override
    public List<ButtonGroup> getButtonGroups() {
        if (buttonGroups == null) {
            __attachIfDetached();
            ButtonGroupDao buttonGroupDao = daoSession.getButtonGroupDao();
            // Queried by the device href. The same lazy, double-checked caching as the other
            // to-many relations applies.
            List<ButtonGroup> newButtonGroups = buttonGroupDao._queryDevice_ButtonGroups(href);
            synchronized (this) {
                if (buttonGroups == null) {
                    buttonGroups = newButtonGroups;
                }
            }
        }
        return buttonGroups;
    }

    public void setButtonGroups(List<ButtonGroup> buttonGroups) {
        this.buttonGroups = buttonGroups;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Zone> getZones() {
        if (zones == null) {
            __attachIfDetached();
            ZoneDao zoneDao = daoSession.getZoneDao();
            // Zones are found by the device href. getZone and getZoneHref both read through this
            // cache.
            List<Zone> newZones = zoneDao._queryDevice_Zones(href);
            synchronized (this) {
                if (zones == null) {
                    zones = newZones;
                }
            }
        }
        return zones;
    }

    /**
     * Reset a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetZones() {
        zones = null;
    }

    /**
     * Reloads the device from the DB and resets the occupancy sensor and zone relations.
     */
    public void refresh() {
        __attachIfDetached();
        // Reloads the columns of the row with this href. Only the occupancy sensor and zone caches
        // are reset; cached button groups, links and link nodes remain.
        myDao.refresh(this);

        resetOccupancySensors();
        resetZones();
    }

    @Override
    public int hashCode() {
        // When href is null and a serial number exists, the serial number's hash is used;
        // otherwise BaseDO.hashCode decides.
        if (null == href && null != serialNumber) {
            return serialNumber.hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Device) {
            Device device = (Device) obj;
            // When either side lacks an href, two devices are equal only when both serial numbers
            // are present and equal. When both have an href, BaseDO.equals decides.
            if (null == href || null == device.href) {
                if (null == serialNumber || null == device.serialNumber) {
                    return false;
                }
                return serialNumber.equals(device.serialNumber);
            }
            return super.equals(obj);
        } else {
            return false;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     **/
    public void __setDaoSession(DaoSession daoSession) {
        // Called by __attachIfDetached and insert. Passing a null session also clears myDao, which
        // detaches the entity.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDeviceDao() : null;
    }

}

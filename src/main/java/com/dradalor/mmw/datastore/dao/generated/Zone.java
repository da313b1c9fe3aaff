/*
 * Keeps control zones as greenDAO entities keyed by href, with each zone's live level, tilt, fan
 * speed and color state held in separate per-type property tables that point back through a
 * ZoneHref column. The static helpers take the shared session from DaoHelperHolder and build
 * QueryBuilder inner joins against those tables to find zones that are on, open, fully open or of
 * unknown status. They log any android SQLException and return an empty list or zero instead.
 * Instances resolve related objects lazily and cache each one against a resolved key, attaching to
 * the shared session on demand. insert() acts as an upsert: it writes favorites first, merges into
 * any stored zone with the same href, then writes the attached property rows.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * One row of the zone table. Level, tilt and fan speed are not columns here; they live in the
 * attached property objects, which the getters load by href and insert() writes back.
 */
public class Zone extends BaseDO {

    /**
     * Leaves every column, cache and the session unset. The session is attached later by
     * __setDaoSession, or on first use through __attachIfDetached.
     */
    public Zone() { }

    private static final String LOGGER_TAG = "Zone";

    /**
     * Level bounds used by the queries below. A level above MIN_LEVEL counts as on or open, and
     * MAX_LEVEL is the value treated as fully open for shades.
     */
    public static final int MAX_LEVEL = 100;
    public static final int MIN_LEVEL = 0;

    /**
     * Tilt bounds. loadOpenShades treats a tilt strictly between MIN_TILT and MAX_TILT as open, so
     * both end values count as closed.
     */
    public static final int MAX_TILT = 100;
    public static final int MIN_TILT = 0;
    /**
     * Tilt that tilt-only zones must equal exactly to count as fully open in
     * loadFullOpenShadeWithTilt, and must differ from to be returned by
     * loadNotFullyOpenTiltOnlyShades.
     */
    public static final int FULL_OPEN_TILT = 50;

    public static final int HALF_ON_LEVEL = 50;
    public static final int MIN_ON_LEVEL = 1;

    /** Property alias for field: "CONTROL_TYPE" **/
    private String controlType;

    /** Property alias for field: "E_TAG" **/
    private String eTag;

    /** Property alias for field: "HREF" **/
    private String href;

    /** Property alias for field: "NAME" **/
    private String name;

    /** Property alias for field: "LOCKED_PRESET" **/
    private String lockedPreset;

    /** Property alias for field: "OCCUPIED_LEVEL" **/
    private Integer occupiedLevel;

    /** Property alias for field: "SORT_ORDER" **/
    private Long sortOrder;

    /** Property alias for field: "UNOCCUPIED_LEVEL" **/
    private Integer unoccupiedLevel;

    /** Property alias for field: "PROJECT_HREF" **/
    private String projectHref;

    /** Property alias for field: "ZONE_CATEGORY_TYPE" **/
    private String zoneCategoryType;

    /** Property alias for field: "TUNING_SETTING_HREF" **/
    private String tuningSettingHref;

    /** Property alias for field: "PHASE_SETTING_HREF" **/
    private String phaseSettingHref;

    /** Property alias for field: "FACADE_HREF" **/
    private String facadeHref;

    /** Property alias for field: "AVAILABILITY" **/
    private String availability;

    /** Property alias for field: "AREA_HREF" **/
    private String areaHref;

    /** Property alias for field: "IS_LIGHT" **/
    private Boolean isLight;

    /** Property alias for field: "DEVICE_FAVORITE_ID" **/
    private Long deviceFavoriteId;

    /** Property alias for field: "WIDGET_ZONE_FAVORITE_ID" **/
    private Long widgetZoneFavoriteId;

    /** Property alias for field: "MIN_WHITE_TUNE_LEVEL" **/
    private Integer minWhiteTuneLevel;

    /** Property alias for field: "MAX_WHITE_TUNE_LEVEL" **/
    private Integer maxWhiteTuneLevel;

    /**
     * Cached relation, valid only while tuningSetting__resolvedKey matches tuningSettingHref.
     * setTuningSetting fills it directly, and insert() writes it with this zone's href.
     */
    private TuningSetting tuningSetting;

    /**
     * In-memory property rows, one per control-type family. setLevel and the other setters create
     * them empty, the getters load them by href, and insert() stamps them with this zone's href
     * before inserting them.
     */
    private DimmedProperties dimmedProperties;

    private SwitchedProperties switchedProperties;

    private ShadeProperties shadeProperties;

    /**
     * Used only by FanSpeed zones, through setFanSpeed and getFanSpeed.
     */
    private FanSpeedProperties fanSpeedProperties;

    /**
     * Shared by ShadeWithTilt, ShadeWithTiltWhenClosed and Tilt zones. Tilt-only zones keep their
     * tilt here too, which is why the tilt queries join this table.
     */
    private ShadeWithTiltProperties shadeWithTiltProperties;

    /**
     * Shared by SpectrumTune and ColorTune zones in both setLevel and getLevel.
     */
    private SpectrumProperties spectrumProperties;

    private WhiteTuneProperties whiteTuneProperties;

    /**
     * Cached area, valid while area__resolvedKey equals areaHref. The key stays null when no area
     * row was found, so a missing area is queried again on every getArea call.
     */
    private Area area;

    private PhaseSetting phaseSetting;

    private Facade facade;

    /**
     * Cached favorites resolved from deviceFavoriteId and widgetZoneFavoriteId. delete() removes
     * them along with the zone, and insert() inserts them before the zone so their ids can be
     * stored.
     */
    private Favorite deviceFavorite;

    private Favorite widgetZoneFavorite;

    /**
     * Lazily loaded list that stays cached until resetAvailableControlTypes clears it or
     * setAvailableControlTypes replaces it.
     */
    private List<AvailableControlType> availableControlTypes;

    /**
     * Lazily loaded devices for this href. getDevice takes the first one, and resetDevices forces
     * a reload.
     */
    private List<Device> devices;

    /**
     * Builds a zone that carries only its key; every other column is null.
     */
    public Zone(String href) {
        this.href = href;
    }

    /**
     * Returns zones whose control type equals zcte and whose shade-with-tilt row has exactly the
     * given tilt. The inner join drops zones without such a row. An SQLException yields an empty
     * list, because addAll runs only after the query succeeds.
     */
    @VisibleForTesting
    static List<Zone> loadShadesAtTilt(@NonNull ZoneControlTypeEnum zcte, int tilt) {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();

        List<Zone> zoneList = new ArrayList<>();

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(zcte));
            // join(class, property) matches this zone's primary key, the href, against the
            // property table's ZoneHref column. The where on the join then filters that table's
            // rows.
            zoneBuilder.join(ShadeWithTiltProperties.class, ShadeWithTiltPropertiesDao.Properties.ZoneHref)
                    .where(ShadeWithTiltPropertiesDao.Properties.Tilt.eq(tilt));

            zoneList.addAll(zoneBuilder.build().list());
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return zoneList;
    }

    /** To load shade Zone entities whose shade level or shade-with-tilt level equals the given level **/
    private static List<Zone> loadShadesAtLevel(ZoneControlTypeEnum[] controlTypes, int level) {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> zoneList;

        try {
            // The first query joins ShadeProperties with no control-type filter, so every zone
            // with a plain shade row at this level is included.
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(ShadeProperties.class, ShadePropertiesDao.Properties.ZoneHref)
                    .where(ShadePropertiesDao.Properties.Level.eq(level));
            List<Zone> shadeList = zoneBuilder.build().list();

            // The builder is recreated because conditions and joins accumulate on a QueryBuilder.
            // Reusing it would AND the shade-table join into the tilt query.
            zoneBuilder = zoneDao.queryBuilder();
            // The Object[] cast hands the enum array over as the varargs array itself, so each
            // control type becomes one IN value.
            zoneBuilder.where(ZoneDao.Properties.ControlType.in((Object[]) controlTypes));
            zoneBuilder.join(ShadeWithTiltProperties.class, ShadeWithTiltPropertiesDao.Properties.ZoneHref)
                    .where(ShadeWithTiltPropertiesDao.Properties.Level.eq(level));
            List<Zone> shadeWithTiltList = zoneBuilder.build().list();

            // The two lists are concatenated in order. For example, at level 100, two matching
            // plain shades and one matching tilt shade give a list of three, plain shades first.
            zoneList = new ArrayList<>(shadeList.size() + shadeWithTiltList.size());
            zoneList.addAll(shadeList);
            zoneList.addAll(shadeWithTiltList);
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
            // Any failure discards partial results and returns an empty mutable list.
            zoneList = new ArrayList<>();
        }

        return zoneList;
    }

    /** To load tilt-only shade Zone entities which are at full open tilt **/
    public static List<Zone> loadFullOpenShadeWithTilt() {
        // Delegates with ZoneControlTypeEnum.Tilt and FULL_OPEN_TILT, so only tilt-only zones at
        // tilt exactly 50 come back. Shades controlled by level are not part of this result.
        return loadShadesAtTilt(ZoneControlTypeEnum.Tilt, FULL_OPEN_TILT);
    }

    /** To load shade Zone entities which are fully open by level **/
    public static List<Zone> loadFullOpenShadesByLevel() {
        // Delegates with MAX_LEVEL. It returns plain shades at level 100, plus tilt shades at
        // level 100 whose control type is in ZoneHelper.getShadeWithLevelControlTypes.
        return loadShadesAtLevel(ZoneHelper.getShadeWithLevelControlTypes(), MAX_LEVEL);
    }

    /** To load shade Zone entities which are not fully open by level **/
    public static List<Zone> loadNotFullyOpenShadesByLevel() {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> zoneList;

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            // lt(MAX_LEVEL) is evaluated in SQL, so rows with a null level are not returned. An
            // unknown shade level therefore counts as neither fully open nor not fully open.
            zoneBuilder.join(ShadeProperties.class, ShadePropertiesDao.Properties.ZoneHref)
                    .where(ShadePropertiesDao.Properties.Level.lt(MAX_LEVEL));
            List<Zone> shadeList = zoneBuilder.build().list();

            // A fresh builder for the tilt table, limited to the same level-capable control types
            // as loadFullOpenShadesByLevel, so the two methods split the same set of tilt shades
            // at level 100.
            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.where(ZoneDao.Properties.ControlType.in((Object[]) ZoneHelper.getShadeWithLevelControlTypes()));
            zoneBuilder.join(ShadeWithTiltProperties.class, ShadeWithTiltPropertiesDao.Properties.ZoneHref)
                    .where(ShadeWithTiltPropertiesDao.Properties.Level.lt(MAX_LEVEL));
            List<Zone> shadeWithTiltList = zoneBuilder.build().list();

            zoneList = new ArrayList<>(shadeList.size() + shadeWithTiltList.size());
            zoneList.addAll(shadeList);
            zoneList.addAll(shadeWithTiltList);
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
            zoneList = new ArrayList<>();
        }

        return zoneList;
    }

    /** To load tilt-only shade Zone entities which are not at full open tilt **/
    public static List<Zone> loadNotFullyOpenTiltOnlyShades() {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> zoneList;

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.Tilt));
            zoneBuilder.join(ShadeWithTiltProperties.class, ShadeWithTiltPropertiesDao.Properties.ZoneHref)
                    .where(ShadeWithTiltPropertiesDao.Properties.Tilt.notEq(FULL_OPEN_TILT));

            zoneList = zoneBuilder.build().list();
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
            zoneList = new ArrayList<>();
        }

        return zoneList;
    }

    /** To load all light Zone entities from DB which are on **/
    public static List<Zone> loadOnLights() {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> onLightList = new ArrayList<>();

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            // Dimmed zones are matched on level alone, with no isLight or category check, unlike
            // the switched, spectrum and white-tune queries below.
            zoneBuilder.join(DimmedProperties.class, DimmedPropertiesDao.Properties.ZoneHref)
                    .where(DimmedPropertiesDao.Properties.Level.gt(MIN_LEVEL));
            List<Zone> dimmedList = zoneBuilder.build().list();
            LutLog.i(LOGGER_TAG, "On Dimmed Lights " + dimmedList.size());

            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(SwitchedProperties.class, SwitchedPropertiesDao.Properties.ZoneHref)
                    .where(SwitchedPropertiesDao.Properties.Level.gt(MIN_LEVEL));
            // Switched rows also cover loads that are not lights, so the zone must be flagged as a
            // light and must pass the category rule below.
            zoneBuilder.where(ZoneDao.Properties.IsLight.eq(Boolean.TRUE));
            // When isCaseta is false, the category must be set and must differ from NotALight.
            // When it is true, the OR lets null categories through, which a bare notEq would drop
            // because SQL comparisons with NULL are never true. For example, a light-flagged
            // switched zone at level 100 with no category counts as on only in the second case.
            if (!ProductHelper.isCaseta(Project.load())) {
                zoneBuilder.where(ZoneDao.Properties.ZoneCategoryType.isNotNull(),
                        ZoneDao.Properties.ZoneCategoryType.notEq(ZoneCategoryTypeEnum.NotALight.name()));
            } else {
                // for Caseta projects, also include switched zones whose category type is null
                zoneBuilder.whereOr(ZoneDao.Properties.ZoneCategoryType.isNull(),
                        ZoneDao.Properties.ZoneCategoryType.notEq(ZoneCategoryTypeEnum.NotALight.name()));
            }
            List<Zone> switchedList = zoneBuilder.build().list();
            LutLog.i(LOGGER_TAG, "On Switched Lights " + switchedList.size());

            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(SpectrumProperties.class, SpectrumPropertiesDao.Properties.ZoneHref)
                    .where(SpectrumPropertiesDao.Properties.Level.gt(MIN_LEVEL));
            zoneBuilder.where(ZoneDao.Properties.IsLight.eq(Boolean.TRUE));
            List<Zone> spectrumList = zoneBuilder.build().list();
            LutLog.i(LOGGER_TAG, "On Spectrum Lights " + spectrumList.size());

            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(WhiteTuneProperties.class, WhiteTunePropertiesDao.Properties.ZoneHref)
                    .where(WhiteTunePropertiesDao.Properties.Level.gt(MIN_LEVEL));
            zoneBuilder.where(ZoneDao.Properties.IsLight.eq(Boolean.TRUE));
            List<Zone> whiteTuneList = zoneBuilder.build().list();
            LutLog.i(LOGGER_TAG, "On White Lights " + whiteTuneList.size());

            // Lists are appended in dimmed, switched, spectrum, white-tune order. A failure in any
            // query leaves the returned list empty, because the adds come last.
            onLightList.addAll(dimmedList);
            onLightList.addAll(switchedList);
            onLightList.addAll(spectrumList);
            onLightList.addAll(whiteTuneList);
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return onLightList;
    }

    /** To load all shade Zone entities from DB which are open by level or tilt **/
    public static List<Zone> loadOpenShades() {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> openShadeList;

        try {
            // Plain shade rows count as open above level 0. Unlike loadShadesAtLevel, this first
            // query is limited to the level-capable control types.
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.where(ZoneDao.Properties.ControlType.in((Object[]) ZoneHelper.getShadeWithLevelControlTypes()));
            zoneBuilder.join(ShadeProperties.class, ShadePropertiesDao.Properties.ZoneHref)
                    .where(ShadePropertiesDao.Properties.Level.gt(MIN_LEVEL));
            List<Zone> shadeList = zoneBuilder.build().list();
            LutLog.i(LOGGER_TAG, "Open Normal Shades from DB :" + shadeList.size());

            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.where(ZoneDao.Properties.ControlType.in((Object[]) ZoneHelper.getShadeWithLevelControlTypes()));
            Join<Zone, ShadeWithTiltProperties> tiltJoin = zoneBuilder.join(ShadeWithTiltProperties.class,
                    ShadeWithTiltPropertiesDao.Properties.ZoneHref);
            // A tilt shade is open when its level is above 0 or its tilt lies strictly between 0
            // and 100. tiltJoin.and builds the inner AND so it can be one branch of whereOr. For
            // example, level 0 with tilt 50 is open, while level 0 with tilt 0 or 100 is closed.
            tiltJoin.whereOr(ShadeWithTiltPropertiesDao.Properties.Level.gt(MIN_LEVEL),
                    tiltJoin.and(ShadeWithTiltPropertiesDao.Properties.Tilt.gt(MIN_TILT),
                            ShadeWithTiltPropertiesDao.Properties.Tilt.lt(MAX_TILT)));
            List<Zone> shadeWithTiltList = zoneBuilder.build().list();
            LutLog.i(LOGGER_TAG, "Open Shades with tilt from DB :" + shadeWithTiltList.size());

            zoneBuilder = zoneDao.queryBuilder();
            // Tilt-only zones ignore level and count as open on tilt alone, using the same strict
            // bounds of 0 and 100.
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.Tilt));
            Join<Zone, ShadeWithTiltProperties> tiltOnlyJoin = zoneBuilder.join(ShadeWithTiltProperties.class,
                    ShadeWithTiltPropertiesDao.Properties.ZoneHref);
            tiltOnlyJoin.where(tiltOnlyJoin.and(ShadeWithTiltPropertiesDao.Properties.Tilt.gt(MIN_TILT),
                    ShadeWithTiltPropertiesDao.Properties.Tilt.lt(MAX_TILT)));
            List<Zone> tiltOnlyList = zoneBuilder.build().list();
            LutLog.i(LOGGER_TAG, "Open Shades with only tilt from DB :" + tiltOnlyList.size());

            openShadeList = new ArrayList<>(shadeList.size() + shadeWithTiltList.size());
            openShadeList.addAll(shadeList);
            openShadeList.addAll(shadeWithTiltList);
            openShadeList.addAll(tiltOnlyList);
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
            // On failure, the total logged below is 0.
            openShadeList = new ArrayList<>();
        }

        LutLog.i(LOGGER_TAG, "Total Open Shades from DB :" + openShadeList.size());
        return openShadeList;
    }

    /**
     * Counts fan zones whose FanSpeedProperties row has a null fan speed. A null areaHref counts
     * across all areas; otherwise only zones with that area href are counted. Failures are logged
     * and give 0.
     */
    @VisibleForTesting
    public static long getUnknownStatusFansCount(String areaHref) {
        long count = 0;

        try {
            final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();

            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(FanSpeedProperties.class, FanSpeedPropertiesDao.Properties.ZoneHref)
                    .where(FanSpeedPropertiesDao.Properties.FanSpeed.isNull());

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();

        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return count;
    }

    /**
     * Sums three counts: plain shade rows with a null level, level-capable tilt shades with a null
     * level or tilt, and tilt-only zones with a null tilt. For example, in one area, a shade with
     * an unknown level plus a tilt shade with a known level but a null tilt gives 2.
     */
    @VisibleForTesting
    public static long getUnknownStatusShadesCount(String areaHref) {
        long count = 0;
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(ShadeProperties.class, ShadePropertiesDao.Properties.ZoneHref)
                    .where(ShadePropertiesDao.Properties.Level.isNull());

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();

            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.where(ZoneDao.Properties.ControlType.in((Object[]) ZoneHelper.getShadeWithLevelControlTypes()));
            // whereOr on the join means either missing value is enough to count the zone.
            zoneBuilder.join(ShadeWithTiltProperties.class,
                    ShadeWithTiltPropertiesDao.Properties.ZoneHref)
                            .whereOr(
                                    ShadeWithTiltPropertiesDao.Properties.Level.isNull(),
                                    ShadeWithTiltPropertiesDao.Properties.Tilt.isNull()
                            );

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();

            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.Tilt));
            zoneBuilder.join(ShadeWithTiltProperties.class,
                    ShadeWithTiltPropertiesDao.Properties.ZoneHref)
                            .where(ShadeWithTiltPropertiesDao.Properties.Tilt.isNull());

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();

        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
            // A failure in a later query also discards the counts already added, so the result is
            // either the full sum or 0.
            count = 0;
        }

        return count;
    }

    /**
     * Sums unknown-status counts for dimmed zones, switched lights, spectrum or color tune zones,
     * and white tune zones, optionally limited to one area href.
     */
    @VisibleForTesting
    public static long getUnknownStatusLightsCount(String areaHref) {
        long count = 0;
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();

        try {

            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            // Dimmed zones need only a null level; there is no control-type filter.
            zoneBuilder.join(DimmedProperties.class, DimmedPropertiesDao.Properties.ZoneHref)
                    .where(DimmedPropertiesDao.Properties.Level.isNull());

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();

            zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(SwitchedProperties.class, SwitchedPropertiesDao.Properties.ZoneHref)
                    .where(SwitchedPropertiesDao.Properties.Level.isNull());
            // Only the Switched control type counts here. CCO and Receptacle zones share the
            // switched table but have their own count methods.
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.Switched.name()));
            // exclude non-lights
            Boolean isCasetaProject = ProductHelper.isCaseta(Project.load());
            if (!isCasetaProject) {
                zoneBuilder.where(ZoneDao.Properties.ZoneCategoryType.isNotNull(),
                        ZoneDao.Properties.ZoneCategoryType.notEq(ZoneCategoryTypeEnum.NotALight.name()));
            } else {
                // for Caseta projects, also include switched zones whose category type is null
                zoneBuilder.whereOr(ZoneDao.Properties.ZoneCategoryType.isNull(),
                        ZoneDao.Properties.ZoneCategoryType.notEq(ZoneCategoryTypeEnum.NotALight.name()));
            }

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();


            zoneBuilder = zoneDao.queryBuilder();
            // Spectrum and color tune zones share SpectrumProperties, and all five values must be
            // null because where ANDs its conditions. For example, a spectrum zone with a null
            // level but a known hue is not counted.
            zoneBuilder.where(
                    zoneBuilder.or(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.SpectrumTune.name()),
                            ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.ColorTune.name())));

            zoneBuilder.join(SpectrumProperties.class,
                    SpectrumPropertiesDao.Properties.ZoneHref)
                            .where(
                                    SpectrumPropertiesDao.Properties.Level.isNull(),
                                    SpectrumPropertiesDao.Properties.Vibrancy.isNull(),
                                    SpectrumPropertiesDao.Properties.Cct.isNull(),
                                    SpectrumPropertiesDao.Properties.Hue.isNull(),
                                    SpectrumPropertiesDao.Properties.Saturation.isNull()
                            );

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();

            zoneBuilder = zoneDao.queryBuilder();
            // White tune zones count only when both level and kelvin are null.
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.WhiteTune.name()));

            zoneBuilder.join(WhiteTuneProperties.class,
                    WhiteTunePropertiesDao.Properties.ZoneHref)
                            .where(
                                    WhiteTunePropertiesDao.Properties.Level.isNull(),
                                    WhiteTunePropertiesDao.Properties.Kelvin.isNull()
                            );

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();

        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
            count = 0;
        }

        return count;
    }

    /**
     * Counts Receptacle zones whose switched row has a null level. With a single query, a failure
     * leaves the count at 0.
     */
    @VisibleForTesting
    public static long getUnknownStatusReceptaclesCount(String areaHref) {
        long count = 0;

        try {
            final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();

            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(SwitchedProperties.class, SwitchedPropertiesDao.Properties.ZoneHref)
                    .where(SwitchedPropertiesDao.Properties.Level.isNull());
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.Receptacle.name()));

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return count;
    }

    /**
     * Same as the receptacle count, but for zones of the CCO control type.
     */
    @VisibleForTesting
    public static long getUnknownStatusCCOsCount(String areaHref) {
        long count = 0;

        try {
            final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();

            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            zoneBuilder.join(SwitchedProperties.class, SwitchedPropertiesDao.Properties.ZoneHref)
                    .where(SwitchedPropertiesDao.Properties.Level.isNull());
            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.CCO.name()));

            if (areaHref != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(areaHref));
            }

            count += zoneBuilder.count();
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return count;
    }

    /**
     * A null area href removes the area filter, so this counts across all areas.
     */
    public static long getUnknownStatusLightsCount() {
        return getUnknownStatusLightsCount(null);
    }

    public static long getUnknownStatusShadesCount() {
        return getUnknownStatusShadesCount(null);
    }

    /**
     * True as soon as any category has an unknown value. || short-circuits, so lights are checked
     * first and the later counts are skipped once one is positive. A false result costs all five
     * methods, which run ten count queries in total.
     */
    static boolean hasUnknownLevel(String areaHref) {
        return getUnknownStatusLightsCount(areaHref) > 0 ||
                getUnknownStatusShadesCount(areaHref) > 0 ||
                getUnknownStatusFansCount(areaHref) > 0 ||
                getUnknownStatusCCOsCount(areaHref) > 0 ||
                getUnknownStatusReceptaclesCount(areaHref) > 0;
    }

    /**
     * Usage: To persist Group/Zone entity into DB.
     *
     * @param controlType         String: Type of the zone
     * @param eTag                String: Used to check whether the entity has been modified
     * @param href                String: Entity ID. Primary key of DB
     * @param name                String: Name of the zone
     * @param lockedPreset        String: Name of the locked preset
     * @param occupiedLevel       Integer: Zone level value when Area is occupied.
     * @param sortOrder           Long: Integer used to sort the zones
     * @param unoccupiedLevel     Integer: Zone level value when Area is unoccupied
     * @param projectHref         String: Property alias for field: "PROJECT_HREF"
     * @param zoneCategoryType    String: Category type of the zone, e.g. NotALight
     * @param tuningSettingHref   String: Href of the tuning setting of the zone
     * @param phaseSettingHref    String: Href of the phase setting of the zone
     * @param facadeHref          String: Href of the facade of the zone
     * @param availability        String: Availability of the zone
     * @param areaHref            String: Href of the area of the zone
     * @param isLight             Boolean: Whether the zone is a light
     * @param deviceFavoriteId    Long: Favorite table id
     * @param widgetZoneFavoriteId Long: Favorite widget table id
     * @param minWhiteTuneLevel   Integer: Minimum bounds for CCT on White Tune Zone
     * @param maxWhiteTuneLevel   Integer: Maximum bounds for CCT on White Tune Zone
     **/
    public Zone(String controlType, String eTag, String href, String name,
            String lockedPreset, Integer occupiedLevel, Long sortOrder, Integer unoccupiedLevel,
            String projectHref, String zoneCategoryType, String tuningSettingHref,
            String phaseSettingHref, String facadeHref, String availability, String areaHref,
            Boolean isLight, Long deviceFavoriteId, Long widgetZoneFavoriteId,
            Integer minWhiteTuneLevel, Integer maxWhiteTuneLevel) {
        // Copies column values only. Caches, property objects and the session stay unset, so
        // related objects load on the first getter call.
        this.controlType = controlType;
        this.eTag = eTag;
        this.href = href;
        this.name = name;
        this.lockedPreset = lockedPreset;
        this.occupiedLevel = occupiedLevel;
        this.sortOrder = sortOrder;
        this.unoccupiedLevel = unoccupiedLevel;
        this.projectHref = projectHref;
        this.zoneCategoryType = zoneCategoryType;
        this.tuningSettingHref = tuningSettingHref;
        this.phaseSettingHref = phaseSettingHref;
        this.facadeHref = facadeHref;
        this.availability = availability;
        this.areaHref = areaHref;
        this.isLight = isLight;
        this.deviceFavoriteId = deviceFavoriteId;
        this.widgetZoneFavoriteId = widgetZoneFavoriteId;
        this.minWhiteTuneLevel = minWhiteTuneLevel;
        this.maxWhiteTuneLevel = maxWhiteTuneLevel;
    }

    /** called by internal mechanisms, do not call yourself. **/
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so the next __attachIfDetached call re-attaches to the
        // shared session.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getZoneDao() : null;
    }

    /**
     * Attaches to the DaoHelperHolder session only when myDao is unset. The persistence methods
     * and most lazy getters call it first. getAvailableControlTypes does not; it throws
     * DaoException when detached instead.
     */
    private void __attachIfDetached() {
        // if entity not attached to daoSession, attach
        if (this.myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /** To get number of Zone entities in DB */
    public static long count() {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        long count = 0;

        try {
            // Counts every zone row, HVAC zones included, unlike loadAll, which filters them out.
            count = zoneDao.count();
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return count;
    }

    /** To delete all Zone entities from DB **/
    public static void deleteAll() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();

        try {
            // Icon preferences are keyed by href, so they are cleared while the rows still exist.
            // The loop covers only what loadAll returns, which leaves out HVAC zones.
            for (Zone zone : loadAll()) {
                IconHelper.removeIconPref(zone.href);
            }

            final DaoSession daoSession = daoHelper.getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();
            // Empties the zone table and all seven property tables with bulk deletes, with no
            // per-zone cleanup of favorites or assignments.
            zoneDao.deleteAll();
            daoHelper.getSession().getDimmedPropertiesDao().deleteAll();
            daoHelper.getSession().getSwitchedPropertiesDao().deleteAll();
            daoHelper.getSession().getShadePropertiesDao().deleteAll();
            daoHelper.getSession().getShadeWithTiltPropertiesDao().deleteAll();
            daoHelper.getSession().getFanSpeedPropertiesDao().deleteAll();
            daoHelper.getSession().getSpectrumPropertiesDao().deleteAll();
            daoHelper.getSession().getWhiteTunePropertiesDao().deleteAll();

            LutLog.d(LOGGER_TAG, " All Zones deleted from DB");
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }
    }

    /** To delete this Zone entity from DB */
    public void delete() {
        // myDao must be attached before this row can be deleted.
        __attachIfDetached();

        // The getter is called for its side effect: it loads and caches deviceFavorite from
        // deviceFavoriteId, so the field is set before delete is called on it.
        if (this.getDeviceFavorite() != null) {
            this.deviceFavorite.delete();
        }

        if (this.getWidgetZoneFavorite() != null) {
            this.widgetZoneFavorite.delete();
        }

        IconHelper.removeIconPref(this.href);
        // The zone row is deleted first. Then rows in other tables that reference this href are
        // removed, one table at a time.
        myDao.delete(this);

        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        AffectedResourceDao affectedResourceDao = daoSession.getAffectedResourceDao();

        LutLog.i(LOGGER_TAG, "Zone Entry deleted " + this.href);
        AffectedZone.deleteFromZone(this.href);
        PresetAssignment.deleteFromZone(this.href);
        FanSpeedAssignment.deleteFromZone(this.href);
        ShadeLevelWithTiltAssignment.deleteFromZone(this.href);
        TiltAssignment.deleteFromZone(this.href);
        WhiteTuningLevelAssignment.deleteFromZone(this.href);
        DimmedProperties.deleteFromZone(this.href);
        SwitchedProperties.deleteFromZone(this.href);
        ShadeProperties.deleteFromZone(this.href);
        ShadeWithTiltProperties.deleteFromZone(this.href);
        FanSpeedProperties.deleteFromZone(this.href);
        SpectrumProperties.deleteFromZone(this.href);
        WhiteTuneProperties.deleteFromZone(this.href);
        ZoneScene.deleteFromZone(this.href);
        // AffectedResource rows whose child is this zone are removed in one transaction through
        // the session's dao.
        affectedResourceDao.deleteInTx(AffectedResource.loadForChild(this.href));
        // Device links are removed by passing the zone itself rather than its href.
        JoinZoneWithDevice.delete(this);
    }

    /** To load Zone entity from DB taking Href as key **/
    public static Zone load(String href) {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        Zone zone = null;

        try {
            // Looks up by primary key. Returns null when no row exists or when the query fails.
            zone = zoneDao.load(href);
            if (zone != null) {
                LutLog.d(LOGGER_TAG, " Zone fetched from DB " + href);
            }
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return zone;
    }

    /** To load all non-HVAC Zone entities from DB **/
    public static List<Zone> loadAll() {
        // Collections.emptyList() is immutable. Callers get it when the query fails, so they must
        // not add to the result.
        List<Zone> zoneList = Collections.emptyList();
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            // notIn alone would drop zones with a null control type, because NOT IN on NULL is not
            // true in SQL. The isNull branch keeps those zones.
            zoneBuilder.whereOr(
                    ZoneDao.Properties.ControlType.notIn(
                            ZoneControlTypeEnum.SingleSetPointHVAC.name(),
                            ZoneControlTypeEnum.DualSetPointHVAC.name()),
                    ZoneDao.Properties.ControlType.isNull());

            zoneList = zoneBuilder.build().list();

            LutLog.d(LOGGER_TAG, " Zones fetched from DB = " + zoneList.size());
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return zoneList;
    }

    /**
     * To load non-HVAC Zone entities from DB for the given hrefs
     */
    public static List<Zone> loadAllFromHref(List<String> hrefList) {
        List<Zone> zoneList = Collections.emptyList();
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            // The href filter is ANDed with the same HVAC exclusion as loadAll, so HVAC hrefs in
            // hrefList do not come back.
            zoneBuilder.where(ZoneDao.Properties.Href.in(hrefList));
            zoneBuilder.whereOr(
                    ZoneDao.Properties.ControlType.notIn(
                            ZoneControlTypeEnum.SingleSetPointHVAC.name(),
                            ZoneControlTypeEnum.DualSetPointHVAC.name()),
                    ZoneDao.Properties.ControlType.isNull());

            zoneList = zoneBuilder.build().list();
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        return zoneList;
    }

    /** To load all light Zone entities from DB **/
    @NonNull
    public static List<Zone> loadAllLights(@Nullable Area area) {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> lightZoneList = Collections.emptyList();

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            // The five light control types are ORed into one condition, and the area filter is
            // then ANDed with it.
            zoneBuilder.where(
                    zoneBuilder.or(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.Dimmed.name()),
                            ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.Switched.name()),
                            ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.SpectrumTune.name()),
                            ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.ColorTune.name()),
                            ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.WhiteTune.name())));

            if (area != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
            }
            lightZoneList = zoneBuilder.build().list();
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }
        // The list then goes through ZoneHelper.removeNonLightZones. Its return value is not used,
        // so any filtering there must act on this same list before the count is logged.
        ZoneHelper.removeNonLightZones(lightZoneList);
        LutLog.i(LOGGER_TAG, "Total light zones " + lightZoneList.size());
        return lightZoneList;
    }

    /** To load all shade Zone entities from DB **/
    public static List<Zone> loadAllShades(@Nullable Area area) {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> shadeZoneList = Collections.emptyList();

        try {
            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();
            // Matches any control type returned by ZoneHelper.getAllShadeControlTypes. On failure,
            // the immutable empty list is returned.
            zoneBuilder.where(ZoneDao.Properties.ControlType.in((Object[]) ZoneHelper.getAllShadeControlTypes()));

                if (area != null) {
                    zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
                }
            shadeZoneList = zoneBuilder.build().list();
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        LutLog.i(LOGGER_TAG, "Total shade zones " + shadeZoneList.size());
        return shadeZoneList;
    }

    /** To load all fan Zone entities from DB **/
    @NonNull
    public static List<Zone> loadAllFans(@Nullable Area area) {
        // Unlike loadAllLights and loadAllShades, this returns a mutable ArrayList even on
        // failure.
        List<Zone> fanZoneList = new ArrayList<>();

        try {
            final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();

            QueryBuilder<Zone> zoneBuilder = zoneDao.queryBuilder();

            zoneBuilder.where(ZoneDao.Properties.ControlType.eq(ZoneControlTypeEnum.FanSpeed.name()));

            if (area != null) {
                zoneBuilder.where(ZoneDao.Properties.AreaHref.eq(area.getHref()));
            }

            fanZoneList.addAll(zoneBuilder.build().list());

        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        LutLog.i(LOGGER_TAG, "Total fan zones " + fanZoneList.size());
        return fanZoneList;
    }

    /** To load all favorite Zone entities from DB ordered by favorite sort order **/
    public static List<Zone> loadAllFavorites() {
        List<Zone> favoriteZoneList = new ArrayList<>();

        try {
            final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();

            StringBuilder rawQuery = new StringBuilder();
            // queryRawCreate appends this text after greenDAO's select from the zone table, which
            // is aliased T. The inner join keeps only zones whose device favorite id points to an
            // existing favorite row. Results follow the favorite's sort order, not the zone's.
            rawQuery.append("INNER JOIN FAVORITE F ON T.DEVICE_FAVORITE_ID = F._ID AND T.DEVICE_FAVORITE_ID NOT NULL ");
            rawQuery.append(" ORDER BY F.SORT_ORDER ASC");

            favoriteZoneList.addAll(zoneDao.queryRawCreate(rawQuery.toString()).list());
        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        LutLog.i(LOGGER_TAG, "Total favorite zones " + favoriteZoneList.size());

        return favoriteZoneList;
    }

    /** To load all WidgetFavorite Zone entities from DB **/
    public static List<Zone> loadWidgetFavoriteZones() {
        final DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        ZoneDao zoneDao = daoSession.getZoneDao();
        List<Zone> favoriteZoneList = new ArrayList<>();

        try {
            StringBuilder rawQuery = new StringBuilder();
            // Same pattern as loadAllFavorites, but joined on the widget favorite id.
            rawQuery.append("INNER JOIN FAVORITE F ON T.WIDGET_ZONE_FAVORITE_ID = F._ID AND T.WIDGET_ZONE_FAVORITE_ID NOT NULL ");
            rawQuery.append(" ORDER BY F.SORT_ORDER ASC");

            favoriteZoneList = zoneDao.queryRawCreate(rawQuery.toString()).list();
            LutLog.d(LOGGER_TAG, " All Favorite Widget Zones fetched from DB");

        } catch (SQLException sql) {
            LutLog.d(LOGGER_TAG, sql.getMessage());
        }

        LutLog.i(LOGGER_TAG, "Total widget favorite zones " + favoriteZoneList.size());

        return favoriteZoneList;
    }

    /**
     * Counts zones in the area that have a device favorite id, casting the long count to int. area
     * must not be null: its getHref runs inside the try, and the resulting NullPointerException is
     * not an SQLException, so it propagates.
     */
    public static int getNumberOfFavorites(Area area) {
        int favoriteCountCTN = 0;
        try {
            DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();

            QueryBuilder<Zone> baseDOQueryBuilder = zoneDao.queryBuilder();
            baseDOQueryBuilder.where(ZoneDao.Properties.DeviceFavoriteId.isNotNull(),
                    ZoneDao.Properties.AreaHref.eq(area.getHref()));

            favoriteCountCTN = (int) baseDOQueryBuilder.buildCount().count();
        } catch (SQLException sql) {
            LutLog.e(LOGGER_TAG, sql.getMessage());
        }

        return favoriteCountCTN;
    }


    /**
     * Widget-favorite version of getNumberOfFavorites, with the same requirement that area is not
     * null.
     */
    public static int getNumberOfWidgetFavorites(Area area) {
        int favoriteCountCTN = 0;
        try {
            DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            ZoneDao zoneDao = daoSession.getZoneDao();

            QueryBuilder<Zone> baseDOQueryBuilder = zoneDao.queryBuilder();
            baseDOQueryBuilder.where(ZoneDao.Properties.WidgetZoneFavoriteId.isNotNull(),
                    ZoneDao.Properties.AreaHref.eq(area.getHref()));

            favoriteCountCTN = (int) baseDOQueryBuilder.buildCount().count();
        } catch (SQLException sql) {
            LutLog.e(LOGGER_TAG, sql.getMessage());
        }

        return favoriteCountCTN;
    }


    /** To get area instance for this zone **/
    public Area getArea() {
        // The href is read once, so the load and the stored key use the same value.
        String areaHref = this.areaHref;

        // check whether area was loaded and has not been changed
        if (area__resolvedKey == null || area__resolvedKey != areaHref) {
            __attachIfDetached();
            // A missing area stores a null key, so the lookup repeats on each call until an area
            // row exists.
            Area area = daoSession.getAreaDao().load(areaHref);

            // Area and key are set together under this object's lock, the same lock the setters
            // use.
            synchronized (this) {
                this.area = area;
                this.area__resolvedKey = area == null ? null : areaHref;
            }
        }

        return this.area;
    }

    /** To set area instance for this zone AND store its HREF in area_Href field **/
    public void setArea(Area area) {
        // Setting the object, its href and the resolved key together means the next getArea
        // returns a non-null area without a query.
        synchronized (this) {
            this.area = area;
            areaHref = area == null ? null : area.getHref();
            area__resolvedKey = areaHref;
        }
    }

    @Nullable
    public String getAreaName() {
        // Falls back to the first device's area, and returns an empty string when neither the zone
        // nor the device has one.
        if (getArea() != null) {
            return getArea().getName();
        } else if (getDevice() != null && getDevice().getArea() != null) {
            return getDevice().getArea().getName();
        }
        return "";
    }

    @Nullable
    public String getLogicalAreaHref() {
        // Same fallback as getAreaName, but yields null instead of an empty string.
        if (getArea() != null) {
            return getArea().getHref();
        } else if (getDevice() != null && getDevice().getArea() != null) {
            return getDevice().getArea().getHref();
        }
        return null;
    }

    @Nullable
    public String getName() {
        return name;
    }

    /** To get all Device<->Zone relations for this zone **/
    public List<Device> getDevices() {
        if (devices == null) {
            __attachIfDetached();
            // The query runs outside the lock. Inside the lock, only the first thread to find
            // devices still null stores its list; later results are discarded.
            List<Device> devicesNew = daoSession.getDeviceDao()._queryZone_Devices(href);

            synchronized (this) {
                if(devices == null) {
                    devices = devicesNew;
                }
            }
        }

        return devices;
    }

    /** To get one Device related to group/zone **/
    public Device getDevice() {
        // Returns the first device or null. The second getDevices call is served from the cache.
        return !CommonUtils.isNullOrEmpty(getDevices()) ? getDevices().get(0) : null;
    }

    /**
     * Clearing the cache makes the next getDevices call query again, picking up changed device
     * links.
     */
    public synchronized void resetDevices() {
        devices = null;
    }

    /** To get a list of possible control types for this zones, Refer: com.dradalor.mmw.common.enums.ZoneControlTypeEnum**/
    public List<AvailableControlType> getAvailableControlTypes() {
        if (availableControlTypes == null) {
            // Unlike the other lazy getters, this does not attach on demand. A zone that was never
            // given a session throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<AvailableControlType> availableControlTypesNew =
                    daoSession.getAvailableControlTypeDao()._queryZone_AvailableControlTypes(href);

            synchronized (this) {
                if(availableControlTypes == null) {
                    availableControlTypes = availableControlTypesNew;
                }
            }
        }
        return availableControlTypes;
    }

    public synchronized void resetAvailableControlTypes() { availableControlTypes = null; }

    /** To set Level for Dimmed, Switched, CCO, Receptacle, Shade, ShadeWithTilt, SpectrumTune, ColorTune and WhiteTune
     * control type zones.
     * For these types of control, zone don't have it's own field for level,
     * level belongs to one of attached DimmedProperties, SwitchedProperties, ShadeProperties, ShadeWithTiltProperties,
     * SpectrumProperties, WhiteTuneProperties
     */
    @Deprecated
    public void setLevel(Integer level) {
        // The stored control type string is resolved with ZoneControlTypeEnum.safeValueOf. Types
        // with no case here, such as FanSpeed and Tilt, fall to default and only log.
        switch (ZoneControlTypeEnum.safeValueOf(controlType)) {
            case Dimmed:
                // A new object is created without loading the stored row and without a zone href.
                // The value reaches the database only when insert() stamps the href and writes it.
                if (dimmedProperties == null) {
                    dimmedProperties = new DimmedProperties();
                }
                dimmedProperties.setLevel(level);
                break;

            case Switched:
            // Switched, CCO and Receptacle zones share SwitchedProperties.
            case CCO:
            case Receptacle:
                if (switchedProperties == null) {
                    switchedProperties = new SwitchedProperties();
                }
                switchedProperties.setLevel(level);
                break;
            case Shade:
                if (shadeProperties == null) {
                    shadeProperties = new ShadeProperties();
                }
                shadeProperties.setLevel(level);
                break;
            case ShadeWithTilt:
            case ShadeWithTiltWhenClosed:
                if (shadeWithTiltProperties == null) {
                    shadeWithTiltProperties = new ShadeWithTiltProperties();
                }
                shadeWithTiltProperties.setLevel(level);
                break;
            case SpectrumTune:
            case ColorTune:
                if (spectrumProperties == null) {
                    spectrumProperties = new SpectrumProperties();
                }
                spectrumProperties.setLevel(level);
                break;
            case WhiteTune:
                if (whiteTuneProperties == null) {
                    whiteTuneProperties = new WhiteTuneProperties();
                }
                whiteTuneProperties.setLevel(level);
                break;
            default:
                LutLog.d(LOGGER_TAG, "setLevel called for Zone that don't have level. " +
                        "controlType=" + this.controlType);
                break;
        }
    }

    /** To get Level for Dimmed, Switched, CCO, Receptacle, Shade, ShadeWithTilt, SpectrumTune, ColorTune and WhiteTune
     * control type zones **/
    @Deprecated
    public Integer getLevel() {
        Integer levelData = null;

        switch (ZoneControlTypeEnum.safeValueOf(controlType)) {
            case Dimmed:
                // The property row is loaded once and cached. If no row exists, the field stays
                // null and each later call queries again.
                if (this.dimmedProperties == null) {
                    this.dimmedProperties = DimmedProperties.load(this.href);
                }
                if (this.dimmedProperties != null) {
                    levelData = this.dimmedProperties.getLevel();
                }
                break;

            case Switched:
            case CCO:
            case Receptacle:
                if (switchedProperties == null) {
                    switchedProperties = SwitchedProperties.load(href);
                }
                if (switchedProperties != null) {
                    levelData = switchedProperties.getLevel();
                }
                break;

            case Shade:
                if (shadeProperties == null) {
                    shadeProperties = ShadeProperties.load(href);
                }
                if (shadeProperties != null) {
                    levelData = shadeProperties.getLevel();
                }
                break;

            case ShadeWithTilt:
            case ShadeWithTiltWhenClosed:
                if (shadeWithTiltProperties == null) {
                    shadeWithTiltProperties = ShadeWithTiltProperties.load(href);
                }
                if (shadeWithTiltProperties != null) {
                    levelData = shadeWithTiltProperties.getLevel();
                }
                break;

            case SpectrumTune:
            case ColorTune:
                if (spectrumProperties == null) {
                    spectrumProperties = SpectrumProperties.load(href);
                }
                if (spectrumProperties != null) {
                    levelData = spectrumProperties.getLevel();
                }
                break;

            case WhiteTune:
                if (whiteTuneProperties == null) {
                    whiteTuneProperties = WhiteTuneProperties.load(href);
                }
                if (whiteTuneProperties != null) {
                    levelData = whiteTuneProperties.getLevel();
                }
                break;

            default:
                LutLog.d(LOGGER_TAG, "getLevel called for Zone that don't have level. " +
                        "controlType=" + this.controlType);
                break;
        }
        return levelData;
    }

    /** To set FanSpeed for FanSpeed contol type zones
     * For these types of control, zone don't have it's own field for fan speed,
     * fan speed belongs to the attached FanSpeedProperties
     */
    @Deprecated
    public void setFanSpeed(String fanSpeed) {
        // Zones that are not fan zones only log and leave fanSpeedProperties untouched.
        if (ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.FanSpeed) {
            LutLog.d(LOGGER_TAG, "setFanSpeed called for non fan speed Zone. "
                    + "controlType=" + this.controlType);
            return;
        }

        // As in setLevel, a fresh object is created, and it is written only by insert().
        if (fanSpeedProperties == null) {
            fanSpeedProperties = new FanSpeedProperties();
        }
        this.fanSpeedProperties.setFanSpeed(fanSpeed);
    }

    /** To get FanSpeed for FanSpeed contol type zones **/
    @Deprecated
    public String getFanSpeed() {
        String fanSpeedValue = null;

        // Zones that are not fan zones get null without a query.
        if (ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.FanSpeed) {
            return fanSpeedValue;
        }

        if (this.fanSpeedProperties == null) {
            this.fanSpeedProperties = FanSpeedProperties.load(this.href);
        }

        if (this.fanSpeedProperties != null) {
            fanSpeedValue = fanSpeedProperties.getFanSpeed();
        }
        return fanSpeedValue;
    }

    /** To get the level of the zone, or for fan zones the fan speed mapped to a level */
    public Integer getUniversalLevel() {
        // getLevel returns null for fan zones, so the fan branch matters only for them. The speed
        // string is mapped through FanSpeedEnum.safeValueOf to a level. For example, a dimmed zone
        // at 40 returns 40, while a dimmed zone with no row returns null, because getFanSpeed is
        // null for it.
        Integer levelData = getLevel();

        if (levelData != null) {
            return levelData;
        } else {
            String fanSpeed = getFanSpeed();
            return fanSpeed != null ? FanSpeedEnum.safeValueOf(fanSpeed).getLevel() : null;
        }
    }

    /** To set Tilt for ShadeWithTilt, ShadeWithTiltWhenClosed and Tilt contol type zones
     * For these types of control, zone don't have it's own field for tilt,
     * tilt belongs to the attached ShadeWithTiltProperties
     */
    @Deprecated
    public void setTilt(Integer tilt) {
        // Tilt-only zones are accepted here even though setLevel has no case for them. Their tilt
        // lives in ShadeWithTiltProperties, like that of the other two types.
        if (ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.ShadeWithTilt &&
                ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.ShadeWithTiltWhenClosed &&
                ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.Tilt) {
            LutLog.d(LOGGER_TAG, "setTilt called for Zone that don't have tilt. " +
                    "controlType=" + this.controlType);
            return;
        }

        if (shadeWithTiltProperties == null) {
            shadeWithTiltProperties = new ShadeWithTiltProperties();
        }
        this.shadeWithTiltProperties.setTilt(tilt);
    }

    /** To get Tilt for ShadeWithTilt, ShadeWithTiltWhenClosed and Tilt contol type zones **/
    @Deprecated
    public Integer getTilt() {
        Integer tiltData = null;

        if (ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.ShadeWithTilt &&
                ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.ShadeWithTiltWhenClosed &&
                ZoneControlTypeEnum.safeValueOf(controlType) != ZoneControlTypeEnum.Tilt) {
            return null;
        }

        // Loaded by href once and cached. A missing row leaves the field null, so the next call
        // queries again.
        if (shadeWithTiltProperties == null) {
            shadeWithTiltProperties = ShadeWithTiltProperties.load(this.href);
        }

        if (shadeWithTiltProperties != null) {
            tiltData = shadeWithTiltProperties.getTilt();
        }

        return tiltData;
    }

    public Favorite getDeviceFavorite() {
        // The key is compared with equals and is set even when no favorite row is found, so an id
        // with no row is not looked up again until the id changes. A null id keeps the key null
        // and repeats the lookup on each call.
        Long deviceFavoriteId = this.deviceFavoriteId;

        // check whether the favorite was loaded and has not been changed
        if (deviceFavorite__resolvedKey == null || !deviceFavorite__resolvedKey.equals(deviceFavoriteId)) {
            __attachIfDetached();
            Favorite favorite = daoSession.getFavoriteDao().load(deviceFavoriteId);

            synchronized (this) {
                deviceFavorite = favorite;
                deviceFavorite__resolvedKey = deviceFavoriteId;
            }
        }
        return deviceFavorite;
    }

    /**
     * Same caching rule as getDeviceFavorite, using widgetZoneFavorite__resolvedKey.
     */
    public Favorite getWidgetZoneFavorite() {
        Long widgetZoneFavoriteId = this.widgetZoneFavoriteId;

        // check whether the widget favorite was loaded and has not been changed
        if (widgetZoneFavorite__resolvedKey == null
                || !widgetZoneFavorite__resolvedKey.equals(widgetZoneFavoriteId)) {
            __attachIfDetached();
            Favorite favorite = daoSession.getFavoriteDao().load(widgetZoneFavoriteId);

            synchronized (this) {
                widgetZoneFavorite = favorite;
                widgetZoneFavorite__resolvedKey = widgetZoneFavoriteId;
            }
        }
        return widgetZoneFavorite;
    }

    public void setDeviceFavoriteId(Long deviceFavoriteId) {
        // Changes only the id. The cached favorite is replaced on the next getDeviceFavorite call
        // once the key no longer matches.
        this.deviceFavoriteId = deviceFavoriteId;
    }

    public void setDeviceFavorite(Favorite deviceFavorite) {
        synchronized (this) {
            this.deviceFavorite = deviceFavorite;
            // A favorite that has not been inserted yet may have a null id. insert() inserts it
            // and copies the generated id back through setDeviceFavoriteId.
            deviceFavoriteId = deviceFavorite == null ? null : deviceFavorite.getId();
            deviceFavorite__resolvedKey = deviceFavoriteId;
        }
    }

    public void setWidgetZoneFavoriteId(Long widgetZoneFavoriteId) {
        this.widgetZoneFavoriteId = widgetZoneFavoriteId;
    }

    public void setWidgetZoneFavorite(Favorite widgetZoneFavorite) {
        synchronized (this) {
            this.widgetZoneFavorite = widgetZoneFavorite;
            widgetZoneFavoriteId = widgetZoneFavorite == null ? null : widgetZoneFavorite.getId();
            widgetZoneFavorite__resolvedKey = widgetZoneFavoriteId;
        }
    }

    public TuningSetting getTuningSetting() {
        // Unlike getArea, the key is stored even when no tuning setting is found, so a missing row
        // is not queried again until the href changes.
        String tuningSettingHref = this.tuningSettingHref;

        // check whether tuningSetting was loaded or has been changed
        if (tuningSetting__resolvedKey == null || tuningSetting__resolvedKey != tuningSettingHref) {
            __attachIfDetached();
            TuningSettingDao targetDao = daoSession.getTuningSettingDao();
            TuningSetting tuningSetting = targetDao.load(tuningSettingHref);

            synchronized (this) {
                this.tuningSetting = tuningSetting;
                this.tuningSetting__resolvedKey = tuningSettingHref;
            }
        }
        // Returns the field; the local variable declared in the if block is out of scope here.
        return tuningSetting;
    }

    public String getTuningSettingHref() {
        return tuningSettingHref;
    }

    public void setTuningSetting(TuningSetting tuningSetting) {
        synchronized (this) {
            this.tuningSetting = tuningSetting;
            // The href is copied from the object. insert() later sets this zone's href on it and
            // inserts it.
            tuningSettingHref = tuningSetting == null ? null : tuningSetting.getHref();
            tuningSetting__resolvedKey = tuningSettingHref;
        }
    }

    public void setTuningSettingHref(String tuningSettingHref) {
        // Changes only the href. getTuningSetting reloads once the key no longer matches.
        this.tuningSettingHref = tuningSettingHref;
    }

    public PhaseSetting getPhaseSetting() {
        // Same caching rule as getTuningSetting, keyed by phaseSettingHref.
        String phaseSettingHref = this.phaseSettingHref;

        // check whether phase settings was loaded or has been changed
        if (phaseSetting__resolvedKey == null || phaseSetting__resolvedKey != phaseSettingHref) {
            __attachIfDetached();
            PhaseSettingDao targetDao = daoSession.getPhaseSettingDao();
            PhaseSetting phaseSetting = targetDao.load(phaseSettingHref);

            synchronized (this) {
                this.phaseSetting = phaseSetting;
                this.phaseSetting__resolvedKey = phaseSettingHref;
            }
        }
        return phaseSetting;
    }

    public String getPhaseSettingHref() {
        return phaseSettingHref;
    }

    public void setPhaseSetting(PhaseSetting phaseSetting) {
        synchronized (this) {
            this.phaseSetting = phaseSetting;
            phaseSettingHref = phaseSetting == null ? null : phaseSetting.getHref();
            phaseSetting__resolvedKey = phaseSettingHref;
        }
    }

    public void setPhaseSettingHref(String phaseSettingHref) {
        this.phaseSettingHref = phaseSettingHref;
    }

    public Facade getFacade() {
        // Same caching rule, keyed by facadeHref. insert() writes only the facadeHref column,
        // never the facade object.
        String facadeHref = this.facadeHref;

        // check whether Facade was loaded or has been changed
        if (facade__resolvedKey == null || facade__resolvedKey != facadeHref) {
            __attachIfDetached();
            FacadeDao targetDao = daoSession.getFacadeDao();
            Facade facade = targetDao.load(facadeHref);

            synchronized (this) {
                this.facade = facade;
                this.facade__resolvedKey = facadeHref;
            }
        }

        return facade;
    }

    @Nullable
    public String getFacadeHref() {
        return facadeHref;
    }

    public void setFacade(Facade facade) {
        synchronized (this) {
            this.facade = facade;
            facadeHref = facade == null ? null : facade.getHref();
            facade__resolvedKey = facadeHref;
        }
    }

    public void setFacadeHref(String facadeHref) {
        this.facadeHref = facadeHref;
    }

    /** To set icon for zone entity **/
    public void setIcon(String icon) {
        // Icons are stored by href through IconHelper rather than as a column, which is why delete
        // and deleteAll clear them separately.
        IconHelper.setDOIconByName(this.href, icon);
    }

    /** To get icon set for zone entity; shade zones and zones without a set icon get the device or default icon **/
    public String getIcon() {
        String icon = null;

        // Shade zones and zones with no control type skip the stored icon and always use
        // IconHelper.getDeviceOrDefaultIconName.
        if (this.controlType != null && !ZoneHelper.isShadeType(this.controlType)) {
            icon = IconHelper.getDOIconByName(this.href);
        }

        if (icon == null) {
            icon = IconHelper.getDeviceOrDefaultIconName(this);
        }

        return icon;
    }

    public static void setAllLightsToLevel(Integer level) {
        // Writes through the four light property classes in bulk. Zone rows themselves are not
        // changed.
        LutLog.d(LOGGER_TAG, "Setting level of all lights to " + level);
        DimmedProperties.setAllToLevel(level);
        SwitchedProperties.setAllToLevel(level);
        SpectrumProperties.resetAllAttributesAndSetAllToLevel(level);
        WhiteTuneProperties.resetAllAttributesAndSetAllToLevel(level);
    }

    public static void setAllShadesToLevel(Integer level, Integer tilt) {
        LutLog.d(LOGGER_TAG, "Setting level of all shades to " + level
                + " and tilt to " + tilt);
        // Plain shades get the level only, while tilt shades get both level and tilt.
        ShadeProperties.setAllToLevel(level);
        ShadeWithTiltProperties.setAllToLevelAndTilt(level, tilt);
    }

    public static void setAllFansToSpeed(String fanSpeed) {
        LutLog.d(LOGGER_TAG, "Setting speed of all fans to " + fanSpeed);
        FanSpeedProperties.setAllToSpeed(fanSpeed);
    }

    @Deprecated(forRemoval = true)
    public @Nullable Long getSortOrder() {
        return sortOrder;
    }

    public String getZoneCategoryType() {
        return zoneCategoryType;
    }

    public String getControlType() {
        return controlType;
    }

    public Boolean getIsLight() {
        return isLight;
    }

    public void setIsLight(Boolean isLight) {
        this.isLight = isLight;
    }

    public Integer getOccupiedLevel() {
        // A null value reads as 0, so merge reads the field directly, since this getter never
        // returns null.
        return occupiedLevel == null ? 0 : occupiedLevel;
    }

    public String getDeviceHref() {
        Device device = getDevice();
        return device == null ? null : device.getHref();
    }

    public void setOccupiedLevel(Integer occupiedLevel) {
        this.occupiedLevel = occupiedLevel;
    }

    public Integer getUnoccupiedLevel() {
        return unoccupiedLevel == null ? 0 : unoccupiedLevel;
    }

    public void setUnoccupiedLevel(Integer unoccupiedLevel) {
        this.unoccupiedLevel = unoccupiedLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLockedPreset() {
        return lockedPreset;
    }

    public void setLockedPreset(String lockedPreset) {
        this.lockedPreset = lockedPreset;
    }

    @Deprecated(forRemoval = true)
    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setZoneCategoryType(String zoneCategoryType) {
        this.zoneCategoryType = zoneCategoryType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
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

    public void setProjectHref(String projectHref) {
        this.projectHref = projectHref;
    }

    public String getProjectHref() {
        return this.projectHref;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getAreaHref() {
        return areaHref;
    }

    public void setAreaHref(String areaHref) {
        this.areaHref = areaHref;
    }

    public Long getDeviceFavoriteId() {
        return deviceFavoriteId;
    }

    public Long getWidgetZoneFavoriteId() {
        return widgetZoneFavoriteId;
    }

    public void setAvailableControlTypes(List<AvailableControlType> availableControlTypes) {
        this.availableControlTypes = availableControlTypes;
    }

    public void setSpectrumProperties(SpectrumProperties spectrumProperties) {
        this.spectrumProperties = spectrumProperties;
    }

    public void setWhiteTuneProperties(WhiteTuneProperties whiteTuneProperties) {
        this.whiteTuneProperties = whiteTuneProperties;
    }

    public Integer getMinWhiteTuneLevel() {
        return minWhiteTuneLevel;
    }

    public void setMinWhiteTuneLevel(Integer minWhiteTuneLevel) {
        this.minWhiteTuneLevel = minWhiteTuneLevel;
    }

    public Integer getMaxWhiteTuneLevel() {
        return maxWhiteTuneLevel;
    }

    public void setMaxWhiteTuneLevel(Integer maxWhiteTuneLevel) {
        this.maxWhiteTuneLevel = maxWhiteTuneLevel;
    }

    /**
     * Copies only the values that are set on baseDO, so a null or empty value never clears a
     * field. eTag and href are never copied, and objects that are not a Zone are ignored.
     */
    @Override
    public void merge(BaseDO baseDO) {

        // return if BaseDO passed is not Zone instance.
        if (!(baseDO instanceof Zone)) {
            return;
        }

        Zone zoneObj = (Zone) baseDO;

        if (!CommonUtils.isNullOrEmpty(new String[]{zoneObj.getControlType()})) {
            this.setControlType(zoneObj.getControlType());
        }

        if (zoneObj.getProjectHref() != null) {
            this.setProjectHref(zoneObj.getProjectHref());
        }

        if (!CommonUtils.isNullOrEmpty(zoneObj.getLockedPreset())) {
            this.setLockedPreset(zoneObj.getLockedPreset());
        }

        // The raw field is checked because getOccupiedLevel turns null into 0.
        if (zoneObj.occupiedLevel != null) {
            this.setOccupiedLevel(zoneObj.getOccupiedLevel());
        }

        if (zoneObj.unoccupiedLevel != null) {
            this.setUnoccupiedLevel(zoneObj.getUnoccupiedLevel());
        }

        if (!CommonUtils.isNullOrEmpty(zoneObj.getZoneCategoryType())) {
            this.setZoneCategoryType(zoneObj.getZoneCategoryType());
        }

        if (zoneObj.getTuningSettingHref() != null) {
            this.setTuningSettingHref(zoneObj.getTuningSettingHref());
        }

        if (zoneObj.getPhaseSettingHref() != null) {
            this.setPhaseSettingHref(zoneObj.getPhaseSettingHref());
        }

        if (!CommonUtils.isNullOrEmpty(zoneObj.getAvailability())) {
            this.setAvailability(zoneObj.getAvailability());
        }

        if (zoneObj.getAreaHref() != null) {
            this.setAreaHref(zoneObj.getAreaHref());
        }

        if (zoneObj.getDeviceFavoriteId() != null) {
            this.setDeviceFavoriteId(zoneObj.getDeviceFavoriteId());
        }

        // This checks the loaded widget favorite rather than its id. zoneObj therefore resolves
        // the favorite through the session, and the id is copied only when that favorite row
        // exists.
        if (zoneObj.getWidgetZoneFavorite() != null) {
            this.setWidgetZoneFavoriteId(zoneObj.getWidgetZoneFavoriteId());
        }

        if (CommonUtils.isNotNullOrEmpty(zoneObj.getName())) {
            this.setName(zoneObj.getName());
        }

        if (!CommonUtils.isNullOrEmpty(zoneObj.getFacadeHref())) {
            this.setFacadeHref(zoneObj.getFacadeHref());
        }

        if (zoneObj.getIsLight() != null) {
            this.setIsLight(zoneObj.getIsLight());
        }

        if (zoneObj.getSortOrder() != null){
            this.setSortOrder(zoneObj.getSortOrder());
        }

        if (zoneObj.getMaxWhiteTuneLevel() != null) {
            this.setMaxWhiteTuneLevel(zoneObj.getMaxWhiteTuneLevel());
        }

        if (zoneObj.getMinWhiteTuneLevel() != null) {
            this.setMinWhiteTuneLevel(zoneObj.getMinWhiteTuneLevel());
        }
    }

    @Override
    public void insert() throws DaoException {
        // Favorites are inserted before the zone so that their generated ids can be stored as the
        // zone's foreign keys.
        __attachIfDetached();

        if (deviceFavorite != null) {
            deviceFavorite.insert();
            Long fk = deviceFavorite.getId();
            setDeviceFavoriteId(fk);
        }

        if (widgetZoneFavorite != null) {
            widgetZoneFavorite.insert();
            Long fk = widgetZoneFavorite.getId();
            setWidgetZoneFavoriteId(fk);
        }

        // Looks up by href to choose between a plain insert and a merge into the stored zone. On
        // merge, this object's set values overwrite stored ones, and its nulls leave the stored
        // values untouched.
        Zone existingZone = myDao.load(this.href);

        if (existingZone == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Zone Entry inserted " + this.href);
        } else {
            existingZone.merge(this);
            existingZone.update();
            LutLog.i(LOGGER_TAG, "Zone Entry updated " + this.href);
        }

        // Related objects are written after the zone row. Each is stamped with this href, whether
        // the zone was inserted or merged.
        if (tuningSetting != null) {
            tuningSetting.setZoneHref(this.getHref());
            tuningSetting.insert();
        }

        if (phaseSetting != null) {
            phaseSetting.setZoneHref(this.getHref());
            phaseSetting.insert();
        }

        if (dimmedProperties != null) {
            dimmedProperties.setZoneHref(this.getHref());
            dimmedProperties.insert();
            // The stored instance's cache is reloaded so it reflects the row just written, not its
            // earlier value.
            if (existingZone != null) {
                existingZone.dimmedProperties = DimmedProperties.load(this.href);
            }
        }

        if (switchedProperties != null) {
            switchedProperties.setZoneHref(this.getHref());
            switchedProperties.insert();
            if (existingZone != null) {
                existingZone.switchedProperties = SwitchedProperties.load(this.href);
            }
        }

        if (shadeProperties != null) {
            shadeProperties.setZoneHref(this.getHref());
            shadeProperties.insert();
            if (existingZone != null) {
                existingZone.shadeProperties = ShadeProperties.load(this.href);
            }
        }

        if (shadeWithTiltProperties != null) {
            shadeWithTiltProperties.setZoneHref(this.getHref());
            shadeWithTiltProperties.insert();
            if (existingZone != null) {
                existingZone.shadeWithTiltProperties = ShadeWithTiltProperties.load(this.href);
            }
        }

        if (fanSpeedProperties != null) {
            fanSpeedProperties.setZoneHref(this.getHref());
            fanSpeedProperties.insert();
            if (existingZone != null) {
                existingZone.fanSpeedProperties = FanSpeedProperties.load(this.href);
            }
        }

        if (spectrumProperties != null) {
            spectrumProperties.setZoneHref(this.getHref());
            spectrumProperties.insert();
            if (existingZone != null) {
                existingZone.spectrumProperties = SpectrumProperties.load(this.href);
            }
        }

        if (whiteTuneProperties != null) {
            whiteTuneProperties.setZoneHref(this.getHref());
            whiteTuneProperties.insert();
            if (existingZone != null) {
                existingZone.whiteTuneProperties = WhiteTuneProperties.load(this.href);
            }
        }

    }

    /** To update Zone entity in DB **/
    public void update() {
        __attachIfDetached();
        // Writes every column from this object, so unlike insert() a null field here overwrites
        // the stored value. Property objects are not written.
        myDao.update(this);
        LutLog.i(LOGGER_TAG, "Zone Entry updated " + this.href);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}, also refreshing the attached properties. */
    public void refresh() {
        __attachIfDetached();
        try {
            // Reloads the zone row, then only the property objects already cached. An exception at
            // any step is logged, and the remaining refreshes are skipped.
            myDao.refresh(this);
            if (spectrumProperties != null) spectrumProperties.refresh();
            if (whiteTuneProperties != null) whiteTuneProperties.refresh();
            if (dimmedProperties != null) dimmedProperties.refresh();
            if (switchedProperties != null) switchedProperties.refresh();
            if (fanSpeedProperties != null) fanSpeedProperties.refresh();
            if (shadeWithTiltProperties != null) shadeWithTiltProperties.refresh();
            if (shadeProperties != null) shadeProperties.refresh();
        } catch (DaoException daoException) {
            LutLog.e(LOGGER_TAG, daoException.getMessage(), daoException);
        }
    }

    /** Called by internal mechanisms, do not call yourself. **/
    private transient DaoSession daoSession;

    /** Called by internal mechanisms, do not call yourself. **/
    private transient ZoneDao myDao;

    /**
     * Href the cached tuningSetting was resolved for. A mismatch with tuningSettingHref makes
     * getTuningSetting reload.
     */
    private transient String tuningSetting__resolvedKey;

    /**
     * Favorite id the cached deviceFavorite was resolved for. getDeviceFavorite reloads when it
     * differs from deviceFavoriteId.
     */
    private transient Long deviceFavorite__resolvedKey;

    /**
     * Favorite id the cached widgetZoneFavorite was resolved for, compared with equals in
     * getWidgetZoneFavorite.
     */
    private transient Long widgetZoneFavorite__resolvedKey;

    /**
     * Area href for the cached area. It is null both before the first lookup and after a lookup
     * that found nothing.
     */
    private transient String area__resolvedKey;

    /**
     * Href the cached phaseSetting was resolved for, checked against phaseSettingHref in
     * getPhaseSetting.
     */
    private transient String phaseSetting__resolvedKey;

    /**
     * Href the cached facade was resolved for, checked against facadeHref in getFacade.
     */
    private transient String facade__resolvedKey;
}

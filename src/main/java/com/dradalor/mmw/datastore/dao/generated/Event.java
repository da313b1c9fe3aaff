package com.dradalor.mmw.datastore.dao.generated;

import android.content.Context;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.ScheduleType;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.ApplicationExceptionHandler;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.WeekDaysEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.datastore.dao.model.LutDate;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExceptionDate;
import com.dradalor.mmw.datastore.dao.model.NonRecurringExecutionDate;
import com.dradalor.mmw.datastore.dao.model.RecurringExceptionDate;
import com.dradalor.mmw.datastore.dao.model.RecurringExecutionDate;
import com.dradalor.mmw.datastore.dao.model.TimeOfDay;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.helper.ZoneStatusHelper;
import com.dradalor.mmw.interfaces.IProgrammable;
import com.dradalor.mmw.interfaces.IProgrammableVisitor;
import com.dradalor.mmw.repositories.timeclockEvent.TimeclockEventTimeOfDaySorter;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;

public class Event extends BaseScene implements IProgrammable {
  private final static String LOGGER_TAG = "Event";

  public Event() {
  }

  public Event(String href) {
    this.href = href;
  }

  public Event(
          String name, String href, String eventType, String astronomicType, String astronomicOffset, Integer hours,
          Integer minutes, Boolean sunday, Boolean monday, Boolean tuesday, Boolean wednesday, Boolean thursday,
          Boolean friday, Boolean saturday, Long sortOrder, String timeClockHref, String programmingModelHref,
          ScheduleType scheduleType, EnableStateEnum enableStateEnum, Long startDateId, Long endDateId) {
    this.name = name;
    this.href = href;
    this.eventType = eventType;
    this.astronomicType = astronomicType;
    this.astronomicOffset = astronomicOffset;
    this.hours = hours;
    this.minutes = minutes;
    this.sunday = sunday;
    this.monday = monday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
    this.thursday = thursday;
    this.friday = friday;
    this.saturday = saturday;
    this.sortOrder = sortOrder;
    this.timeClockHref = timeClockHref;
    this.programmingModelHref = programmingModelHref;
    this.scheduleType = scheduleType;
    this.enableStateEnum = enableStateEnum;
    this.startDateId = startDateId;
    this.endDateId = endDateId;
  }

  @Generated
  private transient DaoSession daoSession;

  @Generated
  private transient EventDao myDao;

  private String href;
  private String name;
  private String eventType;
  private String astronomicType;
  private String astronomicOffset;
  private Integer hours;
  private Integer minutes;
  private Boolean sunday;
  private Boolean monday;
  private Boolean tuesday;
  private Boolean wednesday;
  private Boolean thursday;
  private Boolean friday;
  private Boolean saturday;
  private Long sortOrder;
  private boolean active;

  @Generated
  private String timeClockHref;

  @Generated
  private String programmingModelHref;

  private ScheduleType scheduleType;
  private EnableStateEnum enableStateEnum;
  private Long startDateId;
  private Long endDateId;

  private TimeOfDay timeOfDay;

  @Generated
  private ProgrammingModel programmingModel;

  @Generated
  private transient String programmingModel__resolvedKey;

  @Generated
  private List<NonRecurringExceptionDate> nonRecurringExceptionDates;

  @Generated
  private List<NonRecurringExecutionDate> nonRecurringExecutionDates;

  @Generated
  private List<RecurringExceptionDate> recurringExceptionDates;

  @Generated
  private List<RecurringExecutionDate> recurringExecutionDates;

  @Generated
  private LutDate startDate;

  @Generated
  private transient Long startDate__resolvedKey;

  @Generated
  private LutDate endDate;

  @Generated
  private transient Long endDate__resolvedKey;

  @Generated
  private TimeClock timeClock;

  @Generated
  private transient String timeClock__resolvedKey;

  /**
   * Attaches this entity to the current session if it has no DAO yet.
   */
  private void __attachIfDetached() {
    if (myDao == null) {
      __setDaoSession(DaoHelperHolder.getInstance().getSession());
    }
  }

  public static boolean canAddMoreScene(Context context) {
    if (loadAll().size() >= 50) {
      ApplicationExceptionHandler.handleServerException(null, R.string.alert_message_scene_max_limit_reached);
      LoggingManager.d(LOGGER_TAG, " Maximum count reached");
      return false;
    } else if (Device.getDevicesForScenes(context).size() == 0) {
      ApplicationExceptionHandler.handleServerException(null, R.string.alert_message_no_device_exist);
      LoggingManager.d(LOGGER_TAG, " No Device exist");
      return false;
    }
    return true;
  }

  public static void deleteAll() {
    DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
    daoSession.runInTx(new Runnable() {
      @Override
      public void run() {
        try {
          List<Event> entityList = Event.loadAll();
          for (Event entity : entityList) {
            entity.delete();
          }
        } catch (SQLException e) {
          LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
      }
    });
  }

  @Nullable
  public static Event load(String href) {
    DaoSession session = DaoHelperHolder.getInstance().getSession();
    Objects.requireNonNull(session);
    AbstractDao dao = session.getEventDao();
    Event event = null;
    try {
      event = (Event) dao.load(href);
      LoggingManager.i(LOGGER_TAG, " Event fetched from DB");
    } catch (SQLException e) {
      LoggingManager.e(LOGGER_TAG, e.getMessage());
    }
    return event;
  }

  public static List<Event> loadAll() {
    DaoSession session = DaoHelperHolder.getInstance().getSession();
    Objects.requireNonNull(session);
    AbstractDao dao = session.getEventDao();
    List<Event> eventList = null;
    try {
      eventList = (List<Event>) dao.loadAll();
      LoggingManager.i(LOGGER_TAG, " All Events fetched from DB");
    } catch (SQLException e) {
      LoggingManager.e(LOGGER_TAG, "error in loadAll", e);
    }
    return eventList;
  }

  public static List<Event> loadAllScheduledEvents() {
    DaoSession session = DaoHelperHolder.getInstance().getSession();
    Objects.requireNonNull(session);
    AbstractDao dao = session.getEventDao();
    List<Event> eventList = null;
    try {
      QueryBuilder queryBuilder = dao.queryBuilder();
      queryBuilder.where(EventDao.Properties.Name.isNotNull());
      eventList = (List<Event>) queryBuilder.build().list();
      LoggingManager.i(LOGGER_TAG, " All Scheduled Events fetched from DB");
    } catch (SQLException e) {
      LoggingManager.e(LOGGER_TAG, "error in loadAllScheduledEvents", e);
    }
    return eventList;
  }

  public static List<Event> loadAllSortedScheduledEvents() {
    List<Event> scheduledEvents = loadAllScheduledEvents();
    if (!CommonUtils.isNullOrEmpty(scheduledEvents)) {
      Collections.sort(scheduledEvents, new TimeclockEventTimeOfDaySorter());
    }
    return scheduledEvents;
  }

  /**
   * Convenient call for {@link AbstractDao#delete(Object)}.
   */
  @Generated
  public void delete() {
    __attachIfDetached();
    if (getProgrammingModel() != null) {
      programmingModel.delete();
    }
    deleteAllExecutionDates();
    deleteAllExceptionDates();
    if (getStartDate() != null) {
      startDate.delete();
      startDate = null;
    }
    if (getEndDate() != null) {
      endDate.delete();
      endDate = null;
    }
    IconHelper.removeIconPref(href);
    myDao.delete(this);
    LoggingManager.i(LOGGER_TAG, "Event Entry deleted: " + href);
  }

  /**
   * Convenient call for {@link AbstractDao#refresh(Object)}.
   */
  @Generated
  public void refresh() {
    __attachIfDetached();
    myDao.refresh(this);
  }

  /**
   * Convenient call for {@link AbstractDao#update(Object)}.
   */
  @Generated
  public void update() {
    __attachIfDetached();
    myDao.update(this);
    LoggingManager.i(LOGGER_TAG, "Event Entry updated");
  }

  @Generated
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getEventDao() : null;
  }

  @Override
  public void accept(IProgrammableVisitor visitor) {
    visitor.visited(this);
  }

  @Override
  public void trigger(Context context) {
    RequestHandler requestHandler = new RequestHandler();
    requestHandler.testTimeClockEvent(context, getHref());
    setActive(true);
  }

  public void updateScheduleStatus() {
    setActive(ZoneStatusHelper.calculateSceneStatus(getProgrammingModel()));
    LoggingManager.i(LOGGER_TAG, "Schedule  " + getHref() + " status " + isActive());
  }

  @Override
  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  public String getAstronomicOffset() {
    return astronomicOffset;
  }

  public void setAstronomicOffset(String astronomicOffset) {
    this.astronomicOffset = astronomicOffset;
  }

  public String getAstronomicType() {
    return astronomicType;
  }

  public void setAstronomicType(String astronomicType) {
    this.astronomicType = astronomicType;
  }

  @Override
  public EnableStateEnum getEnableState() {
    return enableStateEnum;
  }

  public EnableStateEnum getEnableStateEnum() {
    return enableStateEnum;
  }

  @Override
  public void setEnableState(EnableStateEnum enableState) {
    this.enableStateEnum = (enableState == null)? EnableStateEnum.Disabled:enableState;
  }

  public void setEnableStateEnum(EnableStateEnum state) {
    this.enableStateEnum = state;
  }

  public LutDate getEndDate() {
    LutDate __lutDate = this.endDate;
    if (__lutDate != null) {
      return __lutDate;
    }
    final Long __lutDateId = endDateId;
    if (endDate__resolvedKey == null || !endDate__resolvedKey.equals(__lutDateId)) {
      __attachIfDetached();
      LutDateDao targetDao = daoSession.getLutDateDao();
      LutDate lutDateNew = targetDao.load(__lutDateId);
      synchronized (this) {
        endDate = lutDateNew;
        endDate__resolvedKey = __lutDateId;
      }
    }
    return endDate;
  }

  public Long getEndDateId() {
    return endDateId;
  }

  public String getEventType() {
    return eventType;
  }

  public void setEventType(String eventType) {
    this.eventType = eventType;
  }

  public TimeOfDay getFixedTimeOfDay() {
    if (timeOfDay == null && (hours != null || minutes != null)) {
      timeOfDay = new TimeOfDay();
      timeOfDay.setHours(hours);
      timeOfDay.setMinutes(minutes);
    }
    return timeOfDay;
  }

  public void setFixedTimeOfDay(TimeOfDay timeOfDay) {
    this.timeOfDay = timeOfDay;
    if (timeOfDay != null) {
      hours = timeOfDay.getHours();
      minutes = timeOfDay.getMinutes();
    } else {
      hours = null;
      minutes = null;
    }
  }

  public Boolean getFriday() {
    return friday;
  }

  public void setFriday(Boolean friday) {
    this.friday = friday;
  }

  @NonNull
  @Override
  public String getHomeScreenIcon() {
    return getIcon();
  }

  @Override
  public long getHomeScreenSortOrder() {
    return getSortOrder();
  }

  @Override
  public void setHomeScreenIcon(@NonNull String icon) {
    setIcon(icon);
  }

  @Override
  public void setHomeScreenSortOrder(long sortOrder) {
    this.sortOrder = sortOrder;
  }

  public Integer getHours() {
    return hours;
  }

  public void setHours(Integer hours) {
    if (hours != null) {
      if (this.timeOfDay == null) {
        this.timeOfDay = new TimeOfDay();
      }
      this.timeOfDay.setHours(hours);
      this.hours = hours;
    }
  }

  @Override
  @NotNull
  public String getHref() {
    return href;
  }

  @Override
  public void setHref(String href) {
    this.href = href;
  }

  @Override
  public String getIcon() {
    String iconName = IconHelper.getDOIconByName(href);
    return iconName == null ? IconHelper.getDefaultSceneIconName() : iconName;
  }

  public void setIcon(String icon) {
    IconHelper.setDOIconByName(href, icon);
  }

  public Integer getMinutes() {
    return minutes;
  }

  public void setMinutes(Integer minutes) {
    if (minutes != null) {
      if (this.timeOfDay == null) {
        this.timeOfDay = new TimeOfDay();
      }
      this.timeOfDay.setMinutes(minutes);
      this.minutes = minutes;
    }
  }

  public Boolean getMonday() {
    return monday;
  }

  public void setMonday(Boolean monday) {
    this.monday = monday;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  /**
   * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
   * make changes to the target entity.
   */
  @Generated
  @Nullable
  public List<NonRecurringExceptionDate> getNonRecurringExceptionDates() {
    if (nonRecurringExceptionDates == null) {
      if (href != null) {
        __attachIfDetached();
        NonRecurringExceptionDateDao targetDao = daoSession.getNonRecurringExceptionDateDao();
        List<NonRecurringExceptionDate> nonRecurringExceptionDatesNew = targetDao._queryEvent_NonRecurringExceptionDates(href);
        synchronized (this) {
          if (nonRecurringExceptionDates == null) {
            nonRecurringExceptionDates = nonRecurringExceptionDatesNew;
          }
        }
      }
    }
    return nonRecurringExceptionDates;
  }

  /**
   * Resets a to-many relationship, making the next get call to query for a fresh result.
   */
  @Generated
  public synchronized void resetNonRecurringExceptionDates() {
    nonRecurringExceptionDates = null;
  }

  public void setNonRecurringExceptionDates(List<NonRecurringExceptionDate> nonRecurringExceptionDateList) {
    nonRecurringExceptionDates = nonRecurringExceptionDateList;
  }

  @Nullable
  @Override
  public Long getNotificationSortOrder() {
    return null;
  }

  @Override
  public void setNotificationSortOrder(Long notificationSortOrder) {

  }

  @Override
  public ProgrammingModel getProgrammingModel() {
    String __progModelHref = programmingModelHref;
    if (programmingModel__resolvedKey == null || programmingModel__resolvedKey != __progModelHref) {
      __attachIfDetached();
      ProgrammingModelDao targetDao = daoSession.getProgrammingModelDao();
      ProgrammingModel programmingModelNew = targetDao.load(__progModelHref);
      synchronized (this) {
        programmingModel = programmingModelNew;
        programmingModel__resolvedKey = __progModelHref;
      }
    }
    return programmingModel;
  }

  public String getProgrammingModelHref() {
    return programmingModelHref;
  }

  /**
   * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
   * make changes to the target entity.
   */
  @Generated
  @Nullable
  public List<RecurringExceptionDate> getRecurringExceptionDates() {
    if (recurringExceptionDates == null) {
      if (href != null) {
        __attachIfDetached();
        RecurringExceptionDateDao targetDao = daoSession.getRecurringExceptionDateDao();
        List<RecurringExceptionDate> recurringExceptionDatesNew = targetDao._queryEvent_RecurringExceptionDates(href);
        synchronized (this) {
          if (recurringExceptionDates == null) {
            recurringExceptionDates = recurringExceptionDatesNew;
          }
        }
      }
    }
    return recurringExceptionDates;
  }

  /**
   * Resets a to-many relationship, making the next get call to query for a fresh result.
   */
  @Generated
  public synchronized void resetRecurringExceptionDates() {
    recurringExceptionDates = null;
  }

  public void setRecurringExceptionDates(List<RecurringExceptionDate> recurringExceptionDateList) {
    recurringExceptionDates = recurringExceptionDateList;
  }

  public Boolean getSaturday() {
    return saturday;
  }

  public void setSaturday(Boolean saturday) {
    this.saturday = saturday;
  }

  public ScheduleType getScheduleType() {
    return scheduleType;
  }

  public void setScheduleType(ScheduleType scheduleType) {
    this.scheduleType = scheduleType;
  }

  public List<WeekDaysEnum> getSelectedDays() {
    List<WeekDaysEnum> selectedDays = new ArrayList<>();
    if (getSunday() != null && getSunday()) {
      selectedDays.add(WeekDaysEnum.Sunday);
    }

    if (getMonday() != null && getMonday()) {
      selectedDays.add(WeekDaysEnum.Monday);
    }

    if (getTuesday() != null && getTuesday()) {
      selectedDays.add(WeekDaysEnum.Tuesday);
    }

    if (getWednesday() != null && getWednesday()) {
      selectedDays.add(WeekDaysEnum.Wednesday);
    }

    if (getThursday() != null && getThursday()) {
      selectedDays.add(WeekDaysEnum.Thursday);
    }

    if (getFriday() != null && getFriday()) {
      selectedDays.add(WeekDaysEnum.Friday);
    }

    if (getSaturday() != null && getSaturday()) {
      selectedDays.add(WeekDaysEnum.Saturday);
    }
    return selectedDays;
  }

  public void setSelectedDays(List<WeekDaysEnum> selectedDays) {
    resetWeekDays();
    for (WeekDaysEnum day : selectedDays) {
      switch (day) {
        case Sunday:
          setSunday(Boolean.TRUE);
          break;
        case Monday:
          setMonday(Boolean.TRUE);
          break;
        case Tuesday:
          setTuesday(Boolean.TRUE);
          break;
        case Wednesday:
          setWednesday(Boolean.TRUE);
          break;
        case Thursday:
          setThursday(Boolean.TRUE);
          break;
        case Friday:
          setFriday(Boolean.TRUE);
          break;
        case Saturday:
          setSaturday(Boolean.TRUE);
          break;
      }
    }
  }

  /**
   * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
   * make changes to the target entity.
   */
  @Generated
  @Nullable
  public List<NonRecurringExecutionDate> getNonRecurringExecutionDates() {
    if (nonRecurringExecutionDates == null) {
      if (href != null) {
        __attachIfDetached();
        NonRecurringExecutionDateDao targetDao = daoSession.getNonRecurringExecutionDateDao();
        List<NonRecurringExecutionDate> nonRecurringExecutionDatesNew = targetDao._queryEvent_NonRecurringExecutionDates(href);
        synchronized (this) {
          if (nonRecurringExecutionDates == null) {
            nonRecurringExecutionDates = nonRecurringExecutionDatesNew;
          }
        }
      }
    }
    return nonRecurringExecutionDates;
  }

  /**
   * Resets a to-many relationship, making the next get call to query for a fresh result.
   */
  @Generated
  public synchronized void resetNonRecurringExecutionDates() {
    nonRecurringExecutionDates = null;
  }

  public void setNonRecurringExecutionDates(List<NonRecurringExecutionDate> nonRecurringExecutionDateList) {
    nonRecurringExecutionDates = nonRecurringExecutionDateList;
  }

  @Override
  public Boolean getShowInNotification() {
    return Boolean.FALSE;
  }

  @Override
  public void setShowInNotification(Boolean showInNotification) {

  }

  @Override
  public boolean getShowInWidget() {
    return false;
  }

  @Override
  public void setShowInWidget(boolean showInWidget) {

  }

  @Override
  public boolean getShowOnHomeScreen() {
    return false;
  }

  @Override
  public void setShowOnHomeScreen(boolean showOnHomeScreen) {

  }

  @Override
  public Long getSortOrder() {
    return sortOrder;
  }

  @Override
  public void setSortOrder(Long sortOrder) {
    this.sortOrder = sortOrder;
  }

  /**
   * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
   * make changes to the target entity.
   */
  @Generated
  @Nullable
  public List<RecurringExecutionDate> getRecurringExecutionDates() {
    if (recurringExecutionDates == null) {
      if (href != null) {
        __attachIfDetached();
        RecurringExecutionDateDao targetDao = daoSession.getRecurringExecutionDateDao();
        List<RecurringExecutionDate> recurringExecutionDatesNew = targetDao._queryEvent_RecurringExecutionDates(href);
        synchronized (this) {
          if (recurringExecutionDates == null) {
            recurringExecutionDates = recurringExecutionDatesNew;
          }
        }
      }
    }
    return recurringExecutionDates;
  }

  /**
   * Resets a to-many relationship, making the next get call to query for a fresh result.
   */
  @Generated
  public synchronized void resetRecurringExecutionDates() {
    recurringExecutionDates = null;
  }

  public void setRecurringExecutionDates(List<RecurringExecutionDate> recurringExecutionDateList) {
    recurringExecutionDates = recurringExecutionDateList;
  }

  public LutDate getStartDate() {
    LutDate __lutDate = this.startDate;
    if (__lutDate != null) {
      return __lutDate;
    }
    final Long __lutDateId = startDateId;
    if (startDate__resolvedKey == null || !startDate__resolvedKey.equals(__lutDateId)) {
      __attachIfDetached();
      LutDateDao targetDao = daoSession.getLutDateDao();
      LutDate lutDateNew = targetDao.load(__lutDateId);
      synchronized (this) {
        startDate = lutDateNew;
        startDate__resolvedKey = __lutDateId;
      }
    }
    return startDate;
  }

  public Long getStartDateId() {
    return startDateId;
  }

  public Boolean getSunday() {
    return sunday;
  }

  public void setSunday(Boolean sunday) {
    this.sunday = sunday;
  }

  public Boolean getThursday() {
    return thursday;
  }

  public void setThursday(Boolean thursday) {
    this.thursday = thursday;
  }

  /**
   * To-one relationship, resolved on first access.
   */
  @Generated
  public TimeClock getTimeClock() {
    String __timeClockHref = timeClockHref;
    if (timeClock__resolvedKey == null || timeClock__resolvedKey != __timeClockHref) {
      __attachIfDetached();
      TimeClockDao targetDao = daoSession.getTimeClockDao();
      TimeClock timeClockNew = targetDao.load(__timeClockHref);
      synchronized (this) {
        timeClock = timeClockNew;
        timeClock__resolvedKey = __timeClockHref;
      }
    }
    return timeClock;
  }

  @Generated
  public String getTimeClockHref() {
    return timeClockHref;
  }

  public TimeOfDay getTimeOfDay() {
    return getFixedTimeOfDay();
  }

  public void setTimeOfDay(TimeOfDay timeOfDay) {
    setFixedTimeOfDay(timeOfDay);
  }

  public Boolean getTuesday() {
    return tuesday;
  }

  public void setTuesday(Boolean tuesday) {
    this.tuesday = tuesday;
  }

  public Boolean getWednesday() {
    return wednesday;
  }

  public void setWednesday(Boolean wednesday) {
    this.wednesday = wednesday;
  }

  @NonNull
  @Override
  public String getWidgetIcon() {
    return getIcon();
  }

  @Override
  public Long getWidgetSortOrder() {
    return null;
  }

  @Override
  public void setWidgetIcon(@NonNull String icon) {
    setIcon(icon);
  }

  @Override
  public void setWidgetSortOrder(Long widgetSortOrder) {

  }

  public void resetWeekDays() {
    Boolean falseValue = Boolean.FALSE;
    setSunday(falseValue);
    setMonday(falseValue);
    setTuesday(falseValue);
    setWednesday(falseValue);
    setThursday(falseValue);
    setFriday(falseValue);
    setSaturday(falseValue);
  }

  @Override
  public void merge(BaseDO entity) {
    if (entity instanceof Event) {
      Event input = (Event) entity;

      if (!CommonUtils.isNullOrEmpty(new String[]{input.getName()})) {
        setName(input.getName());
      }

      if (!CommonUtils.isNullOrEmpty(input.getEventType())) {
        setEventType(input.getEventType());
      }

      if (input.getScheduleType() != null) {
        setScheduleType(input.getScheduleType());
      }

      if (!CommonUtils.isNullOrEmpty(input.getAstronomicType())) {
        setAstronomicType(input.getAstronomicType());
        setFixedTimeOfDay(null);
      }

      if (!CommonUtils.isNullOrEmpty(input.getAstronomicOffset())) {
        setAstronomicOffset(input.getAstronomicOffset());
        setFixedTimeOfDay(null);
      }

      if (input.getFixedTimeOfDay() != null) {
        setFixedTimeOfDay(input.getFixedTimeOfDay());
        setAstronomicOffset(null);
        setAstronomicType(null);
      }

      if (input.getSunday() != null) {
        setSunday(input.getSunday());
      }

      if (input.getMonday() != null) {
        setMonday(input.getMonday());
      }

      if (input.getTuesday() != null) {
        setTuesday(input.getTuesday());
      }

      if (input.getWednesday() != null) {
        setWednesday(input.getWednesday());
      }

      if (input.getThursday() != null) {
        setThursday(input.getThursday());
      }

      if (input.getFriday() != null) {
        setFriday(input.getFriday());
      }

      if (input.getSaturday() != null) {
        setSaturday(input.getSaturday());
      }

      if (input.getEnableState() != null) {
        setEnableState(input.getEnableState());
      }

      if (!CommonUtils.isNullOrEmpty(input.getTimeClockHref())) {
        setTimeClockHref(input.getTimeClockHref());
      }

      if (!CommonUtils.isNullOrEmpty(input.getProgrammingModelHref())) {
        setProgrammingModelHref(input.getProgrammingModelHref());
      }

      List<NonRecurringExceptionDate> updatedNonRecurringExceptionDates = input.getNonRecurringExceptionDates();
      if (updatedNonRecurringExceptionDates != null) {
        resetNonRecurringExceptionDates();
        if (getNonRecurringExceptionDates() != null) {
          for (NonRecurringExceptionDate date : getNonRecurringExceptionDates()) {
            date.delete();
          }
        }
        setNonRecurringExceptionDates(updatedNonRecurringExceptionDates);
      }

      List<NonRecurringExecutionDate> updatedNonRecurringExecutionDates = input.getNonRecurringExecutionDates();
      if (updatedNonRecurringExecutionDates != null) {
        resetNonRecurringExecutionDates();
        if (getNonRecurringExecutionDates() != null) {
          for (NonRecurringExecutionDate date : getNonRecurringExecutionDates()) {
            date.delete();
          }
        }
        setNonRecurringExecutionDates(updatedNonRecurringExecutionDates);
      }

      List<RecurringExceptionDate> updatedRecurringExceptionDates = input.getRecurringExceptionDates();
      if (updatedRecurringExceptionDates != null) {
        resetRecurringExceptionDates();
        if (getRecurringExceptionDates() != null) {
          for (RecurringExceptionDate date : getRecurringExceptionDates()) {
            date.delete();
          }
        }
        setRecurringExceptionDates(updatedRecurringExceptionDates);
      }

      List<RecurringExecutionDate> updatedRecurringExecutionDates = input.getRecurringExecutionDates();
      if (updatedRecurringExecutionDates != null) {
        resetRecurringExecutionDates();
        if (getRecurringExecutionDates() != null) {
          for (RecurringExecutionDate date : getRecurringExecutionDates()) {
            date.delete();
          }
        }
        setRecurringExecutionDates(updatedRecurringExecutionDates);
      }

      LutDate inputLutDate = input.getStartDate();
      LutDate startDate = getStartDate();
      if (inputLutDate != null) {
        if (startDate != null && startDate.getId() != null) {
          startDate.delete();
        }
        setStartDate(inputLutDate);
      }

      inputLutDate = input.getEndDate();
      LutDate endDate = getEndDate();
      if (endDate != null && endDate.getId() != null) {
        endDate.delete();
      }
      setEndDate(inputLutDate);

      setActive(input.isActive());
    }
  }

  @Override
  public void insert() throws DaoException {
    __attachIfDetached();
    if (startDate != null) {
      startDate.setId(null);
      startDate.insert();
      setStartDateId(startDate.getId());
    }
    if (endDate != null) {
      endDate.setId(null);
      endDate.insert();
      setEndDateId(endDate.getId());
    }

    Event event = myDao.load(href);
    if (event == null) {
      // New entry: if no enable state was given, default to enabled.
      setEnableState(enableStateEnum == null ? EnableStateEnum.Enabled : enableStateEnum);
      setFixedTimeOfDay(timeOfDay);
      myDao.insert(this);
      LoggingManager.i(LOGGER_TAG, "Event Entry inserted " + href);
    } else {
      event.merge(this);
      event.update();
      LoggingManager.i(LOGGER_TAG, "Event Entry Updated " + href);
    }

    if (getProgrammingModel() != null) {
      programmingModel.setEvent(this);
      programmingModel.insert();
    }

    if (getNonRecurringExceptionDates() != null) {
      for (NonRecurringExceptionDate date : getNonRecurringExceptionDates()) {
        date.setEventHref(href);
        date.insert();
      }
    }

    if (getNonRecurringExecutionDates() != null) {
      for (NonRecurringExecutionDate date : getNonRecurringExecutionDates()) {
        date.setEventHref(href);
        date.insert();
      }
    }

    if (getRecurringExceptionDates() != null) {
      for (RecurringExceptionDate date : getRecurringExceptionDates()) {
        date.setEventHref(href);
        date.insert();
      }
    }

    if (getRecurringExecutionDates() != null) {
      for (RecurringExecutionDate date : getRecurringExecutionDates()) {
        date.setEventHref(href);
        date.insert();
      }
    }
  }

  public void deleteAllExecutionDates() {
    if (getNonRecurringExecutionDates() != null) {
      for (NonRecurringExecutionDate date : getNonRecurringExecutionDates()) {
        date.delete();
      }
      resetNonRecurringExecutionDates();
    }

    if (getRecurringExecutionDates() != null) {
      for (RecurringExecutionDate date : getRecurringExecutionDates()) {
        date.delete();
      }
      resetRecurringExecutionDates();
    }
  }

  @NonNull
  public List<LutDate> getAllExecutionDates() {
    List<LutDate> lutDates = new ArrayList<>();

    if (getNonRecurringExecutionDates() != null) {
      for (NonRecurringExecutionDate date : getNonRecurringExecutionDates()) {
        lutDates.add(date.getLutDate());
      }
    }

    if (getRecurringExecutionDates() != null) {
      for (RecurringExecutionDate date : getRecurringExecutionDates()) {
        lutDates.add(date.getLutDate());
      }
    }
    return lutDates;
  }

  public void deleteAllExceptionDates() {
    if (getNonRecurringExceptionDates() != null) {
      for (NonRecurringExceptionDate date : getNonRecurringExceptionDates()) {
        date.delete();
      }
      resetNonRecurringExceptionDates();
    }

    if (getRecurringExceptionDates() != null) {
      for (RecurringExceptionDate date : getRecurringExceptionDates()) {
        date.delete();
      }
      resetRecurringExceptionDates();
    }
  }

  @NonNull
  public List<LutDate> getAllExceptionDates() {
    List<LutDate> lutDates = new ArrayList<>();

    if (getNonRecurringExceptionDates() != null) {
      for (NonRecurringExceptionDate date : getNonRecurringExceptionDates()) {
        lutDates.add(date.getLutDate());
      }
    }

    if (getRecurringExceptionDates() != null) {
      for (RecurringExceptionDate date : getRecurringExceptionDates()) {
        lutDates.add(date.getLutDate());
      }
    }
    return lutDates;
  }

  public void setAllExecutionDates(@NonNull List<LutDate> lutDates) {
    List<NonRecurringExecutionDate> nonRecurringExecutionDateList = new ArrayList<>();
    List<RecurringExecutionDate> recurringExecutionDateList = new ArrayList<>();

    for (LutDate lutDate : lutDates) {
      if (lutDate.getYear() == null) {
        RecurringExecutionDate executionDate = new RecurringExecutionDate();
        executionDate.setLutDate(lutDate);
        executionDate.setEventHref(getHref());
        recurringExecutionDateList.add(executionDate);
      } else {
        NonRecurringExecutionDate executionDate = new NonRecurringExecutionDate();
        executionDate.setLutDate(lutDate);
        executionDate.setEventHref(getHref());
        nonRecurringExecutionDateList.add(executionDate);
      }
    }

    setNonRecurringExecutionDates(nonRecurringExecutionDateList);
    setRecurringExecutionDates(recurringExecutionDateList);
  }

  public void setAllExceptionDates(@NonNull List<LutDate> lutDates) {
    List<NonRecurringExceptionDate> nonRecurringExceptionDateList = new ArrayList<>();
    List<RecurringExceptionDate> recurringExceptionDateList = new ArrayList<>();

    for (LutDate lutDate : lutDates) {
      if (lutDate.getYear() == null) {
        RecurringExceptionDate exceptionDate = new RecurringExceptionDate();
        exceptionDate.setLutDate(lutDate);
        exceptionDate.setEventHref(getHref());
        recurringExceptionDateList.add(exceptionDate);
      } else {
        NonRecurringExceptionDate exceptionDate = new NonRecurringExceptionDate();
        exceptionDate.setLutDate(lutDate);
        exceptionDate.setEventHref(getHref());
        nonRecurringExceptionDateList.add(exceptionDate);
      }
    }

    setNonRecurringExceptionDates(nonRecurringExceptionDateList);
    setRecurringExceptionDates(recurringExceptionDateList);
  }

  public void setEndDate(LutDate endDate) {
    synchronized (this) {
      this.endDate = endDate;
      endDateId = endDate == null ? null : endDate.getId();
      endDate__resolvedKey = endDateId;
    }
  }

  public void setEndDateId(Long endDateId) {
    this.endDateId = endDateId;
  }

  public void setProgrammingModel(ProgrammingModel programmingModel) {
    synchronized (this) {
      this.programmingModel = programmingModel;
      programmingModelHref = programmingModel == null ? null : programmingModel.getHref();
      programmingModel__resolvedKey = programmingModelHref;
    }
  }

  @Generated
  public void setProgrammingModelHref(String programmingModelHref) {
    this.programmingModelHref = programmingModelHref;
  }

  public void setStartDate(LutDate startDate) {
    synchronized (this) {
      this.startDate = startDate;
      startDateId = startDate == null ? null : startDate.getId();
      startDate__resolvedKey = startDateId;
    }
  }

  public void setStartDateId(Long startDateId) {
    this.startDateId = startDateId;
  }

  @Generated
  public void setTimeClock(TimeClock timeClock) {
    synchronized (this) {
      this.timeClock = timeClock;
      timeClockHref = timeClock == null ? null : timeClock.getHref();
      timeClock__resolvedKey = timeClockHref;
    }
  }

  @Generated
  public void setTimeClockHref(String timeClockHref) {
    this.timeClockHref = timeClockHref;
  }
}

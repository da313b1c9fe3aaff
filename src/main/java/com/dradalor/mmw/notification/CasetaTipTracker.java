/*
 * Builds the daily schedule of recommendation tips, counted from the first time the app connected
 * to the system. Each tip series starts a fixed number of days after that moment and repeats once
 * a day for MAX_TIMES days. getTips builds the goodnight, morning, cooking, optional movie and
 * smart-away series through addTip. It then sorts them all by best time. The movie series is added
 * only when a named dimmable light is found in one of the listed room categories.
 */
package com.dradalor.mmw.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dradalor.featurerecommendation.interfaces.ITip;
import com.dradalor.featurerecommendation.tips.TipBuilder;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.HomeTabEnum;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.setting.usecase.SettingsScreenEnum;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CasetaTipTracker extends BaseTipTracker {
    private static final String LOGGER_TAG = "CasetaTipTracker";

    /** Each tip should recur for 2 weeks */
    private static final int MAX_TIMES = 14;

    /** Each tip should stay there for 4 hours from when it shows */
    private static final long TIP_DURATION = 4*60*60*1000;

    /**
     * Each uid names a tip series and is also put into that tip's click intent as the "tip_uid"
     * extra.
     */
    private static final String CREATE_GOODNIGHT_SCENE_TIP_UID = "com.dradalor.mmw.goodnight_scene_tip";
    private static final String CREATE_MORNING_SCENE_TIP_UID = "com.dradalor.mmw.good_morning_scene_tip";
    private static final String DIM_LIGHTS_FOR_MOVIE_TIP_UID = "com.dradalor.mmw.movie_skill_tip";
    private static final String CREATE_COOKING_SCENE_TIP_UID = "com.dradalor.mmw.cooking_scene_tip";
    private static final String SET_UP_SMART_AWAY_TIP_UID = "com.dradalor.mmw.setup_smart_away_tip";

    /**
     * Resolved within this app's package through ComponentName(Context, String), so every click
     * destination opens the same activity and only the extras differ.
     */
    private static final String MY_HOME_ACTIVITY = "com.dradalor.mmw.activity.MyHomeActivity";

    private final Context mContext;

    /**
     * Epoch milliseconds; every tip's start day is an offset from this instant.
     */
    private final long mFirstTimeConnectedToSystem;

    public CasetaTipTracker(Context context, long firstTimeConnectedToSystem) {
        // Keeps the application context rather than the one passed in, so the tracker does not
        // hold a shorter-lived context alive.
        mContext = context.getApplicationContext();
        mFirstTimeConnectedToSystem = firstTimeConnectedToSystem;
    }

    @Override
    public String getUid() {
        return CasetaTipTracker.class.getSimpleName();
    }

    @NonNull
    @Override
    public List<ITip> getTips() {
        // One IllegalStateException from any builder throws away every tip already built, and the
        // whole call returns an empty list.
        try {
            // The capacity is only a hint; each series adds MAX_TIMES entries, so up to 70 tips
            // end up here.
            List<ITip> tips = new ArrayList<>(15);
            Intent createGoodnightSceneIntent = new Intent();
            createGoodnightSceneIntent.setComponent(new ComponentName(mContext, MY_HOME_ACTIVITY));
            createGoodnightSceneIntent.putExtra("move_to_tab", HomeTabEnum.SCENES_TAB);
            createGoodnightSceneIntent.putExtra("tip_uid", CREATE_GOODNIGHT_SCENE_TIP_UID);
            // With a start offset of 3 and 14 repeats, this series covers days 3 through 16 at
            // 7pm.
            addTip(
                    new TipBuilder(
                            this,
                            CREATE_GOODNIGHT_SCENE_TIP_UID,
                            mContext.getString(R.string.recommendation_message_create_goodnight_scene))
                            .clickDestination(createGoodnightSceneIntent)
                            .showAtTimeOfDay(19, 0) // 7pm
                            .showMaxTimes(MAX_TIMES)
                            .showForDuration(TIP_DURATION),
                    3, // Day 3
                    MAX_TIMES,
                    tips);

            Intent createGoodMorningSceneIntent = new Intent();
            createGoodMorningSceneIntent.setComponent(new ComponentName(mContext, MY_HOME_ACTIVITY));
            createGoodMorningSceneIntent.putExtra("move_to_tab", HomeTabEnum.SCENES_TAB);
            createGoodMorningSceneIntent.putExtra("tip_uid", CREATE_MORNING_SCENE_TIP_UID);
            addTip(
                    new TipBuilder(
                            this,
                            CREATE_MORNING_SCENE_TIP_UID,
                            mContext.getString(R.string.recommendation_message_create_morning_scene))
                            .clickDestination(createGoodMorningSceneIntent)
                            .showAtTimeOfDay(6, 0) // 6am
                            .showMaxTimes(MAX_TIMES)
                            .showForDuration(TIP_DURATION),
                    3, // Day 3
                    MAX_TIMES,
                    tips);

            Intent createCookingSceneIntent = new Intent();
            createCookingSceneIntent.setComponent(new ComponentName(mContext, MY_HOME_ACTIVITY));
            createCookingSceneIntent.putExtra("move_to_tab", HomeTabEnum.SCENES_TAB);
            createCookingSceneIntent.putExtra("tip_uid", CREATE_COOKING_SCENE_TIP_UID);
            addTip(
                    new TipBuilder(
                            this,
                            CREATE_COOKING_SCENE_TIP_UID,
                            mContext.getString(R.string.recommendation_message_create_cooking_scene))
                            .clickDestination(createCookingSceneIntent)
                            .showAtTimeOfDay(16, 0) // 4pm
                            .showMaxTimes(MAX_TIMES)
                            .showForDuration(TIP_DURATION),
                    6, // Day 6
                    MAX_TIMES,
                    tips
            );

            // May add nothing; the smart-away series below is built either way.
            addMovieTipsIfItMakesSense(tips);


            Intent setUpSmartAway = new Intent();
            setUpSmartAway.setComponent(new ComponentName(mContext, MY_HOME_ACTIVITY));
            setUpSmartAway.putExtra("open_settings", SettingsScreenEnum.SMART_AWAY);
            setUpSmartAway.putExtra("tip_uid", SET_UP_SMART_AWAY_TIP_UID);
            // Unlike the other tips, this click destination opens a settings screen instead of
            // switching the home tab, and it starts on day 30 at 5pm.
            addTip(
                    new TipBuilder(
                            this,
                            SET_UP_SMART_AWAY_TIP_UID,
                            mContext.getString(R.string.recommendation_message_set_up_smart_away)
                            )
                            .clickDestination(setUpSmartAway)
                            .showAtTimeOfDay(17, 0)
                            .showMaxTimes(MAX_TIMES)
                            .showForDuration(TIP_DURATION),
                    30, // day 30
                    MAX_TIMES,
                    tips
                    );

            // Sorting interleaves the series by time. On day 3, for example, the 6am morning tip
            // comes before the 7pm goodnight tip.
            Collections.sort(tips, (o1, o2) -> Long.compare(o1.getBestTime(), o2.getBestTime()));

            return tips;
        } catch (IllegalStateException e) {
            LoggingManager.d(LOGGER_TAG, "Failed to build tip. ", e);
            // An immutable empty list, so callers must not add to it.
            return Collections.emptyList();
        }
    }

    /**
     * Adds 14 movie-night tips from day 9 at 6:30pm when a usable dimmable light exists. Their
     * hint names the light, and they carry an Alexa skill id.
     */
    private void addMovieTipsIfItMakesSense(List<ITip> tips) {
        // Find the first dimmable light, ordered by area, among:
        // - Family Room
        // - Living Room
        // - Den
        // - Media Room
        // - Theater

        List<AreaCategoryEnum> areaCategories = Arrays.asList(
                AreaCategoryEnum.FamilyRoom,
                AreaCategoryEnum.LivingRoom,
                AreaCategoryEnum.Den,
                AreaCategoryEnum.MediaRoom,
                AreaCategoryEnum.Theater
        );

        List<Device> dimmableDevices = Device.loadAllDimmableLights(areaCategories);
        if (dimmableDevices.isEmpty()) {
            // none
            return;
        }

        // The device that comes first under Device's area comparator is the one named in the hint.
        Collections.sort(dimmableDevices, Device.getDeviceAreaComparator());
        Device firstDevice = dimmableDevices.get(0);

        // Without both names the hint text cannot be built, so no movie tips are added at all.
        if (firstDevice.getArea() == null || CommonUtils.isNullOrEmpty(firstDevice.getName()) ||
                CommonUtils.isNullOrEmpty(firstDevice.getArea().getName())) {
            // Fail quietly if the area or name is missing
            return;
        }
        // For example, area "Den" and device "Lamp" give "Den Lamp", which is inserted into the
        // hint's format string.
        String s = firstDevice.getArea().getName() + " " + firstDevice.getName();

        Intent goToAlexaIntent = new Intent();
        goToAlexaIntent.setComponent(new ComponentName(mContext, MY_HOME_ACTIVITY));
        goToAlexaIntent.putExtra("tip_uid", DIM_LIGHTS_FOR_MOVIE_TIP_UID);
        goToAlexaIntent.putExtra("move_to_tab", HomeTabEnum.SCENES_TAB);

        addTip(new TipBuilder(
                        this,
                        DIM_LIGHTS_FOR_MOVIE_TIP_UID,
                        mContext.getString(R.string.recommendation_message_dim_your_lights_movie_experience))
                        .withHint(mContext.getString(R.string.recommendation_command_dim_your_lights_movie_experience, s))
                        .withAlexaSkillId(mContext.getString(R.string.alexa_skill_id))
                        .clickDestination(goToAlexaIntent)
                        .showAtTimeOfDay(18, 30) // 6:30pm
                        .showForDuration(TIP_DURATION)
                        .showMaxTimes(MAX_TIMES),
                9, // day 9
                MAX_TIMES,
                tips);
    }

    /**
     * Starts from the first-connection instant in the default time zone and moves forward by the
     * start offset. It then builds one tip per day with the same builder, each after showOnDay has
     * set the current day. For example, offset 9 and maxTimes 14 produce tips for days 9 through
     * 22.
     */
    private void addTip(TipBuilder builder, int startDayFromFirstTimeConnectedToItem, int maxTimes, List<ITip> tips) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mFirstTimeConnectedToSystem);
        calendar.add(Calendar.DAY_OF_MONTH, startDayFromFirstTimeConnectedToItem);
        for (int i = 0; i < maxTimes; i++) {
            tips.add(
                    builder
                            .showOnDay(calendar)
                            .build());
            // Adding a calendar day rolls over month ends and keeps the local time of day across
            // daylight-saving changes, unlike adding 24 hours.
            calendar.add(Calendar.DAY_OF_MONTH, /* one day */ 1);

        }
    }
}

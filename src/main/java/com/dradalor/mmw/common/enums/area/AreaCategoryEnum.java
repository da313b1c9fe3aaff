/*
 * Ties each kind of home area, from fixed room types to custom usage groups, to the string
 * resource id of its label, which getValue reads back. safeValueOf turns a stored constant name
 * back into a constant and falls back to Unknown when the name matches nothing, so callers always
 * receive a non-null constant.
 */
package com.dradalor.mmw.common.enums.area;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

public enum AreaCategoryEnum {
    Kitchen(R.string.room_type_kitchen),
    LivingRoom(R.string.room_type_living_room),
    DiningRoom(R.string.room_type_dining_room),
    MasterBedroom(R.string.room_type_master_bedroom),
    FrontPorch(R.string.room_type_front_porch),
    FrontFoyer(R.string.room_type_front_foyer),
    GarageEntry(R.string.room_type_garage_entry),
    BackEntry(R.string.room_type_back_entry),
    Mudroom(R.string.room_type_mudroom),
    Exterior(R.string.room_type_exterior),
    FamilyRoom(R.string.room_type_family_room),
    Garage(R.string.room_type_garage),
    Office(R.string.room_type_office),
    Bedroom(R.string.room_type_bedroom),
    Bathroom(R.string.room_type_bathroom),
    BasementSitting(R.string.room_type_basement_sitting),
    BasementGame(R.string.room_type_basement_game),
    BasementExercise(R.string.room_type_basement_exercise),
    BasementWork(R.string.room_type_basement_work),
    BasementStorage(R.string.room_type_basement_storage),
    BasementBathroom(R.string.room_type_basement_bathroom),
    BasementStairs(R.string.room_type_basement_stairs),
    Hallway(R.string.room_type_hallway),
    DownstairsHallway(R.string.room_type_downstairs_hallway),
    UpstairsHallway(R.string.room_type_upstairs_hallway),
    Stairs(R.string.room_type_stairs),
    Closet(R.string.room_type_closet),
    LaundryRoom(R.string.room_type_laundry_room),
    Playroom(R.string.room_type_playroom),
    Den(R.string.room_type_den),
    Gym(R.string.room_type_gym),
    RecRoom(R.string.room_type_rec_room),
    Theater(R.string.room_type_theater),
    MediaRoom(R.string.room_type_media_room),
    GreatRoom(R.string.room_type_great_room),
    Study(R.string.room_type_study),
    Library(R.string.room_type_library),
    Bar(R.string.room_type_bar),
    Sunroom(R.string.room_type_sunroom),
    Nook(R.string.room_type_nook),
    Pantry(R.string.room_type_pantry),
    UtilityRoom(R.string.room_type_utility_room),
    /**
     * From here on the labels come from the custom usage resources rather than the room type ones,
     * and CustomOutdoors draws on a location resource instead.
     */
    CustomCooking(R.string.custom_room_usages_type_cooking),
    CustomDining(R.string.custom_room_usages_type_dining),
    CustomRecreation(R.string.custom_room_usages_type_recreation),
    CustomWorking(R.string.custom_room_usages_type_working),
    CustomEntertaining(R.string.custom_room_usages_type_entertaining),
    CustomSleeping(R.string.custom_room_usages_type_sleeping),
    CustomExercising(R.string.custom_room_usages_type_exercising),
    CustomEntry(R.string.custom_room_usages_type_entry),
    CustomTransition(R.string.custom_room_usages_type_transition),
    CustomBathroom(R.string.custom_room_usages_type_bathroom),
    CustomStorage(R.string.custom_room_usages_type_storage),
    CustomOutdoors(R.string.custom_room_location_type_outdoors),
    /**
     * Fallback returned by safeValueOf; its label is a header string, not a room type name.
     */
    Unknown(R.string.header_add_area);

    /**
     * Set once by the constructor and only read by getValue.
     */
    private int mResId;

    AreaCategoryEnum(@StringRes int id) {
        mResId = id;
    }

    @StringRes
    public int getValue() {
        return mResId;
    }

    /**
     * Matching is by exact, case-sensitive constant name: "Kitchen" yields Kitchen, while
     * "kitchen" or "Attic" yields Unknown.
     */
    public static AreaCategoryEnum safeValueOf(String value) {
        try {
            return AreaCategoryEnum.valueOf(value);
        } catch (Exception ex){
            return Unknown;
        }
    }
}

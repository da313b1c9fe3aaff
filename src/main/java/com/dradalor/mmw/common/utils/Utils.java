/*
 * Static helpers with no state of their own, grouped by topic. They cover device feature and
 * network checks, turning zone levels into display labels, formatting and parsing times, checking
 * names against scenes, devices and events, and building intents for the store, dialer, messages,
 * mail and clipboard. Most methods work only from their arguments. A few reach outside them: the
 * scene-name checks load programmed scenes from the datastore, and others read the default system
 * or the install id. The level labels share the 0 and 100 bounds below, so the "off", "closed" and
 * "open" labels agree with the percentages.
 */
package com.dradalor.mmw.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.WeekDaysEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.helper.EventDateFormatHelper;
import com.dradalor.mmw.datastore.dao.converter.AstronomicOffsetConverter;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.Time;
import com.dradalor.mmw.datastore.dao.generated.TimeClock;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.model.enums.AstronomicTypeEnum;
import com.dradalor.model.enums.TimeEventTypeEnum;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.ISystemStore;
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.io.UserRole;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The app's general helpers: device and network checks, level and time strings, name checks and
 * small intents.
 */
public final class Utils {
    /**
     * Level 0 reads as off or closed. Level 100 reads as open for shades; other levels show as a
     * percentage.
     */
    private static final int MIN_LEVEL = 0;
    private static final int MAX_LEVEL = 100;
    private static final String PERCENT = "%";
    /**
     * Counting the parts around this separator tells parsePeriodFromString which formatter to use.
     */
    private static final String PERIOD_SEPARATOR = ":";

    private Utils() {
    }

    //region device and network checks
    public static boolean checkDeviceForBluetoothSupport(@NonNull Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Geofencing needs a location feature and Google Play services.
     */
    public static boolean checkDeviceForGeofenceSupport(@NonNull Context context) {
        // The && stops early, so Play services are asked only when the device has a location
        // feature.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION) && checkPlayServices(context);
    }

    public static boolean checkPlayServices(@NonNull Context context) {
        // Only SUCCESS counts as available; any other status, such as an update being required,
        // makes this false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean checkSupportsWidgets(@NonNull Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS);
    }

    public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array counts as not granted, so a permission request that returns no
        // results never passes.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both lead to false.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isWiFiAvailable(@NonNull Context context) {
        return CommonUtils.isWiFiAvailable(context);
    }

    public static boolean isRunningOnEmulator() {
        // A match on any one of these build strings is enough to count the device as an emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    public static boolean isTablet(@NonNull Context context) {
        return BaseApplication.isTablet(context);
    }

    public static boolean isValidIp(@Nullable String ipAddress) {
        return ipAddress != null && Patterns.IP_ADDRESS.matcher(ipAddress).matches();
    }
    //endregion

    //region ids, sessions and systems
    /**
     * @return the id of this app install, kept until the app's data is cleared
     */
    public static String getUniqueId() {
        return CommonUtils.getDeviceSupportID(BaseApplication.getInstance());
    }

    /**
     * Only the two contractor roles map to Installer. Any other role, and null, map to Admin.
     */
    @NonNull
    public static PairingRoleEnum getPairingRoleFromUserRole(@Nullable UserRole userRole) {
        return userRole == UserRole.PRO_CONTRACTOR || userRole == UserRole.CONTRACTOR ? PairingRoleEnum.Installer : PairingRoleEnum.Admin;
    }

    /**
     * Makes room for a new system: a store that holds as many systems as it can is emptied.
     */
    public static void emptySystemStoreIfFull(@NonNull ISystemStore systemStore) {
        // A full store is cleared of every system, not just one.
        if (systemStore.isFull()) {
            systemStore.deleteAll();
        }
    }

    /**
     * Removes from the discovered bridges those of the systems already added, except the desired
     * bridge.
     */
    public static void filterDiscoveredBridges(@NonNull List<DiscoveryInfo> discoveryInfos, @Nullable DiscoveryInfo desiredBridge,
                                               @Nullable List<IConnectable> cachedSystems) {
        // A null list of cached systems leaves the discovered bridges unchanged.
        if (cachedSystems == null) {
            return;
        }
        // An explicit iterator lets entries be removed during the loop without
        // ConcurrentModificationException.
        Iterator<DiscoveryInfo> iterator = discoveryInfos.iterator();
        while (iterator.hasNext()) {
            // Both sides go through formatMacAddress and are compared ignoring case, so
            // differently written forms of one MAC address still match.
            String macAddress = CommonUtils.formatMacAddress(iterator.next().getMacAddress());
            // Entries with no MAC address and the desired bridge itself are always kept, even when
            // a cached system has the same address.
            if (macAddress == null || (desiredBridge != null && macAddress.equalsIgnoreCase(CommonUtils.formatMacAddress(desiredBridge.getMacAddress())))) {
                continue;
            }
            for (IConnectable system : cachedSystems) {
                // A cached system's id is compared as a MAC address.
                if (macAddress.equalsIgnoreCase(CommonUtils.formatMacAddress(system.getId()))) {
                    iterator.remove();
                    // break is needed because iterator.remove may be called only once per next().
                    break;
                }
            }
        }
    }

    /**
     * Sharing a place needs a default system that is associated with an account.
     */
    public static boolean shouldShowShareOption() {
        IConnectable system = AppHelper.getDefaultSystem();
        return system != null && system.hasRemotePairing();
    }
    //endregion

    //region levels and states
    /**
     * @return the level kept within 0..100
     */
    public static int normalizeLevel(int level) {
        // For example, -5 becomes 0, 150 becomes 100 and 42 stays 42.
        return Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
    }

    public static String getDeviceStateFromLevel(@NonNull Context context, @Nullable Integer level, @NonNull ZoneControlTypeEnum controlType) {
        // A null level means the zone is not affected, whatever its control type.
        if (level == null) {
            return context.getString(R.string.lbl_unaffected);
        }
        switch (controlType) {
            case Switched:
            case Receptacle:
            case CCO:
                // For switched, receptacle and CCO zones any nonzero level reads as on; a level of
                // 1 gives "On".
                return getSwitchedReceptacleDeviceStateFromState(context, level != MIN_LEVEL);
            case Shade:
            case ShadeWithTilt:
            case ShadeWithTiltWhenClosed:
            case Tilt:
            case OpenCloseStop:
                // Shade-like types show 0 as closed and 100 as open; 40 shows as "40%".
                return getShadeDeviceStateFromLevel(context, level);
            default:
                // Every other control type is treated as dimmed.
                return getDimmedDeviceStateFromLevel(context, level);
        }
    }

    public static String getDimmedDeviceStateFromLevel(@NonNull Context context, int level) {
        return level == MIN_LEVEL ? context.getString(R.string.lbl_device_state_off) : concat(level, PERCENT);
    }

    public static String getShadeDeviceStateFromLevel(@NonNull Context context, int level) {
        if (level == MIN_LEVEL) {
            return context.getString(R.string.lbl_device_state_closed);
        }
        return level == MAX_LEVEL ? context.getString(R.string.lbl_device_state_open) : concat(level, PERCENT);
    }

    public static String getSwitchedReceptacleDeviceStateFromState(@NonNull Context context, boolean isOn) {
        return context.getString(isOn ? R.string.lbl_device_state_on : R.string.lbl_device_state_off);
    }

    public static String getCCOStateString(@NonNull Context context, @NonNull CCOZoneLevelEnum state) {
        return context.getString(state == CCOZoneLevelEnum.Open ? R.string.lbl_device_state_open : R.string.lbl_device_state_closed);
    }

    /**
     * @return the compass direction (one of eight) the angle in degrees points to
     */
    public static String getDirection(@NonNull Context context, float compassAngle) {
        final int[] directions = {R.string.lbl_north, R.string.lbl_northeast, R.string.lbl_east, R.string.lbl_southeast,
                R.string.lbl_south, R.string.lbl_southwest, R.string.lbl_west, R.string.lbl_northwest};
        // Wraps any angle into 0..360. For example, -90 gives (-90 + 360) % 360 = 270.
        float angle = ((compassAngle % 360) + 360) % 360;
        // Each direction covers 45 degrees centred on it. An angle of 22.4 rounds to index 0
        // (north) and 22.5 rounds to 1 (northeast). An angle of 350 rounds to 8, which % 8 wraps
        // back to north.
        return context.getString(directions[Math.round(angle / 45f) % directions.length]);
    }
    //endregion

    //region times
    public static String convertTimeTo24HourFormat(int hourOfDay, int minute) {
        // Both fields are zero-padded, so (7, 5) gives "07:05".
        return String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
    }

    public static String convertTimeTo12HourFormat(int hourOfDay, int minute) {
        // Today's date with the hour and minute replaced. Only the time reaches the format, so
        // (13, 5) gives "1:05 PM" in an English locale.
        java.util.Calendar time = java.util.Calendar.getInstance();
        time.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(java.util.Calendar.MINUTE, minute);
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(time.getTime());
    }

    public static String getCurrentTime(@NonNull String format) {
        // A fresh SimpleDateFormat is built on each call, so no instance of that class, which is
        // not thread-safe, is shared.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static String getFormattedTimeString(@NonNull Context context, int hours, int minutes, int seconds) {
        // The hours are not padded but the minutes and seconds are, so (1, 2, 3) gives "1:02:03".
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * @return hours, minutes and seconds of the period, in that order
     */
    public static int[] getHourMinuteSeconds(@NonNull Period time) {
        // Normalizing into hours, minutes and seconds folds overflow upward. For example, 90
        // seconds gives {0, 1, 30}, days become 24 hours each, and milliseconds are left out of
        // the array.
        Period period = time.normalizedStandard(PeriodType.time());
        return new int[]{period.getHours(), period.getMinutes(), period.getSeconds()};
    }

    /**
     * Reads a fade or delay such as "00:00:02", "00:02" or "2" (seconds may have a fraction); a
     * blank string is no time.
     */
    @NonNull
    public static Period parsePeriodFromString(@Nullable String period) {
        // A null or empty string gives a zero period.
        if (CommonUtils.isNullOrEmpty(period)) {
            return Period.ZERO;
        }
        // The number of parts picks the formatter. "00:00:02" has three parts and uses the
        // two-colon formatter, "00:02" has two, and "2" has one and falls to the default.
        switch (period.split(PERIOD_SEPARATOR).length) {
            case 3:
                return AstronomicOffsetConverter.Companion.getTwoColonFormatter().parsePeriod(period);
            case 2:
                return AstronomicOffsetConverter.Companion.getOneColonFormatter().parsePeriod(period);
            default:
                return AstronomicOffsetConverter.Companion.getNoColonFormatter().parsePeriod(period);
        }
    }

    public static String getTimeAsString(@NonNull Context context, @Nullable TimeEventTypeEnum eventType, @Nullable Integer hours,
                                         @Nullable Integer minutes, @Nullable AstronomicTypeEnum astronomicType, @Nullable String astronomicOffset) {
        // A fixed time treats a missing hour or minute as 0.
        if (eventType == TimeEventTypeEnum.FixedTime) {
            return EventDateFormatHelper.Companion.convertTimeTo24HoursOr12HourFormat(context,
                    hours == null ? 0 : hours, minutes == null ? 0 : minutes);
        }
        // Any other event type needs both an astronomic type and an offset; without both the
        // result is an empty string.
        if (astronomicType == null || astronomicOffset == null) {
            return "";
        }
        return EventDateFormatHelper.Companion.formatAstronomicTime(context, astronomicOffset, astronomicType.name(), false);
    }

    public static boolean areTimesEqual(@Nullable Time first, @Nullable Time second) {
        if (first == null || second == null) {
            // Two nulls count as equal; a single null does not.
            return first == second;
        }
        // Only these five fields decide equality.
        return first.getEventType() == second.getEventType()
                && CommonUtils.safeEquals(first.getHours(), second.getHours())
                && CommonUtils.safeEquals(first.getMinutes(), second.getMinutes())
                && first.getAstronomicType() == second.getAstronomicType()
                && CommonUtils.safeEquals(first.getAstronomicOffset(), second.getAstronomicOffset());
    }

    public static String convertLongWeekArrayToShortString(@NonNull Context context, @NonNull List<WeekDaysEnum> weekDays, @NonNull String separator) {
        // Day order follows the input list, and each day is replaced by its short name before
        // joining.
        List<String> shortNames = new ArrayList<>(weekDays.size());
        for (WeekDaysEnum weekDay : weekDays) {
            shortNames.add(context.getString(weekDay.getShortWeek()));
        }
        return android.text.TextUtils.join(separator, shortNames);
    }
    //endregion

    //region names
    /**
     * @return a pattern that matches the name whatever its case
     */
    public static String getRegexName(@NonNull String name) {
        // The trimmed name is quoted so regex characters match literally, and (?i) ignores case.
        // "Kitchen (1) " becomes "(?i)\QKitchen (1)\E".
        return "(?i)" + Pattern.quote(name.trim());
    }

    public static boolean hasNameInDeviceScenes(@Nullable String name) {
        if (name == null) {
            return false;
        }
        // Loads the programmed scenes on every call.
        List<VirtualButton> scenes = VirtualButton.loadAllProgrammed();
        if (scenes != null) {
            for (VirtualButton scene : scenes) {
                // Only the candidate is trimmed; the stored scene names are compared as they are,
                // ignoring case.
                if (name.trim().equalsIgnoreCase(scene.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasNameInCurrentAreaOrScenes(@NonNull String name, @Nullable Area currentArea) {
        // Device names of the current area are checked first, then every programmed scene name.
        if (currentArea != null && currentArea.getDevices() != null) {
            for (Device device : currentArea.getDevices()) {
                if (name.trim().equalsIgnoreCase(device.getName())) {
                    return true;
                }
            }
        }
        return hasNameInDeviceScenes(name);
    }

    /**
     * @return the name, or the name followed by the first number that no scene uses yet
     */
    public static String getUniqueSceneName(@NonNull String name) {
        String uniqueName = name;
        // Numbering starts at 2. If "Scene" and "Scene 2" are both taken, the result is "Scene 3".
        // Each try loads the scenes again.
        for (int count = 2; hasNameInDeviceScenes(uniqueName); count++) {
            uniqueName = concat(name, " ", count);
        }
        return uniqueName;
    }

    /**
     * @return true if no other event of the time clock has the name
     */
    public static boolean canRenameEventName(@NonNull String name, @Nullable TimeClock timeClock) {
        // A missing time clock or event list allows any name.
        if (timeClock == null || timeClock.getEvents() == null) {
            return true;
        }
        for (Event event : timeClock.getEvents()) {
            // Every event of the clock is compared, the one being renamed among them.
            if (name.trim().equalsIgnoreCase(event.getName())) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasZoneInAffectedResource(@NonNull NLO nlo, @Nullable String zoneHref) {
        List<AffectedResource> affectedResources = nlo.getAffectedResources();
        if (zoneHref == null || affectedResources == null) {
            return false;
        }
        for (AffectedResource affectedResource : affectedResources) {
            // The href must match a child href exactly, including case.
            if (zoneHref.equals(affectedResource.getChildHref())) {
                return true;
            }
        }
        return false;
    }

    public static boolean areDevicesEqual(@Nullable List<?> first, @Nullable List<?> second) {
        return CommonUtils.safeEquals(first, second);
    }
    //endregion

    //region resources and values
    @Nullable
    public static Drawable getDrawableByIconName(@NonNull Context context, @Nullable String iconName) {
        // The drawable is looked up by its resource name. A null or unknown name gives id 0, and
        // then the result is null.
        int resId = iconName == null ? 0 : context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    public static String getNameFromResId(@NonNull Context context, int resId) {
        // Returns the short entry name without its type or package, such as "ic_light" for a
        // drawable of that name.
        return context.getResources().getResourceEntryName(resId);
    }

    public static boolean getDefaultBoolean(@Nullable Boolean value) {
        // A null value counts as false.
        return value != null && value;
    }

    @Nullable
    public static Exception getFirstException(@Nullable List<?> results) {
        if (results != null) {
            for (Object result : results) {
                // Only instances of Exception are picked; other results, including any other
                // Throwable, are skipped.
                if (result instanceof Exception) {
                    return (Exception) result;
                }
            }
        }
        return null;
    }

    /**
     * Maps the value from the range oldMin..oldMax onto newMin..newMax.
     */
    public static float getScaledValueBetweenRange(float value, float newMin, float newMax, float oldMin, float oldMax) {
        // A linear map: 50 in 0..100 onto 0..1 gives 0 + 50 × 1 / 100 = 0.5. Equal old bounds
        // divide by zero and give an infinite or NaN result.
        return newMin + (value - oldMin) * (newMax - newMin) / (oldMax - oldMin);
    }

    public static double roundToNDecimals(double value, int places) {
        // BigDecimal.valueOf works from the double's decimal string, so 2.675 to two places rounds
        // half up to 2.68.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static String concat(Object... strings) {
        return CommonUtils.concat(strings);
    }
    //endregion

    //region intents
    public static Intent getPlayStoreIntent(@NonNull Context context, @NonNull String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the caller start this intent from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void call(@NonNull Activity activity, @Nullable String phoneNumber) {
        // ACTION_DIAL only fills in the number in the dialer and places no call, so no call
        // permission is involved.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void sendText(@NonNull Activity activity, @Nullable CharSequence message, @Nullable String phoneNumber) {
        // A null number gives an empty recipient, and the body goes into the "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber == null ? "" : phoneNumber)));
        intent.putExtra("sms_body", message == null ? "" : message.toString());
        activity.startActivity(intent);
    }

    public static void sendEmail(@NonNull Activity activity, @Nullable String subject, @Nullable CharSequence body, @Nullable String... recipients) {
        // The bare "mailto:" limits the handlers to mail apps. The recipients, subject and body
        // travel as extras, and the chooser shows the subject as its title.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    public static void writeToClipboard(@NonNull Context context, @Nullable CharSequence label, @Nullable String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast is shown.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
            if (showToast) {
                Toast.makeText(context, R.string.lbl_copied, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //endregion
}

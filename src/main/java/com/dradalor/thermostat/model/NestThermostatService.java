/*
 * Mirrors a Nest account held in a Firebase database into in-memory thermostat and structure
 * objects, and writes user changes back to it. Logging in runs login(String), then
 * login(AccessToken), then start(), which creates the Firebase reference, then
 * authWithCustomToken. onAuthenticated then subscribes this object to the whole data tree, and
 * each onDataChange parses devices before structures, because structures link to thermostats that
 * already exist. Commands are setValue writes under devices/thermostats or structures. Each write
 * arms a single ten-second timeout that a completion, data or auth callback cancels.
 * mConnectionState controls whether login may start, mConnected controls whether commands are
 * sent, and the static Protect and Nest Aware flags are rebuilt on every snapshot.
 */
package com.dradalor.thermostat.model;

import com.firebase.client.AuthData;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.GenericTypeIndicator;
import com.firebase.client.ValueEventListener;
import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.VersionComparator;
import com.dradalor.thermostat.AuthUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.nest.model.AccessToken;
import com.dradalor.thermostat.nest.model.NestStructure;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The instance is both the root data listener and the auth result handler, so `this` is passed to
 * authWithCustomToken and addValueEventListener. A separate anonymous listener tracks
 * connectivity.
 */
public class NestThermostatService extends NetThermostatService implements ValueEventListener, Firebase.AuthResultHandler {

    /**
     * NotReady lasts until start() creates the Firebase reference, and login proceeds only from
     * ConnectedReady. Authenticating covers the auth round trip. DataRefreshInProgress runs from
     * onAuthenticated until the first onDataChange or onCancelled. The timeout task forces the
     * state back to ConnectedReady.
     */
    private enum ConnectionState {
        NotReady,
        Authenticating,
        ConnectedReady,
        DataRefreshInProgress
    }

    private final static String TAG = NestThermostatService.class.getSimpleName();

    /**
     * Subclassing GenericTypeIndicator keeps the Map<String, Object> type argument at runtime, so
     * DataSnapshot.getValue can return a typed map for the whole tree.
     */
    private static final StringObjectMapIndicator MAP_INDICATOR = new StringObjectMapIndicator();

    private static final String AUTH_ENDPOINT = "api.home.nest.com";
    private static final String BASE_AUTHORIZATION_URL = "https://home.nest.com/";
    /**
     * Holds two %s placeholders, client id then state, which getAuthorizePath returns unfilled.
     */
    private static final String CLIENT_CODE_URL = "https://home.nest.com/login/oauth2?client_id=%s&state=%s";
    private static final String REMOTE_DEAUTH_TOKEN_PATH = "access_tokens";
    private static final String REMOTE_OAUTH_PATH = "oauth2";
    private static final String REMOTE_TOKEN_PATH = "access_token";

    /**
     * The bounds are applied per unit in populateThermostatData and are not read from the device.
     */
    private static final double MAX_SETPOINT_C = 32.0;
    private static final double MAX_SETPOINT_F = 90.0;
    private static final double MIN_SETPOINT_C = 9.0;
    private static final double MIN_SETPOINT_F = 50.0;
    /**
     * The minimum gap between cool and heat checked in updateHeatAndCoolSetpoint. In Fahrenheit,
     * heat 68 with cool 70 gives 2 < 3, so the call throws.
     */
    private static final double SETPOINT_DELTA_C = 1.5;
    private static final double SETPOINT_DELTA_F = 3.0;

    private static final String NEST_FIREBASE_URL = "https://developer-api.nest.com";
    /**
     * These flags are static, so they are shared by every instance. onDataChange and cleanup reset
     * them, and processDevices and updateStructures set them.
     */
    private static boolean sHasAnyNestProtect = false;
    private static boolean sHasAnyNestCamWithNestAware = false;

    private static final String DISCONNECTED_STAT_HELP_LINK = "https://nest.com/support/article/Why-do-I-see-a-question-mark-on-My-Nest-when-I-log-in-to-my-Nest-Account";

    /**
     * Timeout in milliseconds, so 10 seconds after startTimer the task reports a connection
     * failure unless stopTimer runs first.
     */
    private static final int TIME_OUT = 10000;

    /**
     * A software_version at or above this value, as judged by VersionComparator, adds ECO to the
     * supported modes.
     */
    private static final String NEST_THERMOSTAT_ECO_MODE_MINIMUM_VERSION = "5.6";

    /**
     * Starts true, follows the .info/connected listener and is set false by logout. The update*
     * methods send nothing while it is false.
     */
    private Boolean mConnected = true;
    /**
     * Keyed by structure_id. Entries are created and removed only in updateStructures, and cleanup
     * empties the map.
     */
    private final Map<String, NestStructure> mStructures = new HashMap<>();
    /**
     * Both camera sets are filled by checkForCamerasWithNestAware and read by updateStructures.
     * Only cleanup empties them; each snapshot only adds to them.
     */
    private final Set<String> mNestCamsWithNestAware = new HashSet<>();
    private final Set<String> mAllNestCams = new HashSet<>();

    /**
     * Written by the Firebase callbacks and by the timeout task on the Timer thread.
     */
    private volatile ConnectionState mConnectionState = ConnectionState.NotReady;
    private volatile AccessToken mAccessToken = null;
    private Firebase mFirebaseRef = null;

    private boolean mLoggedIn = false;

    /**
     * At most one pending timeout exists, because startTimer cancels the previous Timer before
     * creating a new one.
     */
    private Timer mTimeoutTimer = null;

    /**
     * Attached to .info/connected in onAuthenticated. On a disconnect it sends the failure
     * notification before mConnected turns false.
     */
    private ValueEventListener mValueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            final Boolean connected = dataSnapshot.getValue(Boolean.class);
            if (connected) {
                LutLog.i(TAG, "firebase connected");
                mConnected = true;
            } else {
                LutLog.i(TAG, "firebase disconnected");
                notifyConnectionFailure();
                mConnected = false;
            }
        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {
            // No-op
        }
    };

    private static class StringObjectMapIndicator extends GenericTypeIndicator<Map<String, Object>> {
        /* no op */
    }

    /**
     * Passes a null listener so the four-argument overload installs its default completion
     * handler.
     */
    private void sendCommandToThermostat(final String uid, final String command, final Object value) {
        sendCommandToThermostat(uid, command, value, null);
    }

    /**
     * The null listener makes the write use the default completion handler, which stops the timer
     * and reports errors.
     */
    protected void updateCoolSetpoint(final NestThermostat thermostat, final Temperature cool) {
        updateCoolSetpoint(thermostat, cool, null);
    }

    protected void updateHeatSetpoint(final NestThermostat thermostat, final Temperature heat) {
        updateHeatSetpoint(thermostat, heat, null);
    }

    /**
     * Stores the token returned by AuthUtils.getAccessToken, then hands it to login(AccessToken),
     * which stores it again once authentication starts.
     */
    @Override
    public void login(final String authToken) {
        LutLog.d(TAG, "Attempting to fetch accesstoken for Nest with authCode " + authToken);
        mAccessToken = AuthUtils.getAccessToken(this, authToken);
        login(mAccessToken);
    }

    /**
     * The raw value is read in the thermostat's own unit. uid must be a key in mThermostats, since
     * the looked-up thermostat is used without a null check.
     */
    @Override
    public void updateCoolSetpoint(final String uid, double cool) {
        if (mConnected) {
            final NestThermostat thermostat = (NestThermostat)mThermostats.get(uid);
            NetThermostat netThermostat = thermostat;
            final Temperature coolSetPoint = new Temperature(netThermostat.getTempUnit(), cool);
            updateCoolSetpoint(thermostat, coolSetPoint);
        } else {
            notifyConnectionFailure();
        }
    }

    /**
     * Mirrors updateCoolSetpoint(String, double): the value is read in the thermostat's unit, and
     * a disconnected service only reports failure.
     */
    @Override
    public void updateHeatSetpoint(final String uid, double heat) {
        if (mConnected) {
            final NestThermostat thermostat = (NestThermostat)mThermostats.get(uid);
            NetThermostat netThermostat = thermostat;
            Temperature heatSetPoint = new Temperature(netThermostat.getTempUnit(), heat);
            updateHeatSetpoint(thermostat, heatSetPoint);
        } else {
            notifyConnectionFailure();
        }
    }

    static void setConnected(final NestThermostatService nestThermostatService, final Boolean b) {
        nestThermostatService.mConnected = b;
    }

    /**
     * Used by the timeout task to reset the state from the Timer thread.
     */
    static void setConnectionState(final NestThermostatService nestThermostatService, final ConnectionState connectionState) {
        nestThermostatService.mConnectionState = connectionState;
    }

    /**
     * Every completion listener in this class routes through here to processSendCommandOnComplete.
     */
    static void notifySendCommandComplete(final NestThermostatService nestThermostatService, final String connectedUID, final FirebaseError firebaseError, final Firebase firebase) {
        nestThermostatService.processSendCommandOnComplete(connectedUID, firebaseError, firebase);
    }

    /**
     * The timer is armed before the null check on mFirebaseRef. With no reference nothing is
     * written, so the timeout later reports a connection failure. The value lands at
     * devices/thermostats/<uid>/<command>.
     */
    private void sendCommandToThermostat(final String connectedUID, final String command, final Object value, Firebase.CompletionListener completionListener) {
        LutLog.i(TAG, "Sending command " + command + " with value " + value + " to id " + connectedUID);
        startTimer();
        if (completionListener == null) {
            completionListener = new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    notifySendCommandComplete(NestThermostatService.this, connectedUID, firebaseError, firebase);
                }
            };
        }
        if (mFirebaseRef != null) {
            mFirebaseRef.child("devices").child("thermostats").child(connectedUID).child(command).setValue(value, completionListener);
        } else {
            LutLog.i(TAG, "Firebase is null");
        }
    }

    /**
     * Converts to the thermostat's unit first. Fahrenheit is truncated with intValue, so 72.9 is
     * sent as 72, while Celsius is sent as a double. HEATCOOL writes the high target and every
     * other mode writes the single target.
     */
    protected void updateCoolSetpoint(final NestThermostat thermostat, final Temperature cool, final Firebase.CompletionListener completionListener) {
        final Double setPoint = cool.getInUnit(thermostat.getTempUnit());
        if(thermostat.getTempUnit() == Temperature.TempUnit.F) {
            final Integer setPointI = setPoint.intValue();
            final String command = (thermostat.getCurrentOperatingMode() == NetThermostat.HvacOperatingMode.HEATCOOL) ? "target_temperature_high_f": "target_temperature_f";
            sendCommandToThermostat(thermostat.getUid(), command, setPointI, completionListener);
        }else {
            final String command = (thermostat.getCurrentOperatingMode() == NetThermostat.HvacOperatingMode.HEATCOOL) ? "target_temperature_high_c": "target_temperature_c";
            sendCommandToThermostat(thermostat.getUid(), command, setPoint, completionListener);
        }
    }

    /**
     * Same as the cool path, but HEATCOOL writes the low target. For example, 19.5 °C in HEAT mode
     * goes to target_temperature_c unchanged.
     */
    protected void updateHeatSetpoint(final NestThermostat thermostat, final Temperature heat, final Firebase.CompletionListener completionListener) {
        final Double setPoint = heat.getInUnit(thermostat.getTempUnit());
        if(thermostat.getTempUnit() == Temperature.TempUnit.F) {
            final Integer setPointI = setPoint.intValue();
            final String command = (thermostat.getCurrentOperatingMode() == NetThermostat.HvacOperatingMode.HEATCOOL) ? "target_temperature_low_f": "target_temperature_f";
            sendCommandToThermostat(thermostat.getUid(), command, setPointI, completionListener);
        }else {
            final String command = (thermostat.getCurrentOperatingMode() == NetThermostat.HvacOperatingMode.HEATCOOL) ? "target_temperature_low_c": "target_temperature_c";
            sendCommandToThermostat(thermostat.getUid(), command, setPoint, completionListener);
        }
    }

    /**
     * start() moves the state to ConnectedReady only when it creates a new reference. A second
     * login while Authenticating is therefore refused and reported as an IOException through
     * notifyThermostatDataRefreshed. The timer armed after the auth call is stopped by
     * onAuthenticated or onAuthenticationError.
     */
    @Override
    public void login(final AccessToken accessToken) {
        LutLog.d(TAG, "Attempting login with access token");
        start();
        if (mConnectionState == ConnectionState.ConnectedReady) {
            LutLog.d(TAG, "Attempting login now in NestThermostatService");
            mConnectionState = ConnectionState.Authenticating;
            mAccessToken = accessToken;
            mFirebaseRef.authWithCustomToken(mAccessToken.getToken(), this);
            startTimer();
        } else {
            notifyThermostatDataRefreshed(new IOException("Connection already in process"));
            LutLog.d(TAG, "Not logging in because connection state is " + mConnectionState.name());
        }
    }

    /**
     * Detaches both listeners before dropping the reference, then clears the token, the static
     * flags and all device maps. mConnectionState and mConnected are left as they are. Because
     * mFirebaseRef becomes null, the next start() builds a fresh reference and resets the state to
     * ConnectedReady.
     */
    private void cleanup() {
        if (mFirebaseRef != null) {
            mFirebaseRef.removeEventListener((ValueEventListener)this);
            mFirebaseRef.child(".info/connected").removeEventListener(mValueEventListener);
        }
        mLoggedIn = false;
        mFirebaseRef = null;
        mAccessToken = null;
        sHasAnyNestProtect = false;
        sHasAnyNestCamWithNestAware = false;
        mThermostats.clear();
        mStructures.clear();
        mNestCamsWithNestAware.clear();
        mAllNestCams.clear();
        LutLog.i(TAG, "Firebase Cleanup complete");
    }

    @Override
    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    @Override
    public NetThermostatManager.NetThermostatServiceType getServiceType() {
        return NetThermostatManager.NetThermostatServiceType.Nest;
    }

    @Override
    public String getTokenPath() {
        return REMOTE_TOKEN_PATH;
    }

    @Override
    public String getDisconnectedThermostatHelpLink() {
        return DISCONNECTED_STAT_HELP_LINK;
    }

    /**
     * Returns the format string with its placeholders still unfilled.
     */
    @Override
    public String getAuthorizePath() {
        return CLIENT_CODE_URL;
    }

    @Override
    public String getDeAuthPath() {
        return REMOTE_DEAUTH_TOKEN_PATH;
    }

    @Override
    public String getAuthEndpoint() {
        return AUTH_ENDPOINT;
    }

    @Override
    public String getOauthPath() {
        return REMOTE_OAUTH_PATH;
    }

    private static String getTag() {
        return TAG;
    }

    /**
     * Runs on the Timer thread. It reports a connection failure and returns the state to
     * ConnectedReady, so a stalled login or refresh does not block the next login.
     */
    private TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                LutLog.e(getTag(), "Nest timeout");
                notifyConnectionFailure();
                setConnectionState(NestThermostatService.this, ConnectionState.ConnectedReady);
            }
        };
    }

    /**
     * Static, so it reflects the most recent snapshot processed by any instance.
     */
    public static boolean hasAnyNestProtect() {
        return sHasAnyNestProtect;
    }

    /**
     * Attaches the structure to each thermostat whose structure id matches. Missing ids are stored
     * as "", so equals never meets null. With more than one structure the name gets a prefix, for
     * example "Home - Hallway". Within the same snapshot, populateThermostatData has already reset
     * the name when the device supplies one.
     */
    private void linkNestDevicesToStructure(final String structureUid) {
        final NestStructure structure = mStructures.get(structureUid);
        if (structure != null) {
            for (final NetThermostat t : getThermostats()) {
                if (((NestThermostat)t).getStructureId().equals(structureUid)) {
                    ((NestThermostat)t).setStructure(structure);
                    if (mStructures.size() > 1) {
                        final NetThermostat nt = (NestThermostat)t;
                        nt.setName(structure.getName() + " - " + t.getName());
                    }
                }
            }
        }
    }

    private void populateThermostatData(final Map<String, Object> deviceInfo, final NestThermostat thermostat) {
        // A missing or false is_online marks the thermostat DISCONNECTED.
        Boolean isOnline = (Boolean)deviceInfo.get("is_online");
        if (isOnline != null && isOnline) {
            thermostat.setErrorStatus(NetThermostat.ErrorStatus.NORMAL);
        } else {
            thermostat.setErrorStatus(NetThermostat.ErrorStatus.DISCONNECTED);
        }
        String name = (String)deviceInfo.get("name");
        if (name != null) {
            thermostat.setName(name);
        }
        final String softwareVersion = (String)deviceInfo.get("software_version");
        // The array is one shorter than NestAwayMode.values() because unknown is skipped. Indexing
        // by ordinal requires unknown to be the last constant; otherwise an index would fall
        // outside the array.
        final NestThermostat.AwayMode[] supportedAwayModes = new NestThermostat.AwayMode[NestAwayMode.values().length - 1];
        for (final NestAwayMode nestAwayMode : NestAwayMode.values()) {
            if (nestAwayMode != NestAwayMode.unknown) {
                supportedAwayModes[nestAwayMode.ordinal()] = nestAwayMode.getAwayMode();
            }
        }
        thermostat.setSupportedAwayModes(supportedAwayModes);
        // NONE is only a placeholder; updateStructures later applies the structure's away mode.
        if (thermostat.getCurrentAwayMode() == null) {
            thermostat.setAwayMode(NestThermostat.AwayMode.NONE);
        }
        name = (String)deviceInfo.get("structure_id");
        if (name != null) {
            thermostat.setStructureId(name);
        } else {
            thermostat.setStructureId("");
        }
        // OFF is always present, COOL and HEAT follow their flags, and HEATCOOL needs both. For
        // example, can_cool true, can_heat false and version "5.5" gives [OFF, COOL].
        final List<NestThermostat.HvacOperatingMode> operatingModes = new ArrayList<>();
        operatingModes.add(NestThermostat.HvacOperatingMode.OFF);
        Boolean canCool = (Boolean)deviceInfo.get("can_cool");
        if (canCool != null && canCool) {
            operatingModes.add(NestThermostat.HvacOperatingMode.COOL);
        }
        Boolean canHeat = (Boolean)deviceInfo.get("can_heat");
        if (canHeat != null && canHeat) {
            operatingModes.add(NestThermostat.HvacOperatingMode.HEAT);
        }
        if (canCool != null && canHeat != null && canCool && canHeat) {
            operatingModes.add(NestThermostat.HvacOperatingMode.HEATCOOL);
        }
        if (softwareVersion != null && (new VersionComparator().compare(softwareVersion, NEST_THERMOSTAT_ECO_MODE_MINIMUM_VERSION) >= 0)) {
            operatingModes.add(NestThermostat.HvacOperatingMode.ECO);
            thermostat.setSupportsEcoMode(true);
        }
        thermostat.setSupportedOperatingModes(operatingModes.toArray(new NestThermostat.HvacOperatingMode[operatingModes.size()]));
        boolean changed = false;
        name = (String)deviceInfo.get("temperature_scale");
        Temperature.TempUnit unit;
        // Any scale whose first letter is not f or F means Celsius, and a missing scale means
        // Fahrenheit. So "C" gives C, "F" gives F and null gives F.
        if (name != null && (name.toLowerCase(Locale.ENGLISH).charAt(0) != 'f')) {
            unit = Temperature.TempUnit.C;
        } else {
            unit = Temperature.TempUnit.F;
        }
        thermostat.setTempUnit(unit);

        double ambientTemp = 0.0d;
        if (unit == Temperature.TempUnit.F) {
            // Fahrenheit readings are cast to Integer and Celsius readings to Number. A missing
            // reading becomes 0.0.
            final Integer t = (Integer)deviceInfo.get("ambient_temperature_f");
            if (t != null) {
                ambientTemp = t;
            }
        } else {
            final Number t = (Number)deviceInfo.get("ambient_temperature_c");
            if (t != null) {
                ambientTemp = t.doubleValue();
            }
        }
        // A true result from the setter triggers the matching notification and marks the snapshot
        // as changed. The mode, setpoint and fan updates below follow the same pattern.
        if (thermostat.setTemperature(new Temperature(unit, ambientTemp))) {
            notifyTemperatureChanged(thermostat);
            changed = true;
        }

        // A missing hvac_mode is treated as OFF.
        NestThermostat.HvacOperatingMode newOperatingMode = NestThermostat.HvacOperatingMode.OFF;
        name = (String)deviceInfo.get("hvac_mode");
        if (name != null) {
            newOperatingMode = NestOperatingMode.getNestOperatingMode(name).getHvacOperatingMode();
        }
        if (thermostat.setOperatingMode(newOperatingMode)) {
            notifyOperatingModeChanged(thermostat);
            changed = true;
        }

        double coolSetPoint = 0.0d;
        double heatSetPoint = 0.0d;
        double awayCoolSetPoint = 0.0d;
        double awayHeatSetPoint = 0.0d;

        // In HEATCOOL the high and low targets feed cool and heat separately. In any other mode
        // the single target feeds both, so target_temperature_f 70 gives cool = heat = 70, and a
        // missing target gives 0.0.
        if (unit == Temperature.TempUnit.F) {
            if (newOperatingMode == NestThermostat.HvacOperatingMode.HEATCOOL) {
                Integer t = (Integer)deviceInfo.get("target_temperature_high_f");
                if (t != null) {
                    coolSetPoint = t;
                }
                t = (Integer)deviceInfo.get("target_temperature_low_f");
                if (t != null) {
                    heatSetPoint = t;
                }
            } else {
                Integer t;
                t = (Integer)deviceInfo.get("target_temperature_f");
                if (t != null) {
                    coolSetPoint = heatSetPoint = t;
                } else {
                    coolSetPoint = heatSetPoint = 0.0d;
                }

            }
            thermostat.setMinHeatSetpoint(new Temperature(unit, MIN_SETPOINT_F));
            thermostat.setMinCoolSetpoint(new Temperature(unit, MIN_SETPOINT_F));
            thermostat.setMaxHeatSetpoint(new Temperature(unit, MAX_SETPOINT_F));
            thermostat.setMaxCoolSetpoint(new Temperature(unit, MAX_SETPOINT_F));
            thermostat.setHeatCoolDelta(SETPOINT_DELTA_F);

            // Missing away values stay 0.0 and are still stored as the away setpoints further
            // down.
            Integer t = (Integer)deviceInfo.get("away_temperature_high_f");
            if (t != null) {
                awayCoolSetPoint = t;
            }
            t = (Integer)deviceInfo.get("away_temperature_low_f");
            if (t != null) {
                awayHeatSetPoint = t;
            }

            // Eco setpoints are read only for thermostats marked as eco-capable by the version
            // check above. When a value is missing, the previous eco setpoint is kept.
            if (thermostat.doesSupportEcoMode()) {
                t = (Integer)deviceInfo.get("eco_temperature_high_f");
                if (t != null) {
                    thermostat.setEcoModeCoolSetPoint(new Temperature(unit, t));
                }
                t = (Integer)deviceInfo.get("eco_temperature_low_f");
                if (t != null) {
                    thermostat.setEcoModeHeatSetPoint(new Temperature(unit, t));
                }
            }
        } else {
            if (newOperatingMode == NestThermostat.HvacOperatingMode.HEATCOOL) {
                Number t = (Number)deviceInfo.get("target_temperature_high_c");
                if (t != null) {
                    coolSetPoint = t.doubleValue();
                }
                t = (Number)deviceInfo.get("target_temperature_low_c");
                if (t != null) {
                    heatSetPoint = t.doubleValue();
                }
            } else {
                Number t = (Number)deviceInfo.get("target_temperature_c");
                if (t != null) {
                    coolSetPoint = heatSetPoint = t.doubleValue();
                } else {
                    coolSetPoint = heatSetPoint = 0.0d;
                }
            }

            thermostat.setMinHeatSetpoint(new Temperature(unit, MIN_SETPOINT_C));
            thermostat.setMinCoolSetpoint(new Temperature(unit, MIN_SETPOINT_C));
            thermostat.setMaxHeatSetpoint(new Temperature(unit, MAX_SETPOINT_C));
            thermostat.setMaxCoolSetpoint(new Temperature(unit, MAX_SETPOINT_C));
            thermostat.setHeatCoolDelta(SETPOINT_DELTA_C);

            Number t = (Number)deviceInfo.get("away_temperature_high_c");
            if (t != null) {
                awayCoolSetPoint = t.doubleValue();
            }
            t = (Number)deviceInfo.get("away_temperature_low_c");
            if (t != null) {
                awayHeatSetPoint = t.doubleValue();
            }
            if (thermostat.doesSupportEcoMode()) {
                t = (Number)deviceInfo.get("eco_temperature_high_c");
                if (t != null) {
                    thermostat.setEcoModeCoolSetPoint(new Temperature(unit, t.doubleValue()));
                }

                t = (Number)deviceInfo.get("eco_temperature_low_c");
                if (t != null) {
                    thermostat.setEcoModeHeatSetPoint(new Temperature(unit, t.doubleValue()));
                }
            }
        }

        thermostat.setAwayModeCoolSetPoint(new Temperature(unit, awayCoolSetPoint));
        thermostat.setAwayModeHeatSetPoint(new Temperature(unit, awayHeatSetPoint));

        // A setpoint is applied only when the matching capability flag is true. A cool-only unit
        // therefore keeps whatever heat setpoint it had.
        if (canHeat != null && canHeat) {
            if (thermostat.setHeatSetpoint(new Temperature(unit, heatSetPoint))) {
                notifySetpointChanged(thermostat);
                changed = true;
            }
        }
        if (canCool != null && canCool) {
            if (thermostat.setCoolSetpoint(new Temperature(unit, coolSetPoint))) {
                notifySetpointChanged(thermostat);
                changed = true;
            }
        }

        Boolean bool = (Boolean)deviceInfo.get("has_fan");
        if (bool != null && bool) {
            // Unlike the away modes, every NestFanMode constant is offered, indexed by ordinal.
            final NestThermostat.FanMode[] fanModes = new NestThermostat.FanMode[NestFanMode.values().length];
            for (final NestFanMode nfm : NestFanMode.values()) {
                fanModes[nfm.ordinal()] = nfm.getFanMode();
            }
            thermostat.setSupportedFanModes(fanModes);
            bool = (Boolean)deviceInfo.get("fan_timer_active");
            if (bool != null) {
                // fan_timer_active is a boolean that NestFanMode maps to a fan mode. Without the
                // key, the fan mode is left unchanged.
                if (thermostat.setFanMode(NestFanMode.getFanMode(bool))) {
                    notifyFanModeChanged(thermostat);
                    changed = true;
                }
            }
        }
        // Schedules are not supported for Nest thermostats
        thermostat.setScheduleStatus(NetThermostat.ScheduleStatus.NONE);
        // One aggregate notification follows the individual ones, sent only when at least one
        // setter reported a change.
        if (changed) {
            notifyThermostatDataChanged(thermostat);
        }
    }

    /**
     * Dispatches on the device-type keys of the devices node and ignores unknown types. If the
     * thermostats key is absent, every thermostat is dropped. The refresh notification for that
     * case comes from onDataChange.
     */
    private void processDevices(final Map<String, Object> devices) {
        boolean hasThermostats = false;
        for (final Map.Entry<String, Object> device : devices.entrySet()) {
            final Map<String, Object> keyedDevice = (Map<String, Object>)device.getValue();
            final String deviceType = device.getKey();
            switch (deviceType) {
                case "thermostats":
                    hasThermostats = true;
                    updateThermostats(keyedDevice);
                    break;
                case "smoke_co_alarms":
                    LutLog.i(TAG, "Nest Protect found");
                    sHasAnyNestProtect = true;
                    break;
                case "cameras":
                    LutLog.i(TAG, "Nest Cam found");
                    // Assigns rather than ORs, so the flag reflects the cameras node of this
                    // snapshot. updateStructures can later raise it per structure.
                    sHasAnyNestCamWithNestAware = checkForCamerasWithNestAware(keyedDevice);
                    break;
                default:
                    break;
            }
        }
        if (!hasThermostats) {
            LutLog.i(TAG, "No Thermostat found");
            mThermostats.clear();
        }
    }

    /**
     * Records every camera with a device_id in mAllNestCams and those with video history enabled
     * in mNestCamsWithNestAware. It returns true when at least one camera in this map has it
     * enabled.
     */
    private boolean checkForCamerasWithNestAware(final Map<String, Object> keyedDevice) {
        boolean hasNestAwareEnabled = false;
        for (final Map.Entry<String, Object> subDevice : keyedDevice.entrySet()) {
            final Map<String, Object> nestCam = (Map<String, Object>)subDevice.getValue();
            if (nestCam != null) {
                final String uid = (String)nestCam.get("device_id");
                if (uid != null) {
                    mAllNestCams.add(uid);
                    final Boolean subbed = (Boolean)nestCam.get("is_video_history_enabled");
                    if (subbed != null && subbed) {
                        mNestCamsWithNestAware.add(uid);
                        hasNestAwareEnabled = true;
                    }
                }
            }
        }
        return hasNestAwareEnabled;
    }

    /**
     * Stops the timeout armed by the send. Errors are logged with the written node's key and
     * passed to notifyError with the entry looked up by the id given to the send.
     */
    private void processSendCommandOnComplete(final String connectedUID, final FirebaseError firebaseError, final Firebase firebase) {
        stopTimer();
        if (firebaseError != null) {
            String errorMsg = "Error: " + firebaseError.getMessage();
            if (firebase != null) {
                errorMsg += " sending command to thermostat URL " + firebase.getKey();
            }
            LutLog.e(TAG, errorMsg);
            notifyError(mThermostats.get(connectedUID), new NetThermostatException(errorMsg));
        } else {
            LutLog.d(TAG, "Command sent successfully to URL " + firebase.toString());
        }
    }

    /**
     * Writes to structures/<uid>/<command> and shares the timeout and completion handling of
     * thermostat commands.
     */
    private void sendCommandToStructure(final String uid, final String command, final Object value) {
        startTimer();
        if (mFirebaseRef != null) {
            mFirebaseRef.child("structures").child(uid).child(command).setValue(value, new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                    notifySendCommandComplete(NestThermostatService.this, uid, firebaseError, firebase);
                }
            });
        } else {
            LutLog.i(TAG, "Firebase is null");
        }
    }

    /**
     * Creates the reference only once. If one already exists the state is left alone, which is
     * what makes login refuse a second attempt mid-authentication.
     */
    private void start() {
        LutLog.d(TAG, "Starting Nest Thermostat service");
        if (mFirebaseRef == null) {
            mFirebaseRef = new Firebase(NEST_FIREBASE_URL);
            mConnectionState = ConnectionState.ConnectedReady;
        }
    }

    /**
     * Each call creates a new Timer after cancelling the old one, so only the latest send or login
     * can time out.
     */
    private void startTimer() {
        stopTimer();
        mTimeoutTimer = new Timer();
        mTimeoutTimer.schedule(getTimerTask(), TIME_OUT);
    }

    private void stopTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    /**
     * Removes structures missing from this snapshot, adds new ones and refreshes the rest. The
     * name is taken only when a structure is first created. Thermostats are linked only if
     * mThermostats already holds them, which is why onDataChange processes devices first.
     */
    private void updateStructures(final Map<String, Object> structures) {
        final Set<String> oldStructureUids = new HashSet<>( mStructures.keySet() );
        for (final Map.Entry<String, Object> structureInfo : structures.entrySet()) {
            final Map<String, Object> structureMap = (Map<String, Object>)structureInfo.getValue();
            final String uid = (String)structureMap.get("structure_id");
            if (uid != null) {
                NestStructure structure = mStructures.get(uid);
                if (structure == null) {
                    structure = new NestStructure(uid, (String)structureMap.get("name"));
                    mStructures.put(structure.getUid(), structure);
                }
                oldStructureUids.remove(uid);
                @SuppressWarnings("unchecked")
                List<String> thermostats = (ArrayList<String>)structureMap.get("thermostats");
                @SuppressWarnings("unchecked")
                List<String> nestProtects = (ArrayList<String>)structureMap.get("smoke_co_alarms");
                @SuppressWarnings("unchecked")
                List<String> nestCams = (ArrayList<String>)structureMap.get("cameras");

                final Map<String, NetThermostat> tempThermostats = new HashMap<>();
                if (thermostats != null) {
                    for (final String uidFromStructure : thermostats) {
                        NetThermostat thermostat = mThermostats.get(uidFromStructure);
                        if (thermostat != null) {
                            tempThermostats.put(uidFromStructure, thermostat);
                        }
                    }
                }
                structure.setThermostats(tempThermostats);
                structure.setHasNestProtect(nestProtects != null && !nestProtects.isEmpty());

                // Stops at the first camera without read access or the first one with Nest Aware
                if (nestCams != null) {
                    // For example, with cams [A, B] where A is readable without Nest Aware and B
                    // is not readable: A sets hasNestCam and read access to true, then B sets read
                    // access to false and stops the loop.
                    for (final String nestCamUid : nestCams) {
                        structure.setHasNestCam(true);
                        if (!mAllNestCams.contains(nestCamUid)) {
                            structure.setHasNestCamAndReadAccess(false);
                            break;
                        }
                        structure.setHasNestCamAndReadAccess(true);
                        if (mNestCamsWithNestAware.contains(nestCamUid)) {
                            structure.setHasNestCamWithNestAware(true);
                            break;
                        }
                    }
                }

                // These only raise the static flags, which onDataChange cleared and processDevices
                // may already have set.
                if (structure.hasNestProtect()) {
                    sHasAnyNestProtect = true;
                }

                if (structure.hasNestCamWithNestAware()) {
                    sHasAnyNestCamWithNestAware = true;
                }

                // A missing away value means NONE. AUTOAWAY can arrive here from the data, even
                // though updateAwayMode never sends it.
                final String awayMode = (String)structureMap.get("away");
                NetThermostat.AwayMode am = NetThermostat.AwayMode.NONE;
                if (awayMode != null) {
                    am = NestAwayMode.getNestAwayMode(awayMode).getAwayMode();
                }
                structure.setAwayMode(am);
                for (final NetThermostat thermostat :  structure.getThermostats().values()) {
                    if (thermostat.setAwayMode(structure.getAwayMode())) {
                        notifyAwayModeChanged(thermostat);
                    }
                    // Thermostats without eco support take their away setpoints while AWAY or
                    // AUTOAWAY. This overrides the targets populated from device data earlier in
                    // the same snapshot.
                    if (!thermostat.doesSupportEcoMode()) {
                        if (thermostat.getCurrentAwayMode() == NetThermostat.AwayMode.AWAY || thermostat.getCurrentAwayMode() == NetThermostat.AwayMode.AUTOAWAY) {
                            if (thermostat.setCoolSetpoint(thermostat.getAwayModeCoolSetpoint())) {
                                notifySetpointChanged(thermostat);
                            }
                            if (thermostat.setHeatSetpoint(thermostat.getAwayModeHeatSetpoint())) {
                                notifySetpointChanged(thermostat);
                            }
                        }
                    }
                }
            }
        }
        // Stale uids are removed after the loop so the map is not modified while being iterated.
        for (final String uid : oldStructureUids) {
            mStructures.remove(uid);
        }
        for (final NestStructure s :  mStructures.values()) {
            linkNestDevicesToStructure(s.getUid());
        }
    }

    /**
     * Unknown device ids become new NestThermostat objects, with an empty name when none is given,
     * linked back to this service. Entries without a device_id are skipped, so a known thermostat
     * that loses its id is removed with the stale ones. Any removal triggers its own refresh
     * notification, in addition to the one onDataChange sends.
     */
    private void updateThermostats(final Map<String, Object> devices) {
        final Set<String> oldIds = new HashSet<>( mThermostats.keySet() );
        for (final Map.Entry<String, Object> deviceInfo : devices.entrySet()) {
            final Map<String, Object> thermoStat = (Map<String, Object>)deviceInfo.getValue();
            final String id = (String)thermoStat.get("device_id");
            if (id != null) {
                NestThermostat connectedThermostat = (NestThermostat)mThermostats.get(id);
                if (connectedThermostat == null) {
                    String deviceName = (String)thermoStat.get("name");
                    if (deviceName == null) {
                        deviceName = "";
                    }
                    connectedThermostat = new NestThermostat(id, deviceName);
                    connectedThermostat.setService(this);
                    mThermostats.put(id, connectedThermostat);
                }
                oldIds.remove(id);
                populateThermostatData(thermoStat, connectedThermostat);
            }
        }
        if (oldIds.size() > 0) {
            for (final String oldId : oldIds) {
                mThermostats.remove(oldId);
            }
            notifyThermostatDataRefreshed(null);
        }
    }

    /**
     * Clearing the listener also tears down the Firebase connection and all cached devices through
     * cleanup.
     */
    @Override
    public void clearThermostatUpdateListener() {
        super.clearThermostatUpdateListener();
        cleanup();
    }

    @Override
    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public NestStructure getStructureFromId(final String structureId) {
        return mStructures.get(structureId);
    }

    /**
     * HashMap.values() is a live view, so callers see later structure changes and removals.
     */
    public Collection<NestStructure> getStructuresInfo() {
        return mStructures.values();
    }

    /**
     * mConnected turns false first, so command methods report failure from then on. The token is
     * revoked through AuthUtils only when a token exists and the reference holds auth data. An
     * IllegalStateException is logged, and cleanup runs in every case.
     */
    @Override
    public void logout() {
        mConnected = false;
        stopTimer();
        LutLog.d(TAG, "Logout for Nest called");
        try {
            if (mAccessToken != null && (mFirebaseRef != null) && (mFirebaseRef.getAuth() != null)) {
                AuthUtils.deAuthToken(this, mAccessToken.getToken());
            }
        } catch (IllegalStateException e) {
            LutLog.e(TAG, "Firebase unauth() failed", e);
        } finally {
            // remove listeners and references
            cleanup();
        }
    }

    /**
     * The state is ConnectedReady while notifyAuthenticationSuccess runs, then
     * DataRefreshInProgress until the first snapshot. Removing this listener before adding it
     * keeps a repeated authentication from registering it twice. The timer covers the wait for
     * that first snapshot.
     */
    @Override
    public void onAuthenticated(AuthData authData) {
        mLoggedIn = true;

        stopTimer();
        LutLog.i(TAG, "onAuthenticated successful NestThermostatService");
        final ConnectionState readyState = mConnectionState = ConnectionState.ConnectedReady;
        notifyAuthenticationSuccess();
        LutLog.d(TAG, "REFRESHING Nest THERMOSTATS");
        mConnectionState = ConnectionState.DataRefreshInProgress;
        if (mFirebaseRef != null) {
            mFirebaseRef.removeEventListener((ValueEventListener)this);
            startTimer();
            mFirebaseRef.addValueEventListener((ValueEventListener)this);
            mFirebaseRef.child(".info/connected").addValueEventListener(mValueEventListener);
        }
        else {
            notifyThermostatDataRefreshed(new NetThermostatException("Authentication error - Failed to get data"));
            mConnectionState = readyState;
        }
    }

    /**
     * logout drops the reference and listeners. Resetting the state to ConnectedReady afterwards
     * lets the next login proceed.
     */
    @Override
    public void onAuthenticationError(FirebaseError firebaseError) {
        stopTimer();
        LutLog.e(TAG, "onAuthenticationError in NestThermostatService " + firebaseError.getMessage());
        logout();
        mConnectionState = ConnectionState.ConnectedReady;
        notifyAuthenticationFailure(new NetThermostatException("Authentication failed - " + firebaseError.getMessage()));
    }

    /**
     * A failure during the initial load is reported through the refresh callback and ends the
     * refresh. Any later failure goes to notifyError with no thermostat.
     */
    @Override
    public void onCancelled(FirebaseError firebaseError) {
        stopTimer();
        LutLog.d(TAG, "onCancelled - The read failed: " + firebaseError.getMessage());
        // Pass error along to updateCompleteListener if we were refreshing thermostats
        if (mConnectionState == ConnectionState.DataRefreshInProgress) {
            notifyThermostatDataRefreshed(new IOException(firebaseError.getMessage()));
            mConnectionState = ConnectionState.ConnectedReady;
        } else {
            notifyError(null, new NetThermostatException(firebaseError.getMessage()));
        }
    }

    /**
     * Called with the whole account tree on each change. The static flags are cleared first so
     * they describe only this snapshot, and devices are parsed before structures so structures can
     * link to current thermostats. A missing section, or null data, empties the matching map. The
     * refresh callback always fires at the end.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        stopTimer();
        boolean hasDevices = false;
        boolean hasStructures = false;
        LutLog.d(TAG, "onDataChange called in NestThermostatService");
        final Map<String, Object> data = dataSnapshot.getValue(MAP_INDICATOR);
        sHasAnyNestProtect = false;
        sHasAnyNestCamWithNestAware = false;
        if (data != null) {
            if (data.containsKey("devices")) {
                processDevices((Map<String, Object>) data.get("devices"));
                hasDevices = true;
            }
            if (data.containsKey("structures")) {
                updateStructures((Map<String, Object>) data.get("structures"));
                hasStructures = true;
            }
        } else {
            LutLog.e(TAG, "No data returned for Nest account. Likely a Family Account");
        }

        if (!hasDevices) {
            LutLog.i(TAG, "No Device found");
            mThermostats.clear();
        }
        if (!hasStructures) {
            LutLog.i(TAG, "No Structure found");
            mStructures.clear();
        }

        if (mConnectionState == ConnectionState.DataRefreshInProgress) {
            mConnectionState = ConnectionState.ConnectedReady;
        }
        notifyThermostatDataRefreshed(null);
    }

    /**
     * Sends no request, because the live listener already keeps data current. The refresh callback
     * fires only in ConnectedReady; during an initial load, onDataChange sends it instead. Without
     * auth data the service logs out and reports an authentication failure.
     */
    @Override
    public void refresh() {
        if (mFirebaseRef != null && mFirebaseRef.getAuth() != null) {
            if (mConnected) {
                if (mConnectionState == ConnectionState.ConnectedReady) {
                    notifyThermostatDataRefreshed(null);
                }
            } else {
                notifyConnectionFailure();
            }
        } else {
            // Token has been invalidated. No longer valid for calling Nest API functions; need to re-authenticate.
            LutLog.e(TAG, "Token invalidated, not logged in anymore");
            mConnectionState = ConnectionState.ConnectedReady;
            logout();
            notifyAuthenticationFailure(new NetThermostatException("Authentication failed - " + "Token invalidated"));
        }
    }

    /**
     * The away mode is written to the thermostat's structure, so it applies to every thermostat
     * there and comes back through updateStructures. An unknown uid is silently ignored here.
     */
    @Override
    public void updateAwayMode(final String uid, final NetThermostat.AwayMode awayMode) {
        if (mConnected) {
            final NestThermostat thermostat = (NestThermostat)mThermostats.get(uid);
            if(thermostat != null) {
                // Auto-away is sent as away
                final NestAwayMode nestAwayMode = NestAwayMode.lookup(awayMode == NetThermostat.AwayMode.AUTOAWAY ? NetThermostat.AwayMode.AWAY : awayMode);
                sendCommandToStructure(thermostat.getStructureId(), "away", nestAwayMode.toString());
            }
        } else {
            notifyConnectionFailure();
        }
    }

    @Override
    public void updateFanMode(final String uid, final NetThermostat.FanMode fanMode) {
        if (mConnected) {
            // No thermostat lookup is done. The fan mode is mapped to the boolean that
            // fan_timer_active expects.
            sendCommandToThermostat(uid, "fan_timer_active", NestFanMode.lookup(fanMode).getBooleanForFanMode());
        } else {
            notifyConnectionFailure();
        }
    }

    /**
     * In AUTO or HEATCOOL, the gap must be at least getHeatCoolDelta or the call throws.
     * Notifications stay off until the first write completes, and that completion sends the second
     * write with the default listener. When heat rises, cool goes first: from heat 68 / cool 72 to
     * heat 73 / cool 77, cool becomes 77 before heat becomes 73, so the device never holds heat 73
     * with cool 72. HEAT and COOL delegate to the single-setpoint methods, and other modes such as
     * OFF or ECO throw.
     */
    @Override
    public void updateHeatAndCoolSetpoint(final String uid, final double heat, final double cool) throws NetThermostatException, IOException {
        if (mConnected) {
            final NestThermostat thermostat = (NestThermostat)mThermostats.get(uid);
            final Temperature heatSetpoint = new Temperature(thermostat.getTempUnit(), heat);
            final Temperature coolSetpoint = new Temperature(thermostat.getTempUnit(), cool);
            switch (thermostat.getCurrentOperatingMode()) {
                case AUTO:
                case HEATCOOL: {
                    if (cool - heat < thermostat.getHeatCoolDelta()) {
                        throw new NetThermostatException("Command violates temperature delta");
                    }
                    setThermostatNotificationEnabled(false);
                    if (heat > thermostat.getCurrentHeatSetpoint().getInUnit(thermostat.getTempUnit())) {
                        //When heat is raised, cool is sent first so heat never passes cool
                        updateCoolSetpoint(thermostat, coolSetpoint, new Firebase.CompletionListener() {
                            @Override
                            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                                notifySendCommandComplete(NestThermostatService.this, thermostat.getUid(), firebaseError, firebase);
                                setThermostatNotificationEnabled(true);
                                updateHeatSetpoint(thermostat, heatSetpoint);
                            }
                        });
                    } else {
                        updateHeatSetpoint(thermostat, heatSetpoint, new Firebase.CompletionListener() {
                            @Override
                            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                                notifySendCommandComplete(NestThermostatService.this, thermostat.getUid(), firebaseError, firebase);
                                setThermostatNotificationEnabled(true);
                                updateCoolSetpoint(thermostat, coolSetpoint);
                            }
                        });
                    }
                    break;
                }
                case HEAT: {
                    updateHeatSetpoint(uid, heat);
                    break;
                }
                case COOL: {
                    updateCoolSetpoint(uid, cool);
                    break;
                }
                default: {
                    throw new NetThermostatException("Unknown mode for Nest thermostat, unable to send setpoint update command");
                }
            }
        } else {
            notifyConnectionFailure();
        }
    }

    /**
     * The mode is translated through NestOperatingMode into the string hvac_mode expects. uid must
     * be known, since the looked-up thermostat is dereferenced without a check.
     */
    @Override
    public void updateOperatingMode(final String uid, final NetThermostat.HvacOperatingMode operatingMode) {
        if (mConnected) {
            final NetThermostat t = mThermostats.get(uid);
            final String hvac_mode = NestOperatingMode.lookup(operatingMode).toString();

            sendCommandToThermostat(t.getUid(), "hvac_mode", hvac_mode);

        } else {
            notifyConnectionFailure();
        }
    }

    @Override
    public void updateScheduleStatus(String uid, NetThermostat.ScheduleStatus scheduleStatus) {
        // Schedules are not supported for Nest thermostats
    }
}

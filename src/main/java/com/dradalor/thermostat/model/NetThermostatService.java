package com.dradalor.thermostat.model;

import com.dradalor.thermostat.NetThermostatAuthorizationListener;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.NetThermostatUpdateListener;
import com.dradalor.thermostat.nest.model.AccessToken;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base for a cloud thermostat service. It holds the app credentials, the token state, the
 * thermostats keyed by id, and two listener lists. Subclasses supply the endpoints and do the
 * network work, then report results through the notify methods below.
 */
public abstract class NetThermostatService {
	// Thermostat service information
	private String mAppID;
	private String mAppSecret;
	private String mCallBackUri;

	/**
	 * On by default. This flag only gates the change and refresh notifications; authentication,
	 * error and connection-failure callbacks are always delivered.
	 */
	private boolean mThermostatNotificationEnabled = true;

	// Authentication/authorization data
	protected String mAccessToken = null;
	protected String mRefreshToken = null;
	protected String mTokenType = "";
	protected long mExpiresIn = 0;

	// Thermostats
	protected final Map<String, NetThermostat> mThermostats = 
			new HashMap<String, NetThermostat>();

	// Thermostat update listeners
	private final CopyOnWriteArrayList<NetThermostatUpdateListener> 
	mListeners = new CopyOnWriteArrayList<NetThermostatUpdateListener>();
	/**
	 * Copy-on-write lists let a listener register or unregister during a notify loop without a
	 * ConcurrentModificationException. Each loop iterates a snapshot, so such changes take effect
	 * on the next notification.
	 */
	private final CopyOnWriteArrayList<NetThermostatAuthorizationListener> 
	mAuthListeners = new CopyOnWriteArrayList<NetThermostatAuthorizationListener>();    

	public String getCallBackUri() {
		return mCallBackUri;
	}

	public void setCallBackUri(String redirectUri) {
		this.mCallBackUri = redirectUri;
	}

	public void setSecret(String secret) {
		this.mAppSecret = secret;
	}

	public String getSecret() {
		return this.mAppSecret;
	}

	public void setAppID(String id) {
		this.mAppID = id;
	}

	public String getAppId() {
		return this.mAppID;
	}

	/**
	 * Returns the oauth base path
	 */
	public abstract String getOauthPath();

	/**
	 * Returns the authorize base path, relative to the oauth base path.
	 */
	public abstract String getAuthorizePath();

	/**
	 * Returns the token base path, relative to the oauth base path.
	 */
	public abstract String getTokenPath();

	/**
	 * Returns the de-authorize base path, relative to the oauth base path.
	 */
	public abstract String getDeAuthPath();

	/**
	 * Returns the service type of this network thermostat.
	 * 
	 * @return the service type of this network thermostat
	 */
	public abstract NetThermostatManager.NetThermostatServiceType getServiceType();

	/**
	 * Returns the thermostat's API authorization endpoint
	 * 
	 * @return the thermostat's API authorization endpoint
	 */
	public abstract String getAuthEndpoint();

	/**
	 * Returns the link to help page for when no thermostat is detected.
	 * 
	 * @return the link to help page for when no thermostat is detected
	 */
	public abstract String getDisconnectedThermostatHelpLink();

	/**
	 * Returns all the thermostats
	 * 
	 * @return all the thermostats
	 */
	public Collection<NetThermostat> getThermostats() {
		// This is a live view of the map's values, not a copy. Later changes to mThermostats show
		// through, and removing through the view removes the map entry.
		return mThermostats.values();
	}

	/**
	 * Returns the object representing a network thermostat (thermostat),
	 * null if not found
	 * 
	 * @param id The identifier of the thermostat
	 * @return the thermostat with the given id
	 */
	public NetThermostat getThermostat(String id) {
		// Returns null when no thermostat has this id.
		return mThermostats.get(id);
	}

	public abstract AccessToken getAccessToken();

	public abstract boolean isLoggedIn();

	/**
	 * Login for this thermostat service with authenticationId
	 * 
	 * @param authenticationId
	 *            - Thermostat-specific identifier for granting access to the
	 *            application
	 */
	public abstract void login(String authenticationId);

	/**
	 * Login for this thermostat service with accessToken
	 */
	public abstract void login(AccessToken accessToken);

	/**
	 * Logout of this thermostat service
	 */
	public abstract void logout();

	/**
	 * Refresh this thermostat (service)
	 */
	public abstract void refresh() throws NetThermostatException, IOException;

	/**
	 * Registers listener to be notified of authentication and authorization
	 * information.
	 * 
	 * @param listener authentication updates listener
	 */
	public void registerAuthorizationListener(NetThermostatAuthorizationListener listener) {
		// Duplicates are allowed, so a listener added twice is notified twice, and one unregister
		// call removes only one occurrence.
		mAuthListeners.add(listener);
	}

	/**
	 * Despite the name, this clears the authorization listeners as well as the update listeners.
	 */
	public void clearThermostatUpdateListener() {
		mListeners.clear();
	    mAuthListeners.clear();
	}

	/**
	 * Registers listener to be notified of updates to this thermostat.
	 * 
	 * @param listener thermostat update listener
	 */
	public void registerThermostatUpdateListener(NetThermostatUpdateListener listener) {
		mListeners.add(listener);
	}

	/**
	 * Unregisters listener from being notified of authentication and authorization
	 * information.
	 * 
	 * @param listener authentication updates listener
	 */
	public void unregisterAuthorizationListener(NetThermostatAuthorizationListener listener) {
		mAuthListeners.remove(listener);
	}

	/**
	 * Unregisters listener from being notified of updates to this thermostat.
	 * 
	 * @param listener thermostat update listener
	 */
	public void unregisterThermostatUpdateListener(NetThermostatUpdateListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Update Away Mode
	 * 
	 * @param awayMode
	 *            The Away Mode to be changed to
	 */
	public abstract void updateAwayMode(String id, NetThermostat.AwayMode awayMode)
			throws NetThermostatException, IOException;

	/**
	 * Update fan mode
	 * 
	 * @param fanMode
	 *            The fan mode to be changed to
	 */
	public abstract void updateFanMode(String id, NetThermostat.FanMode fanMode)
			throws NetThermostatException, IOException;

	/**
	 * Update HVAC Operating Mode given the HVAC Operating Mode
	 * 
	 * @param hvacOpMode
	 *            The HVAC Operating Mode to be changed to
	 */
	public abstract void updateOperatingMode(String id, NetThermostat.HvacOperatingMode hvacOpMode)
			throws NetThermostatException, IOException;

	/**
	 * Update Schedule Status
	 * 
	 * @param scheduleStatus
	 *            The Schedule Status to be changed to
	 */
	public abstract void updateScheduleStatus(String id, NetThermostat.ScheduleStatus scheduleStatus)
			throws NetThermostatException, IOException;

	/**
	 * Update the heat and cool target setpoints
	 * 
	 * @param heatSetpoint
	 *            The value of newly set target setpoint in heat mode
	 * @param coolSetpoint
	 *            The value of newly set target setpoint in cool mode
	 */
	public abstract void updateHeatAndCoolSetpoint(String id, double heatSetpoint, double coolSetpoint)
			throws NetThermostatException, IOException;

	/**
	 * Update the heat target setpoint
	 * 
	 * @param heatSetpoint
	 *            The value of newly set target setpoint in heat mode
	 */
	public abstract void updateHeatSetpoint(String id, double heatSetpoint)
			throws NetThermostatException, IOException;

	/**
	 * Update the cool target setpoint
	 * 
	 * @param coolSetpoint
	 *            The value of newly set target setpoint in cool mode
	 */
	public abstract void updateCoolSetpoint(String id, double coolSetpoint)
			throws NetThermostatException, IOException;

	/**
	 * Sets whether to enable or disable notifications of changes to all
	 * thermostats' settings from this thermostat service.
	 * 
	 * @param enable
	 *            Whether to enable or disable notifications
	 */
	protected void setThermostatNotificationEnabled(boolean enable) {
		mThermostatNotificationEnabled = enable;
	}

	protected boolean isThermostatNotificationEnabled() {
		return mThermostatNotificationEnabled;
	}

	/**
	 * Not gated by the notification flag.
	 */
	protected void notifyAuthenticationSuccess() {
		for (NetThermostatAuthorizationListener listener : mAuthListeners) {
			listener.onAuthenticationSuccess(this);
		}
	}

	protected void notifyAuthenticationFailure(Exception e) {
		for (NetThermostatAuthorizationListener listener : mAuthListeners) {
			listener.onAuthenticationFailure(this, e);
		}
	}

	protected void notifyAwayModeChanged(NetThermostat thermostat) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onAwayModeChanged(thermostat);
			}
		}
	}

	/**
	 * Delivered even when notifications are disabled, as is notifyError.
	 */
	protected void notifyConnectionFailure() {
		for (NetThermostatUpdateListener listener : mListeners) {
			listener.onConnectionFailure(this);
		}
	}

	protected void notifyError(NetThermostat thermostat, NetThermostatException exception) {
		for (NetThermostatUpdateListener listener : mListeners) {
			listener.onError(thermostat, exception);
		}
	}

	protected void notifyFanModeChanged(NetThermostat thermostat) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onFanModeChanged(thermostat);
			}
		}
	}

	protected void notifyOperatingModeChanged(NetThermostat thermostat) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onOperatingModeChanged(thermostat);
			}
		}
	}

	protected void notifyScheduleStatusChanged(NetThermostat thermostat) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onScheduleStatusChanged(thermostat);
			}
		}
	}

	protected void notifySetpointChanged(NetThermostat thermostat) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onSetpointChanged(thermostat);
			}
		}
	}

	protected void notifyTemperatureChanged(NetThermostat thermostat) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onTemperatureChanged(thermostat);
			}
		}
	}

	protected void notifyThermostatDataChanged(NetThermostat thermostat) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onThermostatDataChanged(thermostat);
			}
		}
	}

	/**
	 * Passes this service and the given exception through unchanged to each listener.
	 */
	protected void notifyThermostatDataRefreshed(Exception e) {
		if (isThermostatNotificationEnabled()) {
			for (NetThermostatUpdateListener listener : mListeners) {
				listener.onThermostatDataRefreshed(this, e);
			}
		}
	}
}

/*
 * Keeps a local list of remote thermostats in step with the remote thermostat REST API and sends
 * user commands back to it. downloadThermostats fetches the account's locations. It creates or
 * reuses one HoneywellLyricThermostat per thermostat-class device in the shared mThermostats map,
 * drops devices no longer listed, and passes each device's JSON to populateThermostatData, which
 * copies modes, limits, setpoints, temperature and schedule state and fires change notifications.
 * Setpoint, operating-mode and schedule commands all go through updateThermostatSettings, which
 * builds one POST body from cached state plus the requested values and changes local state only
 * after an OK response. When a device has no native AUTO mode, AUTO is emulated through its auto
 * changeover flag.
 */
package com.dradalor.thermostat.model;

import android.net.Uri;
import android.text.TextUtils;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.response.HttpResponse;
import com.dradalor.thermostat.NetThermostatManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for Honeywell Lyric interaction
 */
public class HoneywellLyricService extends HoneywellService
{
  private static final String LOGGER_TAG = "HoneywellLyricService";

  /**
   * deviceClass value that marks a device in the locations response as a thermostat; devices of
   * any other class are skipped.
   */
  public static final String THERMOSTAT = "Thermostat";

  /**
   * Format template for the authorize URL; its three positional arguments are the client id, the
   * redirect URI and the state, in that order.
   */
  private static final String REMOTE_AUTHORIZE_PATH = "https://api.honeywell.com/oauth2/authorize?" +
          "response_type=code&client_id=%1$s&redirect_uri=%2$s&state=%3$s";
  private static final String REMOTE_OAUTH_PATH = "/oauth2";
  private static final String DISCONNECTED_STAT_HELP_LINK = "http://www.lyric-support.com/support/support";
  private static final String API_BASE_URL = "api.honeywell.com";
  private static final String API_BASE_PATH = "v2/";

  /**
   * Copies one device object from the locations response into thermostat. If a required key is
   * absent (changeableValues, allowedModes, units, the four setpoint limits, deadband, isAlive,
   * mode or indoorTemperature), a JSONException is thrown. An unknown mode string makes valueOf
   * throw IllegalArgumentException. Both reach the catch in downloadThermostats. Each setter that
   * returns true fires its own notification, and any such change also fires one
   * notifyThermostatDataChanged at the end.
   */
  private void populateThermostatData(JSONObject thermostatJson, HoneywellLyricThermostat thermostat)
          throws JSONException
  {
    final JSONObject changeableValues = thermostatJson.getJSONObject("changeableValues");
    JSONArray allowedModes = thermostatJson.getJSONArray("allowedModes");
    List<NetThermostat.HvacOperatingMode> allowedOperatingModes = new ArrayList<>();
    for (int j = 0; j < allowedModes.length(); j++)
    {
      // Mode strings must match the HoneywellOperatingMode constant names exactly, because valueOf
      // is case-sensitive.
      HoneywellOperatingMode honeywellOperatingMode =
              HoneywellOperatingMode.valueOf(allowedModes.getString(j));
      allowedOperatingModes.add(
              honeywellOperatingMode.getHvacOperatingMode());
    }

    boolean changed = false;

    // The presence of autoChangeoverActive marks a device that supports auto changeover. Its value
    // becomes the Enabled or Disabled status, which the thermostat uses to report AUTO as its
    // current mode.
    if (changeableValues.has("autoChangeoverActive"))
    {
      boolean isAuto = changeableValues.getBoolean("autoChangeoverActive");
      thermostat.setAutoChangeOverStatus(
          isAuto ? HoneywellAutoChangeOverStatus.Enabled : HoneywellAutoChangeOverStatus.Disabled);
      if (!allowedOperatingModes.contains(NetThermostat.HvacOperatingMode.AUTO))
      {
        // Auto changeover is available but auto is not a native mode: offer auto mode anyway and
        // remember that it has to be emulated through auto changeover.
        thermostat.setHasNativeAutoModeSupport(false);
        allowedOperatingModes.add(NetThermostat.HvacOperatingMode.AUTO);
      }
    }
    else
    {
      // NotApplicable makes updateOperatingMode skip all changeover handling and makes
      // updateThermostatSettings leave autoChangeoverActive out of requests.
      thermostat.setAutoChangeOverStatus(HoneywellAutoChangeOverStatus.NotApplicable);
    }

    thermostat.setSupportedOperatingModes(allowedOperatingModes.toArray(
        new NetThermostat.HvacOperatingMode[allowedOperatingModes.size()]));

    Temperature.TempUnit tempUnit;
    // Only the first letter is checked, ignoring case: "Fahrenheit" selects F and "Celsius" or any
    // other value selects C. An empty units string throws StringIndexOutOfBoundsException.
    // Locale.ENGLISH keeps the lowercasing independent of the device locale.
    if (thermostatJson.getString("units").toLowerCase(Locale.ENGLISH).charAt(0) == 'f')
    {
      tempUnit = Temperature.TempUnit.F;
    }
    else
    {
      tempUnit = Temperature.TempUnit.C;
    }
    thermostat.setTempUnit(tempUnit);

    thermostat.setMinHeatSetpoint(
        new Temperature(tempUnit, thermostatJson.getDouble("minHeatSetpoint")));
    thermostat.setMaxHeatSetpoint(
        new Temperature(tempUnit, thermostatJson.getDouble("maxHeatSetpoint")));
    thermostat.setMinCoolSetpoint(
        new Temperature(tempUnit, thermostatJson.getDouble("minCoolSetpoint")));
    thermostat.setMaxCoolSetpoint(
        new Temperature(tempUnit, thermostatJson.getDouble("maxCoolSetpoint")));
    // The deadband is the minimum gap between the heat and cool setpoints, checked by
    // updateHeatAndCoolSetpoint and updateSetpoint.
    thermostat.setHeatCoolDelta(thermostatJson.getDouble("deadband"));

    // Without nextPeriodTime, the next scheduled event is reported as the current time, formatted
    // by getIsoTime.
    if (changeableValues.has("nextPeriodTime"))
    {
      thermostat.setNextScheduledEvent(changeableValues.getString("nextPeriodTime"));
    }
    else
    {
      thermostat.setNextScheduledEvent(getIsoTime(new Date()));
    }

    // If isAlive is false, the thermostat is marked DISCONNECTED. The error status is stored
    // without a change notification.
    NetThermostat.ErrorStatus newErrorStatus = thermostatJson.getBoolean("isAlive") ? NetThermostat.ErrorStatus.NORMAL :
        NetThermostat.ErrorStatus.DISCONNECTED;

    thermostat.setErrorStatus(newErrorStatus);

    // Fan data is optional. Without settings.fan, the supported fan modes and the fan mode keep
    // whatever values they had before.
    if (thermostatJson.has("settings"))
    {
      JSONObject settings = thermostatJson.getJSONObject("settings");
      if (settings.has("fan"))
      {
        JSONObject fanSettings = settings.getJSONObject("fan");
        JSONObject fanChangeableValues = fanSettings.getJSONObject("changeableValues");
        JSONArray supportedFanModesJson = fanSettings.getJSONArray("allowedModes");
        NetThermostat.FanMode[] supportedFanModes = new NetThermostat.FanMode[supportedFanModesJson.length()];
        for (int j = 0; j < supportedFanModesJson.length(); j++)
        {
          HoneywellFanMode honeywellFanMode = HoneywellFanMode.valueOf(supportedFanModesJson.getString(j));
          supportedFanModes[j] = honeywellFanMode.getFanMode();
        }
        thermostat.setSupportedFanModes(supportedFanModes);

        HoneywellFanMode fanMode = HoneywellFanMode.valueOf(fanChangeableValues.getString("mode"));
        if (thermostat.setFanMode(fanMode.getFanMode()))
        {
          changed = true;
          notifyFanModeChanged(thermostat);
        }
      }
    }

    // While auto changeover is Enabled, the thermostat still reports AUTO through
    // getCurrentOperatingMode, whatever mode is stored here.
    HoneywellOperatingMode operatingMode =
            HoneywellOperatingMode.valueOf(changeableValues.getString("mode"));
    if (thermostat.setOperatingMode(operatingMode.getHvacOperatingMode()))
    {
      changed = true;
      notifyOperatingModeChanged(thermostat);
    }

    // Away mode is not read from the response; NONE is the only value offered.
    NetThermostat.AwayMode[] supportedAwayModes = new NetThermostat.AwayMode[]{NetThermostat.AwayMode.NONE};
    NetThermostat.AwayMode awayMode = NetThermostat.AwayMode.NONE;
    thermostat.setSupportedAwayModes(supportedAwayModes);
    thermostat.setAwayMode(awayMode);

    // A setpoint whose key is absent from the response is cleared, so it is left null instead of
    // keeping a stale value.
    Temperature heatSetPoint = null;
    Temperature coolSetPoint = null;
    if (!changeableValues.has("coolSetpoint"))
    {
      thermostat.setCoolSetpoint(coolSetPoint);
    }
    if (!changeableValues.has("heatSetpoint"))
    {
      thermostat.setHeatSetpoint(heatSetPoint);
    }

    // When both setpoints are present and both change, notifySetpointChanged fires twice in one
    // refresh.
    if (changeableValues.has("heatSetpoint"))
    {
      heatSetPoint = new Temperature(tempUnit, changeableValues.getDouble("heatSetpoint"));
      if (thermostat.setHeatSetpoint(heatSetPoint))
      {
        changed = true;
        notifySetpointChanged(thermostat);
      }
    }

    if (changeableValues.has("coolSetpoint"))
    {
      coolSetPoint = new Temperature(tempUnit, changeableValues.getDouble("coolSetpoint"));
      if (thermostat.setCoolSetpoint(coolSetPoint))
      {
        changed = true;
        notifySetpointChanged(thermostat);
      }
    }

    Temperature indoorTemp = new Temperature(tempUnit, thermostatJson.getDouble("indoorTemperature"));
    if (thermostat.setTemperature(indoorTemp))
    {
      changed = true;
      notifyTemperatureChanged(thermostat);
    }

    // Any setpoint status other than PermanentHold, such as NoHold or TemporaryHold, counts as the
    // schedule running. A missing key gives NONE, which makes updateThermostatSettings leave the
    // hold field out of requests.
    NetThermostat.ScheduleStatus scheduleStatus = NetThermostat.ScheduleStatus.NONE;
    if (changeableValues.has("thermostatSetpointStatus"))
    {
      String thermostatSetpointStatus = changeableValues.getString("thermostatSetpointStatus");
      if (thermostatSetpointStatus.equals("PermanentHold"))
      {
        scheduleStatus = NetThermostat.ScheduleStatus.OFF;
      }
      else
      {
        scheduleStatus = NetThermostat.ScheduleStatus.ON;
      }
    }
    if (thermostat.setScheduleStatus(scheduleStatus))
    {
      changed = true;
      notifyScheduleStatusChanged(thermostat);
    }

    if (changed)
    {
      notifyThermostatDataChanged(thermostat);
    }
  }

  /**
   * POSTs the full settings object for one thermostat and returns true only on an OK status. Null
   * setpoints are omitted, and the others are converted to the thermostat's unit; mode is always
   * sent. A null response or a non-OK status throws NetThermostatException carrying the response
   * body. Non-IO failures, such as JSONException or a failed cast, are wrapped in
   * NetThermostatException. isModeChange chooses between applying the requested scheduleStatus (a
   * schedule toggle) and keeping the current schedule as a hold.
   */
  private boolean updateThermostatSettings(HoneywellThermostat thermostat, Temperature heatSetpoint,
                                           Temperature coolSetpoint, NetThermostat.HvacOperatingMode mode,
                                           boolean isModeChange, NetThermostat.ScheduleStatus scheduleStatus)
          throws NetThermostatException, IOException
  {
    Uri.Builder uriBuilder = getApiUriBuilder();
    uriBuilder.appendPath("devices");
    uriBuilder.appendPath("thermostats");
    uriBuilder.appendPath(thermostat.getUid());
    // The device is addressed by its uid plus the location id recorded when it was first
    // downloaded.
    uriBuilder.appendQueryParameter("locationId", thermostat.getLocationID().toString());

    // getConnectionParams appends the apikey parameter and builds the URL string at this point, so
    // every path segment and query parameter must be added before this call.
    ConnectionParams connectionParams = getConnectionParams(uriBuilder);
    HttpRequestParams requestParams = getHttpRequestParams();

    JSONObject jsonObject = new JSONObject();
    String errorResult = null;
    try
    {
      Temperature.TempUnit tempUnit = thermostat.getTempUnit();
      if (heatSetpoint != null)
      {
        jsonObject.put("heatSetpoint", heatSetpoint.getInUnit(tempUnit));
      }
      if (coolSetpoint != null)
      {
        jsonObject.put("coolSetpoint", coolSetpoint.getInUnit(tempUnit));
      }
      // NotApplicable has no case, so the changeover flag is sent only for devices that report
      // one; the stored flag may already have been changed by updateOperatingMode.
      HoneywellLyricThermostat lyricThermostat = (HoneywellLyricThermostat) thermostat;
      switch (lyricThermostat.getAutoChangeOverStatus())
      {
        case Enabled:
          jsonObject.put("autoChangeoverActive", true);
          break;
        case Disabled:
          jsonObject.put("autoChangeoverActive", false);
          break;
      }

      // Hold fields are sent only when the last refresh reported a setpoint status. For a schedule
      // toggle, a requested ON maps to NoHold and anything else to PermanentHold. For a setpoint
      // or mode change, the schedule is kept: TemporaryHold while it is running, PermanentHold
      // while it is off.
      if (thermostat.getScheduleStatus() != NetThermostat.ScheduleStatus.NONE)
      {
        if (isModeChange)
        {
          if (scheduleStatus == NetThermostat.ScheduleStatus.ON)
          {
            jsonObject.put("thermostatSetpointStatus", "NoHold");
          }
          else
          {
            jsonObject.put("thermostatSetpointStatus", "PermanentHold");
          }
        }
        else
        {
          if (thermostat.getScheduleStatus() == NetThermostat.ScheduleStatus.ON)
          {
            jsonObject.put("thermostatSetpointStatus", "TemporaryHold");
          }
          else
          {
            jsonObject.put("thermostatSetpointStatus", "PermanentHold");
          }
        }
      }

      jsonObject.put("mode", HoneywellOperatingMode.lookup(mode, true));

      requestParams.setMessage(jsonObject.toString());
      LutLog.v(LOGGER_TAG, "Sending Honeywell Lyric settings: " + jsonObject);
      requestParams.setHttpMethod(HttpMethod.POST);
      HttpResponse response = (HttpResponse) sendAuthenticatedRequest(connectionParams, requestParams);
      if (response != null)
      {
        errorResult = response.getResponse();
        LutLog.v(LOGGER_TAG, "Got response code " + response.getResponseCode() +
                " from Honeywell Lyric when updating settings. Response text: " + errorResult);
        // Local state changes only on success. For schedule toggles, the status is stored and
        // notified. The mode is stored only if it differs from getCurrentOperatingMode; for
        // example, an emulated AUTO sends HEAT, which differs from the reported AUTO, so HEAT is
        // stored as the underlying mode.
        if (response.getResponseCode() == StatusCode.Ok.getValue())
        {
          if (isModeChange)
          {
            thermostat.setScheduleStatus(scheduleStatus);
            notifyScheduleStatusChanged(thermostat);
          }
          if (thermostat.getCurrentOperatingMode() != mode)
          {
            thermostat.setOperatingMode(mode);
            notifyOperatingModeChanged(thermostat);
          }
          LutLog.v(LOGGER_TAG, "FINISHED UPDATE OF THERMOSTAT SETTINGS (SUCCESS)");
          return true;
        }
      }
    }
    catch (IOException e)
    {
      // IOException is rethrown unchanged, so callers can tell network failures apart from
      // rejections by the API.
      LutLog.e(LOGGER_TAG, "FINISHED UPDATE OF THERMOSTAT SETTINGS (FAILURE)");
      throw e;
    }
    catch (Exception e)
    {
      LutLog.e(LOGGER_TAG, "FINISHED UPDATE OF THERMOSTAT SETTINGS (FAILURE)");
      throw new NetThermostatException(e);
    }

    // Reached when the response is null or its status is not OK; in the first case errorResult is
    // still null.
    LutLog.e(LOGGER_TAG, "FINISHED UPDATE OF THERMOSTAT SETTINGS (FAILURE)");
    throw new NetThermostatException(errorResult);
  }
  /**
   * POSTs the fan mode to the thermostat's fan endpoint. The local fan mode is set and notified
   * only on an OK status. Otherwise NetThermostatException is thrown with the response body, or
   * IOException passes through unchanged.
   */
  @Override
  protected void updateFanMode(HoneywellThermostat thermostat, NetThermostat.FanMode fanMode)
          throws NetThermostatException, IOException
  {

    Uri.Builder uriBuilder = getApiUriBuilder();
    uriBuilder.appendPath("devices");
    uriBuilder.appendPath("thermostats");
    uriBuilder.appendPath(thermostat.getUid());
    uriBuilder.appendPath("fan");
    uriBuilder.appendQueryParameter("locationId", thermostat.getLocationID().toString());

    ConnectionParams connectionParams = getConnectionParams(uriBuilder);
    HttpRequestParams requestParams = getHttpRequestParams();

    JSONObject jsonObject = new JSONObject();
    String errorResult = null;

    try
    {
      // The remote value is the HoneywellFanMode constant name, which matches what
      // populateThermostatData parses with valueOf.
      jsonObject.put("mode", HoneywellFanMode.lookup(fanMode).name());
      requestParams.setMessage(jsonObject.toString());
      requestParams.setHttpMethod(HttpMethod.POST);
      HttpResponse response = (HttpResponse) sendAuthenticatedRequest(connectionParams,
              requestParams);
      LutLog.v(LOGGER_TAG, "Sending Honeywell Lyric fan settings: " + jsonObject);
      if (response != null)
      {
        errorResult = response.getResponse();
        LutLog.v(LOGGER_TAG, "Got response from Honeywell Lyric for updating fan: " + errorResult);
        if (response.getResponseCode() == StatusCode.Ok.getValue())
        {
          thermostat.setFanMode(fanMode);
          notifyFanModeChanged(thermostat);
          return;
        }
      }
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new NetThermostatException(e);
    }

    throw new NetThermostatException(errorResult);
  }

  /**
   * Sets both setpoints in one request, with values taken in the thermostat's own unit. An unknown
   * uid gives null from mThermostats, so getTempUnit throws NullPointerException. Example with a
   * deadband of 2: heat 20 and cool 21 give a gap of 1, which is less than 2, so the call is
   * rejected before any request; heat 20 and cool 22 pass.
   */
  @Override
  public void updateHeatAndCoolSetpoint(String uid, double heatSetpoint, double coolSetpoint)
          throws NetThermostatException, IOException
  {
    HoneywellThermostat thermostat = (HoneywellThermostat) mThermostats.get(uid);
    Temperature.TempUnit tempUnit = thermostat.getTempUnit();
    Temperature heatSetpointTemp = new Temperature(tempUnit, heatSetpoint);
    Temperature coolSetpointTemp = new Temperature(tempUnit, coolSetpoint);

    if (coolSetpoint - heatSetpoint < thermostat.getHeatCoolDelta())
    {
      throw new NetThermostatException("Command violates temperature delta!");
    }

    // The real operating mode is sent so that an emulated AUTO never goes out as a mode.
    // updateThermostatSettings either returns true or throws, so the local setters below run only
    // after the device has accepted the values.
    if (updateThermostatSettings(thermostat, heatSetpointTemp, coolSetpointTemp,
        ((HoneywellLyricThermostat) thermostat).getRealOperatingMode(), false, NetThermostat.ScheduleStatus.NONE))
    {
      thermostat.setHeatSetpoint(heatSetpointTemp);
      thermostat.setCoolSetpoint(coolSetpointTemp);
      notifySetpointChanged(thermostat);
    }
  }

  /**
   * Sets mUserId to 1 and reports success for every login type, without any further request.
   */
  @Override
  protected boolean processOAuthTokenLoginSuccess(HoneywellOAuthLoginType type)
  {
    mUserId = 1;
    return true;
  }

  /**
   * Turns a generic mode request into a changeover flag plus a mode the device accepts. On devices
   * with changeover, choosing AUTO enables the flag and any other mode disables it. The flag is
   * stored before the request, so updateThermostatSettings sends it. Without native AUTO support,
   * the real mode is sent instead. Example with real mode OFF and HEAT supported: two POSTs are
   * sent, first HEAT with changeover false, then HEAT with changeover true.
   */
  @Override
  protected void updateOperatingMode(HoneywellThermostat thermostat, NetThermostat.HvacOperatingMode mode)
          throws NetThermostatException, IOException
  {
    HoneywellLyricThermostat lyricThermostat = (HoneywellLyricThermostat) thermostat;

    if (lyricThermostat.getAutoChangeOverStatus() != HoneywellAutoChangeOverStatus.NotApplicable)
    {
      if (mode == NetThermostat.HvacOperatingMode.AUTO)
      {
        lyricThermostat.setAutoChangeOverStatus(HoneywellAutoChangeOverStatus.Enabled);
        if (!lyricThermostat.getHasNativeAutoModeSupport())
        {
          // Auto is not a native mode, so send the real mode with auto changeover enabled.
          mode = lyricThermostat.getRealOperatingMode();
          if (mode == NetThermostat.HvacOperatingMode.OFF)
          {
            // Switch to heat if supported, otherwise to cool.
            List<NetThermostat.HvacOperatingMode> modes = Arrays.asList(thermostat.getSupportedOperatingModes());
            mode = modes.contains(NetThermostat.HvacOperatingMode.HEAT) ? NetThermostat.HvacOperatingMode.HEAT
                : NetThermostat.HvacOperatingMode.COOL;
            // Send the new mode with auto changeover disabled first
            lyricThermostat.setAutoChangeOverStatus(HoneywellAutoChangeOverStatus.Disabled);
            updateThermostatSettings(thermostat, thermostat.getCurrentHeatSetpoint(),
                thermostat.getCurrentCoolSetpoint(), mode, false, NetThermostat.ScheduleStatus.NONE);
            // Then restore auto changeover.
            lyricThermostat.setAutoChangeOverStatus(HoneywellAutoChangeOverStatus.Enabled);
          }
        }
      }
      else
      {
        lyricThermostat.setAutoChangeOverStatus(HoneywellAutoChangeOverStatus.Disabled);
      }
    }

    // Now update the thermostat. Previous code might have modified mode (see code above).
    updateThermostatSettings(thermostat, thermostat.getCurrentHeatSetpoint(),
        thermostat.getCurrentCoolSetpoint(), mode, false, NetThermostat.ScheduleStatus.NONE);
  }

  /**
   * Toggles the schedule by resending the current setpoints and the real mode with isModeChange
   * set to true. The requested status then decides between NoHold and PermanentHold and is stored
   * on success.
   */
  @Override
  protected void updateScheduleStatus(HoneywellThermostat thermostat, NetThermostat.ScheduleStatus status)
          throws NetThermostatException, IOException
  {
    updateThermostatSettings(thermostat, thermostat.getCurrentHeatSetpoint(),
        thermostat.getCurrentCoolSetpoint(), ((HoneywellLyricThermostat) thermostat).getRealOperatingMode(), true, status);
  }

  /**
   * Changes one setpoint, chosen by its key name. If the new value would break the deadband, the
   * other setpoint is pushed away from it, and that adjusted value is stored locally before the
   * request is sent. An unknown type returns false without sending any request.
   */
  @Override
  protected boolean updateSetpoint(HoneywellThermostat thermostat, String type, Temperature temp)
          throws NetThermostatException, IOException
  {
    Temperature.TempUnit tempUnit = thermostat.getTempUnit();
    Temperature coolSetpoint = null;
    Temperature heatSetpoint = null;

    switch (type)
    {
      case "coolSetpoint":
        if (thermostat.getCurrentHeatSetpoint() != null)
        {
          // The current heat setpoint is copied into the thermostat's unit, so the comparison and
          // the request use a single unit.
          heatSetpoint =
                  new Temperature(tempUnit, thermostat.getCurrentHeatSetpoint().getInUnit(tempUnit));
          // Example with a deadband of 2, heat 20 and a new cool of 21: 21 - 2 = 19, which is
          // below 20, so heat drops to 19 and both values are sent.
          if (temp.getInUnit(tempUnit) - thermostat.getHeatCoolDelta() < heatSetpoint.getInUnit(tempUnit))
          {
            heatSetpoint = new Temperature(tempUnit,
                temp.getInUnit(tempUnit) - thermostat.getHeatCoolDelta());
            thermostat.setHeatSetpoint(heatSetpoint);
          }
        }
        // If no heat setpoint is known, heatSetpoint stays null and is left out of the request.
        return updateThermostatSettings(thermostat, heatSetpoint, temp,
            ((HoneywellLyricThermostat) thermostat).getRealOperatingMode(), false, NetThermostat.ScheduleStatus.NONE);

      case "heatSetpoint":
        if (thermostat.getCurrentCoolSetpoint() != null)
        {
          coolSetpoint = new Temperature(tempUnit, thermostat.getCurrentCoolSetpoint().getInUnit(tempUnit));
          // Example with a deadband of 2, cool 24 and a new heat of 23: 23 + 2 = 25, which is
          // above 24, so cool rises to 25 and both values are sent.
          if (temp.getInUnit(tempUnit) + thermostat.getHeatCoolDelta() > coolSetpoint.getInUnit(tempUnit))
          {
            coolSetpoint = new Temperature(tempUnit,
                temp.getInUnit(tempUnit) + thermostat.getHeatCoolDelta());
            thermostat.setCoolSetpoint(coolSetpoint);
          }
        }

        return updateThermostatSettings(thermostat, temp, coolSetpoint,
            ((HoneywellLyricThermostat) thermostat).getRealOperatingMode(), false, NetThermostat.ScheduleStatus.NONE);
    }
    return false;
  }

  @Override
  public NetThermostatManager.NetThermostatServiceType getServiceType()
  {
    return NetThermostatManager.NetThermostatServiceType.HoneywellLyric;
  }

  /**
   * Refreshes mThermostats from the locations list. Thermostats are matched by deviceID. Known
   * ones are updated in place, new ones are created with their location's id, and ids not found in
   * any location are removed. An empty or null response leaves the map unchanged. Inside the try,
   * success notifies the refresh with null, and each failure notifies with the error before it is
   * rethrown; non-IO errors are wrapped.
   */
  @Override
  protected void downloadThermostats() throws NetThermostatException, IOException
  {
    validateUserIsLoggedIn();
    Uri.Builder uriBuilder = getApiUriBuilder();
    uriBuilder.appendPath("locations");
    ConnectionParams connectionParams = getConnectionParams(uriBuilder);
    HttpRequestParams requestParams = getHttpRequestParams();
    try
    {
      HttpResponse response = (HttpResponse) sendAuthenticatedRequest(connectionParams, requestParams);

      if (response != null)
      {
        String json = response.getResponse();
        if (!TextUtils.isEmpty(json))
        {
          JSONArray data = new JSONArray(json);
          int locSize = data.length();

          // Starts with every known id and removes each id that is found, so whatever remains
          // belongs to thermostats the account no longer lists.
          Set<String> thermostatsToRemove = new HashSet<>(mThermostats.keySet());
          for (int i = 0; i < locSize; i++)
          {
            JSONObject location = data.getJSONObject(i);
            int locationId = location.getInt("locationID");
            if (location.has("devices"))
            {
              JSONArray devices = location.getJSONArray("devices");
              if (devices != null)
              {
                int devSize = devices.length();
                for (int j = 0; j < devSize; j++)
                {
                  JSONObject device = devices.getJSONObject(j);
                  if (device.has("deviceClass") && device.getString("deviceClass").equals(THERMOSTAT))
                  {
                    String deviceId = device.getString("deviceID");

                    HoneywellLyricThermostat thermostat =
                            (HoneywellLyricThermostat) mThermostats.get(deviceId);

                    // Name and location id are set only when a thermostat is created;
                    // populateThermostatData does not update them on later refreshes.
                    if (thermostat == null)
                    {
                      String deviceName = device.getString("name");
                      thermostat = new HoneywellLyricThermostat(deviceId, deviceName);
                      thermostat.setService(this);
                      thermostat.setLocationID(locationId);
                      mThermostats.put(deviceId, thermostat);
                    }
                    thermostatsToRemove.remove(deviceId);
                    // A malformed device aborts the whole refresh through the catch below. Devices
                    // handled before it are already updated, and stale thermostats are not
                    // removed.
                    populateThermostatData(device, thermostat);
                  }
                }
              }
            }
          }

          for (String thermostatIdToRemove : thermostatsToRemove)
          {
            // thermostat was not found in updated list of user's thermostats, so remove it
            mThermostats.remove(thermostatIdToRemove);
          }
        }
      }
      notifyThermostatDataRefreshed(null);
    }
    catch (IOException e)
    {
      notifyThermostatDataRefreshed(e);
      throw e;
    }
    catch (Exception e)
    {
      notifyThermostatDataRefreshed(new NetThermostatException(e));
      throw new NetThermostatException(e);
    }
  }

  /**
   * Adds the apikey query parameter from getAppId and builds the URL string. It changes the
   * builder that is passed in, so call it once per builder, after all path segments.
   */
  protected ConnectionParams getConnectionParams(Uri.Builder uriBuilder)
  {
    uriBuilder.appendQueryParameter("apikey", getAppId());
    ConnectionParams connectionParams = new ConnectionParams();
    connectionParams.setUrl(uriBuilder.build().toString());
    return connectionParams;
  }

  @Override
  protected String getAPIBaseURL()
  {
    return API_BASE_URL;
  }

  @Override
  protected String getAPIBasePath()
  {
    return API_BASE_PATH;
  }

  @Override
  public String getDisconnectedThermostatHelpLink()
  {
    return DISCONNECTED_STAT_HELP_LINK;
  }

  /**
   * Returns the template unformatted; callers fill in the client id, redirect URI and state.
   */
  @Override
  public String getAuthorizePath()
  {
    return REMOTE_AUTHORIZE_PATH;
  }

  @Override
  public String getOauthPath()
  {
    return REMOTE_OAUTH_PATH;
  }
}

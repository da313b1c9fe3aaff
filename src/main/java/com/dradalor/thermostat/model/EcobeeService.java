package com.dradalor.thermostat.model;

import android.net.Uri;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.clients.AbstractBaseClient;
import com.dradalor.networkclient.clients.ClientType;
import com.dradalor.networkclient.clients.ConnectionClientFactory;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.clients.constants.HttpMethod;
import com.dradalor.networkclient.clients.requestparams.HttpRequestParams;
import com.dradalor.networkclient.clients.response.HttpResponse;
import com.dradalor.thermostat.AuthUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.ecobee.EcobeeUtils;
import com.dradalor.thermostat.nest.model.AccessToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token fields (mAccessToken, mRefreshToken, mTokenType, mExpiresIn) and mThermostats are not
 * declared here, so they come from NetThermostatService; this class writes the tokens only in
 * loginToEcobee and setLoggedOut.
 */
public class EcobeeService extends NetThermostatService
{
	/**
	 * The three positional placeholders fill client_id, redirect_uri and state; getAuthorizePath
	 * returns the string still unformatted, so whoever calls it must supply the arguments in that
	 * order.
	 */
	static final String AUTH_URL =
					"https://api.ecobee.com/authorize?response_type=code" +
							"&ecobee_type=jwt&client_id=%1$s&redirect_uri=%2$s" +
									"&scope=smartWrite&state=%3$s";

	private static final String API_BASE_URL = "api.ecobee.com";
	private static final String API_VERSION = "1";
	/**
	 * Message of the exception sent through notifyError when a response status code equals
	 * ERROR_PROCESSING_ERROR; getDataRateLimitErrorText exposes it so that message can be matched
	 * elsewhere.
	 */
	private static final String DATA_RATE_LIMIT_ERROR_TEXT = "ECOBEE_DATA_RATE_LIMIT_ERROR";
	private static final String HELP_LINK = "https://www.ecobee.com/faqs/";
	private static final String LOGGER_TAG = "EcobeeService";
	private static final String SCHEME_NAME = "https";
	/**
	 * These are compared with status.code in API response bodies: SUCCESS_RESPONSE in
	 * isSuccessResponse, and the two error codes in the switch of sendAPIRequest.
	 */
	private static final int ERROR_AUTH_TOKEN_EXPIRED = 14;
	private static final int ERROR_PROCESSING_ERROR = 3;
	private static final int SUCCESS_RESPONSE = 0;
	/**
	 * Set to true only by loginToEcobee, and only when the token response holds a non-empty
	 * refresh token; setLoggedOut clears it.
	 */
	private boolean mIsLoggedIn = false;
	/**
	 * Shared by parseThermostats and parseThermostat. The outer method clears it, and the inner
	 * one sets it when one entry fails, so that a partial failure is not also reported as a
	 * successful refresh.
	 */
	private boolean mThermostatParseFailed = false;

	@Override
	public NetThermostatManager.NetThermostatServiceType getServiceType()
	{
		return NetThermostatManager.NetThermostatServiceType.Ecobee;
	}

	/**
	 * The token URL is built directly in loginToEcobee from getRootAPIUriBuilder, so no token path
	 * is given here.
	 */
	@Override
	public String getTokenPath()
	{
		return null;
	}

	@Override
	public String getOauthPath()
	{
		return null;
	}

	@Override
	public String getDisconnectedThermostatHelpLink()
	{
		return HELP_LINK;
	}

	@Override
	public void login(String authCode)
	{
		// A null or empty code is only logged; the login state and tokens stay as they were, and
		// no failure is sent to listeners.
		if (authCode != null && authCode.length() > 0) {
			loginToEcobee("authorization_code", "code", authCode);
		} else {
			LutLog.e(LOGGER_TAG, "null authCode passed in");
		}
	}

	@Override
	public void login(AccessToken accessToken)
	{
		// The token passed in is used as the refresh_token grant, matching getAccessToken, which
		// stores the refresh token in the AccessToken it builds.
		if (accessToken == null || accessToken.getToken().length() <= 0) {
			LutLog.e(LOGGER_TAG, "null accessToken passed in");
		} else {
			loginToEcobee("refresh_token", "refresh_token", accessToken.getToken());
		}
	}

	public static String getDataRateLimitErrorText()
	{
		return DATA_RATE_LIMIT_ERROR_TEXT;
	}

	@Override
	public boolean isLoggedIn()
	{
		return mIsLoggedIn;
	}

	@Override
	public void logout()
	{
		setLoggedOut();
	}

	@Override
	public void refresh() throws NetThermostatException, IOException
	{
		// downloadThermostats catches and logs every exception, so this returns normally even when
		// the network or the JSON fails; failures show up only through listener notifications.
		downloadThermostats();
	}

	@Override
	public void updateAwayMode(String uniqueId, NetThermostat.AwayMode mode) throws NetThermostatException, IOException
	{
		//Ecobee doesn't support away mode setting.
		throw new NetThermostatException("Away mode is not supported for Ecobee stats");
	}

	@Override
	public void updateCoolSetpoint(String uniqueId, double coolSetpoint) throws NetThermostatException, IOException
	{
		// The cast holds because parseThermostats only ever puts EcobeeThermostat instances into
		// mThermostats.
		EcobeeThermostat thermostat = (EcobeeThermostat) mThermostats.get(uniqueId);
		if (thermostat == null) {
			throw new NetThermostatException("Unable to update Ecobee setpoints for stat with ID " +
							uniqueId);
		}
		// Ecobee sets both hold temperatures together, so the current heat setpoint is sent again,
		// and the new cool value is read in the thermostat's own unit.
		updateSetpoints(thermostat, thermostat.getCurrentHeatSetpoint(),
						new Temperature(thermostat.getTempUnit(), coolSetpoint));
	}

	@Override public void updateFanMode(String uniqueId, NetThermostat.FanMode mode)
					throws NetThermostatException, IOException
	{
		// Sends a setHold function that carries the fan mode; a null lookup (unknown ID) skips the
		// request and ends in the NetThermostatException at the bottom.
		NetThermostat ecoBeethermostat = mThermostats.get(uniqueId);
		Uri.Builder uriBuilder = getAPIUriBuilder();
		uriBuilder.appendPath("thermostat");
		uriBuilder.appendQueryParameter("format", "json");
		ConnectionParams connectionParams = new ConnectionParams();
		connectionParams.setUrl(uriBuilder.build().toString());
		HttpRequestParams requestParams = getHttpRequestParams();

		// These stay empty when the ID is not in mThermostats, so the final exception message then
		// shows a blank name and ID.
		String uidString = "";
		String nameString = "";

		try {
			if(ecoBeethermostat != null) {
				nameString = ecoBeethermostat.getName();
				uidString = ecoBeethermostat.getUid();

				Temperature.TempUnit tempUnit = ecoBeethermostat.getTempUnit();
				JSONObject json = new JSONObject();
				json.put("selectionType", "thermostats");
				json.put("selectionMatch", ecoBeethermostat.getUid());
				JSONObject functionsJson = new JSONObject();
				functionsJson.put("type", "setHold");
				JSONObject paramsJson = new JSONObject();

				//Keep the current cool and heat hold temps.
				paramsJson.put("fan", EcobeeFanMode.lookup(mode));
				paramsJson.put("coolHoldTemp", EcobeeUtils.getEcobeeTemp(tempUnit,
								ecoBeethermostat.getCurrentCoolSetpoint().
												getInUnit(tempUnit)));
				paramsJson.put("heatHoldTemp", EcobeeUtils.getEcobeeTemp(tempUnit,
								ecoBeethermostat.getCurrentHeatSetpoint().
												getInUnit(tempUnit)));

				// Always nextTransition here, whatever the schedule status, whereas
				// updateSetpoints picks the hold type from getScheduleStatus.
				paramsJson.put("holdType", "nextTransition");

				functionsJson.put("params", paramsJson);
				JSONObject requestJson = new JSONObject();
				requestJson.put("selection", json);
				JSONArray mArray = new JSONArray().put(functionsJson);
				requestJson.put("functions", mArray);


				requestParams.setMessage(requestJson.toString());
				requestParams.setHttpMethod(HttpMethod.POST);
				String response = sendAPIRequest(connectionParams, requestParams,
								ecoBeethermostat);
				LutLog.i(LOGGER_TAG, response);
				JSONObject responseJson = new JSONObject(response);
				if (isSuccessResponse(responseJson)) {
					LutLog.d(LOGGER_TAG, "Successfully sent HVAC fan mode command");
					return;
				}
				LutLog.e(LOGGER_TAG, "error sending fan mode update " + response);
			}
		} catch (IOException e) {
			// IOException is rethrown unchanged so callers can tell network failure apart from an
			// API rejection; any other exception, including JSON errors, is logged and then turned
			// into the NetThermostatException below.
			throw e;
		} catch (Exception e) {
			LutLog.e(LOGGER_TAG,
							e.getClass().getSimpleName() + " parsing fan mode update", e);
		}
		// Reached when the thermostat is missing, when the response status is not 0, or after a
		// logged non-IO exception.
		throw new NetThermostatException("Unable to update Ecobee fan mode for stat " +
						nameString + " with ID " + uidString);
	}

	@Override
	public void updateHeatAndCoolSetpoint(String uniqueId,
										  double heatSetpoint, double coolSetpoint)
					throws NetThermostatException, IOException
	{
		EcobeeThermostat thermostat = (EcobeeThermostat) mThermostats.get(uniqueId);
		if (thermostat == null) {
			throw new NetThermostatException("Unable to update Ecobee setpoints for stat with ID " +
							uniqueId);
		}
		// Both values are wrapped in the thermostat's current unit, so callers must pass them in
		// that unit; for example 20.0 and 24.0 on a Celsius thermostat.
		updateSetpoints(thermostat, new Temperature(thermostat.getTempUnit(), heatSetpoint),
				new Temperature(thermostat.getTempUnit(), coolSetpoint));
	}

	@Override
	public void updateHeatSetpoint(String uniqueId, double heatSetpoint)
					throws NetThermostatException, IOException
	{
		EcobeeThermostat thermostat = (EcobeeThermostat) mThermostats.get(uniqueId);
		if (thermostat == null) {
			throw new NetThermostatException("Unable to update Ecobee setpoints for stat with ID " +
							uniqueId);
		}
		// The cool setpoint is resent unchanged because the setHold request always needs both hold
		// temperatures.
		updateSetpoints(thermostat, new Temperature(thermostat.getTempUnit(), heatSetpoint),
				thermostat.getCurrentCoolSetpoint());
	}

	@Override
	public void updateOperatingMode(String uniqueId, NetThermostat.HvacOperatingMode hvacOperatingMode)
					throws NetThermostatException, IOException
	{
		// Unlike the setpoint and fan commands, the HVAC mode is written as a settings property on
		// a thermostat object rather than sent as a function.
		NetThermostat ecoBeethermostat = mThermostats.get(uniqueId);
		Uri.Builder uriBuilder = getAPIUriBuilder();
		uriBuilder.appendPath("thermostat");
		uriBuilder.appendQueryParameter("format", "json");
		ConnectionParams connectionParams = new ConnectionParams();
		connectionParams.setUrl(uriBuilder.build().toString());
		HttpRequestParams requestParams = getHttpRequestParams();

		String uidString = "";
		String nameString = "";

		try {
			if(ecoBeethermostat != null) {
				nameString = ecoBeethermostat.getName();
				uidString = ecoBeethermostat.getUid();

				JSONObject json = new JSONObject();
				json.put("selectionType", "thermostats");
				json.put("selectionMatch", ecoBeethermostat.getUid());

				JSONObject thermostatJson = new JSONObject();
				JSONObject settingsJson = new JSONObject();
				// The lookup maps the generic operating mode to the Ecobee hvacMode value, the
				// reverse of getEcobeeOperatingMode in parseThermostat.
				settingsJson.put("hvacMode", EcobeeOperatingMode.lookup(hvacOperatingMode));

				thermostatJson.put("settings", settingsJson);

				JSONObject requestJson = new JSONObject();
				requestJson.put("selection", json);
				requestJson.put("thermostat", thermostatJson);

				requestParams.setMessage(requestJson.toString());
				requestParams.setHttpMethod(HttpMethod.POST);
				String response = sendAPIRequest(connectionParams, requestParams,
								ecoBeethermostat);
				LutLog.i(LOGGER_TAG, response);
				JSONObject responseJson = new JSONObject(response);
				if (isSuccessResponse(responseJson)) {
					LutLog.d(LOGGER_TAG, "Successfully sent HVAC mode update command");
					return;
				}
				LutLog.e(LOGGER_TAG, "error sending hvac mode update " + response);
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			LutLog.e(LOGGER_TAG,
							e.getClass().getSimpleName() + " parsing HVAC mode update", e);
		}
		throw new NetThermostatException("Unable to update Ecobee HVAC mode for stat " +
						nameString + " with ID " + uidString);
	}

	@Override
	public void updateScheduleStatus(String uniqueId, NetThermostat.ScheduleStatus scheduleStatus)
					throws NetThermostatException, IOException
	{
		// OFF is sent as an indefinite setHold that keeps the current setpoints; any other status
		// resumes the program and sets cCfg.useSchedule to true, the same flag parseThermostat
		// reads back from oemCfg.
		NetThermostat ecoBeethermostat = mThermostats.get(uniqueId);
		Uri.Builder uriBuilder = getAPIUriBuilder();
		uriBuilder.appendPath("thermostat");
		uriBuilder.appendQueryParameter("format", "json");
		ConnectionParams connectionParams = new ConnectionParams();
		connectionParams.setUrl(uriBuilder.build().toString());
		HttpRequestParams requestParams = getHttpRequestParams();

		String uidString = "";
		String nameString = "";

		if(ecoBeethermostat != null) {
			try {
				nameString = ecoBeethermostat.getName();

				Temperature.TempUnit tempUnit = ecoBeethermostat.getTempUnit();
				JSONObject selectionJson = new JSONObject();
				selectionJson.put("selectionType", "thermostats");
				uidString = ecoBeethermostat.getUid();
				selectionJson.put("selectionMatch", uidString);
				JSONObject requestJson = new JSONObject();
				JSONObject functionsJson = new JSONObject();
				JSONObject paramsJson = new JSONObject();
				// Only the OFF constant takes manual control; every other ScheduleStatus value
				// takes the resume branch.
				if(scheduleStatus == NetThermostat.ScheduleStatus.OFF){
					// Take manual control of the thermostat
					functionsJson.put("type", "setHold");
					paramsJson.put("holdType", "indefinite");
					paramsJson.put("coolHoldTemp", EcobeeUtils.getEcobeeTemp(tempUnit,
									ecoBeethermostat.getCurrentCoolSetpoint().
													getInUnit(tempUnit)));
					paramsJson.put("heatHoldTemp", EcobeeUtils.getEcobeeTemp(tempUnit,
									ecoBeethermostat.getCurrentHeatSetpoint().
													getInUnit(tempUnit)));
				} else {
					// Put thermostat back on schedule
					functionsJson.put("type", "resumeProgram");
					// Placed before selection and functions are added, so the request body then
					// holds thermostat, selection and functions together.
					paramsJson.put("resumeAll", true);
					JSONObject thermostatJson = new JSONObject();
					JSONObject coolCfgJson = new JSONObject();
					coolCfgJson.put("useSchedule", true);
					thermostatJson.put("cCfg", coolCfgJson);
					requestJson.put("thermostat", thermostatJson);
				}

				functionsJson.put("params", paramsJson);
				requestJson.put("selection", selectionJson);
				JSONArray mArray = new JSONArray().put(functionsJson);
				requestJson.put("functions", mArray);

				requestParams.setMessage(requestJson.toString());
				requestParams.setHttpMethod(HttpMethod.POST);
				String response = sendAPIRequest(connectionParams, requestParams,
								ecoBeethermostat);
				LutLog.i(LOGGER_TAG, response);
				JSONObject responseJson = new JSONObject(response);
				if (isSuccessResponse(responseJson)) {
					LutLog.d(LOGGER_TAG, "Successfully sent schedule status command");
					return;
				}
				LutLog.e(LOGGER_TAG, "error sending schedule status " + response);
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				LutLog.e(LOGGER_TAG,
								e.getClass().getSimpleName() + " parsing fan mode update");
			}
		}
		// Reached for an unknown ID, a non-success status or a logged non-IO exception.
		throw new NetThermostatException("Unable to update Ecobee fan mode for stat " +
						nameString + " with ID " + uidString);
	}


	@Override
	public String getAuthorizePath()
	{
		return AUTH_URL;
	}

	@Override
	public String getDeAuthPath()
	{
		return null;
	}

	@Override
	public String getAuthEndpoint()
	{
		return null;
	}

	@Override
	public AccessToken getAccessToken()
	{
		// Built from the refresh token, not the access token, so that login(AccessToken) can use
		// it as a refresh grant; the expiry comes from mExpiresIn through AuthUtils. It returns
		// null once setLoggedOut has emptied the refresh token.
		AccessToken returnValue = null;
		if (!AuthUtils.isNullOrEmpty(mRefreshToken)) {
			AccessToken.Builder token = new AccessToken.Builder()
					.setToken(mRefreshToken)
							.setExpiryDate(AuthUtils.getTokenExpiryDate(mExpiresIn));
			returnValue = token.build();
		}
		return returnValue;
	}

	/**
	 * True only when the body has a status object whose integer code is 0; a missing status,
	 * missing code, a non-zero code or a JSON type error all give false.
	 */
	private boolean isSuccessResponse(JSONObject jsonObj)
	{
		boolean returnValue = false;
		if (jsonObj != null) {
			try {
				if (jsonObj.has("status")) {
					JSONObject statusJsonObj = jsonObj.getJSONObject("status");
					if (statusJsonObj.has("code")) {
						int code = statusJsonObj.getInt("code");
						if (code == SUCCESS_RESPONSE) {
							returnValue = true;
						}
					}
				}
			} catch (JSONException ex) {
				LutLog.e(LOGGER_TAG, "exception parsing response JSON");
			}
		}
		return returnValue;
	}

	private void loginToEcobee(String grantType, String 
			parameterName, String parameterValue)
	{
		Uri.Builder uriBuilder = getRootAPIUriBuilder();
		uriBuilder.appendPath("token");
		uriBuilder.appendQueryParameter("grant_type", grantType);
		uriBuilder.appendQueryParameter("client_id", getAppId());
		uriBuilder.appendQueryParameter("redirect_uri", getCallBackUri());
		uriBuilder.appendQueryParameter(parameterName, parameterValue);

		AbstractBaseClient clientObject =
					ConnectionClientFactory.getClient(ClientType.HTTPS);
		// If the factory returns no client, the method returns with the state unchanged and sends
		// no notification.
		if (clientObject != null) {
			ConnectionParams connectionParams = new ConnectionParams();
			connectionParams.setUrl(uriBuilder.build().toString());

			HttpRequestParams httpRequest = new HttpRequestParams();
			httpRequest.setHttpMethod(HttpMethod.POST);
			try {
				clientObject.initConnection(connectionParams);
				clientObject.sendRequest(httpRequest);
				HttpResponse responseObject = (HttpResponse)clientObject.getResponse();
				JSONObject jsonObject = new JSONObject(responseObject.getResponse());
				// An error body is reported to listeners first and then clears the tokens, so any
				// later request carries an empty Authorization value.
				if (jsonObject.has("error")) {
					handleAuthorizationErrors(jsonObject);
					setLoggedOut();
				} else {
					// getString and getLong throw when a field is missing, which lands in the
					// catch below and logs the user out.
					mAccessToken = jsonObject.getString("access_token");
					mRefreshToken = jsonObject.getString("refresh_token");
					mTokenType = jsonObject.getString("token_type");
					mExpiresIn = jsonObject.getLong("expires_in");

					// If there is a refresh token then we are successfully logged in
					mIsLoggedIn = mRefreshToken != null && mRefreshToken.length() > 0;
					// A success notice is sent only for a non-empty refresh token, because that
					// token is what getAccessToken and the expired-token retry depend on.
					if(mIsLoggedIn) {
						notifyAuthenticationSuccess();
					}  else {
						notifyAuthenticationFailure(new NetThermostatException(LOGGER_TAG + " with " +
										"grant:" + grantType + " code:" + 
										parameterName + " could not login"));
					}
				}
			} catch (Exception e) {
				// Any network or JSON failure clears all token fields; it is logged but not sent
				// to listeners as an authentication failure.
				setLoggedOut();
				LutLog.e(LOGGER_TAG, e.getClass().getSimpleName() + " while login with grant:" +
									grantType + " code:" + parameterName +
									" from Ecobee API", e);
			}
		}
	}

	/**
	 * Empties the token strings rather than nulling them, so getHttpRequestParams still builds a
	 * header string and getAccessToken returns null.
	 */
	private void setLoggedOut()
	{
		mIsLoggedIn = false;
		mAccessToken = "";
		mRefreshToken = "";
		mTokenType = "";
		mExpiresIn = 0;
	}

	/**
	 * Asks for every registered thermostat with runtime, settings, equipment status, events and
	 * oemCfg data; parseThermostat reads settings, runtime, events and oemCfg.
	 */
	private void downloadThermostats()
	{
		Uri.Builder uriBuilder = getAPIUriBuilder();
		try {
			JSONObject selectionObject = new JSONObject();
			selectionObject.put("selectionType", "registered");
			selectionObject.put("selectionMatch", "");
			selectionObject.put("includeRuntime", true);
			selectionObject.put("includeSettings", true);
			selectionObject.put("includeEquipmentStatus", true);
			selectionObject.put("includeEvents", true);
			selectionObject.put("includeOemCfg", true);

			JSONObject selectionRootObject = new JSONObject();
			selectionRootObject.put("selection", selectionObject);

			// The selection travels as a JSON string in the json query parameter; no message body
			// is set.
			uriBuilder.appendQueryParameter("json", selectionRootObject.toString());
			uriBuilder.appendPath("thermostat");

			ConnectionParams connectionParams = new ConnectionParams();
			connectionParams.setUrl(uriBuilder.build().toString());
			// A null thermostat is passed here, so a rate-limit status during a refresh reaches
			// notifyError with no thermostat attached.
			String jsonString = sendAPIRequest(connectionParams, getHttpRequestParams(), null);
			LutLog.i(LOGGER_TAG, "Ecobee response: " + jsonString);
			JSONObject jsonObject = 
					new JSONObject(jsonString);
			parseThermostats(jsonObject);
		} catch (Exception e) {
			LutLog.e(LOGGER_TAG, e.getClass().getSimpleName() + " in downloadThermsotats JSON", e);
		}
	}

	private Uri.Builder getAPIUriBuilder()
	{
		Uri.Builder uriBuilder = getRootAPIUriBuilder();
		uriBuilder.appendEncodedPath(API_VERSION);
		return uriBuilder;
	}

	/**
	 * A new instance is built on each call, and the header reads the token fields at that moment;
	 * with a token type of Bearer and a token of xyz the header is "Bearer xyz". sendAPIRequest
	 * replaces it after a token refresh.
	 */
	private HttpRequestParams getHttpRequestParams()
	{
		HttpRequestParams httpRequest = new HttpRequestParams();
		httpRequest.addHeader("Content-Type", "application/json;charset=UTF-8");
		httpRequest.addHeader("Authorization", mTokenType + " " + mAccessToken);
		return httpRequest;
	}

	private Uri.Builder getRootAPIUriBuilder()
	{
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme(SCHEME_NAME);
		uriBuilder.authority(API_BASE_URL);
		return uriBuilder;
	}

	/**
	 * Synchronized so that two setpoint changes cannot interleave their requests and their writes
	 * to the cached setpoints. Each of the three public setpoint methods funnels through here.
	 */
	private synchronized boolean updateSetpoints(EcobeeThermostat ecoBeethermostat, Temperature heatTemp,
												 Temperature coolTemp)
					throws NetThermostatException, IOException
	{
		Uri.Builder uriBuilder = getAPIUriBuilder();
		uriBuilder.appendPath("thermostat");
		uriBuilder.appendQueryParameter("format", "json");
		ConnectionParams connectionParams = new ConnectionParams();
		connectionParams.setUrl(uriBuilder.build().toString());
		HttpRequestParams requestParams = getHttpRequestParams();

		try {
			Temperature.TempUnit tempUnit = ecoBeethermostat.getTempUnit();
			JSONObject json = new JSONObject();
			json.put("selectionType", "thermostats");
			json.put("selectionMatch", ecoBeethermostat.getUid());
			JSONObject functionsJson = new JSONObject();
			functionsJson.put("type", "setHold");
			JSONObject paramsJson = new JSONObject();
			paramsJson.put("coolHoldTemp", EcobeeUtils.getEcobeeTemp(tempUnit,
					coolTemp.getInUnit(tempUnit)));
			paramsJson.put("heatHoldTemp", EcobeeUtils.getEcobeeTemp(tempUnit,
					heatTemp.getInUnit(tempUnit)));
			// On schedule, the hold is sent as nextTransition; otherwise it is indefinite, the
			// same hold type updateScheduleStatus uses to turn the schedule off.
			if (ecoBeethermostat.getScheduleStatus() == NetThermostat.ScheduleStatus.ON) {
				paramsJson.put("holdType", "nextTransition");
			} else {
				paramsJson.put("holdType", "indefinite");
			}
			functionsJson.put("params", paramsJson);
			JSONObject requestJson = new JSONObject();
			requestJson.put("selection", json);
			JSONArray mArray = new JSONArray().put(functionsJson);
			requestJson.put("functions", mArray);


			requestParams.setMessage(requestJson.toString());
			requestParams.setHttpMethod(HttpMethod.POST);
			String response = sendAPIRequest(connectionParams, requestParams, ecoBeethermostat);
			// A null response means the HTTPS client could not be created; that falls through to
			// the exception at the end.
			if (response != null) {
				LutLog.i(LOGGER_TAG, response);
				JSONObject responseJson = new JSONObject(response);
				if (isSuccessResponse(responseJson)) {
					// The cached setpoints are updated only after the API confirms with status 0,
					// so the local model matches the device before the next download.
					ecoBeethermostat.setHeatSetpoint(heatTemp);
					ecoBeethermostat.setCoolSetpoint(coolTemp);
					return true;
				} else {
					LutLog.e(LOGGER_TAG, "error sending setpoint update " + response);
					return false;
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			LutLog.e(LOGGER_TAG,
							e.getClass().getSimpleName() + " parsing heat setpoint update", e);
		}
		// Reached on a null response or after a logged non-IO exception; a non-success status
		// returns false instead.
		throw new NetThermostatException("Unable to update Ecobee setpoints for stat " +
						ecoBeethermostat.getName() + " with ID " + ecoBeethermostat.getUid());
	}

	/**
	 * Called only when the body has an error key; a missing error_description throws JSONException
	 * and is reported as a generic parse failure instead.
	 */
	private void handleAuthorizationErrors(JSONObject responseJsonObject)
	{
		String errorCode;
		String errorDescription;
		try {
			errorCode = responseJsonObject.getString("error");
			errorDescription = responseJsonObject.getString("error_description");
			notifyAuthenticationFailure(new NetThermostatException(LOGGER_TAG + " error: " +
							errorCode + " - " + errorDescription));
			LutLog.e(LOGGER_TAG, "error logging in " + errorCode + " - " +
							errorDescription);
		} catch (JSONException e) {
			notifyAuthenticationFailure(new NetThermostatException(LOGGER_TAG +
							" JSON error parsing authentication error"));
		}
	}

	/**
	 * Returns the raw body, or null if no client could be created. Before returning, it inspects
	 * status.code, and a token refresh here changes the shared token fields and the caller's
	 * request header.
	 */
	private String sendAPIRequest(ConnectionParams connectionParams,
								  HttpRequestParams httpRequestParams, NetThermostat thermostat)
					throws Exception
	{
		String response = null;
		AbstractBaseClient clientObject =
						ConnectionClientFactory.getClient(ClientType.HTTPS);
		if (clientObject != null) {
			clientObject.initConnection(connectionParams);
			clientObject.sendRequest(httpRequestParams);
			HttpResponse responseObject = (HttpResponse) clientObject.getResponse();
			response = responseObject.getResponse();
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("status")) {
					JSONObject statusJsonObj = jsonObject.getJSONObject("status");
					if (statusJsonObj.has("code")) {
						int code = statusJsonObj.getInt("code");

						switch(code) {
							//Token expired, refresh token and try to resend the API call.
							case ERROR_AUTH_TOKEN_EXPIRED:
								// Re-login uses the stored refresh token. After a successful
								// refresh the request is sent once more, and its new body is
								// returned without its status being checked again.
								login(getAccessToken());
								if (isLoggedIn()) {
									// The old header must be removed first, because addHeader
									// alone could leave the expired token in the request.
									httpRequestParams.removeHeader("Authorization");
									httpRequestParams.addHeader("Authorization", mTokenType +
													" " + mAccessToken);
									clientObject.initConnection(connectionParams);
									clientObject.sendRequest(httpRequestParams);
									responseObject = (HttpResponse) clientObject.getResponse();
									response = responseObject.getResponse();
								} else {
									// A failed refresh clears all tokens, so later requests go out
									// with an empty Authorization value until a new login.
									logout();
								}
								break;
							case ERROR_PROCESSING_ERROR:
								// The original body is still returned, so the caller's own
								// isSuccessResponse check will see the non-zero code and fail.
								notifyError(thermostat, new NetThermostatException(DATA_RATE_LIMIT_ERROR_TEXT));
								break;
							default:
								break;
						}

					}
				}
			} catch (JSONException e) {
				LutLog.e(LOGGER_TAG, "JSON Exception parsing response in API " +
								"request with response: " + response);
				// A body that is not valid JSON clears the login, and the unparsed response is
				// still returned to the caller.
				logout();
			}
		}
		return response;
	}

	/**
	 * Reconciles the map with the thermostatList array. For example, with A and B cached and B and
	 * C in the response, C is created, B is updated in place and A is removed.
	 */
	private void parseThermostats(JSONObject responseJsonObject)
	{
		if (responseJsonObject != null) {
			try {
				mThermostatParseFailed = false;
				String identifier;
				// The copy starts from every cached ID, and each ID found in the response is taken
				// out of it, so what remains at the end is the set of thermostats no longer
				// registered.
				Set<String> thermostatIdsToRemove =
						new HashSet<String>(mThermostats.keySet());
				JSONArray thermostatsJson = responseJsonObject.getJSONArray("thermostatList");
				for (int i = 0; i < thermostatsJson.length(); i++) {
					JSONObject entryJsonObject = thermostatsJson.getJSONObject(i);
					identifier = entryJsonObject.getString("identifier");
					String name = entryJsonObject.getString("name");
					EcobeeThermostat thermostat = (EcobeeThermostat) mThermostats.get(identifier);
					// Existing objects are reused so that listeners holding them keep seeing
					// updates; new ones are linked back to this service before they are stored.
					if(thermostat == null){
						thermostat = new EcobeeThermostat(identifier, name);
						thermostat.setService(EcobeeService.this);
						mThermostats.put(identifier, thermostat);
					}
					thermostatIdsToRemove.remove(identifier);
					parseThermostat(entryJsonObject, thermostat);
				}

				for (String thermostatIdToRemove : thermostatIdsToRemove) {
					mThermostats.remove(thermostatIdToRemove);
				}
				// When a single entry has failed, parseThermostat has already sent a failed
				// refresh notice, so the success notice is skipped.
				if (!mThermostatParseFailed) {
					notifyThermostatDataRefreshed(null);
				}
			} catch (JSONException e) {
				notifyThermostatDataRefreshed(new NetThermostatException("JSON error parsing " +
								"thermostats data"));
			}
		}
	}

	/**
	 * Copies one thermostat's JSON into the model object. Each change-detecting setter triggers
	 * its own notification, and one summary data-changed notice follows if any of them reported a
	 * change.
	 */
	private void parseThermostat(JSONObject responseJsonObject,
								 EcobeeThermostat ecoBeethermostat)
	{
		if(responseJsonObject != null) {
			try {
				// These four lookups throw if any section is missing, and that aborts the whole
				// entry before any field is written.
				JSONObject settingsJson = responseJsonObject.getJSONObject("settings");
				JSONObject runtimeJson = responseJsonObject.getJSONObject("runtime");
				JSONArray eventsJson = responseJsonObject.getJSONArray("events");
				JSONObject oemcfgJson = responseJsonObject.getJSONObject("oemCfg");
				boolean stateChanged = false;

				ecoBeethermostat.setName(responseJsonObject.getString("name"));
				boolean useCelsius = settingsJson.getBoolean("useCelsius");
				// The unit chosen here is used for every conversion below except heatCoolMinDelta,
				// so a change to useCelsius changes how every runtime value is read.
				Temperature.TempUnit alwaysUsedUnit = useCelsius ? Temperature.TempUnit.C :
								Temperature.TempUnit.F;
				ecoBeethermostat.setTempUnit(alwaysUsedUnit);

				boolean connected = runtimeJson.getBoolean("connected");
				if(connected) {
					ecoBeethermostat.setErrorStatus(NetThermostat.ErrorStatus.NORMAL);
				} else {
					ecoBeethermostat.setErrorStatus(NetThermostat.ErrorStatus.DISCONNECTED);
				}

				int actualTemp = runtimeJson.getInt("actualTemperature");
				double convertedTemp = EcobeeUtils.getTempForEcobeeTemp(alwaysUsedUnit, actualTemp);
				if (ecoBeethermostat.setTemperature(new Temperature(alwaysUsedUnit, convertedTemp))) {
					notifyTemperatureChanged(ecoBeethermostat);
					stateChanged = true;
				}

				int desiredHeat = runtimeJson.getInt("desiredHeat");
				convertedTemp =  EcobeeUtils.getTempForEcobeeTemp(alwaysUsedUnit, desiredHeat);
				if (ecoBeethermostat.setHeatSetpoint(new Temperature(alwaysUsedUnit, convertedTemp))) {
					notifySetpointChanged(ecoBeethermostat);
					stateChanged = true;
				}

				int desiredCool = runtimeJson.getInt("desiredCool");
				convertedTemp =  EcobeeUtils.getTempForEcobeeTemp(alwaysUsedUnit, desiredCool);
				if (ecoBeethermostat.setCoolSetpoint(new Temperature(alwaysUsedUnit, convertedTemp))) {
					notifySetpointChanged(ecoBeethermostat);
					stateChanged = true;
				}

				int heatCoolMinDelta = settingsJson.getInt("heatCoolMinDelta");
				//This is always expressed in F. Convert to C if necessary.
				ecoBeethermostat.setHeatCoolDelta(EcobeeUtils.getTempForEcobeeTemp(Temperature.TempUnit.F,
								heatCoolMinDelta));

				// In Celsius, the delta is first converted and then rounded up to the nearest half
				// degree; for example, 1.3 C would become 1.5 C.
				if(alwaysUsedUnit == Temperature.TempUnit.C){
					double roundedDelta = Temperature.getHeatCoolDeltaInC(ecoBeethermostat.getHeatCoolDelta());
					ecoBeethermostat.setHeatCoolDelta(
									Temperature.roundTempUpToNearestHalfDegree(roundedDelta));
				}

				// These limits are stored on each parse without notifying listeners, even when
				// they change.
				int heatRangeLow = settingsJson.getInt("heatRangeLow");
				ecoBeethermostat.setMinHeatSetpoint(new Temperature(alwaysUsedUnit,
								EcobeeUtils.getTempForEcobeeTemp(alwaysUsedUnit, heatRangeLow)));

				int coolRangeLow = settingsJson.getInt("coolRangeLow");
				ecoBeethermostat.setMinCoolSetpoint(new Temperature(alwaysUsedUnit,
								EcobeeUtils.getTempForEcobeeTemp(alwaysUsedUnit, coolRangeLow)));

				int heatRangeHigh = settingsJson.getInt("heatRangeHigh");
				ecoBeethermostat.setMaxHeatSetpoint(new Temperature(alwaysUsedUnit,
								EcobeeUtils.getTempForEcobeeTemp(alwaysUsedUnit, heatRangeHigh)));

				int coolRangeHigh = settingsJson.getInt("coolRangeHigh");
				ecoBeethermostat.setMaxCoolSetpoint(new Temperature(alwaysUsedUnit,
								EcobeeUtils.getTempForEcobeeTemp(alwaysUsedUnit, coolRangeHigh)));

				EcobeeOperatingMode ecoBeeOperatingMode =
						EcobeeOperatingMode.getEcobeeOperatingMode(settingsJson.getString("hvacMode"));
				if (ecoBeethermostat.setOperatingMode(ecoBeeOperatingMode.getHvacOperatingMode())) {
					notifyOperatingModeChanged(ecoBeethermostat);
					stateChanged = true;
				}

				// Stage counts above zero enable a mode. For example, coolStages 0 and heatStages
				// 2 give OFF and HEAT, and AUTO is never added because cooling is off.
				boolean coolEnabled = settingsJson.getInt("coolStages") > 0;
				boolean heatEnabled = settingsJson.getInt("heatStages") > 0;
				boolean autoHeatCoolEnabled = settingsJson.getBoolean("autoHeatCoolFeatureEnabled");
				List<NetThermostat.HvacOperatingMode> mSupportedOperatingModes =
								new ArrayList<NetThermostat.HvacOperatingMode>();

				mSupportedOperatingModes.add(NetThermostat.HvacOperatingMode.OFF);

				if (coolEnabled) {
					mSupportedOperatingModes.add(NetThermostat.HvacOperatingMode.COOL);
				}

				if (heatEnabled) {
					mSupportedOperatingModes.add(NetThermostat.HvacOperatingMode.HEAT);
				}

				//Only support auto if both heat and cool are supported and Ecobee local HVAC
				// setting allows it.
				if (coolEnabled && heatEnabled && autoHeatCoolEnabled) {
					mSupportedOperatingModes.add(NetThermostat.HvacOperatingMode.AUTO);
				}

				ecoBeethermostat.setSupportedOperatingModes(mSupportedOperatingModes.
										toArray(
												new NetThermostat.HvacOperatingMode[mSupportedOperatingModes.size()]));

				// Away mode is fixed at NONE on every parse, which matches updateAwayMode always
				// throwing.
				final NetThermostat.AwayMode[] supportedModes = {NetThermostat.AwayMode.NONE};
				ecoBeethermostat.setSupportedAwayModes(supportedModes);
				ecoBeethermostat.setAwayMode(supportedModes[0]);

				String desiredFanMode = runtimeJson.getString("desiredFanMode");

				List<NetThermostat.FanMode> mFanModes = new ArrayList<NetThermostat.FanMode>();
				// An empty desiredFanMode leaves the supported fan modes empty and the current fan
				// mode unchanged.
				if(!AuthUtils.isNullOrEmpty(desiredFanMode)) {
					mFanModes.add(NetThermostat.FanMode.AUTO);
					mFanModes.add(NetThermostat.FanMode.ON);
					EcobeeFanMode fanMode = EcobeeFanMode.getEcobeeFanMode(desiredFanMode);
					if (ecoBeethermostat.setFanMode(fanMode.getFanMode())) {
						notifyFanModeChanged(ecoBeethermostat);
						stateChanged = true;
					}
				}

				ecoBeethermostat.setSupportedFanModes(mFanModes.
								toArray(new NetThermostat.FanMode[mFanModes.size()]));

				// The schedule counts as ON unless cCfg.useSchedule is false, or a running hold
				// event ends on 2035-01-01.
				NetThermostat.ScheduleStatus scheduleStatus = NetThermostat.ScheduleStatus.ON;

				if (oemcfgJson != null && oemcfgJson.has("cCfg")) {
					JSONObject cfgJson = oemcfgJson.getJSONObject("cCfg");
					if (cfgJson != null && cfgJson.has("useSchedule")) {
						if (!cfgJson.getBoolean("useSchedule")) {
							scheduleStatus = NetThermostat.ScheduleStatus.OFF;
						}
					}
				}

				// The events are scanned only while the status is still ON, and the first matching
				// hold event ends the scan.
				if (scheduleStatus == NetThermostat.ScheduleStatus.ON) {
					for (int i = 0; i < eventsJson.length(); i++) {
						JSONObject jsonObject = eventsJson.getJSONObject(i);
						String type = jsonObject.getString("type");
						if (type.equals("hold") && jsonObject.getBoolean("running") &&
								jsonObject.getString("endDate").equals("2035-01-01")) {
							scheduleStatus = NetThermostat.ScheduleStatus.OFF;
							break;
						}
					}
				}

				if (ecoBeethermostat.setScheduleStatus(scheduleStatus)) {
					notifyScheduleStatusChanged(ecoBeethermostat);
					stateChanged = true;
				}

				// One summary notification is sent after the individual ones, however many fields
				// changed.
				if(stateChanged) {
					notifyThermostatDataChanged(ecoBeethermostat);
				}
			} catch (JSONException e) {
				// Setting the shared flag stops parseThermostats from also announcing a successful
				// refresh; values written before the failing field stay in the thermostat object.
				mThermostatParseFailed = true;
				notifyThermostatDataRefreshed(new NetThermostatException("JSON error parsing" +
								" individual thermostat data"));
			}
		}
	}
}

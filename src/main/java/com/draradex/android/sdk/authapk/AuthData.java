/*
 * Gathers the host app's package details, the device's build properties and the client id and API
 * key from manifest meta-data into one record, and writes it out as nested JSON. The constructor
 * fills every field and fails at once if either credential is missing. Setters can override any
 * field afterwards; only the API key, client id and timestamp setters check their input. toJson
 * first calls validate, so the credential format and the required-field rules are applied just
 * before writing, not during construction.
 */
package com.draradex.android.sdk.authapk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.draradex.android.sdk.DraradexSdkRuntimeException;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class AuthData {

	/**
	 * validateTimestamp accepts a value only if it is at least EARLIEST_VALID_TIMESTAMP_SEC, which
	 * is one more than this constant.
	 */
	public static final long AUTHDATA_DRARADEX_EPOCH_START_SEC = 1444694401L;
	public static final long EARLIEST_VALID_TIMESTAMP_SEC = AUTHDATA_DRARADEX_EPOCH_START_SEC + 1L; //one second after Draradex started the epoch

	/**
	 * The field groups match the "application", "device" and "sdk" objects that toJson writes,
	 * plus the top-level credentials and timestamp.
	 */
	private boolean mApplicationDebug;
	private String mApplicationId;
	private String mApplicationName;
	private String mApplicationSdk_minimum;
	private String mApplicationSdk_target;
	private String mApplicationVersion;
	private String mApplicationVersion_code;

    private String mClientId;
    private String mApiKey;
    /**
     * The constructor sets this from System.currentTimeMillis(), and toJson writes it as an
     * unquoted number.
     */
    private long mTimestamp;

	private String mDeviceId;
	private String mDeviceBrand;
	private String mDeviceCarrier;
	private String mDeviceImei;
	private String mDeviceFamily;
	private String mDeviceManufacturer;
	private String mDeviceModel;
	private String mDeviceSerial;
	private String mDeviceOsBuild;
	private String mDeviceOsLevel;
	private String mDeviceOsName;
	private String mDeviceOsVersion;

	private boolean mSdkDebug;
	private List<String> mSdkFeatures;
	private String mSdkVersion;

	/**
	 * A missing or blank CLIENT_ID or API_KEY throws a DraradexSdkRuntimeException with code 401.
	 * The outer catch also catches that exception and passes it, like any other failure, to
	 * throwDraradexSdkRuntimeException.
	 */
	public AuthData(Context context, List<String> authDataExtras, String sdkVersion) {

		try {

			PackageManager packageManager = context.getPackageManager();

			String packageName = context.getPackageName();

			// If the package manager is null, both lookups give null. The meta-data is then null,
			// so the CLIENT_ID check below fails with the 401 error.
			PackageInfo packageInfo = packageManager != null ? packageManager.getPackageInfo(packageName, 0) : null;
			ApplicationInfo applicationInfo = packageManager != null ? packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA) : null;

			Bundle applicationMetaData = applicationInfo != null ? applicationInfo.metaData : null;

			String clientId = applicationMetaData != null ?  applicationMetaData.getString("com.draradex.android.sdk.CLIENT_ID") : null;
			// The trim means a value of only spaces counts as unset. Only presence is checked
			// here; the 40-character format rule is applied later, in validate.
			if(clientId == null || clientId.trim().length() == 0) {
				throw new DraradexSdkRuntimeException(401, "Authentication error: meta-data [com.draradex.android.sdk.CLIENT_ID] not set in AndroidManifest.xml");
			}

			String apiKey = applicationMetaData != null ?  applicationMetaData.getString("com.draradex.android.sdk.API_KEY") : null;
			if(apiKey == null || apiKey.trim().length() == 0) {
				throw new DraradexSdkRuntimeException(401, "Authentication error: meta-data [com.draradex.android.sdk.API_KEY] not set in AndroidManifest.xml");
			}

			mClientId = clientId;
			mApiKey = apiKey;
			// The timestamp is taken once, at construction; setTimestamp is the only way to change
			// it later.
			mTimestamp = System.currentTimeMillis();

			mApplicationDebug = false;

			mApplicationId = packageName;

			try {
				// If labelRes cannot be resolved, the name stays null and toJson leaves out the
				// "name" key.
				mApplicationName = applicationInfo != null ? context.getString(applicationInfo.labelRes) : null;
			}
			catch(Resources.NotFoundException e) {

			}

			// Empty strings mean toJson skips sdk_minimum and sdk_target unless a setter gives
			// them a value.
			mApplicationSdk_minimum = "";
			mApplicationSdk_target = "";

			mApplicationVersion = packageInfo != null ? packageInfo.versionName : null;
			mApplicationVersion_code = packageInfo != null ? String.valueOf(packageInfo.versionCode) : null;

			// Settings.Secure.ANDROID_ID is used as the device id; toJson writes "id" only if it
			// is non-empty.
			mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Brand, carrier and IMEI start empty, so they are left out of the JSON unless set
			// later.
			mDeviceBrand = "";
			mDeviceCarrier = "";
			mDeviceImei = "";
			mDeviceFamily = Build.DEVICE;
			mDeviceManufacturer = Build.MANUFACTURER;
			mDeviceModel = Build.MODEL;
			mDeviceSerial = Build.SERIAL;
			mDeviceOsBuild = Build.ID;
			mDeviceOsLevel = String.valueOf(Build.VERSION.SDK_INT);
			mDeviceOsName = "ANDROID";
			mDeviceOsVersion = Build.VERSION.RELEASE;

			mSdkDebug = false;

			// The caller's list is kept by reference, so setSdkFeatures later clears and refills
			// that same list object.
			mSdkFeatures = authDataExtras;
			mSdkVersion = sdkVersion;

		}
		catch(Exception e) {
			DraradexSdkRuntimeException.throwDraradexSdkRuntimeException(e);
		}

	}

	private static final int AUTHDATA_API_KEY_LENGTH = 40;

	private static final int AUTHDATA_CLIENT_ID_LENGTH = 40;
	/**
	 * A valid client id must hold p/P at index 10, s/S at index 20 and c/C at index 30.
	 */
	private static final int AUTHDATA_CLIENT_ID_REQUIRED_P_POS = 10;
	private static final int AUTHDATA_CLIENT_ID_REQUIRED_S_POS = 20;
	private static final int AUTHDATA_CLIENT_ID_REQUIRED_C_POS = 30;

    private boolean stringContainsAlphaNumericOnly(String value) {

		// The pattern must match the whole string and uses "*", so an empty string passes; the
		// length checks in the callers reject it first.
		return value.matches("[a-zA-Z0-9]*");
    }

	private boolean validateTimestamp(long value) {

		// The comparison is inclusive, so a value exactly equal to EARLIEST_VALID_TIMESTAMP_SEC is
		// accepted.
		if(value >= EARLIEST_VALID_TIMESTAMP_SEC) {
			return true;
		}

		return false;
	}

    /**
     * verify the formating of the API _key
     *
     * @param value input string
     */
    private boolean verifyValidApiKeyFormat(String value) {

		// The key must be exactly 40 characters, all ASCII letters or digits. A null value throws
		// a NullPointerException at length().
		if (value.length() != AUTHDATA_API_KEY_LENGTH) {
			return false;
		}

		if(!stringContainsAlphaNumericOnly(value)) {
			return false;
		}

		return true;
    }

	/**
	 * For example, a 40-character alphanumeric id with 'P' at index 10, 's' at index 20 and 'C' at
	 * index 30 passes. Changing index 20 to 'x' fails the check.
	 */
	private boolean verifyValidClientIdFormat(String value) {

		if (value.length() != AUTHDATA_CLIENT_ID_LENGTH) {
			return false;
		}

		if(!stringContainsAlphaNumericOnly(value)) {
			return false;
		}

		// The three marker checks are independent, so their order does not change the result.
		char draradex_c = value.charAt(AUTHDATA_CLIENT_ID_REQUIRED_C_POS);
		if(!(draradex_c == 'c' || draradex_c == 'C')) {
			return false;
		}

		char draradex_p = value.charAt(AUTHDATA_CLIENT_ID_REQUIRED_P_POS);
		if(!(draradex_p == 'p' || draradex_p == 'P')) {
			return false;
		}

		char draradex_s = value.charAt(AUTHDATA_CLIENT_ID_REQUIRED_S_POS);
		if(!(draradex_s == 's' || draradex_s == 'S')) {
			return false;
		}

		return true;
	}

    public String getApiKey() {
        return mApiKey;
    }

    public boolean getApplicationDebug() {
        return mApplicationDebug;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public String getApplicationSdkMinimum() {
        return mApplicationSdk_minimum;
    }

    public String getApplicationSdkTarget() {
        return mApplicationSdk_target;
    }

    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    public String getApplicationVersionCode() {
        return mApplicationVersion_code;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getDeviceBrand() {
        return mDeviceBrand;
    }

    public String getDeviceCarrier() {
        return mDeviceCarrier;
    }

    public String getDeviceFamily() {
        return mDeviceFamily;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceImei() {
        return mDeviceImei;
    }

    public String getDeviceManufacturer() {
        return mDeviceManufacturer;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getDeviceOsBuild() {
        return mDeviceOsBuild;
    }

    public String getDeviceOsLevel() {
        return mDeviceOsLevel;
    }

    public String getDeviceOsName() {
        return mDeviceOsName;
    }

    public String getDeviceOsVersion() {
        return mDeviceOsVersion;
    }

    public String getDeviceSerial() {
        return mDeviceSerial;
    }

    public boolean getSdkDebug() {
        return mSdkDebug;
    }

    public List<String> getSdkFeatures() {
        return mSdkFeatures;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

	public long getTimestamp() { return mTimestamp; }

    public boolean setApiKey(String value) {

		// An invalid key leaves the current key unchanged, and the method returns false.
		boolean validFormat = verifyValidApiKeyFormat(value);

		if(validFormat) {
			mApiKey = value;
		}

		return validFormat;
    }

    public void setApplicationDebug(boolean value) {
        mApplicationDebug = value;
    }

    public void setApplicationId(String value) {
        mApplicationId = value;
    }

    public void setApplicationName(String value) {
        mApplicationName = value;
    }

    public void setApplicationSdkMinimum(String value) {
        mApplicationSdk_minimum = value;
    }

    public void setApplicationSdkTarget(String value) {
        mApplicationSdk_target = value;
    }

    public void setApplicationVersion(String value) {
        mApplicationVersion = value;
    }

    public void setApplicationVersionCode(String value) {
        mApplicationVersion_code = value;
    }

    public boolean setClientId(String value) {

		// As with setApiKey, a value that fails the format check is dropped and the previous
		// client id is kept.
		boolean validFormat = verifyValidClientIdFormat(value);

		if(validFormat) {
			mClientId = value;
		}

		return validFormat;
    }

    public void setDeviceBrand(String value) {
        mDeviceBrand = value;
    }

    public void setDeviceCarrier(String value) {
        mDeviceCarrier = value;
    }

    public void setDeviceFamily(String value) {
        mDeviceFamily = value;
    }

    public void setDeviceId(String value) {
        mDeviceId = value;
    }

    public void setDeviceImei(String value) {
        mDeviceImei = value;
    }

    public void setDeviceManufacturer(String value) {
        mDeviceManufacturer = value;
    }

    public void setDeviceModel(String value) {
        mDeviceModel = value;
    }

    public void setDeviceOsBuild(String value) {
        mDeviceOsBuild = value;
    }

    public void setDeviceOsLevel(String value) {
        mDeviceOsLevel = value;
    }

    public void setDeviceOsName(String value) {
        mDeviceOsName = value;
    }

    public void setDeviceOsVersion(String value) {
        mDeviceOsVersion = value;
    }

    public void setDeviceSerial(String value) {
        mDeviceSerial = value;
    }

    public void setSdkDebug(boolean value) {
        mSdkDebug = value;
    }

    public void setSdkFeatures(List<String> value) {
        // The list held since construction is emptied and then filled with the new entries; it is
        // not replaced. A null value makes addAll throw a NullPointerException.
        mSdkFeatures.clear();
        mSdkFeatures.addAll(value);
    }

    public void setSdkVersion(String value) {
        mSdkVersion = value;
    }

	public boolean setTimestamp(long value) {

		// The same inclusive lower bound as validate applies. A rejected value leaves the old
		// timestamp in place.
		boolean validTimestamp = validateTimestamp(value);

		if(validTimestamp) {
			mTimestamp = value;
		}

		return validTimestamp;
	}

	/**
	 * Returns false without writing anything if validate fails. Otherwise it appends the fields in
	 * a fixed order. An IOException is printed and does not change the true result.
	 */
	boolean toJson(Writer writer) {

		if(!validate()) {
			return false;
		}

		try {

			writer.append("{");
			// The timestamp and the two debug flags are written unquoted, as JSON numbers and
			// booleans. Every other value is wrapped in quotes.
			writer.append("\"timestamp\":" + mTimestamp + ",");
			writer.append("\"client_id\":\"" + mClientId + "\",");
			writer.append("\"application\":{");
			writer.append("\"debug\":" + mApplicationDebug + ",");
			writer.append("\"id\":\"" + mApplicationId + "\",");

			// Each optional key carries its own trailing comma. Leaving it out keeps the commas
			// right, because a required key always follows.
			if(mApplicationName != null && !mApplicationName.isEmpty()) {
				writer.append("\"name\":\"" + mApplicationName + "\",");
			}

			if(mApplicationSdk_minimum != null && !mApplicationSdk_minimum.isEmpty()) {
				writer.append("\"sdk_minimum\":\"" + mApplicationSdk_minimum + "\",");
			}

			if(mApplicationSdk_target != null && !mApplicationSdk_target.isEmpty()) {
				writer.append("\"sdk_target\":\"" + mApplicationSdk_target + "\",");
			}

			// version_code is the last entry in "application", so it has no trailing comma before
			// the closing brace.
			writer.append("\"version\":\"" + mApplicationVersion + "\",");
			writer.append("\"version_code\":\"" + mApplicationVersion_code + "\"");
			writer.append("},");
			writer.append("\"device\":{");

			// id, brand, carrier, IMEI and serial are written only when non-empty. validate does
			// not require them.
			if(mDeviceId != null && !mDeviceId.isEmpty()) {
				writer.append("\"id\":\"" + mDeviceId + "\",");
			}

			if(mDeviceBrand != null && !mDeviceBrand.isEmpty()) {
				writer.append("\"brand\":\"" + mDeviceBrand + "\",");
			}

			if(mDeviceCarrier != null && !mDeviceCarrier.isEmpty()) {
				writer.append("\"carrier\":\"" + mDeviceCarrier + "\",");
			}

			if(mDeviceImei != null && !mDeviceImei.isEmpty()) {
				writer.append("\"imei\":\"" + mDeviceImei + "\",");
			}

			writer.append("\"family\":\"" + mDeviceFamily + "\",");
			writer.append("\"manufacturer\":\"" + mDeviceManufacturer + "\",");
			writer.append("\"model\":\"" + mDeviceModel + "\",");

			if(mDeviceSerial != null && !mDeviceSerial.isEmpty()) {
				writer.append("\"serial\":\"" + mDeviceSerial + "\",");
			}

			// "os" is nested inside "device" and closes before the device object's own closing
			// brace.
			writer.append("\"os\": {");
			writer.append("\"build\":\"" + mDeviceOsBuild + "\",");
			writer.append("\"level\":\"" + mDeviceOsLevel + "\",");
			writer.append("\"name\":\"" + mDeviceOsName + "\",");
			writer.append("\"version\":\"" + mDeviceOsVersion + "\"");
			writer.append("}");
			writer.append("},");
			writer.append("\"sdk\":{");
			writer.append("\"debug\":" + mSdkDebug + ",");
			writer.append("\"features\": [");

			// The separator is empty before the first feature and "," after it. For example,
			// ["a","b"] is written as "a","b" with no trailing comma.
			String commaString = "";

			for (String feature : mSdkFeatures) {
				writer.append(commaString +  "\"" + feature + "\"");
				commaString = ",";
			}

			writer.append("],");
			writer.append("\"version\":\"" + mSdkVersion + "\"");
			writer.append("}");
			writer.append("}");

		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

    /**
     * verify that necessary fields exist and that null values do not exist where inappropriate
     *
     */
    public boolean validate() {

		// The checks run in order, and the first failure returns false. Application name, SDK
		// minimum and target, device id, brand, carrier, IMEI and serial are not checked; toJson
		// treats them as optional.
		if(!verifyValidApiKeyFormat(mApiKey)) {
			return false;
		}

		if(!verifyValidClientIdFormat(mClientId)) {
			return false;
		}

		if(!validateTimestamp(mTimestamp)) {
			return false;
		}

		/**
		 * application
		 */

		if(mApplicationId == null || mApplicationId.isEmpty()) {
			return false;
		}

		if(mApplicationVersion == null || mApplicationVersion.isEmpty()) {
			return false;
		}

		if(mApplicationVersion_code == null || mApplicationVersion_code.isEmpty()) {
			return false;
		}

		/**
		 * device
		 */

		if(mDeviceFamily == null || mDeviceFamily.isEmpty()) {
			return false;
		}

		if(mDeviceManufacturer == null || mDeviceManufacturer.isEmpty()) {
			return false;
		}

		if(mDeviceModel == null || mDeviceModel.isEmpty()) {
			return false;
		}

		if(mDeviceOsBuild == null || mDeviceOsBuild.isEmpty()) {
			return false;
		}

		if(mDeviceOsLevel == null || mDeviceOsLevel.isEmpty()) {
			return false;
		}

		if(mDeviceOsName == null || mDeviceOsName.isEmpty()) {
			return false;
		}

		if(mDeviceOsVersion == null || mDeviceOsVersion.isEmpty()) {
			return false;
		}

		/**
		 * sdk
		 */

		int numFeatures = mSdkFeatures.size();

		// An empty feature list fails validation. A null list would already have thrown a
		// NullPointerException at size().
		if(numFeatures == 0) {
			return false;
		}

		if(mSdkVersion == null || mSdkVersion.isEmpty()) {
			return false;
		}

		return true;
    }
}

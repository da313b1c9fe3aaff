/*
 * Typed reads and writes over one java.util.Properties object for location engine settings.
 * Getters treat a missing or blank value as absent and convert the rest with the standard Boolean
 * and Integer parsers, while putProperty skips blank values. Built with null properties, every
 * property getter yields false, 0 or null and every setter does nothing. Subclasses supply
 * getSdkInt and get the engine context through onLocationEngineContext, which the final
 * setLocationEngineContext calls.
 */
package com.draradex.locationengine.lib;

import com.draradex.logging.LogUtils;

import java.util.Properties;

public abstract class LocationEngineProperties<T extends LocationEngineContext> implements LocationEngineContextAware<T> {

	static final String TAG = LocationEngineProperties.class.getSimpleName();

	/**
	 * The caller's Properties object is held as given, without a copy, so putProperty and
	 * removeProperty change it for every other holder too.
	 */
	Properties mProperties;

	public LocationEngineProperties(Properties properties) {
		super();

		mProperties = properties;

	}

	public boolean getBooleanProperty(String property) {

		boolean value = false;

		Properties properties = mProperties;

		if (properties != null) {

			String propertyValue = properties.getProperty(property);

			// Boolean.parseBoolean does not trim, so " true" passes this blank check yet parses to
			// false; any text other than true, in any case, also gives false.
			if (propertyValue != null && propertyValue.trim().length() > 0) {

				value = Boolean.parseBoolean(propertyValue);

			}

		}

		return value;

	}

	/**
	 * Returns the default value only when the property is missing or blank;
	 * without properties the result is false.
	 */
	public boolean getBooleanProperty(String property, boolean defaultValue) {

		boolean value = false;

		Properties properties = mProperties;

		if (properties != null) {

			String propertyValue = properties.getProperty(property);

			if (propertyValue != null && propertyValue.trim().length() > 0) {

				// A non-blank value such as "yes" parses to false here; the default only replaces
				// a missing or blank value.
				value = Boolean.parseBoolean(propertyValue);

			} else {

				value = defaultValue;

			}

		}

		return value;

	}

	public int getIntProperty(String property) {

		int value = 0;

		Properties properties = mProperties;

		if (properties != null) {

			String propertyValue = properties.getProperty(property);

			if (propertyValue != null && propertyValue.trim().length() > 0) {

				try {

					// Integer.parseInt does not trim either: " 5" passes the blank check, throws,
					// is logged and leaves 0.
					value = Integer.parseInt(propertyValue);

				} catch (NumberFormatException nfe) {

					LogUtils.severe(TAG, "invalid number: " + property);

				}
			}

		}

		return value;

	}

	/**
	 * Returns the default value when the property is missing, blank or not a number;
	 * without properties the result is 0.
	 */
	public int getIntProperty(String property, int defaultValue) {

		int value = 0;

		Properties properties = mProperties;

		if (properties != null) {

			String propertyValue = properties.getProperty(property);

			if (propertyValue != null && propertyValue.trim().length() > 0) {

				try {

					value = Integer.parseInt(propertyValue);

				} catch (NumberFormatException nfe) {

					LogUtils.severe(TAG, "invalid number: " + property);

					value = defaultValue;

				}
			} else {

				value = defaultValue;

			}

		}

		return value;

	}

	protected Properties getProperties() {

		return mProperties;

	}

	public abstract int getSdkInt();

	public String getStringProperty(String property) {

		String value = null;

		Properties properties = mProperties;

		if (properties != null) {

			value = properties.getProperty(property);

		}

		return value;

	}

	public String getStringProperty(String property, String defaultValue) {

		String value = null;

		Properties properties = mProperties;

		if (properties != null) {

			// Properties.getProperty returns the default only when the key is absent; a stored
			// empty string comes back as is.
			value = properties.getProperty(property, defaultValue);

		}

		return value;

	}

	protected void onLocationEngineContext(T context) {

	}

	/**
	 * Stores the value only if it is not blank.
	 */
	public void putProperty(String property, String value) {

		Properties properties = mProperties;

		if (properties != null) {

			// A blank or null value leaves any earlier value under the key in place;
			// removeProperty is the way to clear it.
			if (value != null && value.trim().length() > 0) {

				properties.put(property, value);

			}

		}

	}

	public void removeProperty(String property) {

		Properties properties = mProperties;

		if (properties != null) {

			properties.remove(property);

		}

	}

	@Override
	public final void setLocationEngineContext(T context) {

		onLocationEngineContext(context);

	}

}

package com.dradalor.thermostat.nest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Access token for authenticating to the service
 * 
 */
public final class AccessToken implements Parcelable {

	/**
	 * Builder for instances of {@code AccessToken}
	 */
	public static class Builder {

		private Date mExpiryDate;
		private String mToken;

		/**
		 * Builds a new {@code AccessToken}
		 * 
		 * @return the new {@code AccessToken}
		 */
		public AccessToken build() {
			// Nothing is validated, so a null token or expiry date passes straight into the token.
			return new AccessToken(mToken, mExpiryDate);
		}

		/**
		 * Sets the expiry date
		 * 
		 * @param expiryDate
		 *            The expiry date
		 * @return this
		 */
		public Builder setExpiryDate(Date expiryDate) {
			mExpiryDate = expiryDate;
			return this;
		}

		/**
		 * Sets the token
		 * 
		 * @param token
		 *            The token
		 * @return this
		 */
		public Builder setToken(String token) {
			mToken = token;
			return this;
		}
	}

	/**
	 * Creator for {@link Parcelable} support
	 */
	public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {

		@Override
		public AccessToken createFromParcel(Parcel in) {
			return new AccessToken(in);
		}

		@Override
		public AccessToken[] newArray(int size) {
			return new AccessToken[size];
		}

	};

	private final String mToken;
	private final Date mExpiryDate;

	private AccessToken(Parcel in) {
		mToken = in.readString();
		// Reads must stay in the same order as writeToParcel: the token string first, then the
		// expiry in epoch milliseconds.
		mExpiryDate = new Date(in.readLong());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the expiry date associated with the token
	 * 
	 * @return the expiry date associated with the token
	 */
	public Date getExpiryDate() {
		// Returns the stored Date instance itself, not a copy.
		return mExpiryDate;
	}

	/**
	 * Returns the token
	 * 
	 * @return the token
	 */
	public String getToken() {
		return mToken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mToken);
		// Throws NullPointerException if the token was built without an expiry date.
		dest.writeLong(mExpiryDate.getTime());
	}

	private AccessToken(String token, Date expiryDate) {
		mToken = token;
		mExpiryDate = expiryDate;
	}
}

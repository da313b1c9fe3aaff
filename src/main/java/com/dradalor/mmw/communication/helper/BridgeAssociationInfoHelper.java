package com.dradalor.mmw.communication.helper;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dradalor.cloudthings.AuthorizationErrorEnum;
import com.dradalor.cloudthings.AuthorizationException;
import com.dradalor.cloudthings.ProcessingException;
import com.dradalor.cloudthings.models.PemModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.AuthUtils;
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.model.interfaces.IConnectable;

import java.util.Objects;

/**
 * Helper class for determining the status of the bridge and account association
 * The association can fail for different reasons when attempting to associate which are defined by
 * {@link com.dradalor.cloudthings.AuthorizationErrorEnum}
 * Most of these errors are reported through a {@link com.dradalor.cloudthings.AuthorizationException}
 * <p>
 * By default there is a timestamp of how soon you can call a association again. This is to prevent
 * the system from trying to call the same API over and over again unnecessarily.
 */
public class BridgeAssociationInfoHelper {
	private static final String LOGGER_TAG = BridgeAssociationInfoHelper.class.getSimpleName();
	/**
	 * Minimum gap in milliseconds of uptime between association attempts.
	 */
	private static final int TIME_STAMP_TIME_OUT = 5000;
	private static final BridgeAssociationInfoHelper sBridgeAssociationHelper = new BridgeAssociationInfoHelper();
	/**
	 * Zero at first, so the first call goes ahead only once uptime exceeds 5000 ms.
	 */
	private static long sLastTimeStamp;
	/**
	 * Static cache of the last result. It is returned unchanged while calls are throttled.
	 */
	private static AccountInfoEnum sAccountInfoEnum = AccountInfoEnum.NoInfoAvailable;


	private BridgeAssociationInfoHelper() {
	}

	public static BridgeAssociationInfoHelper getInstance() {
		return sBridgeAssociationHelper;
	}

	/**
	 * Send request to associate bridge to an account
	 *
	 * @param systemUuid System UUID
	 * @param token      token
	 * @throws ProcessingException        when we cannot send the command to associate the bridge to an account
	 * @throws AuthorizationException     when we cannot associate the bridge to the account for other reasons than sending the command
	 */
	private void startAssociation(String systemUuid, String token) throws ProcessingException, AuthorizationException {
		LoggingManager.i(LOGGER_TAG, "Starting association");
		DaoSession session = DaoHelperHolder.getInstance().getSession();
		// A missing session throws here. The caller reports that, like the IllegalStateException
		// below, as UnknownError.
		TLSCredentialEntity tlsCredEntity = TLSCredentialEntity.load(Objects.requireNonNull(session));
		if (tlsCredEntity == null) {
			throw new IllegalStateException("No local creds found");
		}
		DeviceLoginCommunicatorManager.getCommunicator().associateBridgeToAccount(token,
					tlsCredEntity.getAppSystemKey(),
					systemUuid,
					new PemModel(tlsCredEntity.getAppCert().getPem())
		);
	}

	private boolean validateTimeStamp() {
		// The comparison is strict. With the last attempt at 10000 and now at 15000, the
		// difference is 5000, which is not greater than 5000, so the call is skipped.
		return SystemClock.uptimeMillis() - sLastTimeStamp > TIME_STAMP_TIME_OUT;
	}

	/**
	 * Attempt to associate the current bridge to the provided user account
	 *
	 * @param context  Context
	 * @param token    token
	 * @param iConnectable a model implementing the IConnectable interface
	 * @return an AccountInfoEnum value which describes the current state of the bridge and account association.
	 * @see com.dradalor.cloudthings.AuthorizationErrorEnum for sending information on what the current state of the account state is.
	 */
	public synchronized AccountInfoEnum getBridgeAssociationInfo(final Context context, final @NonNull String token, @NonNull IConnectable iConnectable) {
		// Stays null only if association and the credential fetch both succeed.
		AuthorizationErrorEnum error = null;
		if (!iConnectable.hasRemotePairing()) {
			if (validateTimeStamp()) {
				try {
					startAssociation(iConnectable.getId(), token);
					// Cleared only after the association call has returned without throwing.
					iConnectable.setTryAssociation(false);
					// If this fetch throws, the result becomes NoInfoAvailable even though
					// association already succeeded.
					AuthUtils.fetchAndSaveCreds(token, iConnectable.getId(), false);
					sAccountInfoEnum = AccountInfoEnum.SignedIn;
				} catch (AuthorizationException e) {
					error = e.getError();
					LoggingManager.e(LOGGER_TAG, "Error: " + e.getError().name(), e);
				} catch (Exception e) {
					error = AuthorizationErrorEnum.UnknownError;
					LoggingManager.e(LOGGER_TAG, e.getMessage(), e);
				}

				if (null != error) {
					// Only these two errors mean the account is bound elsewhere. Every other
					// error, including UnknownError, resets the result to NoInfoAvailable.
					switch (error) {
						case AuthorizedWithWrongApplication:
						case AuthorizedWithAnotherBridge:
							sAccountInfoEnum = AccountInfoEnum.AccountAlreadyAssociated;
							break;
						default:
							sAccountInfoEnum = AccountInfoEnum.NoInfoAvailable;
							break;
					}
				}
				// Set after success and after failure alike, so any attempt starts a new 5-second
				// window.
				sLastTimeStamp = SystemClock.uptimeMillis();
			}
		} else {
			// A bridge that already has remote pairing counts as signed in, with no call made and
			// no throttle applied.
			iConnectable.setTryAssociation(false);
			sAccountInfoEnum = AccountInfoEnum.SignedIn;
		}
		LoggingManager.i(LOGGER_TAG, "getBridgeAssociationInfo " + sAccountInfoEnum.name());
		return sAccountInfoEnum;
	}

	public enum AccountInfoEnum {
		SignedIn,
		AccountAlreadyAssociated,
		NoAccount,
		NoInfoAvailable
	}
}

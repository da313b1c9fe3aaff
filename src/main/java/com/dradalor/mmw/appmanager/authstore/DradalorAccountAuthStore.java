/*
 * Keeps only the access token, encrypting it through the Android keystore helper and storing it
 * under one key in a private shared-preferences file. Reads of the refresh token and expiration
 * date emit a container wrapping null, and writes to them fail with UnsupportedOperationException.
 * getAccessToken and storeAccessToken use the same file name and key, so a token written by one is
 * found by the other.
 */
package com.dradalor.mmw.appmanager.authstore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

/**
 * An AuthStore implementation that keeps only the encrypted access token in shared preferences.
 */
@Deprecated
public class DradalorAccountAuthStore implements IAuthStore {

    private final static String TAG = DradalorAccountAuthStore.class.getSimpleName();

    private Context mContext;

    public DradalorAccountAuthStore(Context context) {
        mContext = context;
    }

    /**
     * Each subscriber to the returned Completable receives the same UnsupportedOperationException
     * instance.
     */
    private Completable emitErrorCompletable() {
        UnsupportedOperationException error = new UnsupportedOperationException("DradalorAccountAuthStore does not support this");
        return Completable.create(emitter -> emitter.onError(error));
    }

    @NotNull
    @Override
    @Deprecated
    public Single<ResultContainer<String>> getAccessToken() {
        // fromCallable defers the preference read and decryption until subscription, so a token
        // stored after this Single is built is still seen.
        return Single.fromCallable(() -> ResultContainer.of(getTokenFromSharedPrefs(mContext)));
    }

    @NotNull
    @Override
    public Single<ResultContainer<String>> getRefreshToken() {
        return Single.just(new ResultContainer<>(null));
    }

    @Override
    @NotNull
    public Single<ResultContainer<Long>> getExpirationDate() {
        return Single.just(new ResultContainer<>(null));
    }

    @Deprecated
    @Nullable
    public String getTokenFromSharedPrefs(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "mmw_shared_preference", Context.MODE_PRIVATE);

        String encryptedToken = sharedPreferences.getString("access_token", null);

        // A missing key returns null without touching the keystore.
        if (encryptedToken == null) {
            return null;
        }

        try {
            AndroidKeyStoreCrypter cryptor = AndroidKeyStoreCrypter.getInstance();
            return new String(cryptor.decrypt(encryptedToken.getBytes()));

        } catch (Exception e) {
            // A decryption failure is not passed on: it is logged, reported as a handled
            // exception, and the caller gets null as if no token were stored.
            LutLog.e(TAG, "Failed to decrypt the token", e);
            CrashReportingManager.INSTANCE.logHandledException(new IllegalStateException("App couldn't decrypt the token"));
            return null;
        }
    }

    @NotNull
    @Override
    @Deprecated
    public Completable storeAccessToken(@Nullable String accessToken) {
        return Completable.create(emitter -> {
            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                    "mmw_shared_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

            // A null token removes the stored value instead of encrypting it.
            if (accessToken != null) {
                try {
                    AndroidKeyStoreCrypter cryptor = AndroidKeyStoreCrypter.getInstance();
                    sharedPreferencesEditor.putString("access_token", new String(cryptor.encrypt(accessToken.getBytes())));
                } catch (Exception e) {
                    LutLog.e(TAG, "Failed to encrypt the token", e);
                    // Throwing inside Completable.create reaches the subscriber as onError, and
                    // commit is never reached.
                    throw new IllegalStateException("Failed to encrypt the token");
                }
            } else {
                sharedPreferencesEditor.remove("access_token");
            }

            // commit writes synchronously, so onComplete fires only after the preferences are
            // updated.
            sharedPreferencesEditor.commit();
            emitter.onComplete();
        });
    }

    @NotNull
    @Override
    public Completable storeRefreshToken(@Nullable String refreshToken) {
        return emitErrorCompletable();
    }

    @NotNull
    @Override
    public Completable storeExpirationDate(@Nullable Long expirationDateSeconds) {
        return emitErrorCompletable();
    }
}

/*
 * Defines paired reactive reads and writes for an access token, a refresh token and an expiration
 * time in seconds. Reads emit wrapped results, so a missing value can be signalled, and writes
 * accept null.
 */
package com.dradalor.mmw.appmanager.authstore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface IAuthStore {

    @NonNull Single<ResultContainer<String>> getAccessToken();
    @NonNull Completable storeAccessToken(@Nullable String accessToken);

    @NonNull Single<ResultContainer<String>> getRefreshToken();
    @NonNull Completable storeRefreshToken(@Nullable String refreshToken);

    @NonNull Single<ResultContainer<Long>> getExpirationDate();
    @NonNull Completable storeExpirationDate(@Nullable Long expirationDateSeconds);
}

/*
 * Implements the auth store contract without keeping anything: every read emits a container
 * wrapping null and every write completes at once. Callers can therefore run the same reactive
 * chains when no storage is wanted.
 */
package com.dradalor.mmw.appmanager.authstore;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public class NoOpAuthStore implements IAuthStore {

    @NotNull
    @Override
    public Single<ResultContainer<String>> getAccessToken() {
        return Single.just(new ResultContainer<>(null));
    }

    @NotNull
    @Override
    public Completable storeAccessToken(@Nullable String accessToken) {
        // Completing on subscription means a write here never fails, and a later read still yields
        // the null container.
        return Completable.create(CompletableEmitter::onComplete);
    }

    @NotNull
    @Override
    public Single<ResultContainer<String>> getRefreshToken() {
        return Single.just(new ResultContainer<>(null));
    }

    @NotNull
    @Override
    public Completable storeRefreshToken(@Nullable String refreshToken) {
        return Completable.create(CompletableEmitter::onComplete);
    }

    @NotNull
    @Override
    public Single<ResultContainer<Long>> getExpirationDate() {
        return Single.just(new ResultContainer<>(null));
    }

    @NotNull
    @Override
    public Completable storeExpirationDate(@Nullable Long expirationDateSeconds) {
        return Completable.create(CompletableEmitter::onComplete);
    }
}

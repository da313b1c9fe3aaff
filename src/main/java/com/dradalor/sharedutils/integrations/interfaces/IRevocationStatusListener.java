/*
 * Callback contract with two events. One reports that revocation finished and carries a nullable
 * exception. The other reports a wait for confirmation for an integration type and carries an
 * optional dialog click listener.
 */
package com.dradalor.sharedutils.integrations.interfaces;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum;

public interface IRevocationStatusListener
{
    void onRevocationComplete(@Nullable final Exception e);
    void waitingForConfirmation(@NonNull final IntegrationTypeEnum integrationTypeEnum, @Nullable final DialogInterface.OnClickListener clickListener);
}

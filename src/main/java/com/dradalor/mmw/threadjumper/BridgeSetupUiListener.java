/*
 * Wraps a BridgeSetupListener so that every bridge-setup callback is re-posted to a given Handler
 * and delivered on that Handler's thread instead of the caller's. Each method returns as soon as
 * it has posted. The wrapped listener runs later, in the order the posts were queued. Arguments
 * are captured in final parameters and forwarded unchanged.
 */
package com.dradalor.mmw.threadjumper;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.dradalor.bridgesetup.BridgeSetupListener;
import com.dradalor.bridgesetup.BridgeSetupSession;

public class BridgeSetupUiListener implements BridgeSetupListener {

    /**
     * Receives each callback when the posted task runs.
     */
    private final BridgeSetupListener mListener;
    /**
     * Sets the delivery thread; a Handler on the main looper puts every callback on the UI thread.
     */
    private final Handler mHandler;

    public BridgeSetupUiListener(@NonNull BridgeSetupListener listener, @NonNull Handler handler) {
        mListener = listener;
        mHandler = handler;
    }

    @Override public void askForElevatePermission() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.askForElevatePermission();
            }
        });
    }

    @Override public void askForRemoteWipePermission() {
        // A method reference on the final field behaves the same as the anonymous Runnables used
        // by the other callbacks.
        mHandler.post(mListener::askForRemoteWipePermission);
    }

    @Override public void LAPConnectionEstablished() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.LAPConnectionEstablished();
            }
        });
    }

    /**
     * The error object reaches the delayed call as the same reference; it is not copied.
     */
    @Override public void onError(final BridgeSetupSession.Error error) {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.onError(error);
            }
        });
    }

    @Override public void paired() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.paired();
            }
        });
    }

    @Override public void unknownManufacturingBridgeFound() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.unknownManufacturingBridgeFound();
            }
        });
    }

    @Override public void updateTroubleshootingComplete() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.updateTroubleshootingComplete();
            }
        });
    }

    /**
     * The MAC address and token are forwarded as given, with no check here.
     */
    @Override public void showIntegrationNotification(@NonNull final String macAddress, @NonNull final String token) {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.showIntegrationNotification(macAddress, token);
            }
        });
    }

    @Override public void elevatedPermissionsGranted() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.elevatedPermissionsGranted();
            }
        });
    }

    @Override public void bridgeAlreadyAssociated() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.bridgeAlreadyAssociated();
            }
        });
    }

    @Override public void otherAssociationIssue() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.otherAssociationIssue();
            }
        });
    }

    /**
     * The wait time is only forwarded; this wrapper posts at once and does not wait for that
     * duration.
     */
    @Override public void waitForUpdateRequired(final long timeToWaitMillis) {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.waitForUpdateRequired(timeToWaitMillis);
            }
        });
    }

    @Override public void accountWiped() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.accountWiped();
            }
        });
    }

    @Override public void organizationWiped() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.organizationWiped();
            }
        });
    }

    @Override public void powerCycleRequired() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                mListener.powerCycleRequired();
            }
        });
    }
}

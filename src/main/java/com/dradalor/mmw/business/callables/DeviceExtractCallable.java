/*
 * Starts a paired-device extraction for one serial number and blocks the calling thread until
 * EventBus events settle it. call registers for events, sends the start request and waits on a
 * semaphore that begins with no permits. onExtractionResult, onLeapExceptionReceived and
 * updateExtractionStatus release that semaphore and leave their outcome in shared fields. When a
 * device reports SystemMaximumExceeded, call sends a cancel request for the session and waits for
 * a second release. It then either throws the stored exception or returns the session; setParams
 * must supply the serial number first.
 */
package com.dradalor.mmw.business.callables;

import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.SessionStatusEnum;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.mmw.business.model.keypad.SystemError;
import com.dradalor.mmw.business.model.twotouchextraction.PairedDeviceExtractionSessionModel;
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.SystemErrorCodes;
import com.dradalor.mmw.communication.CommunicationManager;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceExtractCallable implements TimedCallable<PairedDeviceExtractionSessionModel> {

    private final static String LOGGER_TAG = DeviceExtractCallable.class.getSimpleName();
    /**
     * Stays null unless setParams received a Long as the first element, and call refuses to start
     * while it is null.
     */
    private Long mSerialNumber = null;
    /**
     * Set by updateExtractionStatus when a device carries SystemMaximumExceeded; call reads it
     * after its first wake-up to decide whether to cancel the session.
     */
    @VisibleForTesting
    protected boolean mErrorEncountered = false;
    /**
     * Starts with zero permits, so each acquire in call blocks until one of the event handlers
     * releases.
     */
    private final Semaphore mSemaphore = new Semaphore(0);
    /**
     * Outcome that call rethrows instead of returning the session: a CancellationException for a
     * Canceled status, or the received LEAP exception itself.
     */
    private Exception mFatalException = null;
    /**
     * Holds the first session event received; later events only update its status and devices, and
     * call returns this object.
     */
    @VisibleForTesting
    protected PairedDeviceExtractionSessionModel mExtractionSession = null;

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public void setParams(final List argument) {
        // Any other first element, or an empty list, leaves the serial number unchanged, which is
        // null on a fresh instance.
        if (!CommonUtils.isNullOrEmpty(argument) && argument.get(0) instanceof Long) {
            mSerialNumber = (Long) argument.get(0);
        }
    }

    @Override
    public PairedDeviceExtractionSessionModel call() throws Exception {
        if (mSerialNumber == null) {
            throw new IllegalArgumentException("No argument found");
        }
        try {
            // Registering before the start request is sent means a result posted right after the
            // send still reaches the handlers.
            EventBus.getDefault().register(this);
            LeapRequestResponseModel leapDeviceExtractionStartRequest = DeviceRequestCreator.getExtractionStartRequest(mSerialNumber);
            CommunicationManager.getInstance().sendCommand(leapDeviceExtractionStartRequest);

            // Wakes on a Complete status, a Canceled status, any other non-InProgress status, a
            // LEAP exception, or a device reporting SystemMaximumExceeded.
            mSemaphore.acquire();
            if (mErrorEncountered) {
                LoggingManager.i(LOGGER_TAG, "call status: Cancellation requested");
                // The cancel request targets the href of the session stored by the first result
                // event; the second acquire waits for the next release, such as a Canceled status
                // that stores a CancellationException.
                LeapRequestResponseModel leapDeviceExtractionCancelRequest = DeviceRequestCreator.getExtractionCancelRequest(mExtractionSession.getHref());
                CommunicationManager.getInstance().sendCommand(leapDeviceExtractionCancelRequest);
                mSemaphore.acquire();
            }
            // A stored exception takes precedence over the session, so a canceled or failed
            // extraction never returns a model.
            if (mFatalException != null) {
                LoggingManager.i(LOGGER_TAG, "call status: mFatalException " + mFatalException.getMessage());
                throw mFatalException;
            }
            return mExtractionSession;
        } finally {
            // Unregisters on every exit after registration, including a thrown exception, so this
            // instance no longer receives events.
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onExtractionResult(final PairedDeviceExtractionSessionModel extractionSessionModel) {
        LoggingManager.i(LOGGER_TAG, "onExtractionResult status: " + extractionSessionModel.getStatus());
        // Later events copy only their status, so the href and other fields of the first event
        // stay in place for the cancel request.
        if (mExtractionSession == null) {
            mExtractionSession = extractionSessionModel;
        } else {
            mExtractionSession.setStatus(extractionSessionModel.getStatus());
        }

        switch (extractionSessionModel.getStatus()) {
            case InProgress: {
                // An in-progress event may carry one device; passing it through
                // updateExtractionStatus can wake call early when that device reports
                // SystemMaximumExceeded.
                if (extractionSessionModel.getExtractedPairedDevice() != null) {
                    updateExtractionStatus(extractionSessionModel.getExtractedPairedDevice());
                }
                break;
            }
            case Complete: {
                // Complete replaces the device list wholesale, then feeds each device through the
                // same error rules as in-progress updates.
                mExtractionSession.setExtractedPairedDevices(extractionSessionModel.getExtractedPairedDevices());
                if (!CommonUtils.isNullOrEmpty(extractionSessionModel.getExtractedPairedDevices())) {
                    for (Device extractedPairedDevice : extractionSessionModel.getExtractedPairedDevices()) {
                        updateExtractionStatus(extractedPairedDevice);
                    }
                }
                if (!CommonUtils.isNullOrEmpty(extractionSessionModel.getSystemErrors())) {
                    for (SystemError systemError : extractionSessionModel.getSystemErrors()) {
                        // A SystemMaximumExceeded system error is recorded on the currently stored
                        // device, which then blocks any later device from replacing it.
                        if (systemError.getErrorCode() != null
                                && systemError.getErrorCode() == SystemErrorCodes.SystemMaximumExceeded.getErrorCode()
                                && mExtractionSession.getExtractedPairedDevice() != null) {
                            mExtractionSession.getExtractedPairedDevice().setError(SessionStatusEnum.SystemMaximumExceeded.name());
                        }
                    }
                }
                // Complete always wakes call, whether or not any device reported an error above.
                mSemaphore.release();
                break;
            }
            case Canceled: {
                // Canceled ends the wait with a CancellationException, so call throws instead of
                // returning the session.
                mFatalException = new CancellationException("Extraction Cancelled");
                mSemaphore.release();
                break;
            }
            default:
                // Any other status wakes call with no stored exception, so call returns the
                // session as it stands.
                mSemaphore.release();
                break;
        }
    }

    @Subscribe
    public void onLeapExceptionReceived(final LeapExceptionModel leapExceptionModel) {
        // Removing the sticky copy keeps EventBus from delivering this same exception again to a
        // later registration.
        EventBus.getDefault().removeStickyEvent(leapExceptionModel);
        LoggingManager.i(LOGGER_TAG, "onLeapExceptionReceived with " + leapExceptionModel.getMessage());
        // The LEAP exception model is itself an Exception and is stored as it is, so call rethrows
        // the received object.
        mFatalException = leapExceptionModel;
        mSemaphore.release();
    }

    @VisibleForTesting
    protected void updateExtractionStatus(final Device extractedPairedDevice) {
        // Once the stored device carries SystemMaximumExceeded it is never replaced; otherwise an
        // incoming device replaces it only when it has an error. For example, a stored device
        // without error stays when the next device also has none, is replaced by a device
        // reporting SystemMaximumExceeded, and that one then stays.
        if (mExtractionSession.getExtractedPairedDevice() != null) {
            // DO not change the error state of extraction when device(s) error is :SessionStatusEnum.SystemMaximumExceeded
            // As it is fatal error overall.
            if (!SessionStatusEnum.SystemMaximumExceeded.name().equals(mExtractionSession.getExtractedPairedDevice().getError())) {
                if (extractedPairedDevice.getError() != null) {
                    if (extractedPairedDevice.getError().equals(SessionStatusEnum.SystemMaximumExceeded.name())) {
                        mErrorEncountered = true;
                        mSemaphore.release();
                    }
                    mExtractionSession.setExtractedPairedDevice(extractedPairedDevice);
                }
            }
        } else {
            // With no stored device, the incoming one is stored whatever its error, and
            // SystemMaximumExceeded still triggers the wake-up for cancellation.
            if (SessionStatusEnum.SystemMaximumExceeded.name().equals(extractedPairedDevice.getError())) {
                mErrorEncountered = true;
                mSemaphore.release();
            }
            mExtractionSession.setExtractedPairedDevice(extractedPairedDevice);
        }
    }
}

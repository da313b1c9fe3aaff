package com.dradalor.bluetoothclaiming;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.base.Optional;
import com.dradalor.bluetoothclaiming.command.DeselectDeviceCommand;
import com.dradalor.bluetoothclaiming.command.LutBleCommand;
import com.dradalor.bluetoothclaiming.command.SelectDeviceCommand;
import com.dradalor.bluetoothclaiming.interfaces.BleSelectionListenerNoOp;
import com.dradalor.bluetoothclaiming.interfaces.OnBleDeviceSelectedListener;
import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.CollectionFilter;
import com.dradalor.sharedutils.DoubleStack;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manager class for selecting nearby BLE devices. This is a single place for the connection between the BLE device
 * management code and the UI code for selecting devices. It contains a filter predicate to ensure the devices which
 * meet the consumer's requirements are returned.
 * <p>
 * An Aggregator provides the devices found nearby; the filter predicate further restricts which of them may be
 * selected. Selected devices are kept in a backstack so that the user can move forward and backward between them.
 */
public class DeviceSelector {
    /**
     * Capacity handed to DoubleStack for the selection history.
     */
    private static final int BACKSTACK_SIZE = 5;

    private static final String LOGGER_TAG = DeviceSelector.class.getSimpleName();

    private final CollectionFilter.Predicate<DeviceTracker> mFilterPredicate;
    private final Observable<SelectorData> mSelectorDataObservable;
    private final CurrentProxy mProxiedCurrent;
    private final IAggregator mAggregator;

    private final ObservableBackstack mObservableStack;
    private final Subject<Observable<BleDeviceData>> mBleDeviceData =
            BehaviorSubject.create();
    private final Set<DeviceTracker> mTriedList;

    private boolean mAutoSelect = false;

    private BleWorkflow mBleWorkflow;

    /**
     * Create a new DeviceSelector, tightly coupled to a workflow and used for all checks on nearby BLE devices.
     *
     * @param aggregator Required; guides device connection process
     * @param predicate  Required; filters the candidate devices
     */
    @SuppressLint("CheckResult")
    @VisibleForTesting
    DeviceSelector(@NonNull IAggregator aggregator, @NonNull CollectionFilter.Predicate<DeviceTracker> predicate, Scheduler scheduler) {

        mObservableStack = new ObservableBackstack(BACKSTACK_SIZE);
        mTriedList = new HashSet<>();

        mAggregator = aggregator;
        mFilterPredicate = predicate;
        // Auto-select runs on the given scheduler, which is Schedulers.single() by default. In the
        // TOUCHLESS workflow a new device is selected only while the backstack has no current
        // device. In TOUCH every added device advances the selection. With auto-select off, added
        // devices are picked up only by later getNext calls.
        mAggregator.getDeviceAddedObservable().observeOn(scheduler).subscribe((deviceTracker) -> {
            synchronized (this) {
                if ((mAutoSelect && (mObservableStack.getCurrent() == null) &&
                        (mBleWorkflow == BleWorkflow.TOUCHLESS)) ||
                        (mAutoSelect && (mBleWorkflow == BleWorkflow.TOUCH))) {
                    getNext(false);
                }
            }
        });

        mProxiedCurrent = new CurrentProxy();
        // combineLatest emits nothing until the stack stream and a device data stream have each
        // emitted once. switchOnNext follows only the most recently pushed device stream, so data
        // from a previously selected device stops reaching SelectorData. An absent stack value
        // becomes a null stack part.
        mSelectorDataObservable = Observable.combineLatest(mObservableStack.getStackDataObservable(),
                Observable.switchOnNext(mBleDeviceData),
                (selectorDataOptional, deviceData) -> new SelectorData(selectorDataOptional.orNull(),
                        deviceData)
        );
    }

    public DeviceSelector(IAggregator aggregator, CollectionFilter.Predicate<DeviceTracker> predicate) {
        this(aggregator, predicate, Schedulers.single());
    }

    /**
     * Acts on the proxied device if one is set, else on the backstack's current device, and does
     * nothing when neither exists. The deselect command is issued before disconnecting.
     */
    private void deselectCurrent() {
        DeviceTracker deviceTracker = mProxiedCurrent.getCurrent();
        if (deviceTracker != null) {
            deviceTracker.getBleDevice().executeCommand(new DeselectDeviceCommand((result) -> {
                if (result == LutBleCommand.CommandResult.COMMAND_FAILURE) {
                    LutLog.e(LOGGER_TAG, "error deselecting device " + deviceTracker.getBleDevice().getSerialNumber());
                }
            }));
            deviceTracker.getBleDevice().disconnect();
        }
    }

    /**
     * Retrieves from the Observable List but returns only those devices
     * that meet the selector's requirements.
     *
     * @return the closest BleDevice out of those that meet the filter predicate
     */
    @Nullable
    private DeviceTracker getClosestUntriedUnclaimedDevice() {
        // Copied so that removing tried devices leaves the aggregator's list untouched. Removal
        // matches by serial number through DeviceTracker.equals.
        List<DeviceTracker> devices = new ArrayList<>(mAggregator.getDevices());
        devices.removeAll(mTriedList);
        DeviceTracker result = null;
        for (DeviceTracker tracker : CollectionFilter.filter(devices, mFilterPredicate)) {
            // The first candidate is always taken, since averageDistance is at most
            // Integer.MAX_VALUE, which is below Long.MAX_VALUE. A device with no snapshots in the
            // last 10 s can therefore still win when nothing closer qualifies. On a tie the
            // earlier device is kept.
            long distance = (result == null) ? Long.MAX_VALUE : result.averageDistance();
            if (tracker.averageDistance() < distance) {
                result = tracker;
            }
        }
        return result;
    }

    /**
     * Connects to the current device, sends it a select command and reports the result to the listener.
     * Reports {@code null} to the listener when there is no current device.
     */
    @SuppressLint("CheckResult")
    private void selectCurrent(@NonNull OnBleDeviceSelectedListener onBleDeviceSelectedListener) {
        DeviceTracker deviceTracker = mProxiedCurrent.getCurrent();
        if (deviceTracker != null) {
            // The device stream is published before connecting so that SelectorData follows this
            // device. DISCONNECTED states are dropped only until the first other state arrives.
            mBleDeviceData.onNext(deviceTracker.getBleDevice()
                    .getBleDeviceData()
                    .skipWhile((bleDeviceData) ->
                            bleDeviceData.getLightState().equals(LutBleDevice.LightState.DISCONNECTED)));
            // Connection state changes are ignored here; the outcome is reported only through the
            // select command.
            deviceTracker.getBleDevice().connect((state) -> {
            });
            deviceTracker.getBleDevice().executeCommand(new SelectDeviceCommand((result) -> {
                // Only COMMAND_SUCCESS hands the device to the listener. Every other result
                // reports null, and only COMMAND_FAILURE is logged.
                onBleDeviceSelectedListener.onResponseReceived((LutBleCommand.CommandResult.COMMAND_SUCCESS.equals(result)) ? deviceTracker.getBleDevice() : null);
                if (result == LutBleCommand.CommandResult.COMMAND_FAILURE) {
                    LutLog.e(LOGGER_TAG, "error selecting device " + deviceTracker.getBleDevice().getSerialNumber());
                }
            }));
        } else {
            onBleDeviceSelectedListener.onResponseReceived(null);
        }
    }

    /**
     * Wraps the device backstack and publishes its state to an Rx stream.
     */
    private class ObservableBackstack {
        DoubleStack<DeviceTracker> mUnderlyingBackstack;
        Subject<Optional<ConsumableStackData>> mSelectorDataSubject = BehaviorSubject.create();

        ObservableBackstack(int size) {
            this.mUnderlyingBackstack = new DoubleStack<>(size);
        }

        static DeviceTracker insertInto(ObservableBackstack backstack, DeviceTracker tracker) {
            return backstack.insert(tracker);
        }

        /**
         * Pushes the device onto the stack, moves to it and publishes it to the Rx stream.
         *
         * @param tracker device to insert
         * @return the inserted device
         */
        @NonNull
        private DeviceTracker insert(@NonNull DeviceTracker tracker) {
            // Pushes onto this same backstack and then moves onto the new entry, so the inserted
            // device becomes current.
            getObservableStack(DeviceSelector.this).push(tracker);
            mUnderlyingBackstack.next(false);
            mUnderlyingBackstack.getCurrent();
            // The serial is shown as upper-case hex without leading zeros, e.g. 0x0A1B gives
            // "A1B".
            String serial = Long.toHexString(tracker.getBleDevice().getSerialNumber())
                    .toUpperCase();
            BleFormFactor form = tracker.getBleDevice().getFormFactor();
            // Change code 3 marks an insert. next publishes 1 or 2 and previous publishes -1 or
            // -2, depending on shouldAnimate.
            this.mSelectorDataSubject.onNext(
                    Optional.of(new ConsumableStackData(
                            serial,
                            form,
                            this.mUnderlyingBackstack.hasPrevious(),
                            3)));
            return tracker;
        }

        /**
         * A {@code clear} call on the backstack will propagate an absent value through the Rx stream.
         */
        public void clear() {
            mUnderlyingBackstack.clear();
            // Subscribers receive this as a null stack part in SelectorData.
            mSelectorDataSubject.onNext(Optional.absent());
        }

        DeviceTracker getCurrent() {
            return mUnderlyingBackstack.getCurrent();
        }

        Observable<Optional<ConsumableStackData>> getStackDataObservable() {
            return mSelectorDataSubject;
        }

        boolean hasNext() {
            return mUnderlyingBackstack.hasNext();
        }

        boolean hasPrevious() {
            return mUnderlyingBackstack.hasPrevious();
        }

        /**
         * Link call to modify the underlying stack and propagate data down to the Rx stream.
         *
         * @param shouldAnimate a boolean value for whether or not the display may animate in response
         * @return {@link DeviceTracker} object corresponding to the next position in the stack
         */
        @Nullable
        DeviceTracker next(boolean shouldAnimate) {
            mUnderlyingBackstack.next(shouldAnimate);
            DeviceTracker current = mUnderlyingBackstack.getCurrent();
            // When there is no device at the new position, absent is published in place of the old
            // device's data.
            if (current == null) {
                this.mSelectorDataSubject.onNext(Optional.absent());
            } else {
                String serial = Long.toHexString(current.getBleDevice().getSerialNumber())
                        .toUpperCase();
                BleFormFactor form = current.getBleDevice().getFormFactor();
                this.mSelectorDataSubject.onNext(
                        Optional.of(new ConsumableStackData(
                                serial,
                                form,
                                this.mUnderlyingBackstack.hasPrevious(),
                                shouldAnimate ? 2 : 1)));
            }
            return current;
        }

        /**
         * Link call to modify the underlying stack and propagate data down to the Rx stream.
         *
         * @param shouldAnimate a boolean value for whether or not the display may animate in response
         * @return {@link DeviceTracker} object corresponding to the previous position in the stack
         */
        @Nullable
        DeviceTracker previous(boolean shouldAnimate) {
            mUnderlyingBackstack.previous(shouldAnimate);
            DeviceTracker current = mUnderlyingBackstack.getCurrent();
            if (current == null) {
                this.mSelectorDataSubject.onNext(Optional.absent());
            } else {
                String serial = Long.toHexString(current.getBleDevice().getSerialNumber())
                        .toUpperCase();
                BleFormFactor form = current.getBleDevice().getFormFactor();
                this.mSelectorDataSubject.onNext(
                        Optional.of(new ConsumableStackData(
                                serial,
                                form,
                                this.mUnderlyingBackstack.hasPrevious(),
                                shouldAnimate ? -2 : -1)));
            }
            return current;
        }

        void push(DeviceTracker tracker) {
            mUnderlyingBackstack.push(tracker);
        }
    }

    /**
     * Holds a device chosen with selectDevice that overrides the backstack's current device until
     * it is discarded or saved. While it is set, select and deselect calls act on it.
     */
    private class CurrentProxy {
        private DeviceTracker mProxiedDevice;

        /**
         * Sets the device that takes precedence over the backstack's current device.
         * @param device potential device
         */
        private void setCurrent(@Nullable DeviceTracker device) {
            mProxiedDevice = device;
        }

        /**
         * Returns the current candidate device, should one exist.
         * @return possible device to be selected
         */
        private DeviceTracker getCurrent() {
            if (mProxiedDevice != null) {
                return mProxiedDevice;
            } else {
                return getObservableStack(DeviceSelector.this).getCurrent();
            }
        }

        /**
         * Releases the proxied device, if any.  When discarding, the device is deselected and
         * the backstack's current device is selected again; otherwise the device is added to the
         * tried list and inserted into the backstack.
         * @param isNew denotes whether or not the call is for discard or not
         */
        private void stop(boolean isNew) {
            // Without a proxied device both modes do nothing.
            if (mProxiedDevice != null) {
                if (isNew) {
                    // Deselect while the proxy is still set, so the proxied device is the one
                    // released. The proxy is cleared before selecting, so the backstack's current
                    // device is the one reconnected.
                    deselectCurrentFor(DeviceSelector.this);
                    mProxiedDevice = null;
                    selectCurrentFor(DeviceSelector.this, new BleSelectionListenerNoOp());
                } else {
                    // Saving skips the deselect: the device is inserted as the backstack's current
                    // device and stays selected. Adding it to the tried list keeps getNext from
                    // offering it again until that list is cleared.
                    getTriedList(DeviceSelector.this).add(mProxiedDevice);
                    ObservableBackstack.insertInto(getObservableStack(DeviceSelector.this), mProxiedDevice);
                    mProxiedDevice = null;
                }
            }
        }

        static DeviceTracker getCurrentFor(CurrentProxy proxy) {
            return proxy.getCurrent();
        }

        static void setCurrentFor(CurrentProxy proxy, DeviceTracker tracker) {
            proxy.setCurrent(tracker);
        }

        static void stopFor(CurrentProxy proxy, boolean newState) {
            proxy.stop(newState);
        }
    }

    ////// Control Methods //////

    /**
     * Method call to de-select the current device and NOT update systemic lists.
     */
    public synchronized void discardCurrent() {
        mProxiedCurrent.stop(true);
    }

    /**
     * Returns the DeviceTracker object corresponding to the current stack setup, should one
     * exist.
     *
     * @return {@link DeviceTracker} object that is the current selection
     */
    @Nullable
    public DeviceTracker getCurrent() {
        return mProxiedCurrent.getCurrent();
    }

    /**
     * Gets the list of devices that the Aggregator is handling; returns {@code null} if the
     * Aggregator is not initialized.
     *
     * @return {@code List} of {@link DeviceTracker} objects that are close
     */
    @Nullable
    public List<DeviceTracker> getDevices() {
        // mAggregator is null only if the constructor was given null.
        return mAggregator == null ? null : mAggregator.getDevices();
    }

    /**
     * Moves to the next device in the stack, or pushes the closest untried device onto the stack
     * and moves to it.
     *
     * @param shouldAnimate Boolean for whether or not the call may animate
     * @return The device that is now current, if any
     */
    @Nullable
    public synchronized DeviceTracker getNext(boolean shouldAnimate) {
        if (mObservableStack.hasNext()) {
            // Forward history is revisited before searching. Deselect must happen before the stack
            // moves, because without a proxied device getCurrent then points at the new device.
            deselectCurrent();
            DeviceTracker current = mObservableStack.next(shouldAnimate);
            selectCurrent(new BleSelectionListenerNoOp());
            return current;
        } else {

            // Pre-load the current stack; check for untried devices
            DeviceTracker current = getClosestUntriedUnclaimedDevice();
            if (current != null) {
                // Marked as tried before pushing so that hasNext and later getNext calls skip it.
                mTriedList.add(current);
                deselectCurrent();
                mObservableStack.push(current);
                mObservableStack.next(shouldAnimate);
                selectCurrent(new BleSelectionListenerNoOp());
                return current;
            }

            // Stack is empty; repopulate list with previously tried devices and try again
            mTriedList.clear();
            mTriedList.add(mProxiedCurrent.getCurrent());

            current = getClosestUntriedUnclaimedDevice();
            if (current != null) {
                mTriedList.add(current);
                deselectCurrent();
                mObservableStack.push(current);
                mObservableStack.next(shouldAnimate);
                selectCurrent(new BleSelectionListenerNoOp());
                return current;
            }

            // Only the current device remains; push it back onto the stack unless animating
            if ((mProxiedCurrent.getCurrent() != null) && !shouldAnimate) {
                // The device stays selected: no deselect or select is issued, and only the stack
                // and its stream are updated.
                mObservableStack.push(mProxiedCurrent.getCurrent());
                return mObservableStack.next(shouldAnimate);
            }

            // Tried list is empty; no devices left
            deselectCurrent();
            // No entry is pushed here; if the stack has no current device afterwards, an absent
            // value is published.
            return mObservableStack.next(shouldAnimate);
        }
    }

    /**
     * Gets the observable for subscribing to newly found devices.
     *
     * @return the aggregator's observable, or {@code null} if there is no aggregator
     */
    @Nullable
    public Observable<LutBleDevice> getOnBleDeviceFoundObservable() {
        return (mAggregator != null) ? mAggregator.getOnBleDeviceFoundObservable() : null;
    }

    /**
     * Retrieves the previous device in the stack, or {@code null} if there is
     * none.
     * @param shouldAnimate boolean for whether or not the call may animate
     * @return previous device, if available
     */
    @Nullable
    public synchronized DeviceTracker getPrevious(boolean shouldAnimate) {
        // Without a previous entry, nothing is deselected and null is returned.
        if(!hasPrevious()) { return null; }

        deselectCurrent();
        mObservableStack.previous(shouldAnimate);
        selectCurrent(new BleSelectionListenerNoOp());

        // Returns the proxied device when one is set, which may differ from the stack entry just
        // moved to.
        return mProxiedCurrent.getCurrent();
    }

    @NonNull
    public Observable<SelectorData> getSelectorDataObservable() {
        return mSelectorDataObservable;
    }

    /**
     * Method to check if there is a next device in the selector stack.  Accounts for the list of devices that the
     * aggregator knows but that may not yet (or ever) appear in the backstack for the selector.
     */
    public boolean hasNext() {
        if (mObservableStack.hasNext()) {
            return true;
        }

        DeviceTracker firstTracker = getClosestUntriedUnclaimedDevice();
        // This is a reference comparison, so it is false when the only candidate is the very
        // instance that is already current.
        return (firstTracker != null) && (firstTracker != getCurrent());
    }

    /**
     * Returns whether or not the selector has a previous item in the stack.
     * @return true if selector stack has previous item; false otherwise
     */
    public boolean hasPrevious() {
        return mObservableStack.hasPrevious();
    }

    /**
     * Pauses the device selector by deselecting the current device.
     */
    public void pause() {
        deselectCurrent();
    }

    /**
     * Resets the selector manager; sets the workflow on the underlying aggregator and clears
     * out the aggregator, the tried list and the backstack.
     *
     * @param workflow The new BleWorkflow
     */
    public synchronized void reset(BleWorkflow workflow) {
        // Deselect first; the proxy is cleared below without reselecting another device.
        deselectCurrent();

        mAggregator.setWorkflow(workflow);
        mTriedList.clear();
        mAggregator.clear();
        mObservableStack.clear();
        mProxiedCurrent.setCurrent(null);
        // Switching to an empty stream detaches data coming from the previously selected device.
        mBleDeviceData.onNext(Observable.<BleDeviceData>empty());
        // Set after clearing; the auto-select check reads this value.
        mBleWorkflow = workflow;
    }

    /**
     * Resumes the device selector by connecting to the device indicated by {@code mProxiedCurrent}.
     */
    public void resume() {
        selectCurrent(new BleSelectionListenerNoOp());
    }

    /**
     * Method call to add the selected device to the tried list and insert it into the backstack.
     */
    public synchronized void saveCurrent() {
        mProxiedCurrent.stop(false);
    }

    /**
     * As it sounds; method to select a device for later reference and connection.
     *
     * @param serial serial number to find and select
     */
    public void selectDevice(@NonNull Long serial,
                             @NonNull OnBleDeviceSelectedListener onBleDeviceSelectedListener) {
        // An unknown serial reports null without touching the current selection.
        DeviceTracker bleDevice = mAggregator.getDevice(serial);

        // Ensure device is in list
        if (bleDevice == null) {
            onBleDeviceSelectedListener.onResponseReceived(null);
        }
        // Check for current device; only replace and reset if it is different (if same, just return)
        else {
            // Equality is by serial number, so selecting the current device again reports it
            // without reconnecting.
            if (!bleDevice.equals(mProxiedCurrent.getCurrent())) {
                deselectCurrent();
                // The chosen device overrides the backstack until discardCurrent or saveCurrent is
                // called.
                mProxiedCurrent.setCurrent(bleDevice);
                selectCurrent(onBleDeviceSelectedListener);
            } else {
                onBleDeviceSelectedListener.onResponseReceived(bleDevice.getBleDevice());
            }
        }
    }

    public void setAutoSelect(boolean autoSelect) {
        mAutoSelect = autoSelect;
    }

    /**
     * Accessors used by the inner classes to reach the enclosing selector.
     */
    static ObservableBackstack getObservableStack(DeviceSelector selector) {
        return selector.mObservableStack;
    }

    static Set getTriedList(DeviceSelector selector) {
        return selector.mTriedList;
    }

    static void deselectCurrentFor(DeviceSelector selector) {
        selector.deselectCurrent();
    }

    static void selectCurrentFor(DeviceSelector selector,
                                 OnBleDeviceSelectedListener bleDeviceSelectedListener) {
        selector.selectCurrent(bleDeviceSelectedListener);
    }
}

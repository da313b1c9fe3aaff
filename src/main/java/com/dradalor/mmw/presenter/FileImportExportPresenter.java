/*
 * Imports and exports project activation data as .bleap files and drives a view through the start,
 * sync and exit steps around them. start stores the view, resets the temporary import and export
 * directories and, if the activation database already exists, silently exports it to the export
 * directory. It then watches the import directory so that a dropped .bleap file is imported
 * automatically. A manual import goes through a password prompt and decryption first, then follows
 * the same importFile path, which deletes the database, rebuilds it and runs the import and
 * verification callables in order. Task results come back on mExecutor, and the flags
 * mStartingActivation and mSyncCompleted carry state between these steps.
 */
package com.dradalor.mmw.presenter;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.FileProvider;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.business.callables.ActivationDataGenerationCallable;
import com.dradalor.mmw.business.callables.ActivationFileDecryptionCallable;
import com.dradalor.mmw.business.callables.ActivationFileImportCallable;
import com.dradalor.mmw.business.callables.VerifyActivationFileTimedCallable;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.LinkNode;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.helper.DaoHelper;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.exception.BleapImportException;
import com.dradalor.mmw.interfaces.IFilewriterAndNotifier;
import com.dradalor.mmw.interfaces.viewpresentercontract.FileImportExportContract;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

/**
 * mView is only assigned in start, so start must run before any contract method that touches the
 * view, and stop should follow it to end file watching.
 */
public class FileImportExportPresenter implements FileImportExportContract.Presenter {
    private static final String LOGGER_TAG = FileImportExportPresenter.class.getSimpleName();
    /**
     * The one database name used everywhere: the holder-registered helper, the helper opened for
     * export, the deletion in clearData and the existence check in doesDBExist.
     */
    private static final String ACTIVATION_DATABASE_NAME = "activation_db";
    private static final String BLEAP_EXPORT_FILE_NAME = "dradalor-ble-export.bleap";
    /**
     * Both directory names are joined under the app's external files directory by
     * setupTemporaryBleapDirectories.
     */
    private static final String BLEAP_IMPORT_DIRECTORY = "/Temp/BLEImport";
    private static final String BLEAP_EXPORT_DIRECTORY = "/Temp/BLEExport";
    /**
     * The three callables are hooks for tests; while null, importFile and importFileWithPassword
     * build a fresh callable for each call.
     */
    private ActivationFileDecryptionCallable mDecryptionCallable;
    private ActivationFileImportCallable mActivationCallable;
    private VerifyActivationFileTimedCallable mVerificationCallable;
    private FileObserver mFileObserver;
    private Context mApplicationContext;
    private FileImportExportContract.View mView;
    /**
     * When true and a database exists, start goes straight to continueActivation, and a successful
     * import ends on the activation screen; a failed import sets it to true.
     */
    private boolean mStartingActivation;
    /**
     * Set by a successful import or by the export option callback; when true, exitProjectClicked
     * skips the sync-before-exit dialog.
     */
    private boolean mSyncCompleted = false;
    private IFilewriterAndNotifier mFilewriterAndNotifier;
    /**
     * Every task callback and posted view update runs here; tests swap it through setExecutor.
     */
    private Executor mExecutor = TaskComposer.UI_THREAD_EXECUTOR;
    /**
     * Both paths stay null until setupTemporaryBleapDirectories runs, which happens first in start
     * through clearTemporaryBleapDirectories.
     */
    private File mImportPath;
    private File mExportPath;
    /**
     * Seconds taken by the last automatic export from start; reported as serialize time with the
     * next automatic import, and 0 until such an export succeeds.
     */
    private float mLastAutomaticSerializeDurationSeconds;
    private final boolean mIsDaugoV3Enabled;
    @Nullable
    private final String[] mDataToExport;

    /**
     * @param dataToExport the lines to export in place of the activation database's, or null
     */
    public FileImportExportPresenter(@NonNull Context context, boolean startingActivation, boolean isDaugoV3Enabled, @Nullable String[] dataToExport) {
        mApplicationContext = context;
        mStartingActivation = startingActivation;
        mIsDaugoV3Enabled = isDaugoV3Enabled;
        mDataToExport = dataToExport;
        // The default writer blocks until the media scanner confirms the file; tests replace it
        // through setFilewriterAndNotifier.
        mFilewriterAndNotifier = new DefaultFilewriterAndNotifier();
    }

    /**
     * Closes the holder's database before deleting the file, so the shared helper is not left
     * holding a database that no longer exists.
     */
    private void clearData() {
        if (doesDBExist()) {
            DaoHelperHolder.getInstance().closeDatabase();
            mApplicationContext.deleteDatabase(ACTIVATION_DATABASE_NAME);
        }
    }

    /**
     * Recreates the paths first so both fields are set and the directories exist; only direct
     * children are deleted, and each failure is logged rather than stopping the loop.
     */
    private void clearTemporaryBleapDirectories() {
        setupTemporaryBleapDirectories();

        // Clear the directories of temporary files.
        File[] importFiles = mImportPath.listFiles();
        // listFiles returns null when the path is not a readable directory, which is treated as
        // nothing to delete.
        if (importFiles != null) {
            for (File file : importFiles) {
                if (!file.delete()) {
                    LutLog.e(LOGGER_TAG, "Failed to delete existing file in temp import bleap directory: " + file.getName());
                }
            }
        }

        File[] exportFiles = mExportPath.listFiles();
        if (exportFiles != null) {
            for (File file : exportFiles) {
                if (!file.delete()) {
                    LutLog.e(LOGGER_TAG, "Failed to delete existing file in temp export bleap directory: " + file.getName());
                }
            }
        }
    }

    private void configureUINewProject() {
        mView.setTitleText(R.string.lbl_start_project);
        mView.setBodyTextToSyncInstruction();
        mView.hideContinueButton();
        mView.showImportButton();
        mView.hideExportButton();
        mView.hideExitProjectButton();
    }

    /**
     * Opens its own DaoHelper rather than the shared holder instance, and closes it before
     * writing. A true argument writes into internal storage and offers the file for sharing. A
     * false argument writes into the temporary export directory and only keeps the elapsed time
     * for the next automatic-import analytics. Lines handed in as export data are written in place
     * of the database's.
     */
    private void generateBleapFile(boolean externalResourcesExport) {
        mView.showProgressDialog();

        // The timer starts before the database is opened, so the reported time covers opening,
        // generating and writing.
        final long queryStart = System.currentTimeMillis();
        final DaoHelper daoHelper = new DaoHelper();
        daoHelper.openDatabase(mApplicationContext, ACTIVATION_DATABASE_NAME);
        DaoSession session = daoHelper.getSession();
        Objects.requireNonNull(session);
        // The session is still opened and checked even when explicit export lines were given;
        // those lines then replace the generated database content.
        new TaskComposer(mDataToExport != null ? TimedCallables.call(() -> Arrays.asList(mDataToExport))
                : new ActivationDataGenerationCallable(session)).followWith(false, list -> {
            // The private helper is closed once the content list exists, before any file work
            // begins.
            daoHelper.closeDatabase();
            File file;
            if (externalResourcesExport) {
                try {
                    file = FileUtils.createNewFileInInternalStorage(mApplicationContext, BLEAP_EXPORT_FILE_NAME);
                } catch (IOException e) {
                    LutLog.e(LOGGER_TAG, "something's wrong!", e);
                    // Failures are returned as a single error result, which the final callback
                    // sees with hasError set and casts back to a Throwable.
                    return Collections.singletonList(TimedCallables.forError(e));
                }
            } else {
                file = new File(mExportPath, BLEAP_EXPORT_FILE_NAME);
            }
            try {
                // File.delete also returns false when no earlier file exists, so this message
                // appears on a first export too.
                if (!file.delete()) {
                    LutLog.e(LOGGER_TAG, "Error deleting existing bleap file");
                }
                // With the default writer this blocks until the media scan completes, and an
                // interruption lands in the catch below as an error result.
                mFilewriterAndNotifier.writeToFile(file, list);
            } catch (Exception ex) {
                return Collections.singletonList(TimedCallables.forError(ex));
            }
            return Collections.singletonList(TimedCallables.forResult(file));
        }).execute((list, hasError) -> {
            // The end time is taken inside the callback, so it also includes the wait to be
            // scheduled on mExecutor.
            final long queryEnd = System.currentTimeMillis();
            mView.hideProgressDialog();
            if (hasError) {
                DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_event_export_failed));
                mView.showError(R.string.sync_project_error_title, R.string.err_export_failed);
                LutLog.e(LOGGER_TAG, "Error exporting file", (Throwable) list.get(0));

            } else {

                // For example, 1530 ms between start and end gives 1.53 seconds.
                final float totalQueryTime = (queryEnd - queryStart) / 1000.0f;

                if (externalResourcesExport) {
                    reportExportSuccessAnalytics(totalQueryTime);

                    // Only a File result produces a share URI, built through FileProvider with the
                    // app's authority string.
                    if (list != null && !list.isEmpty()) {
                        Object result = list.get(0);
                        if (result instanceof File) {
                            File exportedFile = (File) result;
                            Uri uri = FileProvider.getUriForFile(mApplicationContext, mApplicationContext.getString(R.string.file_provider_authority), exportedFile);
                            mView.showFileExportPicker(uri);
                        }
                    }
                } else {
                    // Hold on to this time to report alongside import success analytics.
                    mLastAutomaticSerializeDurationSeconds = totalQueryTime;
                }
            }
        }, mExecutor);
    }

    /**
     * LeapMajorVersionError and InvalidProductType get their own handling in importFile, but on
     * the password path they fall to the default invalid-file message like any other unlisted
     * type.
     */
    @StringRes
    private int getErrorMessageForException(BleapImportException.ErrorTypeEnum error) {
        switch (error) {
            case NoAreas:
                return R.string.alert_no_areas;
            case NoDevices:
                return R.string.alert_no_devices;
            case DecryptionError:
                return R.string.alert_incorrect_bleap_password;
            default:
                return R.string.alert_invalid_bleap_file;
        }
    }

    /**
     * Opens a new helper on the activation database and makes it the shared holder instance;
     * returning Void lets it run as a timed callable.
     */
    private Void initActivationDatabase() throws Exception {
        DaoHelper daoHelper = new DaoHelper();
        daoHelper.openDatabase(mApplicationContext, ACTIVATION_DATABASE_NAME);
        DaoHelperHolder.init(daoHelper);
        return null;
    }

    /**
     * Called right after clearData, so the helper it registers starts on an empty database that
     * the import callable then fills.
     */
    private Void initImportDatabase() throws Exception {
        DaoHelper daoHelper = new DaoHelper();
        daoHelper.openDatabase(mApplicationContext, ACTIVATION_DATABASE_NAME);
        DaoHelperHolder.init(daoHelper);
        return null;
    }

    /**
     * Reads links and the project through the holder-registered database, so it describes the data
     * as it stands when the export finishes.
     */
    private void reportExportSuccessAnalytics(float totalQueryTime) {
        List<LinkNode> ables = LinkNode.loadAll();
        int numberOfActivators = DeviceUtils.getNumberNonGuiActivators(ables);
        Project project = Project.load();
        // A missing project gives an empty product type, which the event leaves out.
        String systemProductType = project != null ? project.getProductType() : "";
        AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_export_success_manual));
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_system_product_type), systemProductType);
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_time_to_parse), String.valueOf(totalQueryTime));
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_activators), String.valueOf(numberOfActivators));
        DradalorAnalytics.tagAnalyticEvent(event);
    }

    /**
     * The event name depends on isManual; only automatic imports add the serialize time kept from
     * the last automatic export, for example 0.42 seconds.
     */
    private void reportImportSuccessAnalytics(float totalQueryTime, boolean isManual) {
        List<LinkNode> ables = LinkNode.loadAll();
        int numberOfActivators = DeviceUtils.getNumberNonGuiActivators(ables);
        Project project = Project.load();
        String systemProductType = project != null ? project.getProductType() : "";
        AnalyticEvent event = new AnalyticEvent(AnalyticsConstants.getString(isManual ? R.string.analytics_event_import_success_manual : R.string.analytics_event_sync_success));
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_system_product_type), systemProductType);
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_time_to_parse), String.valueOf(totalQueryTime));
        event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_number_of_activators), String.valueOf(numberOfActivators));

        if (!isManual) {
            event.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_time_to_serialize), String.valueOf(mLastAutomaticSerializeDurationSeconds));
        }
        DradalorAnalytics.tagAnalyticEvent(event);
    }

    /**
     * A directory that cannot be created is only logged; later listing then yields null and file
     * writes into it fail.
     */
    private void setupTemporaryBleapDirectories() {
        File externalDir = mApplicationContext.getExternalFilesDir(null);
        mImportPath = new File(externalDir, BLEAP_IMPORT_DIRECTORY);
        mExportPath = new File(externalDir, BLEAP_EXPORT_DIRECTORY);

        if (!mImportPath.exists() && !mImportPath.mkdirs()) {
            LutLog.e(LOGGER_TAG, "Failed to create temporary directory for BLE bleap import");
        }
        if (!mExportPath.exists() && !mExportPath.mkdirs()) {
            LutLog.e(LOGGER_TAG, "Failed to create temporary directory for BLE bleap export");
        }
    }

    @Override
    public void backClicked() {
        // When activation was the starting point, back leaves the screen entirely.
        if (mStartingActivation) {
            mView.exit();

        } else {
            // Navigate back to the activation screen.
            mView.showActivationScreen();
        }
    }

    /**
     * Rebuilds the shared helper from the existing database before handing over to the activation
     * screen.
     */
    @Override
    public void continueActivation() {
        new TaskComposer(TimedCallables.call(this::initActivationDatabase)).execute((list, hasError) -> {
            mView.hideProgressDialog();

            // An empty result, or a first element that is not an Exception, counts as success.
            if (CommonUtils.isNullOrEmpty(list) || !(list.get(0) instanceof Exception)) {
                mView.showActivationScreen();

            } else {
                // On failure the helper that was just registered is closed again before the error
                // is shown.
                DaoHelperHolder.getInstance().closeDatabase();
                LutLog.e(LOGGER_TAG, "Error opening database", (Throwable) list.get(0));
                mView.showError(R.string.sync_project_error_title, R.string.timeout_default_message);
            }

        }, mExecutor);
    }

    /**
     * Exact name match against the context's database list; it does not open the database.
     */
    @VisibleForTesting
    boolean doesDBExist() {
        String[] databases = mApplicationContext.databaseList();
        return Arrays.asList(databases).contains(ACTIVATION_DATABASE_NAME);
    }

    @Override
    public void exitProjectClicked() {
        // Without a database there is nothing to lose, so the prompt is only considered when data
        // exists.
        if (doesDBExist()) {

            if (mSyncCompleted || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)) {
                // Either a sync has already been completed, or the API level is below 22.
                // Just carry on.
                exitProjectConfirmed();

            } else {
                // No sync has yet been completed.  Prompt the user to ensure they
                //  intend to wipe the previously imported data.
                mView.showSyncBeforeExitDialog();
            }

        } else {
            // No DB exists, so there is no risk of a user accidentally wiping out important data.
            exitProjectConfirmed();
        }
    }

    @Override
    public void exitProjectConfirmed() {
        // Data is deleted before the UI is reset, so the new-project layout never sits next to old
        // data.
        clearData();
        configureUINewProject();
        mView.exit();
    }

    @Override
    public void exportClicked() {
        // A true argument sends the export to internal storage and then to the share picker.
        generateBleapFile(true);
    }

    @VisibleForTesting
    FileObserver getFileObserver() {
        return mFileObserver;
    }

    @Override
    public void handleFileExportOptionSelection() {
        // Choosing an export option counts as a completed sync for the exit prompt.
        mSyncCompleted = true;
    }

    @Override
    public void handleManualFileSelection(@NonNull Uri fileURI) {
        // Manual files always pass through a password prompt, which leads on to
        // importFileWithPassword.
        mView.showPasswordPromptForFile(fileURI);
    }

    @Override
    public void importClicked() {
        // Existing data is only replaced after the user confirms the overwrite.
        if (!doesDBExist()) {
            // There is no previously imported data, open the manual import picker.
            mView.showFileImportPicker();
        } else {
            mView.showOverwriteConfirmation(null, true);
        }
    }

    @Override
    public void importFile(@NonNull Uri uri, boolean isManual) {
        // The delete runs on the calling thread, which for automatic imports is the FileObserver's
        // thread, while the UI reset below is posted to mExecutor.
        clearData();
        mExecutor.execute(() -> {
            configureUINewProject();
            mView.showProgressDialog();
        });
        TaskComposer taskComposer = new TaskComposer();
        // Steps run in order: register a fresh database, import the file into it, then verify the
        // result.
        taskComposer.followWith(false, TimedCallables.call(this::initImportDatabase))
                .followWith(false, mActivationCallable == null ? new ActivationFileImportCallable(mApplicationContext, uri, mIsDaugoV3Enabled) : mActivationCallable)
                .followWith(false, mVerificationCallable == null ? new VerifyActivationFileTimedCallable() : mVerificationCallable);

        // Timing starts after the chain is built, just before it is executed.
        final long queryStart = System.currentTimeMillis();
        taskComposer.execute((list, hasError) -> {
            final long queryEnd = System.currentTimeMillis();
            mView.hideProgressDialog();
            if (hasError) {
                DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_event_import_failed));

                // A failed import leaves no partial database: it is deleted, the UI goes back to
                // the new-project layout and mStartingActivation is set so the next success opens
                // activation.
                clearData();
                configureUINewProject();
                mStartingActivation = true;

                // Version and product-type errors get dedicated messages; other import errors are
                // mapped by getErrorMessageForException.
                if (list.get(0) instanceof BleapImportException) {
                    BleapImportException exception = (BleapImportException) list.get(0);
                    LutLog.e(LOGGER_TAG, "Error importing file ", exception.getCause());
                    if (exception.getErrorTypeEnum() == BleapImportException.ErrorTypeEnum.LeapMajorVersionError) {
                        mView.showUpdateError();
                    } else if (exception.getErrorTypeEnum() == BleapImportException.ErrorTypeEnum.InvalidProductType) {
                        mView.showError(R.string.sync_project_error_title, R.string.update_designer_alert_message);
                    } else {
                        mView.showError(R.string.sync_project_error_title, getErrorMessageForException(exception.getErrorTypeEnum()));
                    }

                } else {
                    LutLog.e(LOGGER_TAG, "Error importing file ", (Throwable) list.get(0));
                    mView.showError(R.string.sync_project_error_title, R.string.err_import_failed);
                }
            } else {
                // Marking the sync done means a later exit will not ask for confirmation.
                mSyncCompleted = true;
                final float totalQueryTime = (queryEnd - queryStart) / 1000.0f;
                reportImportSuccessAnalytics(totalQueryTime, isManual);
                mView.setTitleText(R.string.lbl_sync_project);
                mView.setBodyTextToSyncComplete();
                mView.showContinueButton();
                mView.hideImportButton();
                mView.hideExportButton();
                mView.showExitProjectButton();
                if (mStartingActivation) {
                    mView.showActivationScreen();
                }
            }
            // Runs on both outcomes, deleting the imported file and any earlier export; the
            // observer only logs the resulting DELETE events.
            clearTemporaryBleapDirectories();
        }, mExecutor);
    }

    @Override
    public void importFileWithPassword(@NonNull Uri uri, String password) {
        // The progress dialog is posted to mExecutor because this method may be called from any
        // thread.
        mExecutor.execute(() -> mView.showProgressDialog());

        TaskComposer taskComposer = new TaskComposer();
        // The decryption result's first element is the URI of the decrypted file, which is passed
        // on to importFile.
        taskComposer.followWith(false, mDecryptionCallable != null ? mDecryptionCallable : new ActivationFileDecryptionCallable(mApplicationContext, uri, password));
        taskComposer.execute((list, errorOccurred) -> {

            mView.hideProgressDialog();
            if (errorOccurred) {
                if (list.get(0) instanceof BleapImportException) {
                    BleapImportException exception = (BleapImportException) list.get(0);
                    mView.showError(R.string.sync_project_error_title, getErrorMessageForException(exception.getErrorTypeEnum()));
                } else {
                    mView.showError(R.string.sync_project_error_title, R.string.err_import_failed);
                }
            } else {
                // A manual import counts as manual in analytics, unlike files picked up by the
                // observer.
                importFile((Uri) list.get(0), true);
            }
        }, mExecutor);
    }

    @VisibleForTesting
    void setActivationCallable(ActivationFileImportCallable importCallable) {
        this.mActivationCallable = importCallable;
    }

    @VisibleForTesting
    void setDecryptionCallable(ActivationFileDecryptionCallable decryptionCallable) {
        this.mDecryptionCallable = decryptionCallable;
    }

    /**
     * Changing the executor changes the thread on which every callback and view update runs.
     */
    @VisibleForTesting
    void setExecutor(Executor executor) {
        this.mExecutor = executor;
    }

    /**
     * start replaces this observer with its own, so an injected one only matters until start runs.
     */
    @VisibleForTesting
    void setFileObserver(FileObserver fileObserver) {
        this.mFileObserver = fileObserver;
    }

    @VisibleForTesting
    void setFilewriterAndNotifier(IFilewriterAndNotifier filewriterAndNotifier) {
        this.mFilewriterAndNotifier = filewriterAndNotifier;
    }

    @VisibleForTesting
    void setVerificationCallable(VerifyActivationFileTimedCallable verificationCallable) {
        this.mVerificationCallable = verificationCallable;
    }

    @Override
    public void start(@NonNull FileImportExportContract.View view) {
        mView = view;
        // This must come before the observer is built, because it sets mImportPath.
        clearTemporaryBleapDirectories();

        if (doesDBExist()) {
            // Activation goes ahead with the existing data and returns before any watching begins,
            // so stop then has no observer to halt.
            if (mStartingActivation) {
                continueActivation();
                return;
            }

            mView.setTitleText(R.string.lbl_sync_project);
            mView.setBodyTextToSyncInstruction();
            mView.hideContinueButton();
            mView.showImportButton();
            mView.showExportButton();
            mView.showExitProjectButton();
            // The silent export leaves a current .bleap file in the export directory and records
            // its duration for automatic-import analytics.
            generateBleapFile(false);
        } else {
            configureUINewProject();
        }

        // FileObserver calls onEvent on its own background thread, not on mExecutor.
        mFileObserver = new FileObserver(mImportPath.getPath()) {
            @Override
            public void onEvent(int event, @Nullable String path) {
                // Names starting with a period are treated as temporary files still being written.
                if (path == null || !path.endsWith(".bleap") || path.startsWith(".")) {
                    // Not a bleap file (or temp file - begins with period).
                    return;
                }

                if (event == FileObserver.DELETE) {
                    LutLog.i(LOGGER_TAG, "Deleted: " + path);
                }
                // Both a completed write and a move into the directory start an automatic
                // (non-manual) import.
                if (event == FileObserver.MOVED_TO || event == FileObserver.CLOSE_WRITE) {
                    // A bleap file has arrived in the import directory; import it.
                    LutLog.i(LOGGER_TAG, "File moved or created, importing it.");
                    Uri uri = Uri.fromFile(new File(mImportPath, path));
                    importFile(uri, false);
                }
            }
        };
        LutLog.i(LOGGER_TAG, "Going to start watching temporary directories for new files");
        mFileObserver.startWatching();
    }

    @Override
    public void stop() {
        // Watching stops, but the observer is kept and start builds a new one.
        if (mFileObserver != null) {
            mFileObserver.stopWatching();
            LutLog.i(LOGGER_TAG, "Stopped watching temporary directories for files");
        }
    }

    /**
     * After writing, it waits for the media scanner so that generateBleapFile only reports success
     * once the file has been scanned.
     */
    private class DefaultFilewriterAndNotifier implements IFilewriterAndNotifier {

        @Override
        public void writeToFile(final File destinationFile, List<String> databaseContent) throws InterruptedException {
            // Create a semaphore to block until MediaScannerConnection notifies us
            // that scanning the file has completed.
            final Semaphore semaphore = new Semaphore(0);

            // An IOException here is logged and rethrown unchecked, so no scan runs and the
            // caller sees an error.
            try {
                // An IOException is logged and rethrown unchecked, so no scan runs and the caller
                // sees an error.
                FileUtils.writeToFile(destinationFile, databaseContent);
            } catch (IOException e) {
                LutLog.e(LOGGER_TAG, "something's wrong!", e);
                throw new IllegalStateException(e);
            }

            // A null MIME type array lets the scanner infer the type from the file extension.
            MediaScannerConnection.scanFile(mApplicationContext, new String[]{destinationFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    LutLog.i(LOGGER_TAG, "Scan complete!");
                    semaphore.release();
                }
            });

            // Wait for the media scan to complete.
            semaphore.acquire();
        }
    }
}

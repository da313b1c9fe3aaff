package com.dradalor.logginglib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.jaredrummler.android.device.DeviceName;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.encryptionUtils.EncryptionException;
import com.dradalor.sharedutils.encryptionUtils.EncryptionHelper;
import com.dradalor.sharedutils.encryptionUtils.PublicKeyNotFoundException;
import com.dradalor.sharedutils.metadata.MetaDataModel;
import com.dradalor.sharedutils.metadata.MetaDataUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Primary class for the logging library.  Writes all the log information to file
 * on a single background thread.
 *
 * To use, first create the Logger with {@link LoggerBuilder}, then
 * use {@link LutLog} --a wrapper class that mimics {@link Log}-- to log
 * without ever having to deal with this class.
 *
 * {@link Logger#init(LoggerBuilder)} must be called before the Logger can be used.
 * */
public class Logger {

    /**
     * Interface for listening to the complete log event.
     */
    public interface OnLogWriteCompleteListener {
        /**
         * Called on the logger's background thread, not the caller's thread.
         */
        void onLogWriteComplete(String logMessage);
    }

    //==============================================================================================
    // Class members:
    //==============================================================================================
    private static final Logger sLogger;

    private static final String LOGGER_TAG;
    private static final String APP_TAG = "APP: ";
    private static final String DEVICE_TAG = "DEVICE: ";
    private static final String OS_TAG = "OS: ";
    private static final String LOCALE_TAG = "LOCALE: ";
    private static final String TAB = "\t";
    private static final String NEW_LINE = "\n";
    private static final String FILE_EXTENSION = ".txt";
    private static final String CORRUPTED_LOG_FILE_POSTFIX = "_corrupted_";

    private static final String LOG_VERBOSE = "VERBOSE";
    private static final String LOG_DEBUG = "DEBUG";
    private static final String LOG_INFO = "INFO";
    private static final String LOG_WARNING = "WARNING";
    private static final String LOG_ERROR = "ERROR";

    static {
        // Assigned before the instance is built, so the tag is ready before the singleton exists.
        LOGGER_TAG = Logger.class.getSimpleName();
        sLogger = new Logger();
    }

    //==============================================================================================
    // Members:
    //==============================================================================================
    private volatile File mLogDir = null;
    private File mMetaDataFile = null;
    private File mLogFile;
    private String mlogFileNamePrefix = null;
    private ExecutorService mExec;
    private int maxLogSize;
    private int maxDaysToKeepLogs;
    private int mAppCode = 0;
    private String mAppVersion;
    private boolean mPrintToConsole = false;
    private OnLogWriteCompleteListener mOnLogWriteCompleteListener = null;
    private EncryptionHelper mEncryptionHelper;
    private byte[] mPublicKey;
    private ErrorReporter mErrorReporter;
    private Locale mLocale;

    /** Local time zoned timestamp format with millis. */
    private final SimpleDateFormat mTimestampFormat
            = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    //==============================================================================================
    // Static methods:
    //==============================================================================================

    /**
     * Returns the lone instance of the class.
     */
    public static Logger getInstance() {
        return sLogger;
    }

    //==============================================================================================
    // Public methods:
    //==============================================================================================

    /** @see #i(String, String, Throwable)  */
    public int d(final String tag, final String msg) {
        return d(tag, msg, null);
    }

    /** @see #e(String, String, Throwable)  */
    public int e(final String tag, final String msg) {
        return e(tag, msg, null);
    }

    /** @see #i(String, String, Throwable)  */
    public int i(final String tag, final String msg) {
        return i(tag, msg, null);
    }

    /** @see #i(String, String, Throwable)  */
    public int v(final String tag, final String msg) {
        return v(tag, msg, null);
    }

    /** @see #i(String, String, Throwable)  */
    public int w(final String tag, final String msg) {
        return w(tag, msg, null);
    }

    /**
     * Logs a info event to a file.  Does not log to file if the message is null.
     *
     * Note/style: tags should be defined such that they can be reasonably sent every time,
     * one should avoid defining these strings on a per-callsite level and should instead use
     * static variables so that they are not duplicated.  TAGS should be short several words at most.
     *
     * Note/style: messages should be terse and cohesive.  One should use small clear units
     * of thought for each message, however multiple messages can be provided.
     *
     * Note/style: messages should be useful to developers, in so much as the less obvious a situations
     * outcome, the more information it should provide.  Along the same lines, if a situation can be
     * observed by a developer with a debugger calling the method directly, then it may not warrant logging.
     *
     * Note/style: messages are not translatable in context of logging, and support engineers should be
     * able to understand them in English without localization.  Ergo they should be as literal
     * as possible.
     * */
    public int i(final String tag, final String msg, final Throwable tr) {
        // A null message writes nothing to the file but still reaches the console when console
        // printing is on.
        if (msg != null) {
            writeLogToFile(LOG_INFO, tag,
                        tr == null ? msg : concat(msg, NEW_LINE, Log.getStackTraceString(tr)));
        }
        // The return value comes from Log only in console mode; otherwise it is always 0.
        if(mPrintToConsole)
            return Log.i(tag, msg, tr);
        return 0;
    }

    /** @see #i(String, String, Throwable)  */
    public int v(final String tag, final String msg, final Throwable tr) {
        if (msg != null) {
            writeLogToFile(LOG_VERBOSE, tag,
                    tr == null ? msg : concat(msg, NEW_LINE, Log.getStackTraceString(tr)));
        }
        if(mPrintToConsole)
            return Log.v(tag, msg, tr);
        return 0;
    }

    /** @see #i(String, String, Throwable)  */
    public int w(final String tag, final String msg, final Throwable tr) {
        if (msg != null) {
            writeLogToFile(LOG_WARNING, tag,
                    tr == null ? msg : concat(msg, NEW_LINE, Log.getStackTraceString(tr)));
        }
        if(mPrintToConsole)
            return Log.w(tag, msg, tr);
        return 0;
    }

    /** @see #i(String, String, Throwable)  */
    public int d(final String tag, final String msg, final Throwable tr) {
        if (msg != null) {
            writeLogToFile(LOG_DEBUG, tag,
                    tr == null ? msg : concat(msg, NEW_LINE, Log.getStackTraceString(tr)));
        }
        if(mPrintToConsole)
            return Log.d(tag, msg, tr);
        return 0;
    }

    /** @see #i(String, String, Throwable)  */
    public int e(final String tag, final String msg, final Throwable tr) {
        // Unlike the other levels, an error with a null message is still written to the file, with
        // the text "Null".
        final String message = msg != null ? msg : "Null";
        writeLogToFile(LOG_ERROR, tag,
                tr == null ? message : concat(message, NEW_LINE, Log.getStackTraceString(tr)));
        if(mPrintToConsole)
            return Log.e(tag, message, tr);
        return 0;
    }

    //==============================================================================================
    // Private methods:
    //==============================================================================================

    /** Called from {@link LoggerBuilder#build()} only, disallowed direct instantiation*/
    private Logger() {
        // Exists only to defeat instantiations.
    }

    /** Don't use directly use {@link LoggerBuilder} to instantiate new loggers. */
    public void init(final LoggerBuilder builder) {
        // isInitialized() keys off mLogDir, which is set only after all other settings are ready.
        // Context.getDir creates the private directory if it does not exist.
        final File logDir = builder.getContext().getDir(builder.getLogDirectoryName(), Context.MODE_PRIVATE);
        mMetaDataFile = new File(logDir, builder.getMetaDataFileName());
        mlogFileNamePrefix = builder.getLogFilePrefix();
        maxLogSize = builder.getMaxLogSize();
        maxDaysToKeepLogs = builder.getMaxDaysToKeepLogs();
        // One worker thread runs every write in order. The shared timestamp format, the current
        // log file and mEncryptionHelper are therefore used from that thread only.
        if (mExec == null) {
            mExec = Executors.newSingleThreadExecutor();
        }
        mAppVersion = getAppVersion(builder.getContext());
        mAppCode = getAppCode(builder.getContext());
        mPrintToConsole = builder.isPrintToConsole();
        mErrorReporter = builder.getErrorReporter();
        mLocale = builder.getContext().getResources().getConfiguration().locale;
        try {
            // The key is kept as bytes so that each new log file can build its own
            // EncryptionHelper from a fresh stream. A read failure makes build() throw.
            mPublicKey = CommonUtils.getByteArrayFromInputStream(builder.getPublicKey());
        } catch(IOException e) {
            throw new RuntimeException("Problem while setting public key ", e);
        }
        // With no current file, the first write after init starts a new log file under the new
        // settings.
        mLogFile=null;
        mLogDir = logDir;
    }

    public boolean isInitialized() {
        return mLogDir != null;
    }

    public void setOnLogWriteCompleteListener(final OnLogWriteCompleteListener listener) {
        mOnLogWriteCompleteListener = listener;
    }

    private void cleanUpLog() {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // With maxDaysToKeepLogs = 15, any file last modified more than 15 days before this moment
        // is removed.
        cal.add(Calendar.DATE, -maxDaysToKeepLogs); // move a given number of days behind
        final Long historyLimit = cal.getTimeInMillis(); // any file older than this is to be deleted

        if (mLogDir.exists()) {
            final File[] listOfFiles = mLogDir.listFiles();

            if (null != listOfFiles && listOfFiles.length > 0) {
                // Every file in the directory is checked against the same age limit, including the
                // metadata file and renamed corrupted copies.
                for (final File file : listOfFiles) {
                    if (historyLimit > file.lastModified()) {
                        try {
                            // The metadata entry is removed before the file itself. If that
                            // removal fails, the file is still deleted.
                            MetaDataUtils.removeMetaDataFromFile(mMetaDataFile, file.getName());
                        } catch (JSONException | IOException ex) {
                            if(mPrintToConsole)
                                Log.e(LOGGER_TAG, ex.getMessage(), ex);
                        }
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Null arguments are skipped, so a null tag adds nothing rather than the text "null".
     */
    private String concat(final Object... args) {
        final StringBuilder sb = new StringBuilder();
        for (final Object arg : args) {
            if (arg != null) {
                sb.append(arg);
            }
        }
        return sb.toString();
    }

    /**
     * The name is prefix + "_" + timestamp + ".txt". With the default prefix it starts with
     * "log_".
     */
    private synchronized File createNewLogFile(final File dir, final Date now) {
        final File logFile = new File(dir, concat(mlogFileNamePrefix, "_", mTimestampFormat.format(now), FILE_EXTENSION));
        FileOutputStream fos = null;
        //A new encryption key and IV per log file, stored into the metadata file
        if (!mPrintToConsole) {
            try {
                mEncryptionHelper = new EncryptionHelper(new ByteArrayInputStream(mPublicKey));
                MetaDataModel metaDataModel = new MetaDataModel();
                metaDataModel.setKey(mEncryptionHelper.getKey());
                metaDataModel.setIV(mEncryptionHelper.getIV());
                metaDataModel.setType(EncryptionTypeConstant.LINE_BY_LINE); /* we will encrypt the file line by line */
                // The key and IV are recorded before any line is written, so every encrypted line
                // in this file has its metadata.
                addMetaDataToFileWithCorruptionHandling(logFile.getName(), metaDataModel);
            } catch (EncryptionException | PublicKeyNotFoundException | JSONException | IOException ex) {
                if(mPrintToConsole)
                    Log.e(LOGGER_TAG, ex.getMessage(), ex);
                if (mErrorReporter != null) mErrorReporter.reportError(ex);
                // Returning null leaves mLogFile null, so this entry is dropped and the next write
                // tries to create a file again.
                return null;
            }
        }
        try {
            // Each header line is encrypted on its own and followed by a newline, the same as a
            // log entry.
            fos = new FileOutputStream(logFile, true);
            String appVersion = APP_TAG + mAppVersion + " / " + mAppCode + NEW_LINE;
            String deviceName = DEVICE_TAG + DeviceName.getDeviceName() + NEW_LINE;
            String osCode = OS_TAG + Build.VERSION.SDK_INT + " / " + Build.VERSION.RELEASE + NEW_LINE;
            String locale = LOCALE_TAG + mLocale.getLanguage() + "-" + mLocale.getCountry() + " / " + TimeZone.getDefault().getDisplayName() + NEW_LINE;
            String separator = "==================================================\n\n";
            if (mEncryptionHelper != null) {
                appVersion = encryptMessage(appVersion);
                deviceName = encryptMessage(deviceName);
                osCode = encryptMessage(osCode);
                locale = encryptMessage(locale);
                separator = encryptMessage(separator);
            }

            if (appVersion != null) fos.write(appVersion.getBytes());
            if (deviceName != null) fos.write(deviceName.getBytes());
            if (osCode != null) fos.write(osCode.getBytes());
            if (locale != null) fos.write(locale.getBytes());
            if (separator != null) fos.write(separator.getBytes());
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            if(mPrintToConsole)
                Log.e(LOGGER_TAG, ex.getMessage(), ex);
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException ex) {
                if(mPrintToConsole)
                    Log.e(LOGGER_TAG, ex.getMessage(), ex);
            }
        }
        // Old files are only pruned when a new file is started, never on an ordinary write.
        cleanUpLog();
        return logFile;
    }

    /**
     * Utility method to add metadata to the file, with handling for incorrect metadata file
     * @param fileName name of the file for which metaData needs to be added
     * @param md metadata which needs to add
     * @throws JSONException metadata file write exception
     * @throws IOException exception while json text read write
     */
    private void addMetaDataToFileWithCorruptionHandling(String fileName, MetaDataModel md) throws IOException, JSONException {
        // A failed write is retried exactly once, against a fresh metadata file. A second failure
        // goes to the caller, which drops the log file.
        try {
            MetaDataUtils.addMetaDataToFile(mMetaDataFile, fileName, md);
        } catch (JSONException | IOException ex) {
            if(mPrintToConsole)
                Log.e(LOGGER_TAG, "Got exception while adding meta data, trying one more time with new meta data file.",ex);

            if (mErrorReporter != null) {
                mErrorReporter.reportError(ex);
            }

            // We might have incorrect metadata file and we can't do anything with this since we won't know the file metadata so we are renaming this file and making new file again
            String metaDataFileName = mMetaDataFile.getName();
            // The old file is set aside as, for example, "metadata.json_corrupted_" followed by
            // the current millis. The entries it held for earlier log files are not carried over.
            File corruptedMetaDataFile = new File(mLogDir, concat(metaDataFileName, CORRUPTED_LOG_FILE_POSTFIX, System.currentTimeMillis()));
            boolean fileRenameSuccess = mMetaDataFile.renameTo(corruptedMetaDataFile);

            if (!fileRenameSuccess) {
                // Not able to rename than at least delete file
                mMetaDataFile.delete();
            }
            // We have renamed file, now create new file
            mMetaDataFile = new File(mLogDir, metaDataFileName);
            // Try adding metadata again
            MetaDataUtils.addMetaDataToFile(mMetaDataFile, fileName, md);
        }
    }

    /**
     * Utility method to encrypt the message with the logger.
     *
     * @param message message which needs to be encrypted
     * @return content of message encrypted
     */
    private String encryptMessage(String message) {
        String encryptedData = null;
        try {
            encryptedData = mEncryptionHelper.encryptMessage(message);
        } catch (EncryptionException e) {
            if(mPrintToConsole)
                Log.e(LOGGER_TAG, e.getMessage(), e);
            if (mErrorReporter != null) mErrorReporter.reportError(e);
        }
        // A failed encryption is reported and yields null, so nothing is written for it.
        return encryptedData == null ? null : encryptedData + NEW_LINE;
    }

    /**
     * Falls back to 0 when the package cannot be found.
     */
    private int getAppCode(final Context context) {
        int appCode = 0;
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {}
        return appCode;
    }

    /**
     * Falls back to an empty string when the package cannot be found.
     */
    private String getAppVersion(final Context context) {
        String appVersion = "";
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {}
        return appVersion;
    }

    private File getLogFileFromDir(final Date now) {
        if (!mLogDir.exists()) {
            mLogDir.mkdir();
        }

        // maxLogSize is in KiB, and the integer division rounds down. With 1024, a 1,048,575-byte
        // file counts as 1023 and is reused, while a 1,048,576-byte file starts a new one. The
        // check runs before each write, so a file can end up one entry past the limit.
        if (mLogFile == null || mLogFile.length() / 1024 >= maxLogSize) {
            mLogFile = createNewLogFile(mLogDir, now);
        }
        return mLogFile;
    }

    private void writeLogToFile(final String logType, final String tag, final String logString) {
        // This is thrown on the caller's thread. LutLog checks isInitialized() first, so calls
        // through it are dropped instead.
        if (!isInitialized()) {
            throw new InstantiationError("LoggerManager is not initialized, call init(Context, String, String, int, int) before using it");
        }

        mExec.execute(new Runnable() {
            @Override
            public void run() {
                // The timestamp records when the worker writes the entry, not when the caller
                // logged it.
                final Date now = new Date();
                final String timestamp = mTimestampFormat.format(now);

                FileOutputStream fos = null;
                File logFile = getLogFileFromDir(now);
                if (null == logFile) {
                    return;
                }

                try {
                    fos = new FileOutputStream(logFile, true);
                    // Line layout: type TAB timestamp TAB tag TAB message NEWLINE, e.g.
                    // "INFO\t<timestamp>\tNet\tconnected\n".
                    String tempLogString = concat(logType,TAB,timestamp,TAB,tag,TAB,logString, NEW_LINE);
                    // Encrypt message and write to file
                    if (mEncryptionHelper != null) {
                        // The whole line, including its trailing newline, is encrypted as one
                        // unit. This matches the LINE_BY_LINE type recorded in the metadata.
                        tempLogString = encryptMessage(tempLogString);
                    }
                    if (tempLogString!=null) {
                        fos.write(tempLogString.getBytes());
                    }
                    fos.flush();
                } catch (IOException ex) {
                    if (mPrintToConsole)
                        Log.e(tag, ex.getMessage(), ex);
                } finally {
                    try {
                        if (null != fos) {
                            fos.close();
                        }
                    } catch (IOException ex) {
                        if(mPrintToConsole)
                            Log.e(tag, ex.getMessage(), ex);
                    }
                }
                // Added as a callback to notify user that logging has been completed
                if (mOnLogWriteCompleteListener != null) {
                    // The listener runs even if the file write failed. Its text has no timestamp
                    // and no trailing newline.
                    String tempMessagePrefix = concat(logType,TAB,tag,TAB,logString);
                    mOnLogWriteCompleteListener.onLogWriteComplete(tempMessagePrefix);
                }
            }
        });
    }
}

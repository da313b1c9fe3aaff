package com.dradalor.logginglib;

import android.content.Context;

import java.io.InputStream;

/**
 * Nifty builder to make instantiating the logger easy.
 *
 * */
public class LoggerBuilder {

    /**
     * Passed to Context.getDir, so the logs live in an app-private directory.
     */
    private static final String DEFAULT_LOG_DIR_NAME = "lutronlogs";
    /**
     * Created inside the log directory, so the age-based cleanup checks it along with the log
     * files.
     */
    private static final String DEFAULT_META_DATA_FILE_NAME = "metadata.json";
    private static final String DEFAULT_LOG_FILE_PREFIX = "log";
    /**
     * Files last modified more than this many days before a new log file is started are deleted.
     */
    private static final int DEFAULT_MAX_DAYS_TO_KEEP_LOGS = 15;
    /**
     * Measured in KiB: 1024 means a new file is started once the current one reaches 1 MiB.
     */
    private static final int DEFAULT_MAX_LOG_SIZE = 1024;
    private static final boolean DEFAULT_PRINT_TO_CONSOLE = false; //Print into console if true;

    private Context mContext;
    private String mLogDirName = DEFAULT_LOG_DIR_NAME;
    private String mMetaDatafileName = DEFAULT_META_DATA_FILE_NAME;
    private String mLogFilePrefix = DEFAULT_LOG_FILE_PREFIX;
    private int mMaxLogSize =DEFAULT_MAX_LOG_SIZE;
    private int mMaxDaysToKeepLogs =DEFAULT_MAX_DAYS_TO_KEEP_LOGS;
    private boolean mPrintToConsole =DEFAULT_PRINT_TO_CONSOLE;
    private ErrorReporter mErrorReporter;
    /**
     * init reads this stream to the end once and keeps only the bytes.
     */
    private InputStream mPublicKey;

    /**
     * Constructor for logger builder
     * @param context context related to application
     */
    public LoggerBuilder(final Context context) {
        mContext = context;
    }

    /**
     * Returns the logger initialized with this builder's settings
     *
     * @return The built logger instance
     */
    public Logger build() {

        // Every build configures the same shared instance, so the last builder's settings apply to
        // all LutLog callers.
        final Logger logger = Logger.getInstance();
        logger.init(this);
        return logger;
    }

    /**
     * Returns {@link Context} object
     * @return retruns {@link Context} object
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns {@link ErrorReporter} instance
     * @return returns {@link ErrorReporter} instance
     */
    ErrorReporter getErrorReporter(){
        return mErrorReporter;
    }

    /**
     * Returns {@link Logger} dir name
     * @return returns {@link Logger} dir name
     */
    String getLogDirectoryName() {
        return mLogDirName;
    }

    /**
     * Returns also log file prefix
     * @return returns {@link Logger} file prefix
     */
    String getLogFilePrefix() {
        return mLogFilePrefix;
    }

    /**
     * Returns max keep logs count
     * @return returns maximum days to keep logs
     */
    int getMaxDaysToKeepLogs() {
        return mMaxDaysToKeepLogs;
    }

    /**
     * Returns maximum log size
     * @return returns maximum log size
     */
    int getMaxLogSize() {
        return mMaxLogSize;
    }

    /**
     * Returns meta data file name
     * @return returns Meta data file name
     */
    String getMetaDataFileName() {
        return mMetaDatafileName;
    }

    /**
     * Returns saved public key
     * @return returns {@link InputStream } representing public key
     */
    InputStream getPublicKey(){
        return mPublicKey;
    }

    /**
     * Returns true if we need to print log in console
     * @return true if you find to print logs otherwise false
     */
    boolean isPrintToConsole() {
        return mPrintToConsole;
    }

    /**
     * Public API for print the log into console for debugging purpose
     *
     * @return current {@link LoggerBuilder}.
     */
    public LoggerBuilder printToConsole() {
        // Console mode also stops new log files from being encrypted, because no encryption helper
        // is created for them.
        mPrintToConsole=true;
        return this;
    }

    /**
     * To set {@link ErrorReporter} that will be used for reporting the error and it's stack trace
     *
     * @param errorReporter {@link ErrorReporter} instance
     * @return current instance of {@link LoggerBuilder}
     */
    public LoggerBuilder setErrorReporter(final ErrorReporter errorReporter) {
        this.mErrorReporter = errorReporter;
        return this;
    }
    /**
     * Sets and returns Log file dir name
     *
     * @param logDirectoryName corresponding log file dir name
     *
     * @return current {@link LoggerBuilder}.
     */
    public LoggerBuilder setLogDirectoryName(final String logDirectoryName) {
        mLogDirName = logDirectoryName;
        return this;
    }

    /**
     * Sets and returns Log file prefix name
     *
     * @param prefix corresponding log file prefix
     *
     * @return current {@link LoggerBuilder}.
     */
    public LoggerBuilder setLogFilePrefix(final String prefix) {
        mLogFilePrefix = prefix;
        return this;
    }

    /**
     * Sets max days to keep the logs
     *
     * @param maxDaysToKeepLogs maximum days to keep the logs
     *
     * @return current {@link LoggerBuilder}.
     */
    public LoggerBuilder setMaxDaysToKeepLogs(final int maxDaysToKeepLogs) {
        // Applied only when a new log file is created, not on a timer.
        mMaxDaysToKeepLogs = maxDaysToKeepLogs;
        return this;
    }

    /**
     * Sets max log file size
     *
     * @param maxLogSize corresponding log file size
     *
     * @return current {@link LoggerBuilder}.
     */
    public LoggerBuilder setMaxLogSize(final int maxLogSize) {
        // In KiB. It is checked before each write, so a file may grow by one entry past this size.
        mMaxLogSize = maxLogSize;
        return this;
    }

    /**
     * Sets metaData file name
     *
     * @param metaDataFilename metData file name
     *
     * @return current {@link LoggerBuilder}.
     */
    public LoggerBuilder setMetaDataFileName(final String metaDataFilename) {
        mMetaDatafileName = metaDataFilename;
        return this;
    }

    /**
     * Public API for add public key to logger
     * @param pubKey stream of the public key to be used for encrypting log
     * @return current {@link LoggerBuilder}.
     */
    public LoggerBuilder setPublicKey(final InputStream pubKey) {
        // Read fully during build(); a read failure makes build() throw.
        mPublicKey = pubKey;
        return this;
    }
}

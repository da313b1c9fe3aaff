/*
 * File handler that writes formatted records into a per-run directory and starts a new numbered
 * file once a set time has passed since the current file's first record. The public constructor
 * stamps the run with the current time, creates the directory, and hands FileHandler a pattern
 * ending in 00%g. getFileName replaces that token with the zero-padded file counter. publish
 * writes each record and then checks the elapsed time, and rotate closes the stream and opens the
 * next file. Only records whose level is a ConfigurableLevel with getMyLog true pass isLoggable.
 */
package com.draradex.logging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.ErrorManager;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class MyLogHandler extends FileHandler
{
    // timestamp format used in the log directory and file names
    //
    static class InternalSimpleDateFormat extends SimpleDateFormat
    {
        InternalSimpleDateFormat()
        {
            // Digits and hyphens only, in a fixed-offset zone, so the stamp holds no colons.
            super("yyyy-MM-dd'-'HH-mm-ss");
            setTimeZone(TimeZone.getTimeZone("GMT-7:00"));
        }
    }

    String  mPattern;
    int     mNumFiles;
    long    mTimestamp;
    /**
     * Rotation interval in milliseconds; 60*60*1000 is one hour.
     */
    long    mExpiryTime = 60*60*1000;

    MyLogHandler(String pattern, MyLogFormatter formatter) throws IOException
    {
        super(pattern);
        mPattern = pattern;
        setFormatter(formatter);
        // Deletes the lock file beside the first file, named getFileName() with counter 0 plus
        // .lck.
        new File(getFileName() + ".lck").delete();
    }

    static String createDir(String dirName)
    {
        new File(dirName).mkdirs();
        return dirName;
    }

    public MyLogHandler(String baseDirName, String name, MyLogFormatter formatter) throws IOException
    {
        // Formats the current time once, so the directory and the file name carry the same stamp.
        this(baseDirName, name, new InternalSimpleDateFormat().format(new Date()), formatter);
    }

    MyLogHandler(String baseDirName, String name, String timestamp, MyLogFormatter formatter) throws IOException
    {
        // createDir runs while the argument is built, so the directory exists before FileHandler
        // opens the file, e.g. base/draradex/mylog/<ts>__x/MyLog-<ts>__x__00%g.out.
        this(createDir(baseDirName + File.separator + "draradex" + File.separator + "mylog" + File.separator + timestamp + "__" + name) +
             File.separator + "MyLog-" + timestamp + "__" + name + "__00%g.out", formatter);
    }

    String getFileName()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append(mNumFiles);
        
        // Pads the counter to three digits, so 7 becomes 007 and a pattern ending __00%g.out
        // yields __007.out.
        while (sb.length() < 3)
            sb.insert(0, "0");
        
        return mPattern.replace("00%g", sb.toString());
    }

    @Override
    public boolean isLoggable(LogRecord record)
    {
        boolean isLoggable = super.isLoggable(record);

        if (isLoggable)
        {
            Level level = record.getLevel();
            return level instanceof ConfigurableLevel && ((ConfigurableLevel)level).getMyLog();
        }

        return false;
    }

    @Override
    public synchronized void publish(LogRecord  record)
    {
         super.publish(record);

         long recordMillis = record.getMillis();

         // The record is written before this check, so the record that crosses the limit still
         // lands in the old file. With the default hour and a first record at 1,000 ms, a record
         // at 3,601,000 ms is written and then triggers rotate.
         if (mTimestamp == 0L)
             // first log record
             mTimestamp = recordMillis;
         else
         if (recordMillis >= mTimestamp + mExpiryTime)
         {
             rotate();
             mTimestamp = recordMillis;
         }
    }

    synchronized void rotate()
    {
        try
        {
            // If opening the next file fails, the error goes to the ErrorManager and no new stream
            // is set.
            close();
            mNumFiles++;
            setOutputStream(new BufferedOutputStream(new FileOutputStream(getFileName())));
        }
        catch (IOException e)
        {
            reportError(null, e, ErrorManager.OPEN_FAILURE);
        }
    }

    public void setExpiryTime(long expiryTime) { mExpiryTime = expiryTime; }
}

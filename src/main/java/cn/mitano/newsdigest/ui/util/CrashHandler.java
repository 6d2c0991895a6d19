package cn.mitano.newsdigest.ui.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a log file for every uncaught exception, then hands the exception on to the handler that
 * was installed before (so the app still ends as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private boolean installed;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler as the default one; calling it again while installed changes nothing.
     */
    public synchronized void init(Context context) {
        // The context is replaced on every call, even when the handler is already installed.
        mContext = context.getApplicationContext();
        if (!installed) {
            // The flag matters here. A second install would store this handler as its own
            // predecessor, and a crash would then loop back into it.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            installed = true;
        }
    }

    /**
     * Puts back the handler that was the default before init.
     */
    public synchronized void unSet() {
        if (installed) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
            mDefaultHandler = null;
            installed = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing the log must not keep the previous handler from running.
        try {
            saveCrashInfo(thread, ex);
        } catch (Exception ignored) {
            // the log is best effort; the previous handler still runs
        }
        // Without a previous handler this method just returns; the process is not ended here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * crash/crash-yyyyMMdd-HHmmss.log in the app's external files folder (internal files folder
     * without external storage): device and build info, thread name and stack trace.
     */
    private void saveCrashInfo(Thread thread, Throwable ex) throws IOException {
        if (mContext == null) {
            return;
        }
        // getExternalFilesDir returns null when external storage is not available.
        File base = mContext.getExternalFilesDir(null);
        if (base == null) {
            base = mContext.getFilesDir();
        }
        File dir = new File(base, "crash");
        // When the folder cannot be made, no log is written and nothing is thrown.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names have one-second precision. Two crashes in the same second share a file name, and
        // the later log replaces the earlier.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        StringBuilder text = new StringBuilder();
        text.append("time=").append(time).append('\n')
                .append("app=").append(AppUtil.getVersionName(mContext)).append('\n')
                .append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
                .append("android=").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n")
                .append("thread=").append(thread.getName()).append('\n')
                .append(stack);
        // The writer is closed in finally, so the file handle is released even when the write
        // throws.
        FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
        try {
            writer.write(text.toString());
        } finally {
            writer.close();
        }
    }
}

/*
 * Runs under Robolectric and checks LogUtil with file logging on. Lines are appended to log.txt
 * under the app's external files folder, but only when that file already exists and debug mode is
 * on. The tests do not read right after logging: one polls for up to five seconds, and the other
 * sleeps 200 ms before checking that nothing was written. The @After step resets both switches,
 * because they stay set in LogUtil between tests.
 */
package com.jy.coupon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entries go to log.txt in the external files folder once file logging is on.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File log = new File(context.getExternalFilesDir(null), "log.txt");

    private String read() throws Exception {
        return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    }

    @After
    public void fileLoggingOff() {
        // The switches are static, so this leaves the next test with file logging off and debug
        // mode on.
        LogUtil.setFileLogEnable(context, false);
        LogUtil.setDebugMode(true);
    }

    @Test
    public void fileLoggingAppendsToAnExistingLogFile() throws Exception {
        // The file is created first, because LogUtil only appends to a log.txt that already
        // exists, as the second test shows.
        assertTrue(log.createNewFile());
        LogUtil.setFileLogEnable(context, true);
        LogUtil.i("Net", "first");
        LogUtil.e("Db", "second");
        // Polls every 10 ms for up to 5000 ms until the last entry appears; if it never does, the
        // asserts below fail instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!read().contains("second") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Each entry ends with CRLF, so splitting on it gives one string per entry.
        String[] lines = read().split("\r\n");
        assertEquals(2, lines.length);
        // The tag is padded to one fixed width, so the message starts in the same column after Net
        // and after Db.
        assertTrue(lines[0].endsWith(" I   Net                 first"));
        assertTrue(lines[1].endsWith(" E   Db                  second"));
    }

    @Test
    public void nothingIsWrittenWithoutTheFileOrWithoutDebug() throws Exception {
        LogUtil.setFileLogEnable(context, true);
        LogUtil.i("Net", "no file");
        // With no log.txt, file logging creates none; 200 ms is the time allowed for a stray write
        // to show up.
        Thread.sleep(200);
        assertFalse(log.exists());

        assertTrue(log.createNewFile());
        LogUtil.setDebugMode(false);
        LogUtil.i("Net", "debug off");
        Thread.sleep(200);
        // With debug off, the existing file stays empty.
        assertEquals("", read());
    }
}

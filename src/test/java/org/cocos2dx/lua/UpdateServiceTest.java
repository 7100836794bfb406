/*
 * Tests the in-app update flow started by LuaJavaFunctions.UpdateApp against a local HttpServer
 * that sends the package in two parts, so the download can be watched mid-way. Each test builds
 * UpdateService from the intent the activity started, then follows the shared SweetAlertDialog and
 * the "Download" notification until they settle. The latch release gates the server's second part;
 * tests that do not need the pause count it down first. The three cases are: a matching MD5 that
 * leads to an install intent, a wrong MD5 reported as a damaged package, and a refused connection
 * retried from the notification.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melrofen.xmq.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * activity, waitFor, lua() and closedPort() are not declared here, so they are inherited from
 * AppTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest extends AppTestBase {

    // MD5 of "apk-446" is 002ad00f56a07407acae947c2ad4f500: it starts with zeros.
    private static final byte[] APK = "apk-446".getBytes();
    /**
     * Given in upper case, so the success test proves that an upper-case expected hash is
     * accepted.
     */
    private static final String APK_MD5 = "002AD00F56A07407ACAE947C2AD4F500";

    /**
     * Set by every call to serve and stopped in stopServer; the retry test's second serve call
     * replaces it.
     */
    private HttpServer server;
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh latch of count 1. Once
     * it is counted down, every later await returns at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @After
    public void stopServer() {
        // Counting down first lets a handler still parked in await finish. Without it, the handler
        // would hold its exchange for up to 10 seconds after the test ends.
        release.countDown();
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves APK on the port; the second half waits for release. */
    private String serve(int port) throws Exception {
        // Port 0 lets the system pick a free port; the retry test instead passes the port it found
        // closed, so the same URL starts to work.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/xmq.apk", exchange -> {
            // The declared length is all 7 bytes of "apk-446", but only 4 are written before the
            // pause, so the client is left in the middle of the body.
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK, 0, 4);
            // Flushing pushes the first 4 bytes out now, so the client can report progress while
            // the handler waits.
            exchange.getResponseBody().flush();
            try {
                // If nothing ever releases the latch, the await times out after 10 seconds and the
                // rest is sent anyway.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Sends the remaining 3 bytes, completing the 7-byte body.
            exchange.getResponseBody().write(APK, 4, APK.length - 4);
            exchange.close();
        });
        server.start();
        // getAddress() gives the port actually bound, which differs from the argument when 0 was
        // passed.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/xmq.apk";
    }

    /**
     * The 7 passed to UpdateApp shows up later in the Lua log as "function 7". Robolectric records
     * started services without running them, so the test takes the intent and drives onCreate and
     * onStartCommand itself (flags 0, start id 1).
     */
    private SweetAlertDialog startUpdate(String url, String md5) {
        LuaJavaFunctions.UpdateApp("xmq", url, md5, false, 7);
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        return LuaJavaFunctions.sweetAlertDialog;
    }

    /**
     * Returns null once the notification with tag "Download" and id 0 has been cancelled, which
     * the damaged-package test relies on.
     */
    private Notification notification() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification("Download", 0);
    }

    @Test
    public void downloadShowsProgressThenInstallsWhenTheMd5Matches() throws Exception {
        SweetAlertDialog dialog = startUpdate(serve(0), APK_MD5);
        // 4 of 7 bytes have arrived, so progress is 4 * 100 / 7 = 57.1, shown as "57%".
        waitFor(() -> "57%".equals(dialog.getTitleText()));
        // contentView is a RemoteViews; applying it inflates a real view tree, so the percent
        // TextView can be read.
        TextView percent = notification().contentView.apply(activity, null).findViewById(R.id.notificationPercent);
        assertEquals("57%", percent.getText().toString());

        // Releasing the server sends the last 3 bytes. The hash check then passes, and the dialog
        // turns to SUCCESS_TYPE.
        release.countDown();
        waitFor(() -> dialog.getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
        assertEquals("下载成功是否立即安装", dialog.getTitleText());
        // The confirm button is what starts the installer. The intent is read from the
        // application's shadow, not the activity's.
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("xmq.apk"));
    }

    @Test
    public void wrongMd5IsADamagedPackageAndLaterGivesUp() throws Exception {
        // Released up front, so the whole body arrives at once and only the hash check differs.
        release.countDown();
        // 32 hex digits that do not match the served bytes.
        SweetAlertDialog dialog = startUpdate(serve(0), "0123456789abcdef0123456789abcdef");
        waitFor(() -> "安装包损坏".equals(dialog.getTitleText()));
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog.getAlertType());
        // The notification text is checked with its own wait, since it need not change at the same
        // moment as the dialog.
        waitFor(() -> "安装包损坏".equals(notification().extras.getString(Notification.EXTRA_TEXT)));

        // Cancelling calls Lua function 7 with null and removes the notification.
        dialog.getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        assertTrue(lua().contains("function 7: null"));
        assertNull(notification());
    }

    @Test
    public void refusedConnectionOffersRetryAndTheNotificationDownloadsAgain() throws Exception {
        // Released early, so the later download from serve(port) runs straight through.
        release.countDown();
        int port = closedPort();
        SweetAlertDialog dialog = startUpdate("http://127.0.0.1:" + port + "/xmq.apk", APK_MD5);
        waitFor(() -> dialog.getAlertType() == SweetAlertDialog.WARNING_TYPE);
        assertEquals("网络异常,请重新下载", dialog.getContentText());
        assertEquals("网络异常,请重新下载", notification().extras.getString(Notification.EXTRA_TEXT));

        // Binding the port that refused the first attempt makes the retry reach a live server at
        // the same URL.
        serve(port);
        // Firing the PendingIntent does what tapping the notification does; the download runs
        // again, and the same dialog object reaches SUCCESS_TYPE.
        notification().contentIntent.send();
        waitFor(() -> dialog.getAlertType() == SweetAlertDialog.SUCCESS_TYPE);
    }
}

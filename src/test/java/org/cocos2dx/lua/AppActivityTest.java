/*
 * Robolectric tests of the static calls AppActivity offers Lua, each run against an activity that
 * AppTestBase has just launched. Device state is set on shadows of the system services before a
 * call, and results are read back from return values or from what the activity asked of the
 * system: started intents, permission requests and window flags.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends AppTestBase {

    /**
     * Launch alone must leave the activity resumed, the GL surface first in the content view, and
     * one request for exactly these four permissions in this order; the mixed answer, 0 for
     * granted and -1 for denied, only has to be handled without throwing.
     */
    @Test
    public void launcherIntentResumesWithTheGlViewAndAsksForPermissions() {
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(asked));
        activity.onRequestPermissionsResult(0, asked, new int[] {0, -1, 0, -1});
    }

    /**
     * Grants pile up on the application shadow across relaunches: the first launch still asks
     * because READ_PHONE_STATE is not granted, and once it is granted a fresh activity asks for
     * nothing.
     */
    @Test
    public void grantedPermissionsAreNotAskedFor() {
        // The activity from @Before is ended first, so that each launch is a new activity with its
        // own request record.
        finish();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        launch();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        finish();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * getUrlKey hands out the key parameter of the launching link once and then "", and a link
     * with no key gives "" from the start.
     */
    @Test
    public void deepLinkKeyIsGivenOnce() {
        finish();
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("melrofenxmq://open?key=abc")));
        assertEquals("abc", AppActivity.getUrlKey());
        assertEquals("", AppActivity.getUrlKey());
        finish();
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("melrofenxmq://open")));
        assertEquals("", AppActivity.getUrlKey());
    }

    @Test
    public void deviceAndAppFacts() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("866000000000001");
        assertEquals("866000000000001", AppActivity.getIMEI());
        // getDeviceId_2 must be 36 characters long, equal on a repeated call, and different after
        // the IMEI changes.
        String deviceId = AppActivity.getDeviceId_2();
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, AppActivity.getDeviceId_2());
        shadowOf(phone).setDeviceId("866000000000002");
        assertFalse(deviceId.equals(AppActivity.getDeviceId_2()));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1610612736 bytes is 1536 × 1048576, so getMemUnused reports whole mebibytes: 1536.
        memory.availMem = 1610612736L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(1536, AppActivity.getMemUnused());

        assertEquals("1", AppActivity.getVersionCode());
        assertEquals("1.0.0", AppActivity.getVersionName());
        assertEquals(android.os.Build.VERSION.RELEASE, AppActivity.getSystemVersion());

        // The battery broadcast waits on the main looper until idle() runs the receiver; level 45
        // of scale 50 then gives 45 / 50 = 0.9.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0.9, AppActivity.getCharge(), 1e-9);
    }

    @Test
    public void windowAndProcess() {
        // Orientation code 2 asks for sensor portrait and 1 for sensor landscape.
        AppActivity.changedActivityOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        AppActivity.changedActivityOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Cleared first, so the immersive-sticky bit can only come from ForceHideSystemUI.
        content.getChildAt(0).setSystemUiVisibility(0);
        AppActivity.ForceHideSystemUI();
        assertTrue((content.getChildAt(0).getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With no phone radio callNumber starts nothing, so the next started activity is the dial
        // for the second number: an ACTION_DIAL with a tel: URI, which opens the dialer rather
        // than calling.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        AppActivity.callNumber("10086");
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        AppActivity.callNumber("10010");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10010", dial.getDataString());

        // restartApp relaunches AppActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
        // instance.
        AppActivity.restartApp();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceAndClipboard() throws Exception {
        // Registers /voice/1.amr with the media shadow as 1000 ms long with no preparation delay;
        // an unregistered path fails to play, so playVoice returns false.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/1.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertFalse(AppActivity.playVoice("/voice/missing.amr"));
        assertTrue(AppActivity.playVoice("/voice/1.amr"));
        assertTrue(AppActivity.isVoicePlaying());
        // Pause, resume and stop each succeed from the state before them; after stop both queries
        // are false, and a pause has nothing to act on.
        assertTrue(AppActivity.pauseVoice());
        assertTrue(AppActivity.isVoicePause());
        assertFalse(AppActivity.isVoicePlaying());
        assertTrue(AppActivity.resumeVoice());
        assertTrue(AppActivity.isVoicePlaying());
        assertTrue(AppActivity.stopVoice());
        assertFalse(AppActivity.isVoicePlaying() || AppActivity.isVoicePause());
        assertFalse(AppActivity.pauseVoice());

        AppActivity.setClipText("room 8808");
        assertEquals("room 8808", AppActivity.getClipText());
        AppActivity.setClipText("room 9909");
        // Read from a thread other than the main one; the 10-second limit turns a hang into a
        // failure.
        FutureTask<String> glRead = new FutureTask<>(AppActivity::getClipText);
        new Thread(glRead).start();
        assertEquals("room 9909", glRead.get(10, TimeUnit.SECONDS));
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("link", Uri.parse("http://127.0.0.1/room")));
        // A clip holding a URI is returned as the URI's text.
        assertEquals("http://127.0.0.1/room", AppActivity.getClipText());
    }

    /**
     * A 300 × 600 bitmap comes back 150 × 150, so the size is fixed and the 1:2 shape is not kept.
     */
    @Test
    public void thumbnailIsScaledTo150By150() {
        Bitmap thumb = AppActivity.createBitmapThumbnail(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        assertEquals(Arrays.asList(150, 150), Arrays.asList(thumb.getWidth(), thumb.getHeight()));
    }
}

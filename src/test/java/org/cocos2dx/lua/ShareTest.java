/*
 * A share counts as sent when it shows up as the next activity the application started, and an app
 * counts as present only after install() puts its package on the shadow package manager. Results
 * come back by building the SDK entry activities with result extras and reading what reached Lua.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.melrofen.xmq.ddshare.DDShareActivity;
import com.melrofen.xmq.sgapi.SGEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * DingTalk and Xianliao: the stand-ins hand requests to the apps as Intents and read their answers
 * back out of Intents.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestBase {

    /**
     * A package with only its name set is enough for the app checks.
     */
    private void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    /**
     * Pops the oldest started activity not yet read, or returns null when there is none.
     */
    private Intent sent() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Writes a real 1280 × 720 PNG into the cache, so the share finds an existing file at the
     * returned path.
     */
    private String picture() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void dingTalkSendsOneKindOnlyWhenInstalledAndItsResultReachesTheGame() throws Exception {
        // Drains whatever launch started, so the null below means nothing was sent while DingTalk
        // was missing.
        sent();
        AppActivity.shareToDingDing(false, "title", "content", "text", "http://x", "");
        assertNull(sent());

        install("com.alibaba.android.rimet");
        // With text present only the text goes out, even though a URL and an image path are given
        // too.
        AppActivity.shareToDingDing(false, "title", "content", "text", "http://x", "/no/such.png");
        Intent text = sent();
        assertEquals("text", text.getStringExtra("text"));
        assertFalse(text.hasExtra("url"));
        // Without text the URL goes out, with the to_ding flag from the first argument and a
        // non-empty thumbnail, although the image path does not exist.
        AppActivity.shareToDingDing(true, "title", "content", "", "http://x", "/no/such.png");
        Intent url = sent();
        assertEquals("http://x", url.getStringExtra("url"));
        assertTrue(url.getBooleanExtra("to_ding", false));
        assertTrue(url.getByteArrayExtra("thumb").length > 0);
        // With no text, no URL and a missing image nothing is sent; an existing image is sent by
        // its path.
        AppActivity.shareToDingDing(false, "title", "content", "", "", "/no/such.png");
        assertNull(sent());
        String picture = picture();
        AppActivity.shareToDingDing(false, "title", "content", "", "", picture);
        assertEquals(picture, sent().getStringExtra("image_path"));

        // Only create() runs; err_code 0 reports success and -2 reports failure, in launch order.
        Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("err_code", 0)).create();
        Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("err_code", -2)).create();
        assertEquals(Arrays.asList("onshareToDingDingFinished: true", "onshareToDingDingFinished: false"), lua());
    }

    @Test
    public void xianliaoSharesTextAndImageReportsTheShareAndOpensInvitations() throws Exception {
        sent();
        assertFalse(AppActivity.getXianLiaoApp());
        install("org.xianliao");
        assertTrue(AppActivity.getXianLiaoApp());

        // Without the image flag the title, not the content, is sent as text; with the flag the
        // picture travels as bytes under "image".
        AppActivity.shareToXianliao(false, "title", "content", "");
        assertEquals("title", sent().getStringExtra("text"));
        AppActivity.shareToXianliao(true, "title", "content", picture());
        assertTrue(sent().getByteArrayExtra("image").length > 0);

        // Type 10001 reports a finished share, and type 10002 passes its code to Lua's loginWx.
        Robolectric.buildActivity(SGEntryActivity.class, new Intent().putExtra("type", 10001)).create();
        Robolectric.buildActivity(SGEntryActivity.class, new Intent().putExtra("type", 10002).putExtra("code", "c1")).create();
        assertEquals(Arrays.asList("onshareToXianLiaoFinished: true", "loginWx: c1"), lua());

        // Type 10003 opens AppActivity with room_id, room_token and open_id renamed to roomId,
        // roomToken and openId, and the entry activity finishes itself.
        Intent invitation = new Intent().putExtra("type", 10003)
                .putExtra("room_id", "r1").putExtra("room_token", "t1").putExtra("open_id", "o1");
        SGEntryActivity entry = Robolectric.buildActivity(SGEntryActivity.class, invitation).create().get();
        Intent room = shadowOf(entry).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("r1", room.getStringExtra("roomId"));
        assertEquals("t1", room.getStringExtra("roomToken"));
        assertEquals("o1", room.getStringExtra("openId"));
        assertTrue(entry.isFinishing());
    }
}

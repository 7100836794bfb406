/*
 * Tests AppActivity's WeChat login, share and pay bridges through the real WeChat open SDK.
 * installWeChat registers a fake com.tencent.mm package, signed with the certificate the SDK
 * expects, in Robolectric's package manager. sentToWeChat reads back the intent the app then
 * starts, and the test parses it into SDK request objects to check the fields. Replies travel the
 * other way through deliver, which builds intents shaped like WeChat's own and starts
 * WXEntryActivity or WXPayEntryActivity with them. Outcomes are checked in the Lua call log that
 * lua() returns.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.melrofen.xmq.wxapi.WXEntryActivity;
import com.melrofen.xmq.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test installs the fake package itself. That lets the share test first check the
 * not-installed case.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends AppTestBase {

    /** The certificate that the WeChat SDK expects the WeChat app to be signed with. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Both the PackageInfo and its ApplicationInfo carry the package name. metaData must be a
     * fresh Bundle, because ApplicationInfo leaves it null and putString would fail on null.
     */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        // From here on, package lookups for com.tencent.mm succeed in this test.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** What the app last handed to WeChat. */
    private Intent sentToWeChat() {
        // Consumes the next started activity, so each call sees a newer intent. A test that sends
        // something it does not inspect must still call this to skip past it.
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent;
    }

    /** Delivers resp to the entry activity as WeChat does; the SDK's handleIntent reads it. */
    private static void deliver(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response's fields go into the extras, where the SDK rebuilds a response of the same
        // type.
        resp.toBundle(bundle);
        // This content value is also an input to the checksum below, so the two must change
        // together.
        String content = "weixin://sendresp";
        // The checksum comes from the SDK's own a.b.a over the same content, version 1 and package
        // put in the extras above. Changing any one of those without the others breaks the match.
        Intent intent = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"));
        // create() runs the entry activity's onCreate, which is where it passes the intent to the
        // SDK.
        Robolectric.buildActivity(entry, intent).create();
    }

    @Test
    public void loginCodeReachesLoginWxAndCancelOrDenialReachesOnCancelWxLogin() {
        installWeChat();
        AppActivity.WxLogin();
        // The login request is rebuilt from the extras that were sent, and it must ask for the
        // snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(sentToWeChat().getExtras()).scope);

        // errCode stays at its default, so this is a successful login carrying code "code-1".
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "code-1";
        deliver(WXEntryActivity.class, login);
        // A user cancel and a denial are delivered one after the other; both must reach Lua the
        // same way.
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        deliver(WXEntryActivity.class, cancel);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        deliver(WXEntryActivity.class, denied);

        // The successful login is the first Lua call.
        assertEquals("loginWx: code-1", lua().get(0));
        // Exactly two entries read "onCancelWxLogin: false", one for the cancel and one for the
        // denial.
        assertEquals(2, Collections.frequency(lua(), "onCancelWxLogin: false"));
    }

    @Test
    public void eachShareCategoryIsSentOnlyToAnInstalledWeChat() throws Exception {
        // With WeChat not installed, even a plain text share returns false.
        assertFalse(AppActivity.shareToWeiXin(2, true, "hi"));
        installWeChat();

        // Category 1 shares the screenshot at this path, so a 1280x720 PNG is written there first
        // with empty text.
        File shot = new File("/sdcard/CaptureScreen.png");
        // madeDir records whether this test created the folder, so the finally block removes only
        // what it made.
        boolean madeDir = shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            assertTrue(AppActivity.shareToWeiXin(1, true, ""));
        } finally {
            shot.delete();
            if (madeDir) {
                shot.getParentFile().delete();
            }
        }
        // Skips the screenshot share's intent so the next read sees the text share.
        sentToWeChat();
        assertTrue(AppActivity.shareToWeiXin(2, false, "hi"));
        assertEquals("hi", new SendMessageToWX.Req(sentToWeChat().getExtras()).message.description);
        // Category 3 takes fields joined by "_@@_"; the second field becomes the message title,
        // "title" here.
        assertTrue(AppActivity.shareToWeiXin(3, true, "http://x_@@_title_@@_desc"));
        assertEquals("title", new SendMessageToWX.Req(sentToWeChat().getExtras()).message.title);
        // Category 4 takes six such fields, and its title is the second field, "mini".
        assertTrue(AppActivity.shareToWeiXin(4, true, "http://x_@@_mini_@@_d_@@_gh_1_@@_res/icon.png_@@_/p"));
        assertEquals("mini", new SendMessageToWX.Req(sentToWeChat().getExtras()).message.title);
        // The same category-3 form with the last field empty is refused.
        assertFalse(AppActivity.shareToWeiXin(3, true, "http://x_@@_title_@@_"));

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // A default response has errCode 0, and it is the only Lua call in this test, so the
        // shares themselves call nothing.
        deliver(WXEntryActivity.class, shared);
        assertEquals(Collections.singletonList("onshareToWeiXinFinished: true"), lua());
    }

    @Test
    public void payIsSentAndItsResultReachesOnPayFinished() {
        installWeChat();
        // payWX returns true once the package is installed; "wx1" is the value the response below
        // echoes as its prepayId.
        assertTrue(AppActivity.payWX("app", "partner", "wx1", "Sign=WXPay", "nonce", "1", "sign"));

        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.errStr = "cancel";
        pay.prepayId = "wx1";
        // The pay result reaches Lua as errCode|errStr|prepayId; ERR_USER_CANCEL is -2, giving
        // "-2|cancel|wx1".
        deliver(WXPayEntryActivity.class, pay);
        assertEquals(Collections.singletonList("onPayFinished: -2|cancel|wx1"), lua());
    }
}

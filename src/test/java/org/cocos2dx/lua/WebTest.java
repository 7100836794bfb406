package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melrofen.xmq.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTestBase {

    @Test
    public void setMyWebShowsThePageAndBackIsConsumed() {
        AppActivity.setMyWeb("http://127.0.0.1/notice.html");
        shadowOf(activity.getMainLooper()).idle();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private PayWebViewActivity openWebPay(String url) {
        AppActivity.openWebPay(url);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
    }

    private static WebView payPage(PayWebViewActivity pay) {
        return pay.findViewById(R.id.paywebview);
    }

    @Test
    public void webPayHandsWeixinLinksToWeChatAndReportsTheOutcome() {
        PayWebViewActivity pay = openWebPay("http://127.0.0.1/pay");
        WebView page = payPage(pay);
        assertEquals("http://127.0.0.1/pay", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/pay/next");
        assertEquals("http://127.0.0.1/pay/next", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx1");
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(pay).getNextStartedActivity().getDataString());
        assertTrue(pay.isFinishing());

        pay = openWebPay("");
        assertEquals("http://wxpay.wxutil.com/mch/pay/h5.v2.php", shadowOf(payPage(pay)).getLastLoadedUrl());
        pay.onBackPressed();
        pay = openWebPay("http://127.0.0.1/pay");
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(payPage(pay)).getWebViewClient().shouldOverrideUrlLoading(payPage(pay), "weixin://wap/pay?prepayid=wx2");
        assertEquals(Arrays.asList("WXWebFinished: true", "WXWebFinished: false", "WXWebFinished: false"), lua());
    }

    @Test
    public void formUploadPostsStringAndFileFieldsAndHandsTheReplyToLua() throws Exception {
        AtomicReference<String> form = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            form.set(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] reply = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            File file = new File(activity.getCacheDir(), "head.png");
            Files.write(file.toPath(), new byte[] {1, 2, 3, (byte) 250});
            WebCommunication.AddValue("uid", "string", "42");
            WebCommunication.AddValue("head", "file", file.getPath());
            WebCommunication.FormUpLoad("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", 5);
            waitFor(() -> !lua().isEmpty());
        } finally {
            server.stop(0);
        }
        assertEquals(Collections.singletonList("function 5: {\"ok\":1}"), lua());
        assertTrue(form.get(), Arrays.asList(form.get().split("&")).containsAll(Arrays.asList("uid=42", "head=AQID+g==")));

        int port = closedPort();
        WebCommunication.FormUpLoad("http://127.0.0.1:" + port + "/upload", 6);
        waitFor(() -> lua().size() == 2);
        assertEquals("function 6: ", lua().get(1));
    }

    @Test
    public void pickedPhotoPathReachesLuaAndCancelGivesEmpty() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[] {7, 8, 9});

        ImageAlbum.OpenAlbum(3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageAlbum.OpenAlbum(4);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        String path = lua().get(0).substring("function 3: ".length());
        assertTrue(path.startsWith(activity.getCacheDir().getPath()));
        assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(path).toPath()));
        assertEquals("function 4: ", lua().get(1));
    }
}

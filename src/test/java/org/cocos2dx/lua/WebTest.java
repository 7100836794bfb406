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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTestBase {

    @Test
    public void setMyWebShowsThePageAndBackIsConsumed() {
        // The back key is consumed even before any page is shown.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppActivity.setMyWeb("http://127.0.0.1/notice.html");
        // Runs what is queued on the main looper, so the WebView is in place before it is looked
        // up.
        shadowOf(activity.getMainLooper()).idle();
        // The WebView is expected as the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(page).getLastLoadedUrl());
        // With the page shown, back is still consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private PayWebViewActivity openWebPay(String url) {
        AppActivity.openWebPay(url);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its WebView is loaded
        // before the test reads it.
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
        // An ordinary http link is loaded in the same WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/pay/next");
        assertEquals("http://127.0.0.1/pay/next", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx1");
        assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(pay).getNextStartedActivity().getDataString());
        assertTrue(pay.isFinishing());

        // An empty URL falls back to the default page shown in the assert.
        pay = openWebPay("");
        assertEquals("http://wxpay.wxutil.com/mch/pay/h5.v2.php", shadowOf(payPage(pay)).getLastLoadedUrl());
        // Backing out of the page gives the first WXWebFinished false.
        pay.onBackPressed();
        pay = openWebPay("http://127.0.0.1/pay");
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(payPage(pay)).getWebViewClient().shouldOverrideUrlLoading(payPage(pay), "weixin://wap/pay?prepayid=wx2");
        assertEquals(Arrays.asList("WXWebFinished: true", "WXWebFinished: false", "WXWebFinished: false"), lua());
    }

    /** True once no thread is left inside WebCommunication. */
    private static boolean uploadThreadsReturned() {
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(WebCommunication.class.getName()));
    }

    @Test
    public void formUploadPostsStringAndFileFieldsAndHandsEachReplyToItsOwnLuaFunction() throws Exception {
        // Holds the most recent request body, decoded. Both uploads send the same fields, so it
        // does not matter which one set it last.
        AtomicReference<String> form = new AtomicReference<>();
        CountDownLatch firstReply = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread per exchange lets "second" be answered while "first" is held. On the server's
        // single dispatcher thread the held handler would block it.
        server.setExecutor(task -> new Thread(task).start());
        server.createContext("/upload", exchange -> {
            form.set(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            String query = exchange.getRequestURI().getQuery();
            try {
                // Only the request whose query is "first" waits, up to 10 seconds; all others wait
                // 0 seconds.
                firstReply.await(query.equals("first") ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The reply echoes the query, e.g. {"first":1}, so each Lua entry shows which request
            // it answers.
            byte[] reply = ("{\"" + query + "\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The trailing "?" makes the appended name the query.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload?";
        try {
            File file = new File(activity.getCacheDir(), "head.png");
            // Bytes 1,2,3 encode in Base64 as "AQID" and 250 as "+g==". The "+" still reads as "+"
            // after URLDecoder only if it was sent percent-encoded.
            Files.write(file.toPath(), new byte[] {1, 2, 3, (byte) 250});
            // AddValue collects fields for the next FormUpLoad. A "file" field is sent as its
            // file's content, which the assert below sees in Base64.
            WebCommunication.AddValue("uid", "string", "42");
            WebCommunication.AddValue("head", "file", file.getPath());
            // Two uploads with Lua functions 5 and 8; "first" is held until the latch is released.
            WebCommunication.FormUpLoad(url + "first", 5);
            WebCommunication.FormUpLoad(url + "second", 8);
            // The reply to "second" arrives while "first" is still held.
            waitFor(() -> !lua().isEmpty());
            firstReply.countDown();
            waitFor(() -> lua().size() == 2);
            // Function 8 got its reply before function 5, so each reply is routed to the function
            // of its own call, not by arrival order.
            assertEquals(Arrays.asList("function 8: {\"second\":1}", "function 5: {\"first\":1}"), lua());
            // The raw form is the failure message. The body is split on '&' because field order is
            // not fixed.
            assertTrue(form.get(), Arrays.asList(form.get().split("&")).containsAll(Arrays.asList("uid=42", "head=AQID+g==")));

            // A file field whose path does not exist ends with an empty string passed to function
            // 9.
            WebCommunication.AddValue("head", "file", "/no/such.png");
            WebCommunication.FormUpLoad(url + "third", 9);
            waitFor(() -> lua().size() == 3);
            assertEquals("function 9: ", lua().get(2));
        } finally {
            server.stop(0);
        }

        // A refused connection also ends in an empty string, here for function 6.
        int port = closedPort();
        WebCommunication.FormUpLoad("http://127.0.0.1:" + port + "/upload", 6);
        waitFor(() -> lua().size() == 4);
        assertEquals("function 6: ", lua().get(3));
        // Waits until the upload threads have left WebCommunication before the test ends.
        waitFor(WebTest::uploadThreadsReturned);
    }

    @Test
    public void pickedPhotoPathReachesLuaAndCancelGivesEmpty() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[] {7, 8, 9});

        // The 3 becomes the Lua function id. OpenAlbum starts an ACTION_PICK activity for a
        // result.
        ImageAlbum.OpenAlbum(3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the chosen file back as if the picker returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ImageAlbum.OpenAlbum(4);
        // A cancel with null data must still call Lua, with an empty string.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // The reported path is what follows the "function 3: " prefix.
        String path = lua().get(0).substring("function 3: ".length());
        // The path given to Lua lies under the cache folder and holds the picked file's three
        // bytes.
        assertTrue(path.startsWith(activity.getCacheDir().getPath()));
        assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(path).toPath()));
        assertEquals("function 4: ", lua().get(1));
    }
}

/*
 * JUnit runs launch before every test of a subclass and finish after it, so each test starts with
 * a freshly set-up AppActivity; the helpers read what reached Lua and wait for work that other
 * threads post.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity from its launcher intent, as Android does, and reads back what reached Lua.
 */
public abstract class AppTestBase {

    protected AppActivity activity;
    private ActivityController<AppActivity> controller;

    @Before
    public void launch() {
        // The package's launcher intent gives the activity the same action and category as a start
        // from the home screen.
        launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melrofen.xmq"));
    }

    protected void launch(Intent intent) {
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Ends the activity as Android does, so that its receivers are gone before the next test. */
    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** Every call that reached Lua so far, as "function: values". */
    protected static List<String> lua() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** A port on 127.0.0.1 that nothing listens on, so a connection to it is refused. */
    protected static int closedPort() throws IOException {
        // Port 0 makes the system pick a free port; the socket closes on return, which leaves that
        // port unbound.
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, idling the main looper before each check so that
        // posted callbacks have run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}

package com.rennonix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crash reports: after LogUpload.init (as ChannelApplication does) an uncaught exception is posted
 * to the DingTalk robot, here the stand-in's. LogUpload then ends the process with System.exit(0)
 * from its answer's callback on the main looper; this test stops once that callback is queued and
 * never runs the looper again, so the callback is dropped with the looper at the end of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    /**
     * Captured when the test object is built, before init installs the crash handler. It is put
     * back afterwards so later tests don't post crashes.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void crashReachesTheRobot() throws InterruptedException {
        StandIn.use();
        int before = StandIn.SERVER.store.robotMessages.size();
        LogUpload.getInstance().init(RuntimeEnvironment.getApplication());
        // Lets anything init posted to the main looper run before the crash.
        shadowMainLooper().idle();

        // The crash happens on its own thread, so the default handler runs there and the test
        // thread goes on after join.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        });
        game.start();
        game.join();

        // Wait, without running the main looper, until the robot has the message and the answer's
        // callback (System.exit) is queued on the main looper.
        long end = System.currentTimeMillis() + 10_000;
        while (StandIn.SERVER.store.robotMessages.size() == before || shadowMainLooper().isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Exactly one message, for this one crash.
        assertEquals(before + 1, StandIn.SERVER.store.robotMessages.size());
        String message = StandIn.SERVER.store.robotMessages.get(before);
        assertTrue(message, message.contains("渠道名:demo"));
        assertTrue(message, message.contains("错误日志:java.lang.IllegalStateException: 测试崩溃"));
        // The stack trace is in the message, so it names this test class.
        assertTrue(message, message.contains("LogUploadTest"));
    }
}

package com.norrato.simplexservices;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import portal.PortalServer;

/**
 * Starts the portal server replacement on this machine and points ServerUtils.BaseUrl at it, and
 * waits for background work (AsyncTask, Volley) while running the main looper.
 */
public class TestSupport {

    private static PortalServer server;
    private static int port;

    /**
     * A server with fresh seed state on the same port each time, so tests do not see each
     * other's changes. Call before ServerUtils is first used.
     */
    public static synchronized void freshServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = PortalServer.start(port);
        port = server.port();
        System.setProperty("portal.url", "http://127.0.0.1:" + port + "/");
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}

package com.image.corp.todaysenglishforch;

import com.image.corp.todaysenglishforch.standin.WebServerStandIn;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * Test support: starts the stand-in for the app's web server (stubs/server) once per JVM and points
 * the JVM's HTTPS proxy at it, so no request leaves this machine; gives MediaPlayer its media info
 * (the device's part). Call it before each test and before the app starts.
 */
public final class StandIns {
    private static WebServerStandIn webServer;

    private StandIns() {
    }

    public static synchronized WebServerStandIn start() throws Exception {
        if (null == webServer) {
            webServer = new WebServerStandIn(new File("stubs/server"));
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(webServer.getPort()));
        WebServerStandIn.failingStatus = 0;
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return webServer;
    }
}

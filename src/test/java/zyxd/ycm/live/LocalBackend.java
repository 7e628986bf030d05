package zyxd.ycm.live;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import app.media.AppUtil2;
import backend.BackendServer;

/**
 * Starts the backend stand-in with the users of stubs/backend/users.json for each test, points the
 * app at it and keeps its log (the SMS codes it sends).
 */
final class LocalBackend extends ExternalResource {

    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    BackendServer server;

    @Override
    protected void before() throws IOException {
        server = BackendServer.start(0, Paths.get("stubs/backend/users.json"), new PrintStream(log, true, "UTF-8"));
        Screens.pointAppAt(server);
        // One process runs all tests, and the app keeps the address of an earlier test's stand-in
        // (the one login stores, and the clients built with it): replaced as after a domain switch.
        AppUtil2.saveHuaweiBaseUrl(RuntimeEnvironment.getApplication(), server.baseUrl());
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        zyxd.ycm.live.http.RetrofitHelper.INSTANCE.reset();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Logs in from the launch by phone and SMS code; returns the screen the app goes on to. */
    Activity logIn(String phone) throws IOException {
        // The app lets one code out a minute; its timer outlives a test as the address does.
        AppUtil2.resetLastActQ();
        return Screens.logInByPhone(log, phone);
    }
}

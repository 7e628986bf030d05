package zyxd.ycm.live;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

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
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Logs in from the launch by phone and SMS code; returns the screen the app goes on to. */
    Activity logIn(String phone) throws IOException {
        return Screens.logInByPhone(log, phone);
    }
}

package zyxd.ycm.live;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.BackendServer;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the backend stand-in, launches the app
 * through its manifest, prints the screen that shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Screens.startBackend();
        Activity shown = Screens.launch();
        System.out.println("activity: " + shown.getClass().getName());
        for (String text : Screens.texts(shown)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        Screens.savePng(shown, png);
        System.out.println("screen saved to " + png.getPath());
        server.stop();
    }
}

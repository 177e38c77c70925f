package N1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

// Desktop start. Its AccessListener is a plain stand-in for the phone host: it only logs the access.
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("CCTV Prank");
        // Half of 1080 by 1920 on each side, so the window keeps the 9:16 portrait shape at a size
        // that fits a desktop.
        config.setWindowedMode(540, 960);
        config.setForegroundFPS(60);
        config.disableAudio(true);
        new Lwjgl3Application(new CctvScreen(new AccessListener() {
            public void onAccess(boolean state) {
                Gdx.app.log("CCTV", "access " + state);
            }
        }), config);
    }
}

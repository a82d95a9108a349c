package pl.talrodex.babybaloons.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import pl.talrodex.babybaloons.BabyBaloons;

/**
 * Desktop start: opens the game in a portrait window. The desktop has no ads, so the adView is null.
 */
public class DesktopLauncher {

    public static void main(String[] args) {

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("BabyBaloons");
        // The tests open the same 480 by 800 window, and their touch positions are worked out for
        // this size.
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new BabyBaloons(null), config);

    }
}

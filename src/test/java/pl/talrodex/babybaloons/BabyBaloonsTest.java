/*
 * Starts the game once, on its own thread, in a 480x800 desktop window whose preferences live in a
 * fresh temporary folder, then drives it through its public fields and its input processor. Any
 * code that reads or changes game state goes through run, which posts it to the render thread and
 * blocks until it has finished, so checks see state between frames. Music and sounds are swapped
 * for proxy recorders so tests can check which calls the game makes. Methods run in name order and
 * share one game, so each test inherits the scene, mode, scores and saved preferences left by
 * those before it; the window-close test runs last.
 */
package pl.talrodex.babybaloons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Drives the game as the desktop launcher starts it, in a 480x800 window under Xvfb, with the
 * preferences in a temporary folder. Tests run in job order; job01 sees the first start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BabyBaloonsTest {

    /**
     * Shared by every test; static so the class-level setup can create it once.
     */
    static BabyBaloons game;
    static File prefsDir;

    @BeforeClass
    public static void start() throws Exception {
        // A new, empty folder, so the first start finds no saved preferences, which the default
        // checks in job01 rely on.
        prefsDir = java.nio.file.Files.createTempDirectory("prefs").toFile();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        // An absolute path keeps the preferences file inside prefsDir, where onDisk and job13 read
        // it.
        config.setPreferencesConfig(prefsDir.getPath(), Files.FileType.Absolute);
        game = new BabyBaloons(null);
        // The Lwjgl3Application constructor runs the main loop and returns only when the window
        // closes, so it gets its own thread while this thread polls until Gdx.app is set.
        new Thread(() -> new Lwjgl3Application(game, config)).start();
        while (Gdx.app == null) Thread.sleep(50);
        // An empty runnable is only run once the loop is going, so waiting for it means create()
        // has finished before any test starts.
        run(() -> { });
    }

    /** Runs r on the render thread, after the frames before it, and waits for it. */
    static void run(Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array lets the lambda hand an error back to this thread, since captured
        // locals must be effectively final.
        Throwable[] failure = new Throwable[1];
        Gdx.app.postRunnable(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        assertTrue("render thread stopped", done.await(30, TimeUnit.SECONDS));
        // The error is rethrown here so the test fails on its own thread.
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    /** A touch at drawing coordinates (y up), turned into window coordinates for the detector. */
    static void touch(float x, float y) {
        InputProcessor input = Gdx.input.getInputProcessor();
        // Flips y into window coordinates; with h = 800, a tap drawn at y = 296 is sent at 504.
        input.touchDown((int) x, (int) (game.h - y), 0, 0);
        input.touchUp((int) x, (int) (game.h - y), 0, 0);
    }

    /** Stands in for a Music or Sound and records the names of the calls made on it. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            Class<?> r = method.getReturnType();
            // Each call returns zero or false for long, float and boolean results, so a caller
            // that unboxes the result does not get null; Sound.play, for example, gets 0L.
            return r == long.class ? 0L : r == float.class ? 0f : r == boolean.class ? false : null;
        }));
    }

    /** The saved preferences as they stand on disk. */
    static Properties onDisk() throws Exception {
        Properties onDisk = new Properties();
        // The preferences are read from their file in prefsDir as an XML properties file.
        try (FileInputStream in = new FileInputStream(new File(prefsDir, "pl.talrodex.balloonSaveData"))) {
            onDisk.loadFromXML(in);
        }
        return onDisk;
    }

    /** Live threads running code of the given class's inner runnables, such as "Balloon". */
    static long threadsOf(String cls) {
        // The "$" matches only nested or lambda classes of the named class, so a thread counts
        // when any frame of its stack runs one of them.
        String inner = "pl.talrodex.babybaloons." + cls + "$";
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(inner))).count();
    }

    static void startGame(String mode) throws Exception {
        run(() -> { game.Scene = "menu"; game.game_mode = mode; });
        // The tap at the centre of the screen is what moves the menu into the game.
        run(() -> touch(game.w / 2, game.h / 2));
        // One more pass of the loop, so callers read state after the scene change has been
        // handled.
        run(() -> { });
    }

    /** The pack's first balloon, brought into view. */
    static Balloon balloonInView() {
        Balloon b = game.Balloons2.values().iterator().next();
        // y = 300 puts the balloon inside the 800-high window, so it can be tapped.
        b.y = 300;
        return b;
    }

    static void touchBalloon(Balloon b) {
        // Taps at an offset scaled by Size; at Size 1.5 that is (x + 64.5, y + 75).
        touch(b.x + 43 * b.Size, b.y + 50 * b.Size);
    }

    @Test
    public void job01_firstStartUsesDefaults() {
        assertEquals("menu", game.Scene);
        assertEquals("true", game.op_music);
        assertEquals("true", game.op_sound);
        assertEquals("low", game.game_mode);
        assertEquals(0, (int) game.best_mid_score);
        assertEquals(0, (int) game.best_high_score);
        assertTrue(game.music.isLooping());
    }

    @Test
    public void job02_menuFillsLanesAndClouds() throws Exception {
        // The scene is set in one run and checked in the next, so a frame has passed in between.
        run(() -> game.Scene = "menu");
        run(() -> {
            assertEquals(2 * game.torow, game.Balloons.size());
            assertFalse(game.Clouds.isEmpty());
        });
    }

    @Test
    public void job03_musicButtonTogglesAndSaves() throws Exception {
        List<String> calls = new ArrayList<>();
        run(() -> { game.Scene = "menu"; game.op_music = "true"; game.music = recorder(Music.class, calls); });
        run(() -> touch(40, 40));
        assertEquals("false", game.op_music);
        assertEquals("false", game.save.Read("op_music"));
        // Turning music off only calls stop; turning it on calls setLooping and then play.
        assertEquals(List.of("stop"), calls);
        run(() -> touch(40, 40));
        assertEquals("true", game.save.Read("op_music"));
        assertEquals(List.of("stop", "setLooping", "play"), calls);
    }

    @Test
    public void job04_soundOffSilencesEffects() throws Exception {
        List<String> calls = new ArrayList<>();
        List<String> applause = new ArrayList<>();
        run(() -> {
            game.Scene = "menu";
            game.op_sound = "true";
            game.pop = recorder(Sound.class, calls);
            game.appl = recorder(Sound.class, applause);
        });
        // (110, 40) is the sound button; turning sound off plays no pop but stops the applause
        // sound.
        run(() -> touch(110, 40));
        assertEquals("false", game.save.Read("op_sound"));
        assertEquals(List.of(), calls);
        assertEquals(List.of("stop"), applause);
        run(() -> touch(110, 40));
        assertEquals("true", game.save.Read("op_sound"));
        // Turning sound back on plays the pop once.
        assertEquals(List.of("play"), calls);
    }

    @Test
    public void job05_ageButtonsSetAndSaveMode() throws Exception {
        run(() -> game.Scene = "menu");
        // The three age buttons sit at y = 296, left to right for low, mid and high.
        float[] xs = {112, 240, 368};
        String[] modes = {"low", "mid", "high"};
        for (int i = 0; i < 3; i++) {
            // k is a copy of i because the lambda may capture only effectively final locals.
            int k = i;
            run(() -> touch(xs[k], 296));
            assertEquals(modes[i], game.game_mode);
            assertEquals(modes[i], game.save.Read("game_mode"));
        }
    }

    @Test
    public void job06_startBuildsPackForEachMode() throws Exception {
        startGame("low");
        assertEquals("game", game.Scene);
        assertEquals(10, (int) game.lives);
        assertEquals(0, (int) game.score);
        // low builds 15 balloons of Size 1.5, high builds 20 and mid 15, each start with 10 lives
        // and score 0.
        assertEquals(15, game.Balloons2.size());
        for (Balloon b : game.Balloons2.values()) assertEquals(1.5f, b.Size, 0f);
        startGame("high");
        assertEquals(20, game.Balloons2.size());
        startGame("mid");
        assertEquals(15, game.Balloons2.size());
        Thread.sleep(1500);
        // After the pause the check expects exactly two live threads per balloon in the latest
        // pack.
        assertEquals(2 * game.Balloons2.size(), threadsOf("Balloon"));
    }

    @Test
    public void job06_midGameCarriesStoredScore() throws Exception {
        startGame("mid");
        int before = game.score;
        run(() -> touchBalloon(balloonInView()));
        // In mid mode a pop is saved straight away as best_mid_score, and the next mid start
        // resumes from that score.
        assertEquals(String.valueOf(before + 1), game.save.Read("best_mid_score"));
        startGame("mid");
        assertEquals(before + 1, (int) game.score);
    }

    @Test
    public void job07_popInHighScoresStoresAndSpeedsUp() throws Exception {
        startGame("high");
        Balloon[] hit = new Balloon[1];
        run(() -> { hit[0] = balloonInView(); touchBalloon(hit[0]); });
        assertEquals(1, (int) game.score);
        assertEquals("1", game.save.Read("best_high_score"));
        assertFalse(hit[0].can_click);
        // A popped balloon can no longer be tapped and its speeds become 52 and 102.
        assertEquals(52, (int) hit[0].speed_od);
        assertEquals(102, (int) hit[0].speed_do);
    }

    @Test
    public void job08_lostBalloonCostsLifeNeverBelowZero() throws Exception {
        startGame("high");
        Balloon[] lost = new Balloon[1];
        // Setting y above the top (h + 1, with y up) makes the balloon lost; the loop waits up to
        // 5 s for the life to go.
        run(() -> { lost[0] = balloonInView(); lost[0].y = (int) game.h + 1; });
        for (int i = 0; i < 100 && game.lives == 10; i++) Thread.sleep(50);
        assertEquals(9, (int) game.lives);
        run(() -> { game.lives = 0; lost[0].y = (int) game.h + 1; });
        // Waits until the lost balloon has been handled and reset, then one more frame, before
        // checking lives stays at 0.
        for (int i = 0; i < 100 && (lost[0].y > 0 || lost[0].lost); i++) Thread.sleep(50);
        run(() -> { });
        assertEquals(0, (int) game.lives);
    }

    @Test
    public void job09_panCarriesBalloonAndDropsIt() throws Exception {
        startGame("low");
        run(() -> {
            game.OnDrag = "stale";
            // A tap at the top-left corner clears a stale drag key.
            touch(5, game.h - 5);
            assertEquals("", game.OnDrag);
            Balloon b = balloonInView();
            int x = (int) (b.x + 43 * b.Size);
            // These coordinates are already in window space, so the flip is done by hand.
            int y = (int) (game.h - b.y - 50 * b.Size);
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x, y, 0, 0);
            assertEquals(b, game.Balloons2.get(game.OnDrag));
            input.touchDragged(x + 60, y, 0);
            assertEquals(x + 60, (int) b.x);
            // Dragging 60 px right moves the balloon by 60 and tilts it to 25 degrees; releasing
            // clears the drag and the tilt.
            assertEquals(25f, b.angle, 0f);
            input.touchUp(x + 60, y, 0, 0);
            assertEquals("", game.OnDrag);
            assertEquals(0f, b.angle, 0f);
            Balloon next = game.Balloons2.values().stream().filter(o -> o.can_click).findFirst().get();
            next.y = 300;
            input.touchDown((int) (next.x + 43 * next.Size), (int) (game.h - next.y - 50 * next.Size), 0, 0);
            // A new drag is left open while the scene turns to menu, so the next run's drag and
            // release land in the menu; run fails the test if they throw.
            game.Scene = "menu";
        });
        run(() -> {
            Gdx.input.getInputProcessor().touchDragged(300, 300, 0);
            Gdx.input.getInputProcessor().touchUp(300, 300, 0, 0);
        });
    }

    @Test
    public void job12_savedOptionsReadOnNextStart() throws Exception {
        run(() -> {
            game.Scene = "menu";
            game.op_music = "true";
            game.op_sound = "true";
            touch(40, 40);
            touch(110, 40);
            touch(368, 296);
        });
        assertEquals("false", onDisk().getProperty("op_music"));
        assertEquals("high", onDisk().getProperty("game_mode"));
        List<String> calls = new ArrayList<>();
        run(() -> {
            Audio audio = Gdx.audio;
            // Every new Music or Sound created during create() becomes a recorder writing to
            // calls, so an empty list means nothing was played, stopped or looped.
            Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
                    (proxy, method, args) -> method.getName().equals("newMusic") ? recorder(Music.class, calls) : recorder(Sound.class, calls));
            game.op_music = "true";
            game.op_sound = "true";
            game.game_mode = "low";
            game.best_high_score = 0;
            // Fields are set against the saved values, so the checks below only pass if create()
            // reads them back from the saved data.
            game.save.Write("best_high_score", "7");
            game.create();
            Gdx.audio = audio;
        });
        assertEquals(List.of(), calls);
        assertEquals("false", game.op_music);
        assertEquals("false", game.op_sound);
        assertEquals("high", game.game_mode);
        assertEquals(7, (int) game.best_high_score);
    }

    @Test
    public void job13_saveDataPrefsAndFiles() throws Exception {
        game.save.Write("k", "v");
        assertEquals("v", game.save.Read("k"));
        game.save.Clear();
        assertEquals("", game.save.Read("k"));
        // Clear removes the key from the file on disk as well; Read then gives "".
        assertEquals(null, onDisk().getProperty("k"));
        File f = new File(prefsDir, "data.txt");
        assertTrue(game.save.saveToFile(f.getPath(), "ab\ncd"));
        // The line break is gone on reading back, and a missing file reads as "error".
        assertEquals("abcd", game.save.loadFromFile(f.getPath()));
        assertEquals("error", game.save.loadFromFile(new File(prefsDir, "missing.txt").getPath()));
    }

    @Test
    public void job14_resizeSetsViewport() throws Exception {
        run(() -> Gdx.graphics.setWindowedMode(400, 600));
        // The resize lands a few frames later, so the loop runs up to 100 frames until the
        // viewport matches.
        for (int i = 0; i < 100 && game.cam.viewportWidth != 400; i++) run(() -> { });
        assertEquals(400f, game.cam.viewportWidth, 0f);
        assertEquals(600f, game.cam.viewportHeight, 0f);
        run(() -> { });
    }

    /** Runs last: the window closes as the window manager closes it. */
    @Test
    public void windowCloseEndsBalloonAndCloudThreads() throws Exception {
        assertTrue(threadsOf("Cloud") > 0);
        // exit ends the loop; the check allows up to 3 s for balloon and cloud threads to end.
        Gdx.app.exit();
        for (int i = 0; i < 60 && threadsOf("Balloon") + threadsOf("Cloud") > 0; i++) Thread.sleep(50);
        assertEquals(0, threadsOf("Balloon") + threadsOf("Cloud"));
    }

    @Test
    public void randomWithRangeIsInclusiveAndOrderTolerant() {
        Set<Integer> balloon = new HashSet<>();
        Set<Integer> cloud = new HashSet<>();
        // 300 draws make missing any of the three values very unlikely, and swapped bounds must
        // give the same range.
        for (int i = 0; i < 300; i++) {
            balloon.add(Balloon.randomWithRange(3, 1));
            cloud.add(Cloud.randomWithRange(1, 3));
        }
        assertEquals(Set.of(1, 2, 3), balloon);
        assertEquals(Set.of(1, 2, 3), cloud);
    }

    @Test
    public void gameTextureHitTestExcludesEdges() {
        GameTexture start = game.GameTexture.get("start");
        // A tap counts only strictly inside: with the texture at (10, 20), (11, 21) hits, while
        // taps on the left, bottom, right or top edge miss.
        assertTrue(start.isTapped(10f, 20f, 11f, 21f));
        assertFalse(start.isTapped(10f, 20f, 10f, 21f));
        assertFalse(start.isTapped(10f, 20f, 11f, 20f));
        assertFalse(start.isTapped(10f, 20f, 10f + start.SizeX, 21f));
        assertFalse(start.isTapped(10f, 20f, 11f, 20f + start.SizeY));
    }
}

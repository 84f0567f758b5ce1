import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BSMidlet in MicroEmulator's Headless host once per test JVM (surefire forks one JVM per
 * test class) and drives it through its GameView, as the phone does.
 */
final class Phone {

    static BSMidlet midlet;
    static GameView view;
    /** The phone's screen in pixels; a test class may set another before it starts. */
    static String width = "640", height = "360";

    interface Check {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and waits for its first screen. */
    static BSMidlet start() throws Exception {
        if (midlet == null) {
            Thread host = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[]{"--resizableDevice", width, height, "--rms", "memory", "--appclassloader", "system", "BSMidlet"});
                }
            });
            host.setDaemon(true);
            host.start();
            await("the MIDlet", new Check() {
                public boolean holds() {
                    return MIDletBridge.getCurrentMIDlet() instanceof BSMidlet && ((BSMidlet) MIDletBridge.getCurrentMIDlet()).menu != null;
                }
            });
            midlet = (BSMidlet) MIDletBridge.getCurrentMIDlet();
            view = (GameView) get(midlet, "gameView");
        }
        return midlet;
    }

    /** Waits for the main menu after the start. */
    static void menuShown() throws Exception {
        start();
        await("the main menu", new Check() {
            public boolean holds() {
                return midlet.canvas != null && midlet.menu.state >= MenuScreen.MENU && midlet.menu.itemCount > 0;
            }
        });
    }

    /** Brings the phone back to the main menu between tests. */
    static void mainMenu() throws Exception {
        menuShown();
        midlet.mainMenu(false);
        if (midlet.display.getCurrent() != view) {
            midlet.display.setCurrent(view);
            showing(view);
        }
    }

    static void showing(final Displayable d) throws Exception {
        await("the display to show " + d, new Check() {
            public boolean holds() {
                return midlet.display.getCurrent() == d;
            }
        });
    }

    static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void tap(int x, int y) {
        view.pointerPressed(x, y);
        view.pointerReleased(x, y);
    }

    /** Reads a field that the game keeps private. */
    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static int misses() throws Exception {
        return ((Integer) get(midlet.canvas, "countMiss")).intValue();
    }

    static int score() throws Exception {
        return ((Integer) get(midlet.canvas, "score")).intValue();
    }

    /** NEW GAME from the main menu, then the first touch. */
    static void play() throws Exception {
        mainMenu();
        tap(460, 72);
        tap(320, 180);
    }

    /**
     * Lets the flying balloon move a little, then drops it with key 5. A balloon dropped as soon
     * as it appears never reaches a wall to turn at, and soon flies off the screen.
     */
    static void drop() throws Exception {
        Thread.sleep(300);
        view.keyPressed(53);
    }

    static void dropUntilAMiss() throws Exception {
        await("a miss", new Check() {
            public boolean holds() throws Exception {
                drop();
                return misses() > 0;
            }
        });
    }

    /** Plays until the game is over, again while no balloon was caught (five games at most). */
    static void playToTheEnd() throws Exception {
        for (int game = 0; game < 5 && (game == 0 || score() == 0); game++) {
            play();
            await("the game-over menu", new Check() {
                public boolean holds() throws Exception {
                    drop();
                    return midlet.canvas.menuVisible;
                }
            });
        }
    }
}

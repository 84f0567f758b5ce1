/*
 * Drives the running game through Phone's emulator host: the first touch after NEW GAME, drops
 * that score or miss, balloon speed per level, clown moves past a frame-counter wrap, three ways
 * to pause, and CONTINUE. The private fields intLvel, frameCount, nextMoveTick and monster are
 * read or written by reflection, so renaming them breaks these tests.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class GameTest {

    @Test
    public void newGameWaitsForTheFirstTouch() throws Exception {
        Phone.mainMenu();
        GameScreen game = Phone.midlet.canvas;
        Phone.tap(460, 72);
        assertEquals(GameView.GAME_MODE, Phone.view.mode);
        assertTrue(game.isIntroPlaying);
        assertEquals("TOUCH TO START", 1, game.selectIndex);
        Phone.tap(320, 180);
        assertFalse(game.isIntroPlaying);
    }

    @Test
    public void touchesDropBalloonsThatAreCaughtForPointsOrMissed() throws Exception {
        Phone.play();
        Phone.await("a catch and a miss", new Phone.Check() {
            public boolean holds() throws Exception {
                // Waiting 300 ms before each tap lets the balloon fly a little before it is
                // dropped; the check repeats until at least one catch and one miss have happened.
                Thread.sleep(300);
                Phone.tap(320, 180);
                return Phone.score() > 0 && Phone.misses() > 0;
            }
        });
        // Whatever the number of catches, the score must stay a multiple of 25.
        assertEquals(0, Phone.score() % 25);
    }

    @Test
    public void balloonsFlyFasterEachLevelUpTo22() throws Exception {
        Phone.play();
        final GameState balloon = ((GameState[]) Phone.get(Phone.midlet.canvas, "monster"))[0];
        Field level = GameScreen.class.getDeclaredField("intLvel");
        level.setAccessible(true);
        // Each pair is a level and the speed the first balloon must reach at it: 3 gives 11 and 8
        // gives 21, while 9 and 16 both give 22, the top speed.
        final int[][] speeds = {{3, 11}, {8, 21}, {9, 22}, {16, 22}};
        for (int i = 0; i < speeds.length; i++) {
            level.setInt(Phone.midlet.canvas, speeds[i][0]);
            final int speed = speeds[i][1];
            Phone.await("speed " + speed + " at level " + speeds[i][0], new Phone.Check() {
                public boolean holds() {
                    return balloon.speed == speed;
                }
            });
        }
    }

    @Test
    public void clownsKeepMovingWhenTheirNextMoveFallsOnTheFrameWrap() throws Exception {
        Phone.play();
        final GameScreen game = Phone.midlet.canvas;
        Field frame = GameScreen.class.getDeclaredField("frameCount");
        final Field next = GameScreen.class.getDeclaredField("nextMoveTick");
        frame.setAccessible(true);
        next.setAccessible(true);
        // With nextMoveTick at 0 and frameCount at 1000, the check passes only once the game
        // writes a nonzero nextMoveTick, so the clowns must still be scheduled after this point;
        // otherwise the wait times out after 60 seconds.
        next.setInt(game, 0);
        frame.setInt(game, 1000);
        Phone.await("a clown move after the wrap", new Phone.Check() {
            public boolean holds() throws Exception {
                return next.getInt(game) != 0;
            }
        });
    }

    @Test
    public void pauseButtonSoftKeyOrHidingTakesTheGameToTheMenuWithContinue() throws Exception {
        // Way 0 taps the pause button, way 1 presses soft key -7, and way 2 calls hideNotify as
        // when the application is hidden; each must show the main menu with six rows.
        for (int way = 0; way < 3; way++) {
            Phone.play();
            if (way == 0) {
                Phone.tap(615, 340);
            } else if (way == 1) {
                Phone.view.keyPressed(-7);
            } else {
                Phone.view.hideNotify();
            }
            assertEquals(GameView.MENU_MODE, Phone.view.mode);
            assertEquals(MenuScreen.MENU, Phone.midlet.menu.state);
            assertEquals("CONTINUE on top", 6, Phone.midlet.menu.itemCount);
        }
    }

    @Test
    public void continueResumesTheSameGame() throws Exception {
        Phone.play();
        // Forcing a miss first makes the miss count nonzero, so keeping it across pause and
        // CONTINUE shows that the same game resumed.
        Phone.dropUntilAMiss();
        Phone.view.keyPressed(-7);
        int score = Phone.score();
        int misses = Phone.misses();
        // CONTINUE is the first of six rows, from y 18
        Phone.tap(460, 45);
        GameScreen game = Phone.midlet.canvas;
        assertEquals(GameView.GAME_MODE, Phone.view.mode);
        assertTrue(game.isIntroPlaying);
        assertEquals("TOUCH TO CONTINUE", 0, game.selectIndex);
        assertEquals(score, Phone.score());
        assertEquals(misses, Phone.misses());
        Phone.tap(320, 180);
        assertFalse(game.isIntroPlaying);
    }
}

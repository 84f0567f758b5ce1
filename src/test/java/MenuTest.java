/*
 * Drives MenuScreen through GameView's key and pointer handlers: moving the cursor, opening
 * OPTIONS, HELP and ABOUT, flipping and saving the two settings, scrolling help, and the edges of
 * both hit tests. Before each test, toMainMenu returns to the five-row main menu, so the row
 * positions below hold.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private BSMidlet midlet;
    private MenuScreen menu;
    private GameView view;

    @Before
    public void toMainMenu() throws Exception {
        Phone.mainMenu();
        midlet = Phone.midlet;
        menu = midlet.menu;
        view = Phone.view;
    }

    /** Opens a row of the five-row main menu: 1 OPTIONS, 2 HELP, 3 ABOUT. */
    private void open(int row) {
        // Sets the cursor straight to the row and opens it with fire, key -5.
        menu.cursor = (byte) row;
        view.keyPressed(-5);
    }

    @Test
    public void mainMenuMovesByKeysAndTouchAndOpensTheRow() {
        // Rows start at x 355, so a press at x 100 selects nothing.
        view.pointerPressed(100, 72);
        view.pointerReleased(100, 72);
        assertFalse("a touch beside the rows", menu.pressed);
        assertEquals(MenuScreen.MENU, menu.state);
        // rows are 54 px high from y 45
        view.pointerPressed(460, 72);
        assertEquals(0, menu.cursor);
        assertTrue(menu.pressed);
        // Dragging moves the highlight with the finger, to row 1 at y 126; releasing at y 180
        // opens row 2, HELP.
        view.pointerDragged(460, 126);
        assertEquals(1, menu.cursor);
        view.pointerDragged(460, 180);
        view.pointerReleased(460, 180);
        assertEquals(MenuScreen.HELP, menu.state);
        // Back (-7) leaves the cursor on row 2; up (-1) and then key 50, the digit 2, each move it
        // up one row, to 0.
        view.keyPressed(-7);
        assertEquals(2, menu.cursor);
        view.keyPressed(-1);
        view.keyPressed(50);
        assertEquals(0, menu.cursor);
        // Key 56, the digit 8, moves down to row 1, and fire opens OPTIONS; keys 53 and -6 open
        // rows too, as the next steps show.
        view.keyPressed(56);
        view.keyPressed(-5);
        assertEquals(MenuScreen.SETTINGS, menu.state);
        view.keyPressed(-7);
        view.keyPressed(-2);
        view.keyPressed(53);
        assertEquals(MenuScreen.HELP, menu.state);
        view.keyPressed(-7);
        view.keyPressed(-2);
        view.keyPressed(-6);
        assertEquals(MenuScreen.ABOUT, menu.state);
    }

    @Test
    public void cursorWrapsBothWaysWithFiveAndSixRows() {
        // The cursor wraps at both ends: up from row 0 goes to the last row, 4 with five rows or 5
        // with six, and down from there returns to 0.
        for (int rows = 5; rows <= 6; rows++) {
            midlet.mainMenu(rows == 6);
            assertEquals(rows, menu.itemCount);
            menu.cursor = 0;
            view.keyPressed(-1);
            assertEquals(rows - 1, menu.cursor);
            view.keyPressed(-2);
            assertEquals(0, menu.cursor);
        }
    }

    @Test
    public void optionsFlipByKeysAndBackSavesThem() {
        open(1);
        assertEquals(MenuScreen.SETTINGS, menu.state);
        byte sound = midlet.setting[0];
        byte vibration = midlet.setting[1];
        // Key 53 flips the highlighted first row, sound; -2 moves to vibration, and -6 flips that.
        view.keyPressed(53);
        view.keyPressed(-2);
        view.keyPressed(-6);
        assertEquals(1 - sound, midlet.setting[0]);
        assertEquals(1 - vibration, midlet.setting[1]);
        // Back at (615, 335) saves the settings; restoring the old values and calling getSettings
        // reloads the flipped ones from the store.
        Phone.tap(615, 335);
        assertEquals(MenuScreen.MENU, menu.state);
        midlet.setting = new byte[]{sound, vibration};
        midlet.getSettings();
        assertArrayEquals(new byte[]{(byte) (1 - sound), (byte) (1 - vibration)}, midlet.setting);
    }

    @Test
    public void aTapOnASettingRowTogglesTheRowItHighlights() {
        open(1);
        byte sound = midlet.setting[0];
        byte vibration = midlet.setting[1];
        // SOUND spans y 120-190 and VIBRATION 190-260; these are their lower parts
        Phone.tap(320, 185);
        assertEquals(1 - sound, midlet.setting[0]);
        assertEquals(vibration, midlet.setting[1]);
        Phone.tap(320, 250);
        assertEquals(1 - vibration, midlet.setting[1]);
        // y 300 lies below both rows, so this tap flips nothing.
        Phone.tap(320, 300);
        // no row is selected after a release, so fire and the left soft key flip nothing
        view.keyPressed(-5);
        view.keyPressed(-6);
        assertEquals(1 - sound, midlet.setting[0]);
        assertEquals(1 - vibration, midlet.setting[1]);
        assertEquals(MenuScreen.SETTINGS, menu.state);
    }

    @Test
    public void helpScrollsByKeysAndDragWithinZeroTo341() {
        open(2);
        assertEquals(MenuScreen.HELP, menu.state);
        // Up at the top leaves scrollY at 0; down and key 56 then scroll to 20.
        view.keyPressed(-1);
        assertEquals(0, menu.scrollY);
        view.keyPressed(-2);
        view.keyPressed(56);
        assertEquals(20, menu.scrollY);
        view.pointerPressed(320, 350);
        // A drag scrolls by the finger's travel, reversed: up 200 px from 350 to 150 takes 20 to
        // 220, going on to 0 would reach 370 but is clamped to 341, and moving back down 355 px
        // would give -14, clamped to 0.
        view.pointerDragged(320, 150);
        assertEquals(220, menu.scrollY);
        view.pointerDragged(320, 0);
        assertEquals(341, menu.scrollY);
        view.keyPressed(-2);
        assertEquals(341, menu.scrollY);
        view.pointerDragged(320, 355);
        assertEquals(0, menu.scrollY);
        Phone.tap(615, 335);
        assertEquals(MenuScreen.MENU, menu.state);
    }

    @Test
    public void aboutShowsItsTextAndBackOrHomeReturns() {
        open(3);
        assertEquals(MenuScreen.ABOUT, menu.state);
        assertNotNull(menu.screenImage);
        view.keyPressed(-7);
        assertEquals(MenuScreen.MENU, menu.state);
        open(3);
        Phone.tap(615, 335);
        assertEquals(MenuScreen.MENU, menu.state);
    }

    @Test
    public void resetHighScoreEmptiesTheTableAndSavesIt() {
        // setHighScore saves a nonzero entry first, so reading the store back after resetHighScore
        // shows that the reset itself wrote zeros and None.
        midlet.scores[0] = 900;
        midlet.names[0] = "ACE";
        midlet.setHighScore();
        midlet.resetHighScore();
        assertEquals(0, midlet.scores[0]);
        midlet.scores = new int[]{1, 1, 1, 1, 1};
        midlet.getHighScores();
        assertArrayEquals(new int[5], midlet.scores);
        assertArrayEquals(new String[]{"None", "None", "None", "None", "None"}, midlet.names);
    }

    @Test
    public void hitTestsLeaveTheEdgesOut() {
        // Both hitTest methods take the point and then x, y, width and height, and exclude every
        // edge: with box 355, 45, 215, 54 the points at x 355, x 570 (355 + 215) and y 99 (45 +
        // 54) miss while (356, 46) hits; the game box 400 to 590 by 180 to 250 likewise accepts
        // (589, 249) but rejects x 400, y 180 and y 250.
        assertTrue(MenuScreen.hitTest(356, 46, 355, 45, 215, 54));
        assertFalse(MenuScreen.hitTest(355, 72, 355, 45, 215, 54));
        assertFalse(MenuScreen.hitTest(570, 72, 355, 45, 215, 54));
        assertFalse(MenuScreen.hitTest(460, 99, 355, 45, 215, 54));
        assertTrue(GameScreen.hitTest(589, 249, 400, 180, 190, 70));
        assertFalse(GameScreen.hitTest(400, 200, 400, 180, 190, 70));
        assertFalse(GameScreen.hitTest(495, 180, 400, 180, 190, 70));
        assertFalse(GameScreen.hitTest(495, 250, 400, 180, 190, 70));
    }
}

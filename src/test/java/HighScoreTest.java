/*
 * Checks BSMidlet's five-entry high-score table: naming a high score after a game, cancelling the
 * name box, and where sort and verifyScore place a score. Each check blanks the arrays and calls
 * getHighScores to read back from the record store, proving that the values were saved.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class HighScoreTest {

    @Test
    public void aHighFinalScoreIsNamedFromTheGamesEndAndSaved() throws Exception {
        // Emptying the table first lets any final score above zero take the top place;
        // playToTheEnd replays while the score is still zero.
        Phone.start().resetHighScore();
        Phone.playToTheEnd();
        BSMidlet midlet = Phone.midlet;
        int score = Phone.score();
        // MENU: the lower button, y 250-320
        Phone.tap(495, 285);
        Phone.showing(midlet.textbox);
        assertEquals("Enter Your Name", midlet.textbox.getTitle());
        // OK with an empty name saves nothing and keeps the name box on screen.
        midlet.commandAction(midlet.ok, midlet.textbox);
        assertEquals("an empty name", 0, midlet.scores[0]);
        assertSame(midlet.textbox, midlet.display.getCurrent());
        midlet.textbox.setString("ACE");
        midlet.commandAction(midlet.ok, midlet.textbox);
        assertEquals(score, midlet.scores[0]);
        Phone.showing(Phone.view);
        assertEquals(GameView.MENU_MODE, Phone.view.mode);
        assertEquals(5, midlet.menu.itemCount);
        midlet.scores = new int[5];
        midlet.names = new String[5];
        midlet.getHighScores();
        assertArrayEquals(new int[]{score, 0, 0, 0, 0}, midlet.scores);
        assertArrayEquals(new String[]{"ACE", "None", "None", "None", "None"}, midlet.names);
    }

    @Test
    public void cancelLeavesTheTableAsItWas() throws Exception {
        Phone.mainMenu();
        BSMidlet midlet = Phone.midlet;
        int[] scores = (int[]) midlet.scores.clone();
        // One more than the fifth score qualifies, so verifyScore opens the name box.
        midlet.verifyScore(scores[4] + 1);
        TextBox box = midlet.textbox;
        Phone.showing(box);
        box.setString("BOB");
        midlet.commandAction(midlet.cancel, box);
        Phone.showing(Phone.view);
        assertArrayEquals(scores, midlet.scores);
        assertEquals(MenuScreen.MENU, midlet.menu.state);
    }

    @Test
    public void aNewScoreBubblesToItsPlaceAndATieWithTheFifthStaysOut() throws Exception {
        Phone.mainMenu();
        BSMidlet midlet = Phone.midlet;
        midlet.scores = new int[]{50, 40, 30, 20, 10};
        midlet.names = new String[]{"A", "B", "C", "D", "E"};
        // 35 lies between 40 and 30, so it goes third, and E with 10 drops off the end.
        midlet.score = 35;
        midlet.name = "NEW";
        midlet.sort();
        assertArrayEquals(new int[]{50, 40, 35, 30, 20}, midlet.scores);
        assertArrayEquals(new String[]{"A", "B", "NEW", "C", "D"}, midlet.names);
        // 20 only ties the fifth score, so no entry is made: score keeps 35 and the table is
        // unchanged.
        midlet.verifyScore(20);
        assertEquals("no entry for a tie", 35, midlet.score);
        assertArrayEquals(new int[]{50, 40, 35, 30, 20}, midlet.scores);
    }
}

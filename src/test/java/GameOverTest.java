/*
 * Plays a game to its end, then taps PLAY AGAIN and checks that the same GameScreen starts fresh,
 * waiting for its first touch with the miss count at zero.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void twentyFiveMissesEndTheGameAndPlayAgainStartsANewOne() throws Exception {
        Phone.playToTheEnd();
        GameScreen game = Phone.midlet.canvas;
        assertEquals(25, Phone.misses());
        // PLAY AGAIN: the upper button, x 400-590, y 180-250
        Phone.tap(495, 215);
        assertEquals(GameView.GAME_MODE, Phone.view.mode);
        assertFalse(game.menuVisible);
        assertTrue(game.isIntroPlaying);
        assertEquals("TOUCH TO START", 1, game.selectIndex);
        assertEquals(0, Phone.misses());
    }
}

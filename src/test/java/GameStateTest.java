/*
 * Checks GameState.land with a null listener: a floor landing and a catch both set caught, but
 * they start different frames, and only the floor case moves x.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameStateTest {

    @Test
    public void landingKeepsTheSpotAndStartsTheFloorFrames() {
        GameState balloon = new GameState(null);
        balloon.x = 200;
        balloon.dropped = true;
        balloon.land(true);
        assertTrue(balloon.onFloor);
        assertTrue(balloon.caught);
        assertFalse(balloon.dropped);
        assertEquals(1, balloon.frame);
        assertEquals(200, balloon.lastX);
        // A floor landing saves the old x in lastX (200) and moves x to 152; a catch leaves both
        // unchanged.
        assertEquals(152, balloon.x);
    }

    @Test
    public void aCatchStartsTheCaughtFramesInPlace() {
        GameState balloon = new GameState(null);
        balloon.x = 200;
        balloon.lastX = 90;
        balloon.land(false);
        assertFalse(balloon.onFloor);
        assertTrue(balloon.caught);
        assertEquals(9, balloon.frame);
        assertEquals(200, balloon.x);
        assertEquals(90, balloon.lastX);
    }
}

/*
 * Checks Clown's actions by calling startAction and update directly, without the emulator: when x
 * shifts, how many ticks an action stays busy, and when a new action is refused.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ClownTest {

    private static void update(Clown clown, int times) {
        for (int i = 0; i < times; i++) {
            clown.update();
        }
    }

    @Test
    public void actionOneMoves135RightOnlyWhenItsFramesEnd() {
        Clown clown = new Clown(180, 360);
        clown.startAction(1);
        update(clown, 10);
        assertEquals(180, clown.x);
        assertTrue(clown.busy);
        // The eleventh tick ends action 1, and only then does x gain 135: 180 + 135 = 315.
        update(clown, 1);
        assertEquals(315, clown.x);
        assertEquals(0, clown.action);
        assertFalse(clown.busy);
    }

    @Test
    public void reverseActionsMoveBackFirstThenCountDownToActionZero() {
        Clown clown = new Clown(400, 360);
        // Reverse actions shift x as they start: action 5 by 135 (400 - 135 = 265), and later
        // action 7 by 78 more (265 - 78 = 187).
        clown.startAction(5);
        assertEquals(265, clown.x);
        update(clown, 10);
        assertTrue(clown.busy);
        update(clown, 1);
        assertFalse(clown.busy);
        assertEquals(0, clown.action);
        clown.startAction(7);
        assertEquals(187, clown.x);
        update(clown, 13);
        assertFalse(clown.busy);
        assertEquals(0, clown.action);
        assertEquals(187, clown.x);
    }

    @Test
    public void aCountDownOrARunningActionBlocksNewActions() {
        Clown clown = new Clown(180, 360);
        // While action_frame counts down from 20, startAction does nothing; after 20 ticks action
        // 3 starts and blocks action 5.
        clown.action_frame = 20;
        clown.startAction(1);
        assertFalse(clown.busy);
        update(clown, 20);
        clown.startAction(3);
        assertEquals(3, clown.action);
        clown.startAction(5);
        assertEquals(3, clown.action);
        assertEquals(180, clown.x);
    }
}

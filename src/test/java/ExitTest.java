/*
 * Taps EXIT on the main menu, checks that the menu reference is cleared at once, then waits until
 * the emulator's current MIDlet is no longer this one.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.menuShown();
        final BSMidlet midlet = Phone.midlet;
        // EXIT is the last of five rows, y 261-315
        Phone.tap(460, 288);
        assertNull(midlet.menu);
        Phone.await("the MIDlet to end", new Phone.Check() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
    }
}

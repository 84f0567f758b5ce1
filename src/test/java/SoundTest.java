/*
 * Listens to the game's first player, onhead.wav, and checks that it reports nothing while
 * setting[0] is 0 and reaches END_OF_MEDIA once setting[0] is 1 and balloons keep falling.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest {

    @Test
    public void aBalloonOnTheFloorPlaysOnlyWhileSoundIsOn() throws Exception {
        final Vector heard = new Vector();
        Phone.mainMenu();
        // onhead.wav, which the game plays when a balloon reaches the floor
        Player onhead = ((Player[]) Phone.get(Phone.midlet.canvas, "player"))[0];
        onhead.addPlayerListener(new PlayerListener() {
            public void playerUpdate(Player p, String event, Object data) {
                heard.addElement(event);
            }
        });
        Phone.midlet.setting[0] = 0;
        Phone.play();
        Phone.dropUntilAMiss();
        // The one-second pause gives any sound started by the miss time to report an event before
        // the empty check.
        Thread.sleep(1000);
        assertTrue("sound off: " + heard, heard.isEmpty());
        Phone.midlet.setting[0] = 1;
        Phone.await("onhead.wav to play", new Phone.Check() {
            public boolean holds() throws Exception {
                Phone.drop();
                return heard.contains(PlayerListener.END_OF_MEDIA);
            }
        });
    }
}

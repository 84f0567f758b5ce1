/*
 * On an 800x480 screen the 640x360 logical area is centred at origin (80, 60), that is ((800 -
 * 640) / 2, (480 - 360) / 2), so every tap adds that offset to the logical coordinates the other
 * tests use while visiting OPTIONS, Back, a new game and pause.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LargeScreenTest {

    @Test
    public void touchesHitWhatIsDrawnWhenTheLogicalAreaIsCentredOnA800x480Screen() throws Exception {
        Phone.width = "800";
        Phone.height = "480";
        Phone.mainMenu();
        MenuScreen menu = Phone.midlet.menu;
        assertEquals(80, menu.originX);
        assertEquals(60, menu.originY);
        // OPTIONS is the second row, logical y 99-153
        Phone.tap(80 + 460, 60 + 126);
        assertEquals(MenuScreen.SETTINGS, menu.state);
        Phone.tap(80 + 615, 60 + 335);
        assertEquals(MenuScreen.MENU, menu.state);
        Phone.tap(80 + 460, 60 + 72);
        Phone.tap(80 + 320, 60 + 180);
        assertFalse(Phone.midlet.canvas.isIntroPlaying);
        // the pause button
        Phone.tap(80 + 615, 60 + 340);
        assertEquals(GameView.MENU_MODE, Phone.view.mode);
        assertEquals(6, menu.itemCount);
    }
}

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsLogoThenSplashThenMainMenuWithTheGameBuilt() throws Exception {
        BSMidlet midlet = Phone.start();
        // the record stores were read before any screen: the default table and settings
        assertEquals("None", midlet.names[4]);
        assertArrayEquals(new byte[]{1, 1}, midlet.setting);
        assertEquals(MenuScreen.LOGO, midlet.menu.state);
        Phone.view.keyPressed(53);
        assertEquals("any key skips the logo", MenuScreen.SPLASH, midlet.menu.state);
        // Back in the first splash tick, before the game is built
        Phone.view.keyPressed(-7);
        Phone.menuShown();
        assertEquals(MenuScreen.MENU, midlet.menu.state);
        assertEquals(5, midlet.menu.itemCount);
        assertSame(Phone.view, midlet.display.getCurrent());
        assertNotNull("the game is built during the splash", midlet.canvas);
        assertSame(midlet.canvas, Phone.view.game);
    }
}

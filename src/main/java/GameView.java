/*
 * Serves as the single full-screen Canvas shared by the menu and the game, with mode deciding
 * which one paints and receives input. In menu mode, paint draws the current MenuScreen state from
 * the menu's fields, and key and touch events update the menu's cursor, settingIndex, pressed and
 * scrollY and trigger its actions. In game mode, painting, keys and releases go to GameScreen.
 * Touch coordinates are shifted by the menu's origin into the 640 by 360 logical area before any
 * hit test. Hiding the canvas mid-play sends the game -7, and showing it again resumes the game.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameView extends Canvas {

    static final byte MENU_MODE = 0;
    static final byte GAME_MODE = 1;
    /**
     * Written by BSMidlet on each switch, and starts in menu mode.
     */
    byte mode;
    /**
     * Linked after construction by BSMidlet and MenuScreen. paint checks both for null, but the
     * touch handlers read menu first in every mode, so it must be set before input arrives.
     */
    MenuScreen menu;
    GameScreen game;

    public GameView() {
        setFullScreenMode(true);
        mode = MENU_MODE;
    }

    /**
     * In menu mode the fill covers a w by h area from the canvas corner, and then the translate
     * makes every later call use logical coordinates.
     */
    public final void paint(Graphics g) {

        if (mode == MENU_MODE && menu != null) {
            int w = menu.screenWidth;
            int h = menu.screenHeight;
            g.setColor(0);
            g.fillRect(0, 0, w, h);
            g.translate(menu.originX, menu.originY);
            g.setClip(0, 0, w, h);
            switch (menu.state) {
                // LOGO and SPLASH each draw one centred image and return early, before the menu
                // layout below.
                case MenuScreen.LOGO:
                    g.setColor(16777215);
                    g.fillRect(0, 0, w, h);
                    g.setClip(0, 0, w, h);
                    g.drawImage(menu.screenImage, w >> 1, h >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                case MenuScreen.SPLASH:
                    g.drawImage(menu.splashImage, w >> 1, h >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    g.setColor(16777215);
                    g.setFont(menu.bodyFont);
                    return;
                case MenuScreen.MENU:
                    g.setColor(4587520);
                    g.fillRect(0, 0, w, h);
                    g.setFont(menu.titleFont);
                    g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
                    // Clipping from y 20 cuts off the top 30 rows of the logo, which is placed at
                    // y -10.
                    g.setClip(0, 20, w, h);
                    g.drawImage(menu.gameLogo, 40, -10, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, w, h);
                    for (int i = 0; i < menu.itemCount; i++) {
                        // without "continue" the labels start at "NEW GAME"
                        int labelIndex = i + (menu.itemCount == 5 ? 1 : 0);
                        // The rows are centred in 360 px, as the touch rows are. With 5 rows of 54
                        // the first is at y 45; with 6 rows it is at y 18.
                        int y = (360 - menu.itemCount * menu.itemHeight) / 2 + i * menu.itemHeight;
                        // Image 1, the highlighted button, appears only on the row under a held
                        // touch, because pressed is set only by the pointer handlers and a
                        // keyboard cursor alone does not light a row.
                        g.drawImage(menu.buttonImages[menu.cursor == i && menu.pressed ? 1 : 0], 460, y, Graphics.TOP | Graphics.HCENTER);
                        // The text sits 12 px below the button top, centred on the same x 460 as
                        // the buttons.
                        BitmapText.drawCenteredText(menu.labels[labelIndex], menu.midlet.menuFontImage, g, 460, y + 12, 1);
                    }
                    g.setClip(0, 0, w, h);
                    g.setColor(14166570);
                    g.setFont(menu.bodyFont);
                    return;
                case MenuScreen.SETTINGS: {
                    g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
                    BitmapText.drawCenteredText(menu.labels[2], menu.midlet.menuFontImage, g, w >> 1, 60, 1);
                    // Labels 6 and 7 are SOUND OFF and SOUND ON, so a flag of 1 selects ON; the
                    // vibration row uses labels 8 and 9 the same way.
                    int soundLabel = 6 + (menu.midlet.setting[0] == 1 ? 1 : 0);
                    g.drawImage(menu.buttonImages[menu.settingIndex == 0 && menu.pressed ? 1 : 0], w >> 1, 140, Graphics.TOP | Graphics.HCENTER);
                    BitmapText.drawCenteredText(menu.labels[soundLabel], menu.midlet.menuFontImage, g, w >> 1, 152, 1);
                    int vibrationLabel = 8 + (menu.midlet.setting[1] == 1 ? 1 : 0);
                    // The vibration row uses the second button pair, images 2 and 3.
                    g.drawImage(menu.buttonImages[menu.settingIndex == 1 && menu.pressed ? 3 : 2], w >> 1, 200, Graphics.TOP | Graphics.HCENTER);
                    BitmapText.drawCenteredText(menu.labels[vibrationLabel], menu.midlet.menuFontImage, g, w >> 1, 212, 1);
                    // settingIndex 2 marks the home button, which lights only while the touch that
                    // started on it is held.
                    g.drawImage(menu.midlet.homeImages[menu.pressed && menu.settingIndex == 2 ? 1 : 0], w - 25, h - 25, Graphics.BOTTOM | Graphics.RIGHT);
                    return;
                }
                case MenuScreen.HELP:
                    g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
                    BitmapText.drawCenteredText(menu.labels[3], menu.midlet.menuFontImage, g, w >> 1, 60, 1);
                    g.drawImage(menu.midlet.homeImages[menu.pressed && menu.settingIndex == 2 ? 1 : 0], w - 25, h - 25, Graphics.BOTTOM | Graphics.RIGHT);
                    // The help image shows through a 205 px window starting at y 100, shifted up
                    // by scrollY.
                    g.setClip(0, 100, w, 205);
                    g.drawImage(menu.helpImage, w >> 1, 100 - menu.scrollY, Graphics.TOP | Graphics.HCENTER);
                    g.setClip(0, 0, w, h);
                    // scroll arrows: upper half when scrolled down, lower half while more text follows
                    if (menu.scrollY > 0) {
                        // Both arrows come from the same image drawn at y 310, and an 11-row clip
                        // picks its upper part (310 to 320) or its lower part (321 to 331).
                        g.setClip(0, 310, w, 11);
                        g.drawImage(menu.arrowImages[0], w >> 1, 310, Graphics.TOP | Graphics.HCENTER);
                    }
                    // 341 is the scroll limit that the drag and key handlers also clamp to.
                    if (menu.scrollY < 341) {
                        g.setClip(0, 321, w, 11);
                        g.drawImage(menu.arrowImages[0], w >> 1, 310, Graphics.TOP | Graphics.HCENTER);
                        return;
                    }
                    break;
                case MenuScreen.ABOUT:
                    g.drawImage(menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(menu.screenImage, w >> 1, h >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(menu.midlet.homeImages[menu.pressed && menu.settingIndex == 2 ? 1 : 0], w - 25, h - 25, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
            }
        } else if (mode == GAME_MODE && game != null) {
            // In game mode this method clears and translates nothing, and painting is left wholly
            // to GameScreen.
            game.render(g);
        }

    }

    protected final void pointerDragged(int x, int y) {
        // Touches come in screen pixels; the hit tests below are in the logical area, which
        // starts at the menu's origin (the game's margins are the same).
        x -= menu.originX;
        y -= menu.originY;
        // Drags are handled only in menu mode and ignored in game mode.
        if (mode == MENU_MODE) {
            switch (menu.state) {
                case MenuScreen.MENU:
                    for (int item = 0; item < menu.itemCount; item++) {
                        // These are the same rows paint draws: x from 355 to 570, with each row
                        // top given by the centring formula.
                        if (MenuScreen.hitTest(x, y, 355, (360 - menu.itemCount * menu.itemHeight) / 2 + item * menu.itemHeight, 215, menu.itemHeight)) {
                            // A drag only moves the cursor and leaves pressed as the press set it,
                            // so the highlight follows the finger only if the press began on a
                            // row.
                            menu.cursor = (byte) item;
                            break;
                        }
                    }
                    break;
                case MenuScreen.SETTINGS:
                    break;
                case MenuScreen.HELP:
                    // Moving the finger up scrolls the text down, and resetting dragStartY on each
                    // event applies the motion step by step. Example: with dragStartY at 200 and y
                    // at 180, scrollY grows by 20.
                    menu.scrollY += menu.dragStartY - y;
                    menu.dragStartY = y;
                    if (menu.scrollY > 341) {
                        menu.scrollY = 341;
                    } else if (menu.scrollY < 0) {
                        menu.scrollY = 0;
                    }
                    break;
            }
        } 
    }

    protected final void pointerPressed(int x, int y) {
        // Touches come in screen pixels; the hit tests below are in the logical area, which
        // starts at the menu's origin (the game's margins are the same).
        x -= menu.originX;
        y -= menu.originY;
        if (mode == MENU_MODE) {
            switch (menu.state) {
                case MenuScreen.MENU:
                    for (int item = 0; item < menu.itemCount; item++) {
                        if (MenuScreen.hitTest(x, y, 355, (360 - menu.itemCount * menu.itemHeight) / 2 + item * menu.itemHeight, 215, menu.itemHeight)) {
                            menu.cursor = (byte) item;
                            // A press only highlights the row, and the item fires on release.
                            menu.pressed = true;
                            return;
                        }
                    }
                    return;
                case MenuScreen.SETTINGS:
                    for (int item = 0; item < 2; item++) {
                        // The touch rows span y 120 to 190 and 190 to 260 over x 200 to 440, while
                        // the buttons themselves are drawn at y 140 and 200.
                        if (MenuScreen.hitTest(x, y, 200, 120 + item * 70, 240, 70)) {
                            menu.settingIndex = (byte) item;
                            menu.pressed = true;
                        }
                    }
                    // falls through: the settings screen also has the back button
                case MenuScreen.HELP:
                    // Records where the touch starts so the first drag step measures from here; it
                    // is also set on the settings screen, where drags are ignored.
                    menu.dragStartY = y;
                    // falls through
                case MenuScreen.ABOUT:
                    // The back area is the bottom-right 70 by 70 square of the logical screen,
                    // where the home image is drawn.
                    if (MenuScreen.hitTest(x, y, menu.screenWidth - 70, menu.screenHeight - 70, 70, 70)) {
                        menu.settingIndex = 2;
                        menu.pressed = true;
                    }
                    break;
            }
        } else {
            // While the in-game menu is up, only its two option buttons at y 180 and 250 react,
            // and the back corner is ignored.
            if (game.menuVisible) {
                for (int option = 0; option < 2; option++) {
                    if (GameScreen.hitTest(x, y, 400, 180 + option * 70, 190, 70)) {
                        game.selectIndex = option;
                        game.buttonPressed = true;
                    }
                }
                return;
            }
            // Otherwise only the bottom-right 50 by 45 corner of the game's own logical size
            // reacts.
            if (GameScreen.hitTest(x, y, game.screenLogicWidth - 50, game.screenLogicHeight - 45, 50, 45)) {
                game.backPressed = true;
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        // Touches come in screen pixels; the hit tests below are in the logical area, which
        // starts at the menu's origin (the game's margins are the same).
        x -= menu.originX;
        y -= menu.originY;
        if (mode == MENU_MODE) {
            // Clears the highlight first, so no button stays lit whatever the release hits.
            menu.pressed = false;
            switch (menu.state) {
                case MenuScreen.MENU:
                    for (int item = 0; item < menu.itemCount; item++) {
                        if (MenuScreen.hitTest(x, y, 355, (360 - menu.itemCount * menu.itemHeight) / 2 + item * menu.itemHeight, 215, menu.itemHeight)) {
                            menu.cursor = (byte) item;
                            // Because only the release position is tested, releasing over any row
                            // activates it, even when the press started elsewhere.
                            menu.activateItem();
                            return;
                        }
                    }
                    return;
                case MenuScreen.SETTINGS:
                    for (int item = 0; item < 2; item++) {
                        // On release the rows are the same as on press, and a row fires only if it
                        // is the one that was pressed. -6 toggles it like the left soft key.
                        if (MenuScreen.hitTest(x, y, 200, 120 + item * 70, 240, 70) && menu.settingIndex == item) {
                            menu.handleKey(-6);
                        }
                    }
                    // Set to -1 so a later FIRE or -6 key toggles nothing until a row is pressed
                    // or moved to again; the fall-through then checks the back area.
                    menu.settingIndex = -1;
                    // falls through: the settings screen also has the back button
                case MenuScreen.HELP:
                case MenuScreen.ABOUT:
                    if (MenuScreen.hitTest(x, y, menu.screenWidth - 70, menu.screenHeight - 70, 70, 70)) {
                        // -7 returns to the main menu and saves the settings first when leaving
                        // the settings screen; unlike the rows, it fires wherever the press began.
                        menu.handleKey(-7);
                    }
                    break;
            }
        } else {
            // Game-mode releases go to GameScreen with coordinates already shifted by the origin.
            game.pointerReleased(x, y);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (mode == MENU_MODE) {
            // Key codes pass through unchanged, and the menu and game each map them.
            menu.handleKey(keyCode);

        } else {
            game.handleKey(keyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
    }

    protected final void showNotify() {
        // Resumes play when the canvas returns in game mode, then repaints in either mode.
        if(mode==GAME_MODE){
            game.resume();
        }
        repaint();
    }

    protected final void hideNotify() {
       // Sends the game -7 when the canvas is hidden mid-play, unless the in-game menu is already
       // open.
       if (mode == GAME_MODE && !game.menuVisible) {
            game.handleKey(-7);
        }
    }
}

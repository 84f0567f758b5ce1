/*
 * Drives the menu side of the game. A background thread ticks at no less than 60 ms per step
 * through a logo and a splash, builds the GameScreen during the splash, then settles in the main
 * menu; GameView reads its fields to paint and routes keys and touches to handleKey and
 * activateItem. setState switches among six screens and resets the row count, selection and images
 * each one needs. Main-menu rows map to BSMidlet calls, and the settings screen flips the midlet's
 * two flags and saves them when Back leaves it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Runnable {

    public BSMidlet midlet;
    static final byte LOGO = 0;
    static final byte SPLASH = 1;
    static final byte MENU = 2;
    static final byte SETTINGS = 3;
    static final byte HELP = 4;
    static final byte ABOUT = 5;
    Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int titleFontHeight = titleFont.getHeight();
    Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Image[] buttonImages;
    String[] labels;
    public boolean continueEnabled = false;
    public int state = LOGO;
    /**
     * The logical area that all layout and hit tests use; originX and originY centre it on the
     * real canvas.
     */
    public int screenWidth = 640, screenHeight = 360;
    public Thread thread;
    public Image screenImage;
    public Image splashImage;
    /**
     * Can be negative when the canvas is smaller than 640 by 360, because the difference is halved
     * with a signed shift.
     */
    public int originX, originY;
    /**
     * Counts ticks during LOGO and SPLASH, and holds the highlighted row in MENU.
     */
    public byte cursor = 0;
    /**
     * Selects the settings row: 0 for sound, 1 for vibration, 2 for the home button while it is
     * held, and -1 after a touch release.
     */
    public byte settingIndex = 0;
    /**
     * Holds 6 or 5 main-menu rows, or 2 on the settings screen; the wrapping arithmetic in
     * handleKey divides by it.
     */
    public byte itemCount = 0;
    private String[] items;
    Image background;
    Image gameLogo;
    Image helpImage;
    Image[] arrowImages;
    /**
     * scrollY is the help scroll offset, clamped to 0 to 341, and dragStartY is the last touch y
     * used for step-by-step drags.
     */
    int dragStartY, scrollY;
    private boolean ready;
    private GameView view;
    boolean pressed = false;
    int itemHeight = 54;

    public MenuScreen(BSMidlet m, GameView view, boolean continueEnabled) {
        this.midlet = m;
        this.continueEnabled = false;
        this.view = view;
        ready = false;
        labels = new String[]{
            "CONTINUE", "NEW GAME", "OPTIONS", "HELP", "ABOUT", "EXIT", "SOUND OFF", "SOUND ON", "VIBRATION OFF", "VIBRATION ON"
        };
        setState(LOGO);
        try {
            screenImage = Image.createImage("/logo.png");
            splashImage = Image.createImage("/splash.png");
            helpImage = Image.createImage("/helptext.png");

            arrowImages = new Image[1];
            arrowImages[0] = Image.createImage("/arrow.png");

            gameLogo = Image.createImage("/gamelogo.png");

            buttonImages = new Image[4];
            buttonImages[0] = Image.createImage("/button1_n.png");
            buttonImages[1] = Image.createImage("/button1_h.png");
            buttonImages[2] = Image.createImage("/button2_n.png");
            buttonImages[3] = Image.createImage("/button2_h.png");

        } catch (Exception e) {
            System.out.println("Error in image loading");
        }
        // Example: a 640 by 480 canvas gives an origin of 0, 60.
        originX = (view.getWidth() - screenWidth) >> 1;
        originY = (view.getHeight() - screenHeight) >> 1;
        // The thread starts last, once the images and origin are set.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Always builds a fresh GameScreen and links it to the view, replacing any earlier one.
     */
    private synchronized void startGame() {

        midlet.canvas = new GameScreen(midlet, view);
        view.game = midlet.canvas;
    }

    public final void run() {
        long startTime;
        Thread curThread = Thread.currentThread();
        // The loop ends once thread holds another value, for example null after the -7 key in MENU
        // or midlet.exit.
        while (curThread == thread) {
            try {

                startTime = System.currentTimeMillis();
                if (state == LOGO) {
                    cursor++;
                    // LOGO lasts 26 ticks (cursor 1 to 26), which is at least about 1.56 s at 60
                    // ms per tick.
                    if (cursor > 25) {
                        setState(SPLASH);
                        cursor = 0;
                    }
                } else if (state == SPLASH) {
                    cursor++;
                    // The game is built on the second splash tick and the menu follows on the
                    // fourth.
                    if (cursor == 2) {
                        startGame();
                    } else if (cursor > 3) {
                        setState(MENU);
                        cursor = 0;
                    }
                }
                view.repaint();
                startTime = System.currentTimeMillis() - startTime;
                // Sleeps off the rest of the 60 ms, and a slower tick is followed by the next one
                // at once.
                if (startTime < 60) {
                    Thread.sleep(60 - startTime);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setState(byte s) {
        state = s;
        switch (state) {
            case LOGO:
                cursor = 0;

                break;
            case SPLASH:
                cursor = 0;
                // Drops the logo image once the splash begins; ABOUT later reuses screenImage for
                // its own text image.
                screenImage = null;
                break;
            case MENU:
                if (splashImage != null) {
                    splashImage = null;
                }
                try {
                    // The background is reloaded from file on each entry into MENU, and a failed
                    // load keeps the old one.
                    background = Image.createImage("/menubg.png");
                } catch (Exception e) {
                }
                // Without the continue row, paint and activateItem shift the label index by one.
                if (continueEnabled) {
                    itemCount = 6;
                } else {
                    itemCount = 5;
                }
                items = new String[2];
                items[0] = "Ok";
                items[1] = "Exit";
                break;
            case SETTINGS:
                // Two rows, so toggling can reach only the two setting flags.
                itemCount = 2;
                settingIndex = 0;
                items = new String[7];

                items[0] = "Sound";
                items[1] = "Vibration";
                items[2] = "SETTINGS";
                items[4] = "On";
                items[5] = "Off";
                items[6] = "Back";
                break;

            case HELP:
                items = new String[6];
                items[5] = "Back";
                break;
            case ABOUT:
                items = new String[7];

                items[1] = "Developed by";
                items[2] = "Sample Games Studio";
                items[3] = "Help and Support";
                items[4] = "www.sample-games.example";
                items[6] = "Back";

                try {
                    screenImage = null;
                    screenImage = Image.createImage("/abouttxt.png");//from png
                } catch (Exception b) {
                }
                break;
        }
    }

    public final void handleKey(int key) {
        if (state == LOGO) {
            // Any key during LOGO jumps straight to SPLASH and is consumed.
            setState(SPLASH);
            return;
        } else if (state == SPLASH) {
            if (cursor > 5) {
                setState(MENU);
                cursor = 0;
                return;
            } else if (midlet.canvas == null) {
                // Keys wait until the game is built on the second splash tick.
                return;
            }
        }
        switch (key) {
            case Canvas.UP:
            case Canvas.KEY_NUM2:
            case -1:
                if (state == MENU) {
                    // Adding itemCount before the modulo keeps the result non-negative; for
                    // example, cursor 0 with 5 rows gives 4.
                    cursor = (byte) ((cursor - 1 + itemCount) % itemCount);
                } else if (state == SETTINGS) {//scrolling for settings item
                    // After a touch release, with settingIndex at -1, both UP and DOWN land on 0:
                    // (-1-1+2)%2 and (-1+1)%2.
                    settingIndex = (byte) ((settingIndex - 1 + itemCount) % itemCount);
                } else if (state == HELP) {
                    // Keys scroll the help text in 10 px steps within 0 to 341.
                    scrollY -= 10;
                    if (scrollY > 341) {
                        scrollY = 341;
                    } else if (scrollY < 0) {
                        scrollY = 0;
                    }
                }
                break;
            case Canvas.DOWN:
            case Canvas.KEY_NUM8:
            case -2:
                if (state == MENU) {
                    cursor = (byte) ((cursor + 1) % itemCount);
                } else if (state == SETTINGS) {
                    settingIndex = (byte) ((settingIndex + 1) % itemCount);
                } else if (state == HELP) {
                    scrollY += 10;
                    if (scrollY > 341) {
                        scrollY = 341;
                    } else if (scrollY < 0) {
                        scrollY = 0;
                    }
                }
                break;
            // Left and right are accepted but change nothing on any screen.
            case Canvas.LEFT:
            case Canvas.KEY_NUM4:
            case -3:

                break;
            case Canvas.RIGHT:
            case Canvas.KEY_NUM6:
            case -4:

                break;
            case Canvas.FIRE:
            case Canvas.KEY_NUM5:
            case -5:
                if (state == MENU) {
                    activateItem();
                } else if (state == SETTINGS && settingIndex >= 0 && settingIndex < itemCount) {
                    // Flips the flag between 0 and 1. The change is saved only on Back. After a
                    // touch release settingIndex is -1, and 2 while the home button is held.
                    midlet.setting[settingIndex] = (byte) (1 - midlet.setting[settingIndex]);
                }
                break;
            //Left Soft Key of Devices
            case -6:
                if (state == MENU) {
                    activateItem();
                } else if (state == SETTINGS && settingIndex >= 0 && settingIndex < itemCount) {
                    midlet.setting[settingIndex] = (byte) (1 - midlet.setting[settingIndex]);
                }
                break;
            //Right Soft Key Of Devices for Back Screen Key
            case -7:
                if (state == MENU) {
                    // Stops this loop before exiting the MIDlet.
                    thread = null;
                    midlet.exit();
                    return;
                } else if (state == SETTINGS) {
                    midlet.setSettings();
                }
                // Back from SETTINGS, HELP or ABOUT always lands on the main menu.
                setState(MENU);
                return;
        }
    }

    public final void activateItem() {
        int k = 0;

        // k follows the labels order from CONTINUE to EXIT. Example: with 5 rows, cursor 1 gives k
        // 2, the settings screen.
        if (continueEnabled) {
            k = cursor;
        } else {
            k = cursor + 1;
        }
        switch (k) {
            case 0:
                midlet.continueGame();
                break;
            case 1:
                // Requests a collection before newGame, which may build a GameScreen.
                System.gc();
                midlet.newGame();
                break;
            case 2:
                midlet.getHighScores();
                setState(MenuScreen.SETTINGS);
                break;
            case 3:
                setState(HELP);
                break;
            case 4:
                setState(MenuScreen.ABOUT);
                break;
            case 5:
                midlet.exit();
                break;
        }
    }

    //a boolean method to check whether the pointer is in rectangular range or not.
    public static boolean hitTest(int x, int y, int rx, int ry, int width, int height) {
        // The strict comparisons exclude every edge. Example: rx 355 with width 215 accepts x from
        // 356 to 569.
        if ((rx < x && rx + width > x) && (ry < y && ry + height > y)) {
            return true;
        }
        return false;
    }
}

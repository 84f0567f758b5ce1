/*
 * Runs the play screen of a balloon-catching game with two clowns. The constructor loads every
 * image, prepares two sounds, and builds 15 balloon slots and two clowns. newGame resets the state
 * and starts one worker thread, whose run loop advances the game about every 45 ms and then
 * repaints the canvas, which draws through render. A touch or key sets a balloon's dropped flag;
 * run then makes it fall, checks it against the clowns in three height bands, scores catches, and
 * counts misses through onGameEvent. movePaddles picks random clown moves on a frame-count
 * schedule, and after 25 misses render shows a two-button menu that pointerReleased hands back to
 * the midlet.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Handles the events the balloons raise through their listener in onGameEvent, and is the body of
 * the thread newGame starts.
 */
public final class GameScreen implements GameEventListener, Runnable {

    /**
     * Source of the settings array, fonts, home button images and the calls that leave or restart
     * the game.
     */
    private BSMidlet midlet;
    /**
     * run loops only while this field still refers to the thread running it, so pointing it
     * elsewhere or at null ends the loop after the current frame; newGame starts a thread only
     * when it is null.
     */
    public Thread gameThread;
    private Image background;
    private Image[] imgNumber;
    /**
     * Offset that centres the fixed 640 by 360 logical area on the real screen, so an 854 px wide
     * screen gives (854 - 640) >> 1 = 107; it is negative when the screen is smaller.
     */
    private int marginLogicHor;
    private int marginLogicVer;
    public int screenLogicWidth;
    public int screenLogicHeight;
    private int width;
    private int height;
    /**
     * Time the current frame began, used at the end of run to sleep out the rest of 45 ms.
     */
    private long frameStart = 0;
    private boolean paused = false;
    private int score = 0;
    /**
     * During the intro, 0 shows "TOUCH TO CONTINUE" and 1 shows "TOUCH TO START"; on the game-over
     * menu 0 is play again, 1 is menu and 3 means no button was hit.
     */
    public int selectIndex = 0;
    public boolean isIntroPlaying = true;
    /**
     * Whole seconds spent in the current level, including those banked in elapsedBefore before a
     * pause; a level-up needs more than 60.
     */
    private int currentIndex;
    private long levelStartTime;
    /**
     * Seconds carried over a pause, because resume restarts levelStartTime from the current time.
     */
    private int elapsedBefore;
    private boolean gameOver = false;
    boolean buttonPressed = false;
    /**
     * Zero-based level that sets balloon speed, the paddle move interval and the pattern row.
     */
    private int intLvel;
    boolean backPressed = false;
    boolean menuVisible = false;
    /**
     * Indexed by balloon mode, then frame. Frame 0 is the flying image, frames 1 to 7 come from
     * the 100, 300 or 500 series, and frames 8 to 16 from the 200, 400 or 600 series, which the
     * caught animation in run steps through.
     */
    private Image balloonImages[][];
    private Clown[] paddle;
    /**
     * Misses so far; 25 ends the game in run, and the bar shows the count against a fixed 25.
     */
    private int countMiss;
    /**
     * Frames since the game ended; the menu appears once it passes 1.
     */
    private byte gameOverTicks;
    /**
     * Balloon slots; spawning happens only while slot 0 is inactive and fills the first free slot.
     */
    private GameState[] monster;
    /**
     * Frame counter kept within 0..1023 and compared with nextMoveTick to time paddle moves.
     */
    private int frameCount;
    /**
     * Frames left for the rising level banner; it is set to 30 at a new game and at each level-up.
     */
    private int patternTimer = 0;
    private GameView canvas;
    /**
     * Balloon modes in spawn order, where 0, 1 or 2 picks the image set and 25, 50 or 100 points;
     * run reads row intLvel % 10 and cycles through its seven columns with patternIndex.
     */
    private byte[][] monsterpattern = {
        {0, 0, 0, 1, 0, 0, 0},
        {0, 0, 1, 0, 0, 0, 1},
        {0, 0, 1, 0, 2, 0, 1},
        {0, 1, 0, 2, 2, 1, 1},
        {0, 1, 1, 0, 2, 0, 2},
        {0, 1, 1, 2, 2, 2, 1},
        {1, 2, 1, 0, 2, 2, 2},
        {1, 2, 2, 2, 2, 1, 1},
        {2, 2, 2, 2, 0, 2, 1},
        {2, 2, 2, 1, 2, 2, 1},
        {2, 2, 1, 2, 2, 2, 2},};
    private int patternIndex;
    /**
     * Score to beat, together with more than 60 seconds in the level, to go up a level.
     */
    private int nextLevelScore;
    /**
     * Indexed by clown action, then frame; render draws actions 4 to 7 from rows 0 to 3.
     */
    private Image[][] clownImages;
    private Image overlay;
    private String[] texts = {"PLAY AGAIN", "MENU", "TOUCH TO START", "TOUCH TO CONTINUE", "LEVEL"};
    /**
     * 0, 1 and 2 are the score, missed and slash labels on the bar, 3 is the game-over score
     * title, and 5 and 6 are the level and bonus banners.
     */
    private Image[] imageNumberTitle;
    private int[] modePoints = {25, 50, 100};
    /**
     * Catches since the last miss; every third one adds 200 and starts over.
     */
    private int countCombo;
    private int hitPoints = 0;
    /**
     * Frames left for the bonus banner shown after a three-catch combo.
     */
    private byte bonusTimer = 0;
    /**
     * Sound players by slot; only slots 0 and 1 have a file to load.
     */
    private Player player[];
    private int tick = 0;
    /**
     * Masked frame count at which the next scheduled paddle move is due.
     */
    private int nextMoveTick = 0;
    /**
     * Clown moves started since the last action 2; once it passes 12 while the clowns stand about
     * 87 px apart, movePaddles forces action 2.
     */
    private int moveCount = 0;

    public GameScreen(BSMidlet midlet, GameView canvas) {
        this.midlet = midlet;
        this.canvas = canvas;
        screenLogicWidth = 640;
        screenLogicHeight = 360;
        width = this.canvas.getWidth();
        height = this.canvas.getHeight();
        marginLogicHor = (width - screenLogicWidth) >> 1;
        marginLogicVer = (height - screenLogicHeight) >> 1;
        // Every asset loads inside one try, so a missing file stops loading at that point, prints
        // the error, and leaves the later fields null.
        try {
            Random rand = new Random();
            background = Image.createImage("/background.png");

            imgNumber = new Image[4];
            imgNumber[0] = Image.createImage("/number1.png");
            imgNumber[1] = Image.createImage("/number2.png");
            imgNumber[2] = Image.createImage("/alphanumber2.png");
            imgNumber[3] = Image.createImage("/alphanumber3.png");

            balloonImages = new Image[3][17];
            balloonImages[0][0] = Image.createImage("/balloon1.png");
            balloonImages[1][0] = Image.createImage("/balloon2.png");
            balloonImages[2][0] = Image.createImage("/balloon3.png");
            for (int i = 0; i < 7; i++) {
                balloonImages[0][i + 1] = Image.createImage("/balloon/" + (i + 100) + ".png");
                balloonImages[1][i + 1] = Image.createImage("/balloon/" + (i + 300) + ".png");
                balloonImages[2][i + 1] = Image.createImage("/balloon/" + (i + 500) + ".png");

            }
            for (int i = 0; i < 9; i++) {
                balloonImages[0][i + 8] = Image.createImage("/balloon/" + (i + 200) + ".png");
                balloonImages[1][i + 8] = Image.createImage("/balloon/" + (i + 400) + ".png");
                balloonImages[2][i + 8] = Image.createImage("/balloon/" + (i + 600) + ".png");
            }

            clownImages = new Image[4][];
            clownImages[0] = new Image[7]; //100-106
            clownImages[1] = new Image[12]; //200-211
            clownImages[2] = new Image[15]; //300-314
            clownImages[3] = new Image[14]; // 400-413

            for (int i = 0; i < clownImages[0].length; i++) {
                clownImages[0][i] = Image.createImage("/clown/" + (i + 100) + ".png");
            }
            for (int i = 0; i < clownImages[1].length; i++) {
                clownImages[1][i] = Image.createImage("/clown/" + (i + 200) + ".png");
            }
            for (int i = 0; i < clownImages[2].length; i++) {
                clownImages[2][i] = Image.createImage("/clown/" + (i + 300) + ".png");
            }
            for (int i = 0; i < clownImages[3].length; i++) {
                clownImages[3][i] = Image.createImage("/clown/" + (i + 400) + ".png");
            }

            overlay = Image.createImage("/scorebar.png");
            imageNumberTitle = new Image[7];
            imageNumberTitle[0] = Image.createImage("/score.png");
            imageNumberTitle[1] = Image.createImage("/missed.png");
            imageNumberTitle[2] = Image.createImage("/slash.png");
            imageNumberTitle[3] = Image.createImage("/scoretxt.png");
            imageNumberTitle[4] = Image.createImage("/x.png");
            imageNumberTitle[5] = Image.createImage("/leveltxt.png");
            imageNumberTitle[6] = Image.createImage("/bonustxt.png");

            // Each balloon gets this screen, which makes its onGameEvent reachable from the
            // balloon.
            monster = new GameState[15];
            for (int i = 0; i < 15; i++) {
                monster[i] = new GameState(this);
            }
            paddle = new Clown[2];
            // The clowns start 87 px apart with their feet on the bottom edge (y 360), which
            // newGame restores.
            paddle[0] = new Clown(180, screenLogicHeight);
            paddle[1] = new Clown(267, screenLogicHeight);
            // Nothing is heard here: the first call for a slot only creates and realizes its
            // player, and only when sound is switched on.
            playMusic(0);
            playMusic(1);
        } catch (Exception ex) {
            System.out.println("image error :" + ex);
            ex.printStackTrace();
        }
    }

    public final void newGame() {
        menuVisible = false;
        gameOver = false;
        currentIndex = 0;
        elapsedBefore = 0;
        score = 0;
        countMiss = 0;
        // With frameCount at 25 and nextMoveTick at 70, the first paddle move comes 45 frames
        // after the intro ends.
        frameCount = 25;
        countCombo = 0;
        for (int i = 0; i < monster.length; i++) {
            monster[i].active = false;
            // Every slot is parked inactive at x 291, the centre for a 58 px balloon.
            monster[i].x = (screenLogicWidth - 58) >> 1;
        }
        gameOverTicks = 0;
        patternIndex = 0;
        nextMoveTick = 70;
        paddle[0].x = 180;
        paddle[1].x = 267;
        paddle[0].action = 0;
        paddle[0].frames = 0;
        paddle[1].action = 0;
        paddle[1].frames = 0;
        paddle[0].action_frame = 0;
        paddle[1].action_frame = 0;
        // run skips all game updates until pointerReleased ends the intro.
        isIntroPlaying = true;
        intLvel = 0;
        patternTimer = 30;
        // This is computed while intLvel is 0, so the first threshold is 1000.
        nextLevelScore = 1000 + intLvel * 500;
        intLvel = 0;
        // Only one thread is ever started, so later games reuse the running loop.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
        paused = false;
        levelStartTime = System.currentTimeMillis();
    }

    private void playMusic(int t) {
        if (player == null) {
            player = new Player[4];
        }
        try {
            // setting[0] set to 1 enables sound; any other value silences every call.
            if (midlet.setting[0] != 1) {
                return;
            }
            // An existing player is restarted only if it is not already playing. Slot 3 would loop
            // forever and the others play once.
            if (player[t] != null) {
                if (player[t].getState() != Player.STARTED) {
                    player[t].setLoopCount((t == 3) ? -1 : 1);
                    player[t].start();
                }
                return;
            }
            InputStream is = null;
            if (t == 1) {
                is = getClass().getResourceAsStream("/onfloor.wav");
            } else if (t == 0) {
                is = getClass().getResourceAsStream("/onhead.wav");
            }
            // A first call loads the WAV, and realizes the player so later calls can start it
            // without delay; for slots other than 0 and 1 the stream stays null and any failure is
            // only printed.
            player[t] = Manager.createPlayer(is, "audio/x-wav");
            if (player[t].getState() != Player.STARTED) {
                player[t].realize();
            }

        } catch (Exception e) {
            System.out.println("Exception at playMusic");
        }
    }

    public final void render(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, width, height);
        // Everything after this is drawn in logical 640 by 360 coordinates.
        g.translate(marginLogicHor, marginLogicVer);
        g.setClip(0, 0, screenLogicWidth, screenLogicHeight);

        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);

        g.setColor(0x333333);
        g.drawLine(0, 46, screenLogicWidth, 46);
        for (int i = 0; i < 2; i++) {
            // Actions 4 to 7 reuse the images of actions 0 to 3.
            if (paddle[i].action < 4) {
                g.drawImage(clownImages[paddle[i].action][paddle[i].frames], paddle[i].x, paddle[i].y, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawImage(clownImages[paddle[i].action - 4][paddle[i].frames], paddle[i].x, paddle[i].y, Graphics.BOTTOM | Graphics.LEFT);
            }


            // The points popup rises 2 px for each step action_frame falls: at 20 it sits 120 px
            // above the clown's feet, and at 10 it sits 140 px above.
            if (paddle[i].action_frame > 0) {
                for (int k = 0; k < paddle[i].action_frame; k++) {
                    drawNumber(imgNumber[2], paddle[i].scoreValue, g, paddle[i].x + 60, paddle[i].y - 100 - ((30 - paddle[i].action_frame) << 1), 26);
                }
            }
        }

        for (int j = 0; j < monster.length; j++) {
            if (monster[j].active) {
                g.drawImage(balloonImages[monster[j].mode][monster[j].frame], monster[j].x, monster[j].y, Graphics.BOTTOM | Graphics.LEFT);
            }
        }

        g.drawImage(overlay, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(overlay, screenLogicWidth, 0, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(imageNumberTitle[0], 21, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imageNumberTitle[1], 465, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(imageNumberTitle[2], 577, -3, Graphics.TOP | Graphics.LEFT);
        // drawNumber takes the right edge, so this centres the score in an 86 px box starting at x
        // 90. A score of 1250 has 4 digits, so len is 52 and the right edge is 52 + 90 + 17 = 159.
        int len = 0;
        int actualNumber = score;
        do {
            len += 13;
        } while ((actualNumber = actualNumber / 10) != 0);
        drawNumber(imgNumber[0], score, g, len + (90) + (86 - len) / 2, 9, 13);
        // Miss counts from 1 to 9 get a leading zero in the cell left of 579.
        drawNumber(imgNumber[0], countMiss, g, 579, 9, 13);
        if ((countMiss > 0) && (countMiss < 10)) {
            drawNumber(imgNumber[0], 0, g, 566, 9, 13);
        }
        // The miss limit shown after the slash, matching the 25-miss game-over check in run.
        drawNumber(imgNumber[0], 25, g, 622, 9, 13);

        if (!gameOver && !menuVisible) {

            // The level banner starts at y 180 when patternTimer is 30 and rises 1 px per frame as
            // run counts it down.
            if (patternTimer > 0) {

                for (int i = 0; i < patternTimer; i++) {

                    g.drawImage(imageNumberTitle[5], ((screenLogicWidth - imageNumberTitle[5].getWidth()) >> 1) + 24, (screenLogicHeight >> 1) - (30 - patternTimer), Graphics.TOP | Graphics.HCENTER);
                    drawNumber(imgNumber[3], (intLvel + 1), g, (screenLogicWidth >> 1) + 52, (screenLogicHeight >> 1) - (30 - patternTimer), 19);

                }

            }
            // The bonus banner starts at y 140 when bonusTimer is 30 and patternTimer is 0, and
            // rises as the two timers fall.
            if (bonusTimer > 0) {


                for (int i = 0; i < patternTimer + bonusTimer; i++) {
                    g.drawImage(imageNumberTitle[6], (screenLogicWidth >> 1) - 40, ((screenLogicHeight >> 1) - 10) - (60 - patternTimer - bonusTimer), Graphics.TOP | Graphics.HCENTER);
                    drawNumber(imgNumber[3], 200, g, (screenLogicWidth >> 1) + 70, ((screenLogicHeight >> 1) - 10) - (60 - patternTimer - bonusTimer), 19);

                }

            }
        }

        // The prompt is chosen by selectIndex, which still holds the last menu choice when a game
        // restarts.
        if (isIntroPlaying && selectIndex == 0) {
            BitmapText.drawCenteredText(texts[3], midlet.menuFontImage, g, screenLogicWidth >> 1, (screenLogicHeight >> 1) + 30, 1);
        } else if (isIntroPlaying && selectIndex == 1) {
            BitmapText.drawCenteredText(texts[2], midlet.menuFontImage, g, screenLogicWidth >> 1, (screenLogicHeight >> 1) + 30, 1);

        }
        if (gameOver) {
            g.drawImage(canvas.menu.background, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The clip keeps the logo out of the top 20 px.
            g.setClip(0, 20, screenLogicWidth, screenLogicHeight);
            g.drawImage(canvas.menu.gameLogo, 40, -10, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenLogicWidth, screenLogicHeight);
            g.drawImage(imageNumberTitle[3], 432, 53, Graphics.TOP | Graphics.LEFT);
            int scoreLen = 0;
            int scoreNumber = score;
            // These are the per-digit widths of the large digit strip, the same table drawNumber
            // uses for width 26, so the score is centred at x 495.
            int numberD[] = {26, 20, 20, 20, 25, 19, 22, 21, 20, 23};
            do {
                scoreLen += numberD[scoreNumber % 10];
            } while ((scoreNumber = scoreNumber / 10) != 0);
            drawNumber(imgNumber[1], score, g, 495 + (scoreLen >> 1), 123, 26);
            // Each button is drawn in its pressed image only when it is selected and buttonPressed
            // is set.
            if (menuVisible) {
                g.drawImage(canvas.menu.buttonImages[(selectIndex == 0 && buttonPressed) ? 1 : 0], 495, 190, Graphics.TOP | Graphics.HCENTER);

                BitmapText.drawCenteredTextAlt(texts[0], midlet.menuFontImage, g, 494, 202, 1);
                g.drawImage(canvas.menu.buttonImages[(selectIndex == 1 && buttonPressed) ? 1 : 0], 495, 260, Graphics.TOP | Graphics.HCENTER);
                BitmapText.drawCenteredTextAlt(texts[1], midlet.menuFontImage, g, 495, 272, 1);
            }
        } else {
            // While playing, the home button sits in the bottom-right corner, where
            // pointerReleased tests a 50 by 45 area.
            g.drawImage(midlet.homeImages[backPressed ? 1 : 0], screenLogicWidth - 5, screenLogicHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Restarts the level clock; seconds already spent were banked by pause.
     */
    public final void resume() {
        paused = false;
        levelStartTime = System.currentTimeMillis();
    }

    /**
     * Banks the seconds spent so far, because run recomputes currentIndex from elapsedBefore plus
     * the time since levelStartTime.
     */
    public final void pause() {
        paused = true;
        elapsedBefore = currentIndex;
    }

    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            // Leaves for the main menu, as the on-screen home button does.
            case -7:
                midlet.mainMenu(true);
                return;
            case -6:
                return;
            // Drops the first active balloon that is not already falling. The repaint is reached
            // only when none was found; otherwise the next frame of run repaints.
            case -5:
            case Canvas.KEY_NUM5:
                for (int i = 0; i < monster.length; i++) {
                    if (monster[i].active && !monster[i].dropped) {
                        monster[i].dropped = true;
                        return;
                    }
                }
                canvas.repaint();
                return;
            case -4:
            case Canvas.KEY_NUM6:
                return;
            case -3:
            case Canvas.KEY_NUM4:
                return;
        }
    }

    /**
     * Each frame, while not paused and past the intro, run updates the level clock, moves and
     * scores every balloon, spawns a new one, schedules clown moves, and updates both clowns. It
     * then checks for game over, repaints, and sleeps so that a frame takes at least 45 ms.
     */
    public final void run() {
        Thread th = Thread.currentThread();
        levelStartTime = System.currentTimeMillis();
        while (gameThread == th) {
            frameStart = System.currentTimeMillis();
            if (!paused) {
                if (!isIntroPlaying) {
                    frameCount++;
                    // The long difference is cast to int before the division by 1000.
                    currentIndex = elapsedBefore + ((int) (System.currentTimeMillis() - levelStartTime) / 1000);
                    // After a level-up the clock restarts, and the next threshold is the current
                    // score plus 1000 + 500 × level. Reaching level 1 at a score of 1200 sets it
                    // to 2700.
                    if (currentIndex > 60 && score > nextLevelScore) {
                        levelStartTime = System.currentTimeMillis();
                        elapsedBefore = 0;
                        intLvel++;
                        nextLevelScore = score + (1000 + intLvel * 500);
                        patternTimer = 30;
                        System.out.println("intLvel " + intLvel);
                    }
                    if (patternTimer > 0) {
                        patternTimer--;
                    }
                    // balloon logic
                    for (int i = 0; i < monster.length; i++) {
                        if (!monster[i].active) {
                            continue;
                        }
                        GameState balloon = monster[i];


                        Clown[] defenders = this.paddle;
                        boolean hit = false;
                        int s = (balloon.x + (balloon.width >> 1));
                        byte points[] = {25, 50, 100};
                        // Bands are tested before the fall step. A drop from y 117 passes 140, 163
                        // and so on, so y 278 and 301 meet the third band (276..320), 324 meets
                        // the second (321..325), and 347 meets the first (above 325); the next
                        // step goes past 355 and lands.
                        if ((balloon.y > 562 - 237) && !balloon.caught) {
                            // The balloon's centre must lie strictly inside the clown's x span,
                            // measured with the clown's height. An idle clown (action 0) catches
                            // it, and the balloon snaps to 31 px left of that clown at y 339.
                            if (defenders[0].action == 0 && s > defenders[0].x && s < (defenders[0].x + defenders[0].height)) {
                                // player 0 catched
                                hit = true;
                                balloon.lastX = balloon.x;
                                balloon.x = defenders[0].x - 31;
                                balloon.land(false);
                                defenders[0].startAction(0);
                                defenders[0].scoreValue = points[balloon.mode];
                                defenders[0].action_frame = 20;
                                balloon.y = 339;
                            } else if (defenders[1].action == 0 && s > defenders[1].x && s < (defenders[1].x + defenders[1].height)) {
                                // player 1 catched
                                hit = true;
                                balloon.lastX = balloon.x;
                                balloon.x = defenders[1].x - 31;
                                balloon.land(false);
                                defenders[1].startAction(0);
                                defenders[1].scoreValue = points[balloon.mode];
                                defenders[1].action_frame = 20;
                                balloon.y = 339;

                            }

                        } else if ((balloon.y > 562 - 242) && !balloon.caught) {
                            // In the second band a catch needs the clowns within 70 px of each
                            // other; the balloon lies over one clown, snaps beside the other, and
                            // shows double points over the clown it lay over, and both clowns
                            // become busy.
                            if (defenders[0].action != 2 && s > defenders[1].x && s < (defenders[1].x + defenders[1].height)
                                    && Math.abs((defenders[0].x - defenders[1].x)) <= 70) {
                                hit = true;
                                balloon.lastX = balloon.x;
                                balloon.x = defenders[0].x - 31;
                                balloon.land(false);
                                defenders[0].busy = true;
                                defenders[1].busy = true;
                                defenders[1].scoreValue = points[balloon.mode] << 1;
                                defenders[1].action_frame = 20;
                            } else if ((defenders[1].action != 2 && s > defenders[0].x && s < (defenders[0].x + defenders[0].height))
                                    && (Math.abs(defenders[0].x - defenders[1].x)) <= 70) {
                                hit = true;
                                balloon.lastX = balloon.x;
                                balloon.x = defenders[1].x - 31;
                                balloon.land(false);
                                defenders[1].busy = true;
                                defenders[0].busy = true;
                                defenders[0].scoreValue = points[balloon.mode] << 1;

                                defenders[0].action_frame = 20;

                            }

                        } else if ((balloon.y > 562 - 287) && !balloon.caught) {
                            // In the third band a clown in action 2 sends the balloon to the other
                            // clown; the balloon snaps beside the clown it lay over, which shows
                            // four times the points, while the clown in action 2 becomes busy with
                            // its frame set to 10.
                            if (defenders[0].action == 2 && s > defenders[1].x && s < (defenders[1].x + defenders[1].height)) {
                                hit = true;
                                balloon.lastX = balloon.x;
                                balloon.x = defenders[1].x - 31;
                                balloon.land(false);
                                defenders[0].busy = true;
                                defenders[0].frames = 10;
                                defenders[1].scoreValue = points[balloon.mode] << 2;
                                defenders[1].action_frame = 20;


                            } else if ((defenders[1].action == 2 && s > defenders[0].x && s < (defenders[0].x + defenders[0].height))) {
                                hit = true;
                                balloon.lastX = balloon.x;
                                balloon.x = defenders[0].x - 31;
                                balloon.land(false);
                                defenders[1].busy = true;
                                defenders[1].frames = 10;
                                defenders[0].scoreValue = points[balloon.mode] << 2;
                                defenders[0].action_frame = 20;

                            }

                        }

                        // Points scored are the mode's base value, times 4 if either clown is in
                        // action 2, or else times 2 if the clowns are less than 80 px apart. A
                        // mode 1 balloon caught with the clowns 60 px apart as the third combo
                        // catch scores 100 + 200 = 300.
                        if (hit) {
                            playMusic(1);
                            hitPoints = modePoints[balloon.mode];
                            if (defenders[0].action == 2 || defenders[1].action == 2) {
                                hitPoints = (hitPoints << 2);

                            } else {
                                if (Math.abs(defenders[0].x - defenders[1].x) < 80) {
                                    hitPoints = (hitPoints << 1);
                                }

                            }
                            countCombo++;
                            if (countCombo == 3) {
                                hitPoints += 200;
                                countCombo = 0;
                                bonusTimer = 30;
                            }
                            score += hitPoints;

                        }
                        int level = intLvel;
                        // A caught balloon steps through its animation each frame. An onFloor
                        // balloon ends at frame 8 with event 1, which counts a miss; any other
                        // ends at frame 16 with event 2, which starts a clown move.
                        if (balloon.caught) {

                            balloon.frame++;

                            if (balloon.onFloor && (balloon.frame == 8)) {
                                balloon.active = false;
                                balloon.listener.onGameEvent(1);


                            } else if (balloon.frame == 16) {
                                balloon.active = false;
                                balloon.listener.onGameEvent(2);
                            }

                        } else if (balloon.dropped) {
                            // A dropped balloon falls 23 px per frame; past 355 it is pinned at
                            // 365, lands on the floor and raises event 3.
                            balloon.y += 23;
                            if (balloon.y > 562 - 207) {
                                balloon.y = 562 - 197;
                                balloon.land(true);
                                balloon.listener.onGameEvent(3);
                            }

                        } else {
                            // Speed grows by 2 per level from 5: level 3 gives 11, and from level
                            // 9 on it is held at 22.
                            if ((5 + (level << 1)) < 22) {
                                balloon.speed = (byte) (5 + (level << 1));
                            } else {
                                balloon.speed = 22;
                            }
                            // direction flips at each wall below, so the step is (speed + 2 ×
                            // mode) either way.
                            balloon.x += (balloon.speed + (balloon.mode << 1)) * balloon.direction;
                            // bounce off the sides
                            if (balloon.x > (582)) {
                                // 582 is 640 less 58, the balloon width the spawner also centres
                                // with.
                                balloon.x = 582;
                                balloon.direction = -balloon.direction;
                            } else if (balloon.x < 0) {
                                balloon.x = 0;
                                balloon.direction = -balloon.direction;
                            }
                        }


                    }

                    // The bonus banner counts down here, once per frame.
                    if (bonusTimer > 0) {
                        bonusTimer--;
                    }


                    //spawner
                    tick++;
                    // A new balloon comes only after slot 0 has gone inactive, so there is never
                    // more than one in play.
                    if (!monster[0].active) {
                        byte mode = monsterpattern[intLvel % 10][patternIndex];

                        // The pattern column wraps after 7, so each row repeats every seven
                        // balloons.
                        patternIndex = (patternIndex + 1) % 7;


                        for (int i = 0; i < monster.length; i++) {
                            if (!monster[i].active) {
                                GameState balloon = monster[i];
                                // With screenLogicWidth at 640, centerX is 291, which lies between
                                // 40 and 542, so the spawn is pushed an extra 40 px along its
                                // current direction.
                                int centerX = (screenLogicWidth - 58) >> 1;
                                balloon.frame = 0;
                                balloon.active = true;
                                // The new balloon starts from where the previous one was last
                                // caught, not at the centre; a spawn past either wall is pulled
                                // back by the bounce on the next frame.
                                balloon.x = balloon.lastX;
                                if (balloon.onFloor) {
                                    balloon.x += 48;
                                }
                                if (542 > centerX && 40 < centerX) {
                                    balloon.x += (balloon.speed + 40 + (mode << 1)) * balloon.direction;
                                } else {
                                    balloon.x += (balloon.speed + (mode << 1)) * balloon.direction;
                                }
                                // y 117 is the flying height, above all three catch bands.
                                balloon.y = 117;
                                balloon.dropped = false;
                                balloon.mode = mode;
                                // This uses the same speed formula as the movement step, so a new
                                // balloon has the level's speed before its first move.
                                if ((5 + (intLvel << 1)) < 22) {
                                    balloon.speed = (byte) (5 + (intLvel << 1));
                                } else {
                                    balloon.speed = 22;
                                }
                                balloon.caught = false;
                                balloon.onFloor = true;
                                break;
                            }
                        }
                    }

                    try {
                        // move the paddles
                        if ((frameCount & 1023) == nextMoveTick) {
                            // The interval shrinks by 2 frames per level from 70, with a floor of
                            // 10 from level 30 on. At level 5 it is 60 frames, about 2.7 s at 45
                            // ms per frame.
                            int m = (70 - (intLvel << 1));
                            if (m < 10) {
                                m = 10;
                            }
                            nextMoveTick = frameCount + m;
                            // frameCount is masked to 0..1023 only at the end of the frame, so
                            // here it can be 1024; both it and the target are masked alike, or a
                            // target of 0 would never match.
                            nextMoveTick = nextMoveTick & 1023;
                            movePaddles();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clowns update after the move decision, so a newly started action shows in
                    // this frame.
                    paddle[0].update();
                    paddle[1].update();
                    // The mask is applied only after the schedule check, which is why the check
                    // masks as well.
                    frameCount = frameCount & 1023;
                }
            }
            // Tested even while paused, so a game that ended stays over, and gameOverTicks keeps
            // counting.
            if (countMiss >= 25) {
                gameOver = true;
                paused = true;
                gameOverTicks++;
                // The menu appears on the second frame after the game ends, so one frame shows the
                // score screen without buttons.
                if (gameOverTicks > 1 && !menuVisible) {
                    menuVisible = true;
                }

            }
            canvas.repaint();
            // If a frame takes 45 ms or more, the next one starts at once, without sleeping.
            long used = System.currentTimeMillis() - frameStart;
            if (used < 45) {
                try {
                    Thread.sleep(45 - used);
                } catch (Exception ex) {
                }
            }

        }
    }

    /**
     * Event 0 or 1 counts a miss, 2 starts a clown move, and 3 plays sound 0 and vibrates if
     * vibration is on.
     */
    public final void onGameEvent(int eventType) {
        switch (eventType) {

            case 0:
            case 1://missed
                // A miss also ends the current combo.
                ++countMiss;
                countCombo = 0;
                break;

            case 2:
                // This move comes on top of the frame-count schedule in run.
                movePaddles();
                break;

            case 3:
                playMusic(0);
                try {
                    // setting[1] set to 1 enables vibration, which uses both the standard display
                    // call and the Nokia device call. Any failure is ignored so the game goes on.
                    if (midlet.setting[1] == 1) {
                        midlet.display.vibrate(500);
                        DeviceControl.startVibra(50, 1000L);
                    }

                } catch (Exception e) {
                }
        }
        return;
    }

    /**
     * The first release only ends the intro. On the game-over menu a release picks a button.
     * Otherwise the home area leaves the game, and any other touch drops a balloon.
     */
    protected final void pointerReleased(int x, int y) {
        if (isIntroPlaying) {
            isIntroPlaying = false;
            // The level clock starts from the moment play begins.
            levelStartTime = System.currentTimeMillis();
            return;

        }
        buttonPressed = false;
        backPressed = false;
        if (menuVisible) {
            // Starts at 3 so that a touch outside both buttons selects nothing.
            selectIndex = 3;
            for (int i = 0; i < 2; i++) {
                // The buttons cover x 400..590, with y 180..250 for play again and 250..320 for
                // menu.
                if (hitTest(x, y, 400, 180 + (i * 70), 190, 70)) {
                    selectIndex = i;
                    break;
                }
            }
            // Menu sends the final score to the midlet, and play again asks the midlet for a new
            // game.
            if (selectIndex == 1) {
                midlet.verifyScore(score);
                return;
            } else if (selectIndex == 0) {
                midlet.newGame();

            }
            return;
        }
        if (hitTest(x, y, screenLogicWidth - 50, screenLogicHeight - 45, 50, 45)) {

            handleKey(-7);
            return;
        }
        // As with key 5, only the first active balloon that is not yet falling is dropped.
        for (int i = 0; i < monster.length; i++) {
            if (monster[i].active && !monster[i].dropped) {
                monster[i].dropped = true;
                return;
            }

        }
    }

    /**
     * All four comparisons are strict, so a touch exactly on an edge misses: hitTest(400, 200,
     * 400, 180, 190, 70) is false.
     */
    public static boolean hitTest(final int touchx, final int touchy, final int x1, final int y1, final int w1, final int h1) {
        if (((x1 < touchx) && ((x1 + w1) > touchx))) {
            if (((y1 < touchy) && ((y1 + h1) > touchy))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the number right to left, ending at x. The image is a strip of ten digit cells, each
     * width wide, in order 0 to 9. Each digit is shown by clipping one cell and shifting the strip
     * left by digit × width. For 305 at width 13 and x 100, the 5 is drawn at 87, the 0 at 74 and
     * the 3 at 61.
     */
    private void drawNumber(final Image img, int number, final Graphics g, int x, final int y, final int width) {

        int numberD[] = {26, 20, 20, 20, 25, 19, 22, 21, 20, 23};
        do {
            int i = number % 10;
            // For the large 26 px strip the step depends on the digit, using the same table as the
            // game-over score.
            if (width == 26) {
                x -= numberD[i];
            } else {
                x -= width;
            }
            // The clip height is the logical height, so y must keep the digit inside it.
            g.setClip(x, 0, width, this.screenLogicHeight);

            g.drawImage(img, x - (i * width), y, Graphics.TOP | Graphics.LEFT);


        } while ((number = number / 10) != 0);
        // The clip is reset to the width and height fields rather than the logical area.
        g.setClip(0, 0, this.width, this.height);
    }

    /**
     * Acts only when neither clown is busy. With both idle it builds a list of candidate action
     * pairs and picks one by the clock. With exactly one clown in action 2 and the other idle,
     * that clown gets action 6.
     */
    private void movePaddles() {
        // Whether each 135 px move fits: paddle 0 left, paddle 1 left, paddle 0 right, paddle 1
        // right (actions 5 and 1). shortMoveFits does the same for the 80 px moves (7 and 3).
        boolean longMoveFits[] = {(paddle[0].x > 135), (paddle[1].x > 135),
            (paddle[0].x < screenLogicWidth - 100 - 185), (paddle[1].x + 234) < screenLogicWidth};
        boolean shortMoveFits[] = {(paddle[0].x > 135), (paddle[1].x > 135),
            (paddle[0].x < screenLogicWidth - 100 - 78), (paddle[1].x < screenLogicWidth - 100 - 78)};
        if (!paddle[0].busy && !paddle[1].busy) {
            if (paddle[0].action == 0 && paddle[1].action == 0) {
                // From the start positions 180 and 267 the gap is 87, so b is true and action 2
                // for clown 0 is candidate 0. The long pairs 5/1, 1/5, 1/1 and 5/5 follow, then
                // the short pairs 7/3, 3/3 and 7/7, and the single moves 5 and 7 for clown 0 and 1
                // and 3 for clown 1, giving k = 12.
                int i = Math.abs(paddle[0].x - paddle[1].x);
                // candidate action pairs for both paddles; -1 means that paddle does not move
                byte a[][] = new byte[17][2];
                // b holds when the clowns stand 73 to 101 px apart; the left clown is then offered
                // action 2.
                boolean b = Math.abs(i - 87) < 15;
                int k = 0;
                if (b) {
                    if (paddle[0].x < paddle[1].x) {
                        a[0][0] = 2;
                        a[0][1] = -1;
                        k++;
                    } else {
                        a[0][0] = -1;
                        a[0][1] = 2;
                        k++;
                    }
                }
                // A paired move is kept only if both moves fit on screen and the clowns stay at
                // least 87 px apart afterwards.
                if (longMoveFits[0] && longMoveFits[3]) {
                    i = Math.abs((paddle[0].x - 135) - (paddle[1].x + 135));
                    if (i >= 87) {
                        a[k][0] = 5;
                        a[k][1] = 1;
                        k++;
                    }
                }
                if (longMoveFits[2] && longMoveFits[1]) {
                    i = Math.abs((paddle[0].x + 135) - (paddle[1].x - 135));

                    if (i >= 87) {
                        a[k][0] = 1;
                        a[k][1] = 5;
                        k++;
                    }
                }

                // Moves where both clowns go the same way keep their gap, so only the fit is
                // checked.
                if (longMoveFits[2] && longMoveFits[3]) {
                    a[k][0] = 1;
                    a[k][1] = 1;

                    k++;

                }
                if (longMoveFits[0] && longMoveFits[1]) {
                    a[k][0] = 5;
                    a[k][1] = 5;
                    k++;
                }
                if (shortMoveFits[0] && shortMoveFits[3]) {
                    i = Math.abs((paddle[0].x - 80) - (paddle[1].x + 80));

                    if (i >= 87) {
                        a[k][0] = 7;
                        a[k][1] = 3;
                        k++;
                    }
                }
                if (shortMoveFits[2] && shortMoveFits[1]) {

                    i = Math.abs((paddle[0].x + 80) - (paddle[1].x - 80));
                    if (i >= 87) {
                        a[k][0] = 3;
                        a[k][1] = 7;
                        k++;
                    }
                }

                if (shortMoveFits[2] && shortMoveFits[3]) {
                    a[k][0] = 3;
                    a[k][1] = 3;
                    k++;

                }
                if (shortMoveFits[0] && shortMoveFits[1]) {
                    a[k][0] = 7;
                    a[k][1] = 7;
                    k++;
                }
                //----------------------- single paddle moves
                if (longMoveFits[0]) {
                    // Single moves check the gap from the moving clown's new position to the other
                    // clown's current one.
                    i = Math.abs((paddle[0].x - 135) - paddle[1].x);
                    if (i >= 87) {
                        a[k][0] = 5;
                        a[k][1] = -1;
                        k++;
                    }
                }

                if (longMoveFits[2]) {
                    i = Math.abs((paddle[0].x + 135) - paddle[1].x);
                    if (i >= 87) {
                        a[k][0] = 1;
                        a[k][1] = -1;
                        k++;
                    }
                }
                if (longMoveFits[1]) {
                    i = Math.abs(paddle[0].x - (paddle[1].x - 135));
                    if (i >= 87) {
                        a[k][1] = 5;
                        a[k][0] = -1;
                        k++;
                    }
                }
                if (longMoveFits[3]) {
                    i = Math.abs((paddle[0].x) - (paddle[1].x + 135));
                    if (i >= 87) {
                        a[k][1] = 1;
                        a[k][0] = -1;
                        k++;
                    }
                }
                if (shortMoveFits[0]) {
                    i = Math.abs((paddle[0].x - 80) - paddle[1].x);
                    if (i >= 87) {
                        a[k][0] = 7;

                        a[k][1] = -1;
                        k++;
                    }
                }
                if (shortMoveFits[2]) {
                    i = Math.abs((paddle[0].x + 80) - paddle[1].x);
                    if (i >= 87) {
                        a[k][0] = 3;
                        a[k][1] = -1;
                        k++;
                    }
                }
                if (shortMoveFits[1]) {
                    i = Math.abs(paddle[0].x - (paddle[1].x - 80));
                    if (i >= 87) {
                        a[k][1] = 7;
                        a[k][0] = -1;
                        k++;
                    }
                }
                if (shortMoveFits[3]) {
                    i = Math.abs((paddle[0].x) - (paddle[1].x + 80));
                    if (i >= 87) {
                        a[k][1] = 3;
                        a[k][0] = -1;
                        k++;
                    }
                }
                //--------------------------------
                byte move = (byte) (System.currentTimeMillis() % k);
                // While b holds, the random pick skips action 2, and it is forced only after more
                // than 12 moves.
                if (move == 0 && b) {
                    move = 1;
                }

                if ((b) && (moveCount > 12)) {
                    move = 0;
                }

                // Starting action 2 resets the move count and brings the next scheduled move to 20
                // frames later; any other action adds one to the count, so a pair adds two.
                if (a[move][0] != -1) {
                    paddle[0].startAction(a[move][0]);
                    if (a[move][0] == 2) {
                        moveCount = 0;
                        nextMoveTick = frameCount + 20;
                        nextMoveTick = nextMoveTick & 1023;


                    } else {
                        moveCount++;
                    }

                }

                if (a[move][1] != -1) {

                    paddle[1].startAction(a[move][1]);

                    if (a[move][1] == 2) {
                        moveCount = 0;
                        nextMoveTick = frameCount + 20;
                        nextMoveTick = nextMoveTick & 1023;

                    } else {
                        moveCount++;
                    }

                }



            } //-----
            else if ((paddle[0].action == 2 && paddle[1].action == 0) || (paddle[0].action == 0 && paddle[1].action == 2)) {

                // Action 6 follows action 2 for whichever clown is in it.
                if (paddle[0].action == 2) {

                    paddle[0].startAction(6);

                } else if (paddle[1].action == 2) {

                    paddle[1].startAction(6);

                }
            }

        }
    }
}

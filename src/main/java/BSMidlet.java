/*
 * Runs the game as a MIDlet. It loads the shared images and reads the stored high scores and
 * settings. It puts one GameView canvas on the display, and that canvas switches between the menu
 * and the game by its mode field. MenuScreen and GameScreen call back into it to continue, start a
 * new game, return to the menu or exit, and the GameScreen is built lazily, either here in newGame
 * or by the menu's splash step. A final score above the fifth entry opens a name TextBox, whose Ok
 * command inserts the score into the five-entry table and rewrites store STARSCORE (five records
 * of an int then a UTF string); the two setting flags sit in record 1 of store SETTING.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class BSMidlet extends MIDlet implements CommandListener {

    public Display display = null;
    public GameScreen canvas = null;
    public MenuScreen menu;
    public RecordStore rs;
    public TextBox textbox;
    public Command ok;
    public Command cancel;
    /**
     * Parallel five-entry tables kept in descending score order, where index i matches record ID
     * i+1 in STARSCORE.
     */
    public String[] names = {null, null, null, null, null};
    public int[] scores = {0, 0, 0, 0, 0};
    public int score = 0;
    public String name = "";
    /**
     * Two 0/1 flags, index 0 for sound and index 1 for vibration, as the settings screen labels
     * them; getSettings replaces the whole array with the stored record.
     */
    public byte[] setting = new byte[2];
    //textures
    Image[] homeImages;
    Image menuFontImage;
    private GameView gameView;

    /**
     * Scores and settings are read here, before any screen exists, so the menu shows stored values
     * from its first frame; any exception in this block is swallowed.
     */
    public BSMidlet() {
        try {

            display = Display.getDisplay(this);

            homeImages = new Image[2];
            homeImages[0] = Image.createImage("/home_n.png");
            homeImages[1] = Image.createImage("/home_h.png");

            menuFontImage = Image.createImage("/menufont.png");

            getHighScores();
            getSettings();

            //wrap the screens within a Canvas
            gameView = new GameView();

        } catch (Exception e) {
        }
    }

    /**
     * The menu is built only on the first start, and later calls just show the shared view again.
     */
    public void startApp() {
        if (menu == null) {
            menu = new MenuScreen(this, gameView, false);
            gameView.menu = menu;
        }
        display.setCurrent(gameView);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean bln) {
        notifyDestroyed();
    }

    /**
     * Requires canvas to exist, since it is paused here; the menu is also created here if startApp
     * has not built it.
     */
    public void mainMenu(boolean continueEnabled) {

        if (menu == null) {
            menu = new MenuScreen(this, gameView, false);
           gameView.menu=menu;
        }

        canvas.pause();

        // continueEnabled must be set before setState(MENU), which derives the row count (6 or 5)
        // from it.
        menu.continueEnabled = continueEnabled;
        menu.setState(MenuScreen.MENU);
        gameView.mode = GameView.MENU_MODE;

    }

    /**
     * Clearing menu.thread ends MenuScreen.run, which loops only while that field is its own
     * thread.
     */
    public void exit() {

        if (canvas != null) {
            if (canvas.gameThread != null) {
                canvas.gameThread = null;
            }
            canvas = null;
        }
        if (menu != null) {
            if (menu.thread != null) {
                menu.thread = null;
            }
            menu = null;
        }
        destroyApp(true);
    }

    /**
     * Requires canvas to exist, since it is resumed and its fields are set directly.
     */
    public void continueGame() {
        canvas.resume();
        canvas.selectIndex = 0;
        canvas.isIntroPlaying = true;
        gameView.mode = GameView.GAME_MODE;
    }

    /**
     * Reuses the GameScreen built during the splash if there is one; otherwise it builds one and
     * links it to the view.
     */
    public void newGame() {
        if (canvas == null) {          
            canvas = new GameScreen(this, gameView);
            gameView.game=canvas;
        }

        canvas.selectIndex = 1;

        canvas.newGame();

        gameView.mode = GameView.GAME_MODE;

    }

    /**
     * The TextBox and its two commands are built once and reused, which lets the Ok path show the
     * previous text next time; cancel discards them so they are rebuilt.
     */
    public void scoreEntry() {

        if (textbox == null) {
            textbox = new TextBox("Enter Your Name", "", 10, TextField.ANY);

            textbox.setTicker(new Ticker("You Got High Score!"));

            ok = new Command("Ok", Command.OK, 1);

            cancel = new Command("Cancel", Command.CANCEL, 1);

            textbox.addCommand(ok);
            textbox.addCommand(cancel);

            textbox.setCommandListener(this);
        }

        display.setCurrent(textbox);

    }

    /**
     * Ok with an empty name does nothing and leaves the TextBox on screen.
     */
    public void commandAction(Command c, Displayable d) {

        if (c == ok) {
            if (textbox.getString() != null) {
                if (textbox.getString().length() > 0) {

                    name = textbox.getString();

                    // sort must run before setHighScore, which writes the arrays exactly as they
                    // stand.
                    sort();
                    setHighScore();
                    mainMenu(false);
                    display.setCurrent(gameView);

                }
            }
        } else {
            if (c == cancel) {

                textbox.removeCommand(ok);
                textbox.removeCommand(cancel);
                ok = null;
                cancel = null;
                textbox = null;

                mainMenu(false);
                display.setCurrent(gameView);
            }
        }
    }

    public void verifyScore(int finalscore) {

        // Only a score strictly greater than the fifth entry qualifies, so a tie goes straight
        // back to the menu.
        if (finalscore > scores[4]) {
            score = finalscore;
            scoreEntry();
        } else {
            mainMenu(false);
        }
    }

    //program for sorting the five highest score values
    public void sort() {

        // The new entry replaces the last slot, then bubbles up one slot per step while it is
        // larger than the one above; tempscore can take score because the moving slot always holds
        // it. Example: with scores 90,70,50,30,10 and a score of 60, slot 4 becomes 60, swaps past
        // 30 and 50, and stops under 70, giving 90,70,60,50,30. Equal scores stop the bubbling, so
        // the older entry stays above.
        if (score > scores[4]) {

            scores[4] = score;
            names[4] = name;

            int tempscore;
            String tempname;

            for (int i = 4; i > 0; i--) {
                if (scores[i] > scores[i - 1]) {

                    tempscore = score;
                    tempname = name;

                    scores[i] = scores[i - 1];
                    names[i] = names[i - 1];

                    scores[i - 1] = tempscore;
                    names[i - 1] = tempname;

                } else {
                    break;
                }
            }
        }
    }

    public void getHighScores() {

        try {

            byte[] writer;
            DataInputStream dis;
            byte[] reader;
            ByteArrayOutputStream baos;

            rs = RecordStore.openRecordStore("STARSCORE", true);

            //If no scores are there, add the default 5 scores to it.
            if (rs.getNumRecords() == 0) {

                baos = new ByteArrayOutputStream(60);

                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(0);

                dos.writeUTF("None");

                dos.flush();
                dos.close();

                writer = baos.toByteArray();

                baos.close();
                for (int a = 0; a < 5; a++) {
                    scores[a] = 0;
                    names[a] = "None";
                    rs.addRecord(writer, 0, writer.length);
                }

            } else {

                // Reads from the highest ID down to 1 and stores record ID a at index a-1, so IDs
                // must run contiguously from 1.
                for (int a = rs.getNextRecordID() - 1; a > 0; a--) {

                    reader = rs.getRecord(a);

                    dis = new DataInputStream(new ByteArrayInputStream(reader, 0, reader.length));

                    scores[a - 1] = dis.readInt();
                    names[a - 1] = dis.readUTF();

                    dis.close();
                }
            }
            rs.closeRecordStore();

        } catch (Exception error) {
            // On any error the arrays keep whatever they held before the read.
            System.out.println(" ERROR  :" + error);
        }
    }

    /**
     * Overwrites records 1 to 5 in place, so the store must already hold them, as the seeding in
     * getHighScores ensures.
     */
    public void resetHighScore() {
        try {
            byte[] writer;
            ByteArrayOutputStream baos;
            rs = RecordStore.openRecordStore("STARSCORE", true);
            baos = new ByteArrayOutputStream(60);

            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(0);
            dos.writeUTF("None");
            dos.flush();
            dos.close();
            writer = baos.toByteArray();

            baos.close();
            for (int a = 1; a < 6; a++) {
                scores[a - 1] = 0;
                names[a - 1] = "None";
                rs.setRecord(a, writer, 0, writer.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    //program to write highscores
    public void setHighScore() {
        try {
            ByteArrayOutputStream baos;
            rs = RecordStore.openRecordStore("STARSCORE", true);
            // Each slot is written in the same int-then-UTF layout that getHighScores reads back.
            for (int a = 1; a < 6; a++) {
                baos = new ByteArrayOutputStream(60);
                DataOutputStream dos = new DataOutputStream(baos);

                dos.writeInt(scores[a - 1]);
                dos.writeUTF(names[a - 1]);

                dos.flush();
                dos.close();

                byte[] writer = baos.toByteArray();

                baos.close();

                rs.setRecord(a, writer, 0, writer.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public void getSettings() {

        try {

            rs = RecordStore.openRecordStore("SETTING", true);

            //if no settings are stored yet, store the defaults (sound and vibration on).
            if (rs.getNumRecords() == 0) {

                byte[] data = {1, 1};

                // The seed is setting.length bytes, which is 2 here.
                rs.addRecord(data, 0, setting.length);

                setting[0] = 1;
                setting[1] = 1;

            } else {
                // Adopts the stored array itself, so setting takes the record's length.
                setting = rs.getRecord(1);
            }
            rs.closeRecordStore();

        } catch (Exception e) {
        }
    }

    public void setSettings() {

        try {

            rs = RecordStore.openRecordStore("SETTING", true);
            // Called when Back leaves the settings screen, which is the only place the toggled
            // flags are saved.
            rs.setRecord(1, setting, 0, setting.length);
            rs.closeRecordStore();

        } catch (Exception e) {
        }
    }
}

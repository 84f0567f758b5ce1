/*
 * Draws a string centred on a point by cutting each letter out of a strip image. The image is
 * shifted up so that the wanted letter's row lands at y, and the clip is narrowed to that letter's
 * width. The two drawing methods differ only in which width table they read. Characters missing
 * from the alphabet string are skipped both when measuring and when drawing, and the caller's clip
 * is saved first and put back after every character.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapText {
    /**
     * A character's index in this string selects both its width entry and its image row, so the
     * space is index 26.
     */
    private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ ";
    /**
     * Pixel widths per alphabet index; these match charWidthsB except for the space, which is 4
     * here and 10 there.
     */
    private static byte[] charWidthsA = {21, 17, 13, 19, 13, 15, 18, 19, 8, 14, 18, 14, 26, 19, 19, 17, 19, 18, 11, 16, 18, 20, 28, 19, 17, 18, 4};
    private static byte[] charWidthsB = {21, 17, 13, 19, 13, 15, 18, 19, 8, 14, 18, 14, 26, 19, 19, 17, 19, 18, 11, 16, 18, 20, 28, 19, 17, 18, 10};

    static {
        byte[][] widthTables = {{8, 8, 8, 8, 7, 7, 9, 8, 3, 5, 8, 7, 9, 8, 9, 8, 9, 9, 8, 7, 8, 8, 12, 8, 8, 7},
                {21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21,
                21, 21, 21, 21, 21, 21},
                {21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21,
                21, 21, 21, 21, 21, 21},
                {11, 9, 9, 9, 8, 8, 10, 9, 3, 8, 10, 8, 10, 9, 10, 8, 10, 9, 8, 9, 9, 10, 14, 10, 10, 9},
                {14, 13, 13, 13, 12, 11, 14, 13, 4, 10, 14, 12, 15, 13, 15, 12, 15, 14, 12, 12, 13, 13, 19, 13, 13, 12}};
    }

    public BitmapText() {
        byte[] widthsSmall = {8, 7, 10, 9, 10, 9, 9, 9, 9, 9};
        byte[] widthsLarge = {12, 9, 21, 18, 21, 18, 14, 12, 20, 17};
    }

    // The image holds one glyph per 19-pixel row, in alphabet order.
    public static void drawCenteredText(String text, Image image, Graphics graphics, int x, int y, int style) {
        // The clip is saved because clipRect intersects with the current clip, so without
        // restoring it each letter would be cut down by the one before.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int width = 0;

        byte i;
        int idx;
        // The first pass adds up the widths of known characters only; with charWidthsB, "A B"
        // gives 21 + 10 + 17 = 48.
        for(i = 0; i < text.length(); ++i) {
            idx = alphabet.indexOf(text.charAt(i));
            if (idx >= 0) {
                width += charWidthsB[idx];
            }
        }

        // Half the total width, rounded down by the shift, is moved left of x; for width 48 and x
        // 100, drawing starts at 76.
        int drawX = x - (width >> 1);
        for(i = 0; i < text.length(); ++i) {
            idx = alphabet.indexOf(text.charAt(i));
            if (idx >= 0) {
                graphics.clipRect(drawX, y, charWidthsB[idx], 19);
                // Shifting the image up by idx * 19 brings that letter's row to y; for example, B
                // (idx 1) is drawn with the image at y - 19.
                graphics.drawImage(image, drawX, y - idx * 19, Graphics.TOP | Graphics.LEFT);
                drawX += charWidthsB[idx];
            }

            // Restoring here lets the next clipRect start again from the caller's clip.
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Works like drawCenteredText but measures and clips with charWidthsA, so a space advances 4
     * pixels instead of 10.
     */
    public static void drawCenteredTextAlt(String text, Image image, Graphics graphics, int x, int y, int style) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int width = 0;

        byte i;
        int idx;
        for(i = 0; i < text.length(); ++i) {
            idx = alphabet.indexOf(text.charAt(i));
            if (idx >= 0) {
                width += charWidthsA[idx];
            }
        }

        int drawX = x - (width >> 1);
        for(i = 0; i < text.length(); ++i) {
            idx = alphabet.indexOf(text.charAt(i));
            if (idx >= 0) {
                graphics.clipRect(drawX, y, charWidthsA[idx], 19);
                graphics.drawImage(image, drawX, y - idx * 19, Graphics.TOP | Graphics.LEFT);
                drawX += charWidthsA[idx];
            }

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}

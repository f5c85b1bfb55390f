package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The draw queue and the image store. Every queued call takes the next slot, queueSize, and
 * records its layer; GameCanvas.flushSprites sorts the slots by layer, draws each through
 * drawEntry and empties the queue. Image n is loaded from /img/n.png on first use; the tile
 * images a map file names are loaded as 200 + i.
 */
public class Renderer {
    public static int[] queue = new int[1024];
    public static int[] layers = new int[1024];
    public static int queueSize = 0;
    public static int logoImage = 107;
    public static int menuLastIndex = 7;
    public static String moreGamesUrl = "http://wap.publisher.example";
    /**
     * Per slot: the kind the caller passed (1 rect, 2 arc, 4 text; 0 is an image), the Image or
     * String, and 8 values. Values 0 to 3 are x, y, width and height with x and y already moved
     * to the top-left corner; 4 is the transform, the filled flag or the text anchor; 5 the
     * colour or source x; 6 the start angle or source y; 7 the arc angle.
     */
    private static byte[] kinds = new byte[1024];
    private static Object[] objects = new Object[1024];
    private static int[] values = new int[1024 * 8];
    private static Hashtable images = new Hashtable();
    /**
     * The game's flip byte has bit 0 for a left-right mirror and bit 1 for upside down; these are
     * the MIDP transforms for 0, 1, 2 and 3.
     */
    private static final int[] transforms = {Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT180};

    private static int add(int kind, Object object, int x, int y, int w, int h, int anchor, int layer) {
        int s = queueSize++;
        queue[s] = s;
        layers[s] = layer;
        kinds[s] = (byte) kind;
        objects[s] = object;
        int b = s * 8;
        values[b] = (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : (anchor & Graphics.RIGHT) != 0 ? x - w : x;
        values[b + 1] = (anchor & Graphics.VCENTER) != 0 ? y - h / 2 : (anchor & Graphics.BOTTOM) != 0 ? y - h : y;
        values[b + 2] = w;
        values[b + 3] = h;
        return b;
    }

    public static void drawImage(int id, int x, int y, int anchor, byte transform, int layer) {
        drawRegion(id, x, y, 0, 0, imageWidth(id), imageHeight(id), anchor, transform, layer);
    }

    public static void drawRegion(int id, int x, int y, int srcX, int srcY, int w, int h, int anchor, byte transform, int layer) {
        // A zero-size clip draws nothing; sprites blink this way.
        if (w == 0 || h == 0) {
            return;
        }
        int b = add(0, getImage(id), x, y, w, h, anchor, layer);
        values[b + 4] = transform;
        values[b + 5] = srcX;
        values[b + 6] = srcY;
    }

    public static void drawFrame(int id, int x, int y, byte[] clip, int anchor, byte transform, int layer) {
        drawRegion(id, x, y, clip[0], clip[1], clip[2], clip[3], anchor, transform, layer);
    }

    public static void drawFrame(int id, int x, int y, short[] clip, int anchor, byte transform, int layer) {
        drawRegion(id, x, y, clip[0], clip[1], clip[2], clip[3], anchor, transform, layer);
    }

    /**
     * Draws value in decimal from digitClips[d] of the image, bottom-left anchored at x, y, with
     * gap pixels between digits.
     */
    public static void drawNumber(int value, int x, int y, byte[][] digitClips, int id, int gap, int layer) {
        String s = String.valueOf(value);
        for (int i = 0; i < s.length(); i++) {
            byte[] clip = digitClips[s.charAt(i) - '0'];
            drawFrame(id, x, y, clip, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, layer);
            x += clip[2] + gap;
        }
    }

    public static void addRect(byte kind, int x, int y, int w, int h, boolean filled, int anchor, int rgb, int layer) {
        int b = add(kind, null, x, y, w, h, anchor, layer);
        values[b + 4] = filled ? 1 : 0;
        values[b + 5] = rgb;
    }

    public static void addArc(byte kind, int x, int y, int w, int h, int start, int arc, boolean filled, int anchor, int rgb, int layer) {
        int b = add(kind, null, x, y, w, h, anchor, layer);
        values[b + 4] = filled ? 1 : 0;
        values[b + 5] = rgb;
        values[b + 6] = start;
        values[b + 7] = arc;
    }

    public static void addText(byte kind, String s, int x, int y, int anchor, int rgb, int layer) {
        int b = add(kind, s, x, y, 0, 0, Graphics.TOP | Graphics.LEFT, layer);
        values[b + 4] = anchor;
        values[b + 5] = rgb;
    }

    /**
     * Four copies one pixel left, right, up and down in outlineRgb, then the text in rgb on top
     * (equal layers draw in the order added).
     */
    public static void addOutlinedText(byte kind, String s, int x, int y, int anchor, int rgb, int outlineRgb, int layer) {
        addText(kind, s, x - 1, y, anchor, outlineRgb, layer);
        addText(kind, s, x + 1, y, anchor, outlineRgb, layer);
        addText(kind, s, x, y - 1, anchor, outlineRgb, layer);
        addText(kind, s, x, y + 1, anchor, outlineRgb, layer);
        addText(kind, s, x, y, anchor, rgb, layer);
    }

    public static void drawEntry(Graphics g, int slot) {
        int b = slot * 8;
        switch (kinds[slot]) {
        case 0:
            g.drawRegion((Image) objects[slot], values[b + 5], values[b + 6], values[b + 2], values[b + 3], transforms[values[b + 4]], values[b], values[b + 1], Graphics.TOP | Graphics.LEFT);
            break;

        case 1:
            g.setColor(values[b + 5]);
            if (values[b + 4] != 0) {
                g.fillRect(values[b], values[b + 1], values[b + 2], values[b + 3]);
            } else {
                g.drawRect(values[b], values[b + 1], values[b + 2], values[b + 3]);
            }
            break;

        case 2:
            g.setColor(values[b + 5]);
            if (values[b + 4] != 0) {
                g.fillArc(values[b], values[b + 1], values[b + 2], values[b + 3], values[b + 6], values[b + 7]);
            } else {
                g.drawArc(values[b], values[b + 1], values[b + 2], values[b + 3], values[b + 6], values[b + 7]);
            }
            break;

        default:
            g.setColor(values[b + 5]);
            g.setFont(GameCanvas.smallFont);
            g.drawString((String) objects[slot], values[b], values[b + 1], values[b + 4]);
            break;
        }
    }

    private static Image load(int id, String name) {
        Image image = null;
        try {
            image = Image.createImage("/img/" + name);
            images.put(new Integer(id), image);
        } catch (IOException e) {
        }
        return image;
    }

    public static Image getImage(int id) {
        Image image = (Image) images.get(new Integer(id));
        return image != null ? image : load(id, id + ".png");
    }

    public static int imageWidth(int id) {
        return getImage(id).getWidth();
    }

    public static int imageHeight(int id) {
        return getImage(id).getHeight();
    }

    public static void loadSheet(int id) {
        getImage(id);
    }

    public static void releaseImage(int id) {
        images.remove(new Integer(id));
    }

    /**
     * Drops every loaded image except those in keep; the rest load again when next used.
     */
    public static void freeImages(int[] keep) {
        Hashtable kept = new Hashtable();
        for (int i = 0; i < keep.length; i++) {
            Object image = images.get(new Integer(keep[i]));
            if (image != null) {
                kept.put(new Integer(keep[i]), image);
            }
        }
        images = kept;
    }

    public static void loadImages(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            getImage(ids[i]);
        }
    }

    /**
     * Loads the tile images a map file names, names[i] as image 200 + i. Every caller passes 1
     * as the second argument, and it changes nothing here.
     */
    public static void loadImages(String[] names, int bank) {
        for (int i = 0; i < names.length; i++) {
            load(200 + i, names[i]);
        }
    }

    public static boolean hasFlag(int value, byte bit) {
        return (value >> bit & 1) != 0;
    }

    /**
     * Boxes are given by their bottom-left corner and extend w to the right and h upward, as the
     * world objects are placed.
     */
    public static boolean intersects(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        return ax < bx + bw && bx < ax + aw && ay - ah < by && by - bh < ay;
    }

    /**
     * Script x offsets are already in pixels.
     */
    public static int toPixels(int offset) {
        return offset;
    }
}

package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.*;
import org.microemu.device.j2se.*;

/**
 * Test helper: starts GameMIDlet in MicroEmulator inside the test JVM, headless, on a 128x160
 * device with in-memory record stores and the game on the system class loader, so tests read the
 * game's statics directly. The test drives the frames: the canvas is painted only inside frames(),
 * so counts are exact; the MIDlet's own repaints in between are dropped. The game's statics
 * outlive an Emu, so each test class needs its own JVM (surefire reuseForks=false).
 */
public class Emu implements EmulatorContext, DisplayComponent {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7,
            STAR = 42;
    /** Addresses the MIDlet handed to platformRequest, in order. */
    public final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
    /** Set once the MIDlet called notifyDestroyed. */
    public volatile boolean destroyed;
    public final GameMIDlet midlet;
    final InputMethod input = new J2SEInputMethod();
    final DeviceDisplay display = new J2SEDeviceDisplay(this);
    final FontManager fonts = new J2SEFontManager();
    final J2SEMutableImage image = new J2SEMutableImage(128, 160);
    final Common common;
    final DisplayAccess access;
    int frames, pending;
    List<String> texts = new ArrayList<String>();
    Throwable failure;

    /** Starts the game with empty record stores. */
    public Emu() { this(null); }

    /** Starts the game on the record stores of an earlier Emu (rms()), or empty ones if null. */
    public Emu(RecordStoreManager rms) {
        common = new Common(this) {
            public void notifyDestroyed(MIDletContext context) {
                destroyed = true;
            }
        };
        common.initParams(new ArrayList<String>(Arrays.asList("--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "128", "160", GameMIDlet.class.getName())),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        if (rms != null) {
            common.setRecordStoreManager(rms);
        }
        common.initMIDlet(true);
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        sync();
    }

    public RecordStoreManager rms() { return common.getRecordStoreManager(); }

    /** A key goes down (or up), handled on the event thread as in the emulator. */
    public void press(int key) { access.keyPressed(key); sync(); }
    public void release(int key) { access.keyReleased(key); sync(); }

    /** Press, one frame (which sees the key), release. */
    public void key(int key) { hold(key, 1); }

    /** Press, n frames, release. */
    public void hold(int key, int n) {
        press(key);
        frames(n);
        release(key);
    }

    /** The emulator window is minimised (pauseApp) or restored (startApp). */
    public void hide() { MIDletBridge.getMIDletAccess(midlet).pauseApp(); sync(); }
    public void show() throws Exception { MIDletBridge.getMIDletAccess(midlet).startApp(); sync(); }

    /** Returns once the event thread has handled all queued so far (keys, callSerially). */
    public void sync() {
        final CountDownLatch done = new CountDownLatch(1);
        access.getDisplay().callSerially(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("event thread stuck");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        check();
    }

    /** Paints exactly n frames (fewer only if the MIDlet ends). */
    public void frames(int n) {
        synchronized (this) { pending += n; }
        long end = System.currentTimeMillis() + 30000;
        while (pending() > 0 && !destroyed) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no frame painted; current: " + access.getCurrent());
            }
            access.repaint();
            access.serviceRepaints();
            check();
        }
        synchronized (this) { pending = 0; }
    }

    /** Frames until the screen shows text; fails after max frames. Returns the frames run. */
    public int until(String text, int max) {
        return until(() -> shows(text), max, "\"" + text + "\"");
    }

    /** Frames until the condition holds; fails after max frames. Returns the frames run. */
    public int until(BooleanSupplier condition, int max) { return until(condition, max, "condition"); }

    int until(BooleanSupplier condition, int max, String what) {
        for (int n = 0;; n++) {
            if (condition.getAsBoolean()) {
                return n;
            }
            if (n >= max || destroyed) {
                throw new AssertionError(what + " not met in " + max + " frames; screen: " + texts());
            }
            frames(1);
        }
    }

    /** Waits up to ms of real time, painting nothing, for other threads (the SMS stand-in). */
    public void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + ms + " ms");
            }
            Thread.sleep(10);
            sync();
        }
    }

    public synchronized int frameCount() { return frames; }

    /** Strings drawn in the last frame, in drawing order (outlined text appears several times). */
    public synchronized List<String> texts() {
        return new ArrayList<String>(texts);
    }

    public boolean shows(String s) {
        for (String t : texts()) {
            if (t.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /** The screen as the last frame left it; it is not cleared between frames. */
    public BufferedImage image() { return (BufferedImage) image.getImage(); }

    /** Colour 0xRRGGBB at x, y. */
    public int pixel(int x, int y) { return image().getRGB(x, y) & 0xffffff; }

    /** Ends the MIDlet as closing the emulator does, so its frame thread stops. */
    public void stop() {
        try {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        } catch (Exception e) {
        }
    }

    synchronized int pending() { return pending; }

    synchronized void check() {
        if (failure != null) {
            Throwable f = failure;
            failure = null;
            throw new AssertionError("paint failed: " + f, f);
        }
    }

    /** Runs on the event thread: paints the canvas when a frame is asked for, noting each string. */
    public void repaintRequest(int x, int y, int w, int h) {
        MIDletAccess ma = MIDletBridge.getMIDletAccess();
        Object current = ma == null || ma.getDisplayAccess() == null ? null : ma.getDisplayAccess().getCurrent();
        if (!(current instanceof GameCanvas) || pending() == 0) {
            return;
        }
        final List<String> drawn = new ArrayList<String>();
        Graphics2D g2 = (Graphics2D) image.getImage().getGraphics();
        // The MIDP Graphics takes its clip from g2 and needs one (translate moves it).
        g2.setClip(0, 0, 128, 160);
        Throwable error = null;
        try {
            ((GameCanvas) current).paint(new J2SEDisplayGraphics(g2, image) {
                public void drawString(String s, int x, int y, int anchor) {
                    drawn.add(s);
                    super.drawString(s, x, y, anchor);
                }
            });
        } catch (Throwable e) {
            error = e;
        }
        g2.dispose();
        synchronized (this) {
            frames++;
            pending--;
            texts = drawn;
            if (failure == null) {
                failure = error;
            }
        }
    }

    public boolean platformRequest(String url) {
        urls.add(url);
        return false;
    }

    public InputStream getResourceAsStream(String name) { return GameMIDlet.class.getResourceAsStream(name); }

    public DisplayComponent getDisplayComponent() { return this; }
    public InputMethod getDeviceInputMethod() { return input; }
    public DeviceDisplay getDeviceDisplay() { return display; }
    public FontManager getDeviceFontManager() { return fonts; }
    public MutableImage getDisplayImage() { return image; }
    public void addDisplayRepaintListener(DisplayRepaintListener l) { }
    public void removeDisplayRepaintListener(DisplayRepaintListener l) { }
}

package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the emulator starts. GameCanvas advances its scenes only inside paint, so a thread
 * here repaints it once every FRAME_MS.
 */
public class GameMIDlet extends MIDlet implements Runnable {
    public static GameMIDlet instance;
    /**
     * Length of one frame in ms: 66 ms is about 15 frames a second.
     */
    static final int FRAME_MS = 66;
    GameCanvas canvas;
    boolean running;

    public GameMIDlet() {
        // Set before the canvas exists: the loading scene builds the pay overlay, which reads it.
        instance = this;
    }

    /**
     * The first call creates and shows the canvas and starts the frame loop. The emulator pauses
     * and resumes the MIDlet without hiding or showing the canvas, so pauseApp and a later startApp
     * call its hideNotify and showNotify: play goes to the pause box and comes back to it.
     */
    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            running = true;
            new Thread(this).start();
        } else {
            canvas.showNotify();
        }
    }

    protected void pauseApp() {
        canvas.hideNotify();
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
        canvas.musicPlayer.close();
    }

    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            canvas.repaint();
            canvas.serviceRepaints();
            try {
                Thread.sleep(Math.max(1, FRAME_MS - (System.currentTimeMillis() - start)));
            } catch (InterruptedException exception) {
            }
        }
    }
}

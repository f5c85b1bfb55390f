// Stand-in for the outside SMS billing SDK: only what the game uses of it. It sends nothing and
// answers every send as unpaid.
package sms.payment.api;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Every send reports failure, handleKey(-1), to the host; it never reports 1. The answer comes
 * SEND_MS after the send call, on the UI thread (Display.callSerially), as a real send would.
 */
public class SmsSender implements Runnable {
    /**
     * How long a send takes before its answer, in ms; the host's waiting screen shows meanwhile.
     */
    static final int SEND_MS = 500;
    private GameHost host;
    private MIDlet midlet;

    SmsSender(GameHost host) {
        this.host = host;
    }

    public void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }

    public void send(MIDlet midlet, int a, int b, int c, int d, int e, int f, String code) {
        fail();
    }

    public void sendTo(String number, String text) {
        fail();
    }

    public void sendCode(int a, String b, String c) {
        fail();
    }

    public void reset() {
    }

    private void fail() {
        new Thread(this).start();
    }

    /**
     * Runs on its own thread: waits SEND_MS, then hands the failure to the UI thread.
     */
    public void run() {
        try {
            Thread.sleep(SEND_MS);
        } catch (InterruptedException exception) {
        }
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                host.handleKey(-1);
            }
        });
    }
}

// Stand-in for the outside platform SDK: only what the game uses of it.
package sdk.platform.api;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public final class PlatformUtil {

    /**
     * Hands the address to the device through MIDlet.platformRequest.
     */
    public static void openUrl(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException exception) {
            exception.printStackTrace();
        }
    }
}

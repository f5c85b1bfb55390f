package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music through MMAPI: track n is the MIDI file /snd/n.mid, played in a loop. Some
 * scenes call play or stop on every frame, so each does nothing when already in that state. A
 * track that cannot play (no sound device, say) leaves the game silent and running.
 */
public final class MusicPlayer {
    Player player;
    /**
     * The track play last started, -1 once stopped.
     */
    int track = -1;

    public void play(int n) {
        if (track == n) {
            return;
        }
        stop();
        track = n;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream("/snd/" + n + ".mid"), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void stop() {
        track = -1;
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public void close() {
        stop();
    }
}

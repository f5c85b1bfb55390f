// Stand-in for the outside platform SDK: only what the game uses of it.
package sdk.platform.api;

/**
 * Event callback the platform SDK would call; the stand-in never calls it.
 */
public interface GameListener {
    void handleEvent(int event);
}

// Stand-in for the outside SMS billing SDK: only what the game uses of it.
package sms.payment.api;

/**
 * The host the SDK reports each send to: -1 failed, 1 sent.
 */
public interface GameHost {
    void handleKey(int result);
}

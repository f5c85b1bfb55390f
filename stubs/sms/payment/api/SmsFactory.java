// Stand-in for the outside SMS billing SDK: only what the game uses of it.
package sms.payment.api;

public final class SmsFactory {

    /**
     * The mode is ignored: there is only the stand-in sender.
     */
    public static SmsSender create(GameHost host, int mode) {
        return new SmsSender(host);
    }
}

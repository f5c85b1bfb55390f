package unnamed;

import static org.junit.Assert.assertEquals;

import sms.payment.api.SmsFactory;

/**
 * Test code only, standing for a billing SDK that gets paid: the overlay's sender is swapped for
 * one of the stand-in's own senders whose host is this, and this answers each send with 1 (sent)
 * on the UI thread, where the stand-in answers -1. The stand-in itself is not changed.
 */
final class PayingSdk {
    int sends;

    PayingSdk(final Emu emu) {
        final SmsPurchaseScreen popup = emu.midlet.canvas.popup;
        SmsPurchaseScreen.smsSender = SmsFactory.create(result -> {
            sends++;
            popup.handleKey(1);
        }, 0);
        SmsPurchaseScreen.smsSender.setMidlet(emu.midlet);
    }

    /** 确定 or 继续 on the overlay; the paid answer leaves the result screen with count sent. */
    void send(Emu emu, int count) throws InterruptedException {
        emu.key(Emu.LEFT_SOFT);
        emu.waitFor(() -> SmsPurchaseScreen.sentCount == count, 3000);
        emu.frames(1);
        assertEquals(2, SmsPurchaseScreen.state);
    }
}

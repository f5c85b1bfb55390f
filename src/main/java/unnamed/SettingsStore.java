package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Settings kept apart from the game save, in a RecordStore of their own: saveGame deletes the
 * whole "AtlantisII" store. A bank is one record of SLOTS ints (bank n is record n + 1); the game
 * uses bank 0 only, slot 1 for the full-version flag and slot 20 for the messages sent. A slot
 * never set reads 0.
 */
public final class SettingsStore {
    static final String STORE_NAME = "settings";
    static final int SLOTS = 32;
    static int[][] values = new int[1][SLOTS];

    public static void setValue(int value, int slot, int bank) {
        values[bank][slot] = value;
    }

    public static int getValue(int slot, int bank) {
        return values[bank][slot];
    }

    /**
     * Reads every bank the store holds; a missing store or record leaves its slots as they are.
     */
    public static void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            for (int bank = 0; bank < values.length && bank < store.getNumRecords(); bank++) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(bank + 1)));
                for (int slot = 0; slot < SLOTS; slot++) {
                    values[bank][slot] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void save() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            for (int bank = 0; bank < values.length; bank++) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                for (int slot = 0; slot < SLOTS; slot++) {
                    out.writeInt(values[bank][slot]);
                }
                byte data[] = bytes.toByteArray();
                if (bank < store.getNumRecords()) {
                    store.setRecord(bank + 1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            }
            store.closeRecordStore();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

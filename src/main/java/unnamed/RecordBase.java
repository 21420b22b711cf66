package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Хранение значений в наборе записей RMS.<br>
 * Каждая запись содержит имя значения и само значение.
 *
 * @see #CLASS_CODE
 */
public final class RecordBase extends RingCache {
    /**
     * Reported by toString as this class's code.
     */
    private static final int CLASS_CODE = 95;

    public final String toString() {
        return "CLASS{" + CLASS_CODE + "}";
    }

    /**
     * @param name наименование набора записей, в который происходит запись
     * или считывание.
     * @param type параметр, передаваемый при записи и считывании данных.
     */
    public RecordBase(String name, byte type) {
        super(name, type);
    }

    /**
     * Записать значение в набор записей под заданным именем.
     * @param name имя записываемого значения.
     * @param value записываемое значение.
     */
    public final void store(String name, Streamable value) {
        ByteArrayOutputStream bs = null;
        byte[] buf = null;
        try {
            bs = new ByteArrayOutputStream();
            // Record layout is the name string followed by the value; load reads them back in the
            // same order with the same type.
            DataWriter ds = new DataWriter(bs, type);
            ds.writeString(name);
            ValueCodec.write(ds, value);
            bs.flush();
            buf = bs.toByteArray();
        } catch (Exception ex) {
            // On failure buf stays null, so nothing is stored and the caller is not told.
            Logger.logException(this, ex);
        } finally {
            if (bs != null) {
                try {
                    bs.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
        if (buf != null) {
            put(name, buf);
        }
    }

    /**
     * Считать значение из набора записей.
     * @param key имя считываемого значения.
     * @return значение или null, если записи нет или считать её не удалось.
     */
    public final Streamable load(String key) {
        byte[] data = get(key);
        if (data == null) {
            return null;
        }
        ByteArrayInputStream bs = null;
        try {
            bs = new ByteArrayInputStream(data);
            DataReader ds = new DataReader(bs, type);
            String name = ds.readString();
            // The name check ignores case; a mismatch is thrown as an exception and caught below,
            // so load returns null.
            if (!name.equalsIgnoreCase(key)) {
                throw new NullPointerException("Имя эелемента из " +
                    "RMS '" + name + "' не совподает " +
                    "с считываемым именем '" + key + "'.");
            }
            Streamable value = ValueCodec.read(ds);
            return value;
        } catch (Exception ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            if (bs != null) {
                try {
                    bs.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
    }
}

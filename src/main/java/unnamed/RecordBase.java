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
    private static final int CLASS_CODE = 95;

    public final String toString() {
        return "CLASS{" + CLASS_CODE + "}";
    }

    /**
     * @param info наименование набора записей, в который происходит запись
     * или считывание.
     * @param type параметр, передаваемый при записи и считывании данных.
     */
    public RecordBase(String info, byte type) {
        super(info, type);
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
            DataWriter ds = new DataWriter(bs, type);
            ds.writeString(name);
            ValueCodec.write(ds, value);
            bs.flush();
            buf = bs.toByteArray();
        } catch (Exception ex) {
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
     * @param info имя считываемого значения.
     * @return значение или null, если записи нет или считать её не удалось.
     */
    public final Streamable load(String info) {
        byte[] data = get(info);
        if (data == null) {
            return null;
        }
        ByteArrayInputStream bs = null;
        try {
            bs = new ByteArrayInputStream(data);
            DataReader ds = new DataReader(bs, type);
            String name = ds.readString();
            if (!name.equalsIgnoreCase(info)) {
                throw new NullPointerException("Имя эелемента из " +
                    "RMS '" + name + "' не совподает " +
                    "с считываемым именем '" + info + "'.");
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

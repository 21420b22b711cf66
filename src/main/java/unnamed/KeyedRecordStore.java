package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Один набор записей RMS: байтовые значения по имени.<br>
 * Запись из одного байта хранит версию формата; остальные записи: имя (UTF)
 * и байты значения. Набор с другой версией создаётся заново.
 */
public final class KeyedRecordStore {
    /** Версия формата записей */
    public final byte version;

    private final String name;

    private RecordStore store = null;

    /** имя значения -> номер записи */
    private final Hashtable ids = new Hashtable();

    public final String toString() {
        return "CLASS{84}";
    }

    public KeyedRecordStore(String name, byte version) {
        this.name = name;
        this.version = version;
    }

    /** Открыть набор записей и прочитать имена записей (повторный вызов ничего не делает). */
    public final synchronized void open() {
        if (store != null) {
            return;
        }
        try {
            store = RecordStore.openRecordStore(name, true);
            boolean sameVersion = false;
            boolean hasRecords = false;
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                byte[] record = store.getRecord(id);
                hasRecords = true;
                if (record != null && record.length == 1) {
                    sameVersion = record[0] == version;
                } else if (record != null) {
                    ids.put(new DataInputStream(new ByteArrayInputStream(record)).readUTF(), new Integer(id));
                }
            }
            e.destroy();
            if (!sameVersion) {
                if (hasRecords) {
                    // формат изменился: старые записи не читаются
                    close();
                    RecordStore.deleteRecordStore(name);
                    store = RecordStore.openRecordStore(name, true);
                }
                store.addRecord(new byte[] { version }, 0, 1);
            }
        } catch (Exception ex) {
            Logger.logWithException(this, ex, "RMS open " + name);
            close();
        }
    }

    /** Значение, записанное под именем key, или null. */
    public final synchronized byte[] readRecord(String key) {
        open();
        Integer id = (Integer) ids.get(key);
        if (store == null || id == null) {
            return null;
        }
        try {
            byte[] record = store.getRecord(id.intValue());
            int skip = 2 + new DataInputStream(new ByteArrayInputStream(record)).readUnsignedShort();
            byte[] data = new byte[record.length - skip];
            System.arraycopy(record, skip, data, 0, data.length);
            return data;
        } catch (Exception ex) {
            Logger.logWithException(this, ex, "RMS read " + name + "/" + key);
            return null;
        }
    }

    /** Записать значение под именем key (заменяя прежнее). */
    public final synchronized void writeRecord(String key, byte[] data) {
        open();
        if (store == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.write(data);
            byte[] record = bytes.toByteArray();
            Integer id = (Integer) ids.get(key);
            if (id != null) {
                store.setRecord(id.intValue(), record, 0, record.length);
            } else {
                ids.put(key, new Integer(store.addRecord(record, 0, record.length)));
            }
        } catch (Exception ex) {
            Logger.logWithException(this, ex, "RMS write " + name + "/" + key);
        }
    }

    /** Имена всех записей набора. */
    public final synchronized Enumeration keys() {
        open();
        Hashtable copy = new Hashtable();
        for (Enumeration e = ids.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            copy.put(key, key);
        }
        return copy.keys();
    }

    /** Удалить значение с именем key, если оно есть. */
    public final synchronized void removeRecord(String key) {
        open();
        Integer id = (Integer) ids.get(key);
        if (store == null || id == null) {
            return;
        }
        ids.remove(key);
        try {
            store.deleteRecord(id.intValue());
        } catch (Exception ex) {
            Logger.logWithException(this, ex, "RMS delete " + name + "/" + key);
        }
    }

    private void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        store = null;
        ids.clear();
    }
}

package unnamed;

import java.io.IOException;

/** Сектор карты ("D_MapSector", тег ValueCodec 13): четыре слоя клеток. */
public final class SettingsGroup implements Streamable {
    /** слои сектора */
    public final BuffList[] layers = new BuffList[4];
    /** сектор доступен */
    public boolean enabled = true;

    public final String toString() {
        return "CLASS{86}";
    }

    public SettingsGroup() {
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new BuffList();
        }
    }

    public final void read(DataReader in) throws IOException {
        enabled = in.readBoolean();
        for (int i = 0; i < layers.length; i++) {
            layers[i].read(in);
        }
    }

    public final void write(DataWriter out) throws IOException {
        out.writeBoolean(enabled);
        for (int i = 0; i < layers.length; i++) {
            layers[i].write(out);
        }
    }
}

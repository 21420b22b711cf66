package unnamed;

import java.io.IOException;

public class FlagProperty extends BaseItem {

    public void read(DataReader dataReader) throws IOException {
        super.read(dataReader);
        enabled = dataReader.readBoolean();
    }

    public void write(DataWriter dataWriter) throws IOException {
        super.write(dataWriter);
        dataWriter.writeBoolean(enabled);
    }

    public boolean enabled = true;
}

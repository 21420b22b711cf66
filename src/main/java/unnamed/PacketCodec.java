/*
 * Contract for packet codecs: a type byte, encoding toward a ProtocolHandler, and
 * boolean-returning stream write and read.
 */
package unnamed;

import java.io.IOException;

public interface PacketCodec {
        public byte getType();

        public void encode(ProtocolHandler target, byte type);

        public boolean write(StreamWriter out);

        public boolean read(InputBuffer in) throws IOException;
}

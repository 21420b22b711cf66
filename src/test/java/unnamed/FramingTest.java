package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.Test;

/** The client reading the stand-in server's frames: split into small reads, and compressed (flag 1). */
public class FramingTest {

    // the server's version byte and frames, arriving `step` bytes at a time (available() tells only that much)
    private Vector receiveAll(byte[] frames, final int step) throws IOException {
        final Vector got = new Vector();
        Operation link = new Operation() {
            public boolean isReady() { return true; }
            public void disconnect() { }
        };
        byte[] input = new byte[frames.length + 1];
        input[0] = StandInServer.VERSION;
        System.arraycopy(frames, 0, input, 1, frames.length);
        link.input = new InputBuffer(new ByteArrayInputStream(input) {
            public synchronized int available() { return Math.min(step, super.available()); }
            public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, step)); }
        });
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        link.output = new StreamWriter(sent);
        ProtocolHandler handler = new ProtocolHandler(link, new PacketCodec[] {new StreamForwarder(new ActionHandler() {
            public void handle(Message w) {
                got.addElement(w);
            }
        })}, false);
        handler.setEnabled(true); // the client's version byte
        assertEquals(27, sent.toByteArray()[0]);
        try {
            for (int i = 0; i < 10000; i++) handler.process();
        } catch (EOFException e) {
            // the end of the input: after the last frame the engine waits for the next type byte
        }
        return got;
    }

    @Test
    public void framesInSmallPieces() throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frames.write(StandInServer.messageFrame(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE,
                new TextValue("Hi"), false));
        CellList list = new CellList();
        list.add(new IntValue(176));
        list.add(new TextValue("Привет"));
        frames.write(StandInServer.messageFrame(Constants.idOf("user"), Constants.idOf("list"), list, false));
        Vector got = receiveAll(frames.toByteArray(), 3);
        assertEquals(2, got.size());
        assertEquals("Hi", ((TextValue) ((Message) got.elementAt(0)).argument).text);
        CellList back = (CellList) ((Message) got.elementAt(1)).argument;
        assertEquals(176, back.getInt(0));
        assertEquals("Привет", back.getText(1));
    }

    @Test
    public void compressedFrames() throws IOException {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 200; i++) text.append("stand-in ");
        byte[] zipped = StandInServer.messageFrame(Constants.CATEGORY_SYSTEM, Constants.MSG_ADD_DIALOGUE,
                new TextValue(text.toString()), true);
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frames.write(zipped);
        frames.write(StandInServer.messageFrame(Constants.CATEGORY_SYSTEM, Constants.MSG_REMOVE_DIALOGUE_ID, null, true));
        Vector got = receiveAll(frames.toByteArray(), 5);
        assertEquals(2, got.size());
        assertEquals(text.toString(), ((TextValue) ((Message) got.elementAt(0)).argument).text);
        assertEquals(Constants.MSG_REMOVE_DIALOGUE_ID, ((Message) got.elementAt(1)).action);
    }

    @Test
    public void levelOneBackReferenceNamesTheHashOfItsFirstThreeBytes() {
        // a level-1 body, as a compressed frame may carry it (ChunkedMessageReader): flag 0x47, sizes 37 and 30, control
        // word 0x80000400; 10 literals, then "abcdefgh" again by the 12-bit hash 0x457 of "abc" and length 8 (token
        // 0x4576), then 12 literals
        byte[] body = ("\u0047\u0025\0\0\0\u001e\0\0\0\0\u0004\0\u0080xyabcdefgh\u0076\u0045" + "0123456789ab")
                .getBytes(StandardCharsets.ISO_8859_1);
        assertEquals("xyabcdefghabcdefgh0123456789ab", new String(Lz77Codec.decompress(body), StandardCharsets.ISO_8859_1));
    }
}

/*
 * STAND-IN (not part of the product): replaces the org.microemu.cldc.sms.Connection of
 * microemu-jsr-120-2.0.3, whose open() returns null, so that "sms://..." connections work
 * under MicroEmulator. It must come before that jar on the run classpath.
 *
 * MicroEmulator's ConnectorImpl loads org.microemu.cldc.<scheme>.Connection by name,
 * creates it with newInstance() and, as it implements ConnectionImplementation, calls
 * openConnection(name, mode, timeouts) (the deprecated ClosedConnection path is not used);
 * the result is wrapped in a proxy over its interfaces (MessageConnection).
 *
 * Each sent message is recorded: one line "<timestamp>\t<address>\t<text>" is appended to
 * the file named by the system property "sms.log" (default "sms.log" in the working
 * directory) and printed on standard output. A malformed address ("sms://abc") is refused with an
 * IllegalArgumentException, as JSR-120 specifies for Connector.open.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    private String address;
    private boolean closed;

    public Connection() {
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        // JSR-120: "sms://" + [+]digits [":" port] (or ":" port alone); a malformed address is an IllegalArgumentException
        if (!name.matches("sms://(\\+?\\d{1,20}(:\\d{1,5})?|:\\d{1,5})")) {
            throw new IllegalArgumentException("invalid SMS address: " + name);
        }
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String addr) {
        if (TEXT_MESSAGE.equals(type)) {
            return new Text(addr);
        }
        if (BINARY_MESSAGE.equals(type)) {
            return new Binary(addr);
        }
        throw new IllegalArgumentException("message type: " + type);
    }

    public int numberOfSegments(Message msg) {
        if (msg instanceof TextMessage) {
            String text = ((TextMessage) msg).getPayloadText();
            int len = text == null ? 0 : text.length();
            return len <= 160 ? 1 : (len + 152) / 153;
        }
        return 1;
    }

    public Message receive() throws IOException, InterruptedIOException {
        throw new IOException("receive is not supported by the SMS stand-in");
    }

    public void send(Message msg) throws IOException, InterruptedIOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        if (msg == null) {
            throw new NullPointerException("message");
        }
        String to = msg.getAddress() != null ? msg.getAddress() : address;
        if (to == null) {
            throw new IllegalArgumentException("no address");
        }
        String body;
        if (msg instanceof TextMessage) {
            body = ((TextMessage) msg).getPayloadText();
        } else if (msg instanceof BinaryMessage) {
            byte[] data = ((BinaryMessage) msg).getPayloadData();
            StringBuilder hex = new StringBuilder("binary:");
            if (data != null) {
                for (byte b : data) {
                    hex.append(String.format("%02x", b & 0xff));
                }
            }
            body = hex.toString();
        } else {
            body = String.valueOf(msg);
        }
        if (msg instanceof Base) {
            ((Base) msg).timestamp = new Date();
        }
        record(to, body);
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        // incoming messages are not simulated
    }

    public void close() throws IOException {
        closed = true;
    }

    private static synchronized void record(String to, String body) throws IOException {
        String line = System.currentTimeMillis() + "\t" + to + "\t"
                + (body == null ? "" : body.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t"));
        System.out.println("SMS " + line);
        String file = System.getProperty("sms.log", "sms.log");
        Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
            w.write(line);
            w.write("\n");
        } finally {
            w.close();
        }
    }

    private abstract static class Base implements Message {
        private String address;
        Date timestamp;

        Base(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public void setAddress(String addr) {
            address = addr;
        }
    }

    private static final class Text extends Base implements TextMessage {
        private String text;

        Text(String address) {
            super(address);
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }

    private static final class Binary extends Base implements BinaryMessage {
        private byte[] data;

        Binary(String address) {
            super(address);
        }

        public byte[] getPayloadData() {
            return data;
        }

        public void setPayloadData(byte[] data) {
            this.data = data;
        }
    }
}

/*
 * Sends one text message on a background thread that the constructor starts, so creating an
 * instance is the send. Errors while opening or sending, and while closing, are logged rather than
 * thrown, and the caller gets no result.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender
implements Runnable {
    private String address;
    private String text;

    public SmsSender(String address, String text) {
        this.address = address;
        this.text = text;
        new Thread(this).start();
    }

    public final void run() {
        MessageConnection messageConnection = null;
        try {
            TextMessage textMessage;
            // The address must be a URL that Connector can open as a MessageConnection; if it is
            // not, the open or the cast fails and the failure is logged.
            messageConnection = (MessageConnection) Connector.open(this.address);
            (textMessage = (TextMessage)messageConnection.newMessage(MessageConnection.TEXT_MESSAGE)).setPayloadText(this.text);
            messageConnection.send(textMessage);
        }
        catch (Exception sendException) {
            Logger.logWithException(this, sendException, "send");
        }
        finally {
            if (messageConnection != null) {
                try {
                    messageConnection.close();
                }
                catch (IOException closeException) {
                    Logger.logWithException(this, closeException, "close");
                }
            }
        }
    }
}

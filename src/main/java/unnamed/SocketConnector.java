/*
 * Manages one socket connection to a URL, opened on a background thread and exposed through the
 * inherited input and output buffers. open starts a thread only when none is running and the
 * connection is not ready. run drops any old connection, pauses, then connects under lock, setting
 * failed on error. disconnect clears the connection and both buffers and resets the listener.
 * setUrl disconnects whenever the URL changes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.StreamConnection;

public class SocketConnector extends Operation /*CLASS: 106 */ implements Runnable {

    private String url;
    protected StreamConnection connection = null;
    protected Thread thread = null;
    protected boolean failed = false;
    /**
     * Guards the connection and both buffers between run and disconnect.
     */
    protected final Object lock = new Object();

    /**
     * Reset on every disconnect, including the one at the start of each run.
     */
    public Resettable listener = null;

    public String toString() {
        return "CLASS{106}";
    }

    public void setUrl(String url) {
        // Setting the same URL again is a no-op; a different URL, including null, drops the
        // current connection.
        if (this.url != null && this.url.equals(url)) {
            return;
        }
        this.url = url;
        disconnect();
    }

    protected SocketConnector() {
        url = null;

    }

    public final void disconnect() {
        synchronized (lock) {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ex) {
            } finally {
                // Cleared in finally, so a close that throws still leaves the connector not ready.
                connection = null;
                input = null;
                output = null;

                if (listener != null) {
                    listener.reset();
                }
            }
        }

    }

    /**
     * Synchronizes on this object, separately from lock, so concurrent calls start at most one
     * thread.
     */
    public final synchronized void open() {
        if ((thread == null) && (!isReady())) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final boolean hasFailed() {
        return failed;
    }

    public final void clearFailed() {
        failed = false;
    }

    public void run() {
        if (url == null) {
            return;
        }

        try {
            disconnect();

            // Short pause between dropping the old connection and opening the new one; an
            // interruption only ends the pause early.
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
            }

            synchronized (lock) {
                connection = (SocketConnection) Connector.open(url, Connector.READ_WRITE);

                input = new InputBuffer(connection.openInputStream());
                output = new StreamWriter(connection.openOutputStream());

                failed = false;
            }
        } catch (IOException ex) {
            ex.printStackTrace();

            failed = true;
            disconnect();
            return;
        } finally {
            // Cleared on every exit from the try, so open can start a new attempt afterwards.
            thread = null;
        }

    }

    public final boolean isReady() {
        return (connection != null) && (input != null) && (output != null);
    }

}

/*
 * Keeps an ordered list of server names, with the front entry tried first, and opens a
 * SocketOpener for each name in turn until one succeeds. The constructor takes the given names and
 * then moves a saved order, kept under the key GG in a store named CONN1, to the front. setUrl and
 * prependAll reorder the list from outside, and run walks it under the inherited lock, rotating
 * failed names to the back and saving the final order.
 */
package unnamed;

import java.util.Vector;

public final class ServerList extends SocketConnector {

    private final Vector names = new Vector();
    private final RecordBase store;

    public final String toString() {
        return "CLASS{97}";
    }

    /**
     * Rejects a null or empty array and any null element.
     */
    public ServerList(String [] prm) {
        this.store = new RecordBase("CONN1", (byte) 27);
        if (prm == null) {
            throw new IllegalArgumentException("prm==null");
        } else if (prm.length<=0) {
            throw new IllegalArgumentException("prm.length<1");
        } else {
            for (int i = 0; i < prm.length; i++) {
                if (prm[i] == null) {
                    throw new IllegalArgumentException("prm[i]==null");
                } else {
                    this.names.addElement(prm[i]);
                }
            }
            this.restoreOrder();
        }
    }

    /**
     * Walks the list backwards and inserts each entry at index zero, so its entries end up at the
     * front in their own order, with any earlier copy removed first. A failing getText becomes
     * IllegalArgumentException, and names handled before it stay moved.
     */
    public final void prependAll(CellList gr) {
        if (gr == null) {
            throw new IllegalArgumentException("gr==null");
        }
        for (int i = gr.size() - 1; i >= 0; i--) {
            String s;
            try {
                s = gr.getText(i);
            } catch (Exception e) {
                throw new IllegalArgumentException("gr[i]==Exception");
            }
            if (s == null) {
                throw new IllegalArgumentException("gr[i]==null");
            }
            if (this.names.contains(s)) {
                this.names.removeElement(s);
            }
            this.names.insertElementAt(s, 0);
        }
    }

    /**
     * With names X, Y, Z and a saved list Z, Q, the backward walk gives Q, X, Y, Z, then Z, Q, X,
     * Y, so saved names absent from the constructor list are added too.
     */
    private void restoreOrder() {
        synchronized (this.names) {
            CellList gr = (CellList) this.store.load("GG");
            if (gr == null) {
                return;
            }
            for (int i = gr.size() - 1; i >= 0; i--) {
                String s = gr.getText(i);
                if (this.names.contains(s)) {
                    this.names.removeElement(s);
                }
                this.names.insertElementAt(s, 0);
            }
        }
    }

    /**
     * Does nothing, not even disconnect, when s is already first.
     */
    public final void setUrl(String s) {
        if (this.names.contains(s)) {
            if (this.names.firstElement()
                    .equals(s)) {
                return;
            }
            this.names.removeElement(s);
        }
        this.names.insertElementAt(s, 0);
        this.disconnect();
    }

    public final void run() {
        try {
            this.disconnect();
            synchronized (this.lock) {
                SocketOpener opener = null;
                // Try each name in turn, rotating failed ones to the end
                for (int i = 0; i < this.names.size(); i++) {
                    try {
                        opener = new SocketOpener(this, (String) this.names.firstElement());
                        do {
                            Thread.sleep(20L);
                        } while (opener.running);
                        if (!opener.failed) {
                            break;
                        }
                        opener = null;
                        this.disconnect();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    Object tried = this.names.firstElement();
                    this.names.removeElementAt(0);
                    this.names.addElement(tried);
                }
                // After every name fails, opener has been cleared, so failed becomes true.
                if (opener != null) {
                    this.failed = opener.failed;
                } else {
                    this.failed = true;
                }
                synchronized (this.names) {
                    CellList gr = new CellList();
                    for (int i = 0; i < this.names.size(); i++) {
                        gr.add(new TextValue((String) this.names.elementAt(i)));
                    }
                    this.store.store("GG", gr);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            this.thread = null;
        }
        return;
    }
}

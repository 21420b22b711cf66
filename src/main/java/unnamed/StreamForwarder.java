/*
 * Chunked reader that turns each parsed chunk into a new Message built from the reader and passes
 * it to the handler given at construction; events are handed on to its parent.
 */
package unnamed;

import java.io.IOException;

public final class StreamForwarder
extends ChunkedMessageReader {
    
    public final String toString() {
        
        return "CLASS{37}";
    }
    private ActionHandler target;

    public StreamForwarder(ActionHandler handler) {
        this.target = handler;
    }

    public final void handleEvent(Message widget) throws IOException {
        this.parent.handle(this, widget, false, true);
    }

    protected final void parseChunk(byte[] bytes, DataReader dataReader) throws IOException {
        this.target.handle(new Message(dataReader));
    }
}

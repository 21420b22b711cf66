/*
 * Caches named Streamable values in memory with size accounting and a tick-based sweep, and
 * fetches misses from three sources in turn. getResource checks the cache, then loadResource tries
 * a bundled classpath file for names starting with '!', then two persistent stores, and finally
 * queues the name for a background thread. That thread sends LOAD_FILE messages through
 * Message.mainHandler, and replies return through parseChunk, which persists the raw bytes and
 * caches the decoded value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ResourceCache extends ChunkedMessageReader implements Runnable {

    private RingCache rmsStore;
    private KeyedRecordStore rmsStoreIndex;
    private final Hashtable cache = new Hashtable();
    private final Object lock = new Object();
    private Vector pendingNames;
    private Vector loadedNames;
    private long cacheLimit;
    public static long totalBytesLoaded;
    public static long totalBytesFreed;
    private long cacheSize;
    public static final ResourceCache INSTANCE;
    private int unusedCounter;
    private long ticks;
    /**
     * Set by every addEntry and cleared by the sweep, so evictStale scans the table only when
     * something was added since its last scan.
     */
    private boolean cacheDirty;
    /**
     * Names with '!' whose bundled load threw; later lookups drop the '!' and go straight to the
     * bare name.
     */
    private Vector failedNames;
    private volatile boolean threadIdle;

    public final String toString() {
        return "CLASS{90}";
    }

    private ResourceCache() {
        pendingNames = new Vector();
        loadedNames = new Vector();
        // Starts at 100000 plus a third of free memory, e.g. 300000 bytes free gives 200000.
        cacheLimit = 100000L + MainCanvas.getFreeMemory() / 3L;
        cacheSize = 0L;
        unusedCounter = 0;
        ticks = 0L;
        cacheDirty = false;
        failedNames = new Vector();
        threadIdle = true;
    }

    public final int getCacheCount() {
        return cache.size();
    }

    public final long getCacheSize() {
        return cacheSize;
    }

    public final long getCacheLimit() {
        return cacheLimit;
    }

    public static long getTotalBytes() {
        return totalBytesLoaded + totalBytesFreed;
    }

    public final int getMode() {
        return 0;
    }

    /**
     * Removes entries whose lastAccess is older than ticks minus one, e.g. at ticks 5 entries at 3
     * or below go and those at 4 or 5 stay, then advances ticks whether or not a scan ran.
     */
    public final void evictStale() {
        if (cacheDirty) {
            cacheDirty = false;
            TimedEntry entry;
            for (Enumeration enumeration = cache.elements(); enumeration.hasMoreElements();) {
                entry = (TimedEntry) enumeration.nextElement();
                if (entry.lastAccess < ticks - 1L) {
                    cache.remove(entry.name);
                    cacheSize -= entry.size;
                }
            }

        }
        ticks++;
    }

    private void addEntry(String name, Streamable value, long size) {
        cacheDirty = true;
        cacheSize += size;
        cache.put(name, new TimedEntry(this, name, value, size));
    }

    /**
     * The value is cached under the name it was found by: the full '!' name for bundled files, the
     * bare name for store hits.
     */
    private Streamable loadResource(String name, boolean queueIfMissing) {
        try {
            // Names starting with '!' are first read from the bundled resources
            if (name.charAt(0) == '!') {
                if (name.charAt(1) == '!' && name.equals("!!Camera")) {
                    return Camera.create();
                }
                String fileName = name;
                Streamable object = null;
                String ext;
                // The type comes from the last four characters, so the name needs more than four,
                // e.g. '!a.png' selects ImageHolder; an unknown or missing extension leaves object
                // null and only logs.
                if (fileName.length() > 4) {
                    ext = fileName.substring(fileName.length() - 4);
                    if (ext.equalsIgnoreCase(".png")) {
                        object = new ImageHolder();
                    } else if (ext.equalsIgnoreCase(".anm")) {
                        object = new Animation();
                    } else if (ext.equalsIgnoreCase(".htm")) {
                        object = new HtmlPage();
                    } else if (ext.equalsIgnoreCase(".map")) {
                        object = new TileMap(StandardFrameType.DEFAULT);
                    } else {
                        Logger.log("S_Number.class", new StringBuffer().append("Неизвестное расширение файла(").append(fileName).append(")").toString());
                    }
                } else {
                    Logger.log("S_Number.class", new StringBuffer().append("Слишком короткое имя. Отсутствует расширение файла.(").append(fileName).append(")").toString());
                }
                try {
                    if (object != null) {
                        // Loadable objects load themselves from the name without '!'; others are
                        // read from the classpath path '/' plus that name, and the stream is
                        // closed even if reading fails.
                        if (object instanceof Loadable) {
                            ((Loadable) object).loadResource(name.substring(1));
                        } else {
                            InputStream stream = ResourceLoader.openResource(new StringBuffer().append("/").append(name.substring(1)).toString());
                            try {
                                object.read(new DataReader(stream, (byte) 27));
                            } finally {
                                stream.close();
                            }
                        }
                    }
                    // Bundled entries use 1000 as the size estimate, giving 2020 for a value that
                    // is not a SizeSource.
                    addEntry(name, object, computeSize(object, 1000L));
                    return object;
                } catch (Exception exception) {
                    // Recording the failure and stripping '!' lets this same call fall through to
                    // the stores and queue under the bare name.
                    failedNames.addElement(name);
                    name = name.substring(1);
                }
            }
            if (parent != null) {
                ensureStores(parent.getVersion());
                byte data[];
                // The ring store is checked first and the keyed record store only on a miss.
                if ((data = rmsStore.get(name)) == null) {
                    data = rmsStoreIndex.readRecord(name);
                }
                if (data != null) {
                    try {
                        ByteArrayInputStream inputStream = null;
                        try {
                            inputStream = new ByteArrayInputStream(data);
                            DataReader reader = new DataReader(inputStream, parent.getVersion());
                            // From version 17 a leading boolean marks compressed data; the bytes
                            // after it are decompressed, e.g. a 100-byte record yields a 99-byte
                            // payload, and decoding restarts on the unpacked bytes.
                            if (parent.getVersion() >= 17 && reader.readBoolean()) {
                                inputStream.close();
                                byte payload[] = new byte[data.length - 1];
                                System.arraycopy(data, 1, payload, 0, payload.length);
                                byte unpacked[] = Lz77Codec.decompress(payload);
                                inputStream = new ByteArrayInputStream(unpacked);
                                reader = new DataReader(inputStream, parent.getVersion());
                            }
                            // One leading item is consumed and ignored, and from version 18 a
                            // string after it is skipped before the value is decoded.
                            reader.read();
                            if (reader.version >= 18) {
                                reader.readString();
                            }
                            Streamable streamable = ValueCodec.read(reader);
                            addEntry(name, streamable, computeSize(streamable, data.length));
                            return streamable;
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
            // The queued load runs asynchronously, so this call still returns null; the value
            // appears on a later getResource once parseChunk has cached it.
            if (queueIfMissing) {
                pendingNames.addElement(name);
                startLoader();
            }
            return null;
        } catch (Exception exception) {
            Logger.logWithException(this, exception, new StringBuffer().append("Ошибка загрузки с ресурса. sFileName=").append(name).toString());
        }
        return null;
    }

    protected final void reset() {
        super.reset();
        pendingNames.removeAllElements();
        loadedNames.removeAllElements();
    }

    /**
     * A SizeSource is charged 30 plus its own size; anything else, including null, 20 plus twice
     * the estimate, e.g. 500 gives 1020.
     */
    private static long computeSize(Streamable value, long sizeEstimate) {
        long sizeBase = 20L;
        sizeBase += sizeEstimate << 1;
        long sizeOverride;
        if (value instanceof SizeSource) {
            sizeOverride = 30L + ((SizeSource) value).getSize();
        } else {
            sizeOverride = sizeBase;
        }
        return sizeOverride;
    }

    /**
     * A value of another type makes the cast fail, which is caught and logged, so null is
     * returned.
     */
    public final ImageHolder loadImage(String name, boolean queueIfMissing) {
        try {
            return (ImageHolder) getResource(name, queueIfMissing);
        } catch (Exception exception) {
            Logger.logWithException(this, exception, new StringBuffer().append("Image xsFileName=").append(name).toString());
        }
        return null;
    }

    /**
     * After a failed bundled load the '!' is dropped here so the lookup hits the entry stored
     * under the bare name.
     */
    public final Streamable getResource(String name, boolean queueIfMissing) {
        if (failedNames.contains(name)) {
            name = name.substring(1);
        }
        try {
            Streamable object;
            TimedEntry entry;
            synchronized (lock) {
                // A miss loads synchronously while holding lock, so parseChunk waits meanwhile; a
                // name already pending or in flight returns null instead of being requested again.
                if ((entry = (TimedEntry) cache.get(name)) == null) {
                    if (!pendingNames.contains(name) && !loadedNames.contains(name)) {
                        return loadResource(name, queueIfMissing);
                    }
                    return null;
                }
                object = entry.getValue();
            }
            return object;
        } catch (Exception exception) {
            Logger.logWithException(this, exception, new StringBuffer().append("Data xsFileName=").append(name).toString());
        }
        return null;
    }

    /**
     * Synchronized on this rather than lock, so at most one loader thread starts at a time; if
     * start throws, the flag is restored so a later call can retry.
     */
    private synchronized void startLoader() {
        if (threadIdle) {
            threadIdle = false;
            try {
                new Thread(this).start();
            } catch (Exception exception) {
                threadIdle = true;
            }
        }
    }

    /**
     * When requests are already in flight it first waits 70 ms, then drains the pending queue in
     * order, moving each name to loadedNames before its request is sent.
     */
    public final void run() {
        String fileName = null;
        try {
            try {
                if (!loadedNames.isEmpty()) {
                    Thread.sleep(70L);
                }
            } catch (Exception exception) {
                Logger.logWithException(this, exception, "Ошибка. Пометка класса:");
            }
            do {
                if (pendingNames.isEmpty()) {
                    break;
                }
                fileName = (String) pendingNames.elementAt(0);
                loadedNames.addElement(fileName);
                pendingNames.removeElement(fileName);
                // The request name gets a '!' prefix that parseChunk strips, e.g. queued 'a.map'
                // is sent as '!a.map' and comes back as 'a.map'.
                Message widget = new Message(Message.mainHandler, Constants.RESOURCES, Constants.LOAD_FILE, new TextValue(new StringBuffer().append("!").append(fileName).toString()));
                Message.mainHandler.handle(widget);
            } while (true);
        } finally {
            threadIdle = true;
            // имя, поставленное в очередь после последней проверки, грузит новый поток
            if (!pendingNames.isEmpty()) {
                startLoader();
            }
        }
    }

    /**
     * Each store is recreated when the stream version differs from the one it was built with; a
     * new keyed store is also opened.
     */
    private void ensureStores(byte version) {
        if (rmsStore == null || rmsStore.type != version) {
            rmsStore = new RingCache("RMSFILE1", version);
        }
        if (rmsStoreIndex == null || rmsStoreIndex.version != version) {
            rmsStoreIndex = new KeyedRecordStore("RMSFILE1X", version);
            rmsStoreIndex.open();
        }
    }

    protected final void parseChunk(byte[] data, DataReader reader) throws IOException {
        synchronized (lock) {
            String name;
            // Before version 18 replies carry no name, so the oldest in-flight name is taken,
            // which relies on replies arriving in request order.
            if (reader.version < 18) {
                name = (String) loadedNames.elementAt(0);
                loadedNames.removeElementAt(0);
            } else {
                name = reader.readString();
                if (name == null) {
                    throw new DataException("file name=null");
                }
                name = name.substring(1);
                if (loadedNames.contains(name)) {
                    loadedNames.removeElement(name);
                } else {
                    Logger.log(this, new StringBuffer().append("Input fileName=").append(name).append(" vecNameLoad=").append(loadedNames.toString()).toString());
                }
            }
            Streamable streamable = ValueCodec.read(reader);
            // Raw chunk bytes are persisted only for ByteSource values while a parent exists; a
            // first byte of 1 selects the ring store, anything else the keyed record store.
            if (streamable instanceof ByteSource && parent != null) {
                ensureStores(parent.getVersion());
                if (((ByteSource) streamable).nextByte() == 1) {
                    rmsStore.put(name, data);
                } else {
                    rmsStoreIndex.writeRecord(name, data);
                }
            }
            addEntry(name, streamable, computeSize(streamable, data.length));
            // Restarting the loader keeps draining names queued while this reply was handled.
            startLoader();
            MainClient.instance.startSuppression();
        }
    }

    static long getTicks(ResourceCache resourceCache) {
        return resourceCache.ticks;
    }

    static {
        // The only instance is created at class initialisation, so free memory is sampled then for
        // cacheLimit.
        INSTANCE = new ResourceCache();
    }
}

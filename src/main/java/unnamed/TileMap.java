/*
 * Loads a tile map and paints the visible part of it when handle receives a paint message. read
 * takes the header fields from a DataReader and the cell layers from a separate map resource. Cell
 * positions come from up to four layers. The per-cell records come either from one sector object
 * or, in multi-sector mode, from sectors that are requested through Message.mainHandler with
 * loadAction and stored when a sectorAction message returns them. handle is the single entry
 * point: it keeps a cell cursor and scroll offsets (homeX/homeY and scrollX/scrollY), moves them
 * on pointer, key and drag messages, and sends cursor, tower and request messages out.
 * MainClient.instance.pending is shared with the rest of the client as a count of outstanding
 * requests and drives a two-frame gear indicator, while write mirrors the header part of read in
 * the same order.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

//---Объект-карта: хранит слои ячеек и секторы, рисует видимую часть карты.
public final class TileMap
        extends ContainerElement
        implements Streamable, ActionHandler {
    private static boolean debugFastPaint = false;
    /**
     * Chooses between one sector held in sectorData and many sectors held in loadedSectors; when
     * true it also turns off the scroll and cursor clamping in handle.
     */
    private boolean multiSector = false;
    private int originX2 = 0;
    private int originY2 = 0;

    /**
     * Number of sectors across and down; multiplied by cellW/cellH they give the cursor limit in
     * single-sector mode and the wrap range for sector keys in drawSectors.
     */
    private int sectorCols;
    private int sectorRows;

    //Имя ресурса, описывающего карту
    private String mapPath;
    /**
     * mapId and the action codes below are read from the stream and used as the target and actions
     * of outgoing messages; sectorAction is also the action on which this map accepts sector data.
     */
    private int mapId;
    private int sectorAction;
    private int loadAction;
    private int flagsA;
    private int cellAction;
    /**
     * When not MODE_NONE, a cursor move that lands away from every cell sends this value as an
     * action, carrying a quadrant index from 0 to 3.
     */
    private int towerMode = Constants.MODE_NONE;

    //---ячейки карты по четырем слоям, читаются из ресурса карты
    private ByteCharTriple[][] layers = new ByteCharTriple[4][];

    //данные сектора (если это не мульти-сектор карта)
    private SettingsGroup sectorData = null;
    //загруженные секторы (если это мульти-сектор карта)
    private Hashtable loadedSectors = new Hashtable();
    //запрошенные, но еще не полученные секторы
    private Hashtable pendingSectors = new Hashtable();

    // *********************************************************************************************************************//
    //                                   ЗАГРУЗИМЫЕ ЭЛЕМЕНТЫ КАРТЫ  -  НАЧАЛО
    // *********************************************************************************************************************//

    //ширина, высота сектора в ячейках
    private int cellW = -1;
    private int cellH = -1;

    //Цвета клеток фона карты
    private RgbTriple[][] cellGrid = null;

    //ячейка игровой карты
    private int cellShift = 4;         // битовый сдвиг (для скорости)
    /**
     * Derived from cellShift only at initialization, so the two must be changed together; with
     * shift 4 a cell is 16 px and x << 4 converts cells to pixels.
     */
    private int cellSize = (1 << cellShift); //размер в пикселах

    //отметка ячейки включенного слоя
    private static ImageHolder pathMarker = new ImageHolder("Map/bX.png");
    //рисуется под ячейкой курсора
    private static ImageHolder selectedCell = new ImageHolder("Map/bXX.png");
    //рисуется над ячейкой курсора
    private static ImageHolder hoverCell = new ImageHolder("Map/bXXX.png");
    //изображение курсора
    private static ImageHolder heroCursor = new ImageHolder("Map/bXXXX.png");
    //массив с изображениями
    private static ImageStyle[] tileImages = new ImageStyle[120];

    static {
        // Indices 1 to 84 get names with a leading "!" and 85 to 119 get names without it; index 0
        // stays null, so a cell whose header is 0 paints no tile image.
        int i = 1;
        while (i < 85) {
            tileImages[i] = new ImageStyle(
                    new StringBuffer().append("!Map/b").append(i).append(".png").toString());
            ++i;
        }
        while (i < 120) {
            tileImages[i] = new ImageStyle(
                    new StringBuffer().append("Map/b").append(i).append(".png").toString());
            ++i;
        }
    }

    //массив с изображениями c изображением стены
    private static ImageHolder[] wallImages = new ImageHolder[4];

    static {
        // Index 0 is left null; only indices 1 to 3 hold wall images.
        for (int i = 1; i < wallImages.length; ++i) {
            wallImages[i] =
                    new ImageHolder(new StringBuffer().append("Map/w").append(i).append(".png").toString());
        }
    }

    //массив с изображениями башен
    private static ImageHolder[] towerImages = new ImageHolder[5];

    static {
        // Index 0 is left null; only indices 1 to 4 hold tower images.
        for (int i = 1; i < towerImages.length; ++i) {
            towerImages[i] =
                    new ImageHolder(new StringBuffer().append("Map/Tower").append(i).append(".png").toString());
        }
    }

    private static ImageHolder[] gearImages = {
            new ImageHolder("Style/Gears/a1.png"), new ImageHolder("Style/Gears/a2.png")};

    //таймер анимации шестеренок
    private static ElapsedTimer animClock = new ElapsedTimer();

    //шкалы прогресса
    private static final Span[] progressBars = {
            new Span(new ImageHolder("Map/Progress0.png"), 0x00FF00, 0x00AA00),
            new Span(new ImageHolder("Map/Progress1.png"), 0x0000FF, 0x0000AA),
            new Span(new ImageHolder("Map/Progress2.png"), 0xFF0000, 0xAA0000)};

    private static int[][][] tintCache = new int[4][][];

    //*********************************************************************************************************************//
    //                                  ЗАГРУЗИМЫЕ ЭЛЕМЕНТЫ КАРТЫ - ЕНД
    //*********************************************************************************************************************//

    private static int defaultSectorSize = 64;

    //размеры, в пикселах, области внутри которой будет рисоваться карта
    private int viewPixelW;
    /**
     * Visible area rounded up to whole cells, in pixels; updateViewport sets it and the resize
     * branch of handle derives minScrollX/Y from it.
     */
    private int viewPixelH;

    //количество видимых ячеек (округленное в максимум)
    private int visibleCols;
    private int visibleRows;

    //координаты, в пикселах, левого верхнего угла (левый-вверх есть те которые отрицательные)
    private int scrollX = 0;
    /**
     * Offset in effect while a message is handled; handle copies homeX/Y into it at the start of
     * every paint, so most changes to home show on the next frame.
     */
    private int scrollY = 0;

    //координаты, в пикселах, левого верхнего угла где находится 0:0 ячейка
    private int homeX;
    /**
     * Target offset that cursor moves and scrolling adjust; in single-sector mode it is clamped to
     * the range minScrollX..0 and minScrollY..0.
     */
    private int homeY;

    /**
     * Most negative home offset allowed, so the sector's far edge can't scroll into the view; it
     * is computed on resize and is never above 0.
     */
    private int minScrollX;
    private int minScrollY;

    /*
      координаты "курсора" в ячейках.
      При перемещении по карте курсор будет перемещаться от ячейки к ячейке.
    */
    private int cursorCol = 8;
    /**
     * These starting values are replaced by setCellSize with the middle of the sector.
     */
    private int cursorRow = 8;

    private static int[] sectorLookup = null;
    private static int lastSectorX = -1;
    private static int lastSectorY = -1;

    private boolean dirty = false;

    private static Object lock = null;
    /**
     * Time of the previous paint; drawSectors turns the gap into the elapsed time given to each
     * layer's tick, so the first frame counts from construction.
     */
    private long frameTime = System.currentTimeMillis();
    private long prevFrameTime;

    public final String toString() {
        return "CLASS{40}";
    }

    public TileMap(PersistentObject c) {
        super(c);
        fillX();
        fillY();
    }

    public TileMap() {
        this(StandardFrameType.DEFAULT_CONTEXT);
    }

    // остаток от деления, всегда неотрицательный
    private static int mod(
            int value,
            int divisor) {
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by one
        // divisor: mod(-3, 64) is 61, while -3 % 64 is -3. This keeps in-sector coordinates in the
        // range 0..divisor-1.
        int result = value % divisor;
        if (result < 0) {
            result += divisor;
        }
        return result;
    }

    //---рендеринг видимых секторов
    private void drawSectors(
            Message event,
            Renderer g,
            int startCol,
            int endCol,
            int startRow,
            int endRow) {
        int i;
        // Paints every sector that covers cell columns startCol..endCol and rows startRow..endRow.
        // It first advances all layer timers, then draws each sector's cells layer by layer, with
        // the cursor cell, progress bars and attached extras on top. Because elapsed time is
        // measured here, animation speed is tied to real time between paint calls.
        prevFrameTime = frameTime;
        frameTime = System.currentTimeMillis();
        int elapsed = (int) (frameTime - prevFrameTime);

        BuffList buffList;
        SettingsGroup settingsGroup;
        // слои секторов отсчитывают время, прошедшее с прошлого кадра
        if (multiSector) {
            // Every loaded sector's four layers are advanced by the same elapsed milliseconds,
            // whether or not the sector is on screen.
            Enumeration enumeration = loadedSectors.elements();
            while (enumeration.hasMoreElements()) {
                settingsGroup = (SettingsGroup) enumeration.nextElement();
                for (i = 0; i < 4; ++i)
                    settingsGroup.layers[i].tick(elapsed);
            }
        } else if (this.sectorData != null) {
            for (i = 0; i < 4; ++i)
                this.sectorData.layers[i].tick(elapsed);
        }

        int insCol;
        int insRow;
        int subCol;
        int subRow;

        // i is reused as the map's total width in cells; with cellW 64 and 3 sectors across it is
        // 192.
        i = cellW * sectorCols;
        int mapRows = cellH * sectorRows;
        // Integer division picks the sector that holds each edge cell: with cellW 64, startCol 22
        // falls in sector 0 and endCol 130 falls in sector 2.
        int firstSectorCol = startCol / cellW;
        int firstSectorRow = startRow / cellH;
        int lastSectorCol = endCol / cellW;
        int lastSectorRow = endRow / cellH;

        for (int sectorRow = firstSectorRow; sectorRow <= lastSectorRow; ++sectorRow) {
            for (int sectorCol = firstSectorCol; sectorCol <= lastSectorCol; ++sectorCol) {
                // Only the sector that contains the cursor gets in-sector cursor coordinates;
                // every other sector gets -1 as its no-cursor marker.
                if (cursorCol / cellW == sectorCol && cursorRow / cellH == sectorRow) {
                    subCol = mod(cursorCol, cellW);
                    subRow = mod(cursorRow, cellH);
                } else {
                    subCol = -1;
                    subRow = -1;
                }
                // The sector key packs the wrapped column into the low 16 bits and the wrapped row
                // above them: column 2 and row 1 give 2 + 65536 = 65538.
                insCol = mod(sectorCol, i);
                insRow = mod(sectorRow, mapRows);
                int modCol = 0;
                int modRow = 0;

                SettingsGroup sector;
                if (!multiSector) {
                    sector = this.sectorData;
                } else {
                    IntValue key = new IntValue(insCol + (insRow << 16));
                    sector = (SettingsGroup) this.loadedSectors.get(key);
                    // A missing sector is requested only once. pendingSectors records the key
                    // before loadAction is sent, and the sectorAction handler removes it on
                    // arrival; until then, later frames simply skip that sector.
                    if (sector == null && !this.pendingSectors.containsKey(key)) {
                        this.pendingSectors.put(key, new Boolean(true));
                        Message.mainHandler.handle(new Message(this.mapId, this.loadAction, key));
                    }
                }
                if (sector != null) {
                    // Visibility window in pixels: from the clip's left edge minus 32 to its right
                    // edge plus 32, and from the clip's top to its bottom plus 32. This margin
                    // covers shapes drawn up to 32 px left, right and above a cell's anchor.
                    int paintCol = g.getClipX();
                    paintCol -= 32;

                    int rightSideWall = paintCol + g.getClipWidth();
                    rightSideWall += 64;

                    int paintRow = g.getClipY();

                    int paintRow2 = paintRow + g.getClipHeight();
                    paintRow2 += 32;
                    // Layers are drawn from index 3 down to 0, so layer 0 ends up on top; a null
                    // layer has no cells and is skipped.
                    for (int layerIdx = this.layers.length - 1; layerIdx >= 0; --layerIdx) {
                        if (this.layers[layerIdx] != null) {
                            buffList = sector.layers[layerIdx];
                            // cellInfo.symbol is the cell's index in file order and survives the
                            // sort in readLayers, so it selects the matching record in this
                            // sector's buffList.items.
                            int baseY = (sectorRow * cellH) << this.cellShift;
                            int cellCount = this.layers[layerIdx].length;
                            int cellIdx = 0;
                            while (cellIdx < cellCount) {
                                ByteCharTriple cellInfo = this.layers[layerIdx][cellIdx];
                                PackedRecord cell = buffList.items[cellInfo.symbol];
                                // In a sector whose enabled flag is off, cells whose record header
                                // lies in 60..69 are not drawn at all.
                                if (!sector.enabled) {
                                    if (60 <= cell.header && cell.header <= 69) {
                                        ++cellIdx;
                                        continue;
                                    }
                                }
                                // Cell to pixel conversion: with cellW 64, cellShift 4, sectorCol
                                // 1 and high 3, x = 1024 + 48 = 1072. The row position also gets a
                                // 16 px offset.
                                int baseX = (sectorCol * cellW) << this.cellShift;
                                int paintCol_l = baseX + (cellInfo.high << this.cellShift);
                                int paintRow_l = baseY + (cellInfo.low << this.cellShift) + 16;
                                if (paintCol < paintCol_l && paintCol_l < rightSideWall &&
                                    paintRow < paintRow_l && paintRow_l < paintRow2) {
                                    byte bits = cell.bits;
                                    // Non-zero bits give a background colour with two bits per
                                    // channel scaled by 64. For example, bits 0x36 give red 192,
                                    // green 64 and blue 128 (0xC04080). The colour is filled as
                                    // two triangles that form a diamond 64 wide and 32 tall, with
                                    // its bottom point at the anchor.
                                    if (bits != 0) {
                                        g.setColor((((bits >> 4) & 3) << 6) << 16 |
                                                      (((bits >> 2) & 3) << 6) << 8 | ((bits & 3) << 6));
                                        g.fillTriangle(paintCol_l - 32, paintRow_l - 16,
                                                                 paintCol_l, paintRow_l,
                                                                 paintCol_l + 32, paintRow_l - 16);
                                        g.fillTriangle(paintCol_l - 32, paintRow_l - 16,
                                                                 paintCol_l, paintRow_l - 32,
                                                                 paintCol_l + 32, paintRow_l - 16);
                                    }
                                    // The list-level enabled flag marks every cell of that layer
                                    // with pathMarker.
                                    if (buffList.enabled) {
                                        g.drawImage(pathMarker, paintCol_l, paintRow_l);
                                    }
                                    // For the cursor cell, selectedCell is drawn under the tile
                                    // and hoverCell over it; cells with header 47 or 48 are drawn
                                    // plain even under the cursor.
                                    ImageStyle cellImage = tileImages[cell.header];
                                    if (subCol == cellInfo.high && subRow == cellInfo.low &&
                                        cell.header != 47 && cell.header != 48) {
                                        g.drawImage(selectedCell, paintCol_l, paintRow_l);
                                        if (cellImage != null) {
                                            cellImage.paintTo(g, paintCol_l, paintRow_l);
                                        }
                                        g.drawImage(hoverCell, paintCol_l, paintRow_l);
                                    } else if (cellImage != null) {
                                        cellImage.paintTo(g, paintCol_l, paintRow_l);
                                    }

                                    RecordBlock cellEntry = cell.payload;
                                    // A payload draws a bar whose frame and colours are chosen by
                                    // mode, an index into the three progressBars entries. Its fill
                                    // is 40 px scaled by elapsed/duration, so 30 of 120 gives 10
                                    // px.
                                    if (cellEntry != null) {
                                        Span progressBar = progressBars[cellEntry.mode];
                                        g.drawImage(progressBar.owner,
                                                                 paintCol_l, paintRow_l - 16);
                                        int barWidth = 40 * cellEntry.elapsed / cellEntry.duration;
                                        g.setColor(progressBar.start);
                                        g.fillRect(paintCol_l - 20, paintRow_l - 59, barWidth, 4);
                                        g.setColor(progressBar.end);
                                        g.drawRect(paintCol_l - 20, paintRow_l - 59, barWidth, 4);
                                    }
                                    ArrayResult cellExtra = cell.extra;
                                    // The cursor cell's extra receives resize, mark and paint
                                    // messages in that order. Its origin is set between the first
                                    // two messages from the current scroll and this element's
                                    // origin, a net shift of +1 in x and -1 in y.
                                    if (subCol == cellInfo.high && subRow == cellInfo.low &&
                                        cellExtra != null) {
                                        cellExtra.handle(new Message(event.container,
                                                                               Constants.CATEGORY_TARGET,
                                                                               Constants.ACTION_RESIZE, null));
                                        cellExtra.originX =
                                        -this.scrollX + this.originX - 5 + 6;
                                        cellExtra.originY =
                                        -this.scrollY + this.originY - 3 + 2;
                                        cellExtra.handle(new Message(event.container,
                                                                               Constants.CATEGORY_MARK,
                                                                               Constants.ACTION_MARK,
                                                                               null));
                                        cellExtra.handle(new Message(event.container,
                                                                               Constants.CATEGORY_PAINT,
                                                                               Constants.ACTION_PAINT, g));
                                    }
                                }
                                ++cellIdx;
                            }
                        }
                    }
                }
                // единственный сектор рисуется один раз
                if (!multiSector) {
                    sectorRow = 10000;
                    sectorCol = 10000;
                }
            }
        }
    }

    /*
      Пересчитывает число видимых ячеек.
      В окно должна умещаться как минимум одна ячейка!
    */
    private void updateViewport() {
        // Forces width and height up to at least one cell, then counts visible cells: width 240
        // gives 240 >> 4 + 1 = 16 columns and viewPixelW 256. Only when the counts change is the
        // view recentred on the cursor, which also discards any scroll offset.
        int i1 = width;
        if (i1 < cellSize) {
            i1 = cellSize;
            this.width = i1;
        }
        int i2 = height;
        if (i2 < cellSize) {
            i2 = cellSize;
            this.height = i2;
        }
        int i3 = 0;
        i3 = (i1 >>> this.cellShift) + 1;
        int i4 = 0;
        i4 = (i2 >>> this.cellShift) + 1;

        if (this.visibleCols != i3 || this.visibleRows != i4) {
            this.visibleCols = i3;
            this.visibleRows = i4;

            this.viewPixelW = this.visibleCols << this.cellShift;
            this.viewPixelH = this.visibleRows << this.cellShift;

            // Centres the cursor cell: width 240 and cursorCol 32 give 120 - 512 + 4 = -388; the
            // +4/+2 nudges match the reset path in handle.
            this.homeX = this.scrollX = ( (width >> 1) -
                                          (this.cursorCol << this.cellShift) ) + 4;
            this.homeY = this.scrollY = ( (height >> 1) -
                                          (this.cursorRow << this.cellShift) ) + 2;
        }
    }

    /**
     * Stores the sector size in cells and puts the cursor in its middle: a 64 × 32 sector puts the
     * cursor at 32:16.
     */
    private void setCellSize(
            int _cellW,
            int _cellH) {
        try {
            cellW = _cellW;
            cellH = _cellH;
            cursorCol = cellW >> 1;
            cursorRow = cellH >> 1;
        } catch (Exception e) {
            Logger.logWithException(this, e, "MemMap");
        }
    }

    private void loadSector(
            SettingsGroup settingsGroup) {
        // Layer 3 data comes from a second resource named mapPath plus "3"; a leading '!'
        // (character code 33) is replaced by '/' before opening. The file starts with a short
        // length, and only a positive length is followed by bytes handed to layer 3's setBytes.
        // The layer's enabled flag is cleared first, and any failure is logged with the file name.
        String filename = new StringBuffer().append(this.mapPath).append("3").toString();
        try {

            settingsGroup.layers[3].enabled = false;
            // Загружаем данные...
            if (filename.charAt(0) == 33) {
                filename = new StringBuffer().append("/").append(filename.substring(1)).
                        toString();
            }
            InputStream is = ResourceLoader.openResource(filename);
            DataReader dataReader = new DataReader(is, (byte) 27);
            short length;
            if ((length = dataReader.readShort()) > 0) {
                settingsGroup.layers[3].setBytes(dataReader.readBytes(length));
            }
            is.close();
        } catch (Exception e) {
            Logger.logWithException(this, e,
                                    new StringBuffer().append(
                    "Имя загружаемого файла: ")
                    .append(filename).toString());
        }
    }

    /**
     * Searches all non-null layers for the cell closest, by squared distance, to the cursor's
     * position within its sector; if that distance is at most 2 the cursor snaps onto that cell.
     * It returns the squared distance, or 100000 when no layer has cells, so callers treat > 2 as
     * no cell nearby.
     */
    private int snapCursorToNearest() {
        // ищем ближайшую к курсору ячейку внутри сектора
        int i11 = this.cursorCol / this.cellW;
        int i12 = this.cursorRow / this.cellH;

        int i13 = this.cursorCol;

        i13 = mod(i13, this.cellW);
        int i14 = this.cursorRow;

        i14 = mod(i14, this.cellH);
        //...минимизируем...
        int i15 = 100000;
        int i16 = 0;
        int i17 = 0;
        int i18 = 0;
        while (i18 < this.layers.length) {
            if (this.layers[i18] != null) {
                int i19 = 0;
                int i20 = this.layers[i18].length;
                while (i19 < i20) {
                    // Example: an in-sector cursor at 10:5 and a cell at 11:6 give 1 + 1 = 2,
                    // close enough to snap; a cell at 12:5 gives 4 and leaves the cursor where it
                    // is.
                    int i21 = i13 - this.layers[i18][i19].high;
                    int i22 = i14 - this.layers[i18][i19].low;
                    int i23 = i21 * i21 + i22 * i22;
                    if (i23 < i15) {
                        i15 = i23;
                        i16 = this.layers[i18][i19].high;
                        i17 = this.layers[i18][i19].low;
                    }
                    ++i19;
                }
            }
            ++i18;
        }
        if (i15 <= 2) {
            //...выравниваем курсор по найденной ячейке...
            this.cursorCol = i11 * this.cellW + i16;
            this.cursorRow = i12 * this.cellH + i17;
        }
        return i15;

    }

    /**
     * Single entry point for all messages, synchronized so that painting and cursor updates on
     * this object run one at a time. Each message is handled with the event offset shifted by the
     * current scroll, which the inner finally undoes; the Runnable from attachWithPadding runs
     * last, and every message is then passed to the container's handler.
     */
    public final synchronized void handle(Message event) {

        Runnable runnable = event.attachWithPadding(this, 4, 4, 2, 4);
        try {
            // Painting starts from the stored home offset, so scrolls made since the last frame
            // show now.
            if (event.action == Constants.ACTION_PAINT) {
                this.scrollX = this.homeX;
                this.scrollY = this.homeY;
            }

            event.setOffset(this.scrollX, this.scrollY);

            // A reset in this element's own mode category recentres the cursor in the sector and
            // the view on the cursor.
            if (event.category == mode && event.action == Constants.ACTION_RESET) {
                this.cursorCol = this.cellW >> 1;
                this.cursorRow = this.cellH >> 1;

                this.homeX = this.scrollX = ( (this.width >> 1) -
                                             (this.cursorCol << this.cellShift)) + 4;
                this.homeY = this.scrollY = ( (this.height >> 1) -
                                             (this.cursorRow << this.cellShift)) + 2;
            }
            try {
                int action = event.action;
                // Sector data reply. In multi-sector mode, [key, sector] replaces any sector
                // stored for that key and clears its pending mark. In single-sector mode, [record,
                // layer, item] patches one record, while a bare SettingsGroup replaces the whole
                // sector and reloads layer 3.
                if (action == sectorAction) {
                    try {
                        if (this.multiSector && event.argument instanceof CellList) {
                            CellList list = (CellList) event.argument;
                            list.get(0);
                            IntValue key = (IntValue) list.get(0);

                            this.pendingSectors.remove(key);
                            this.loadedSectors.remove(key);
                            SettingsGroup settingsGroup = (SettingsGroup) list.get(1);
                            this.loadedSectors.put(key, settingsGroup);
                        } else if (!this.multiSector &&
                                   event.argument instanceof CellList) {
                            CellList list = (CellList) event.argument;
                            Streamable item = list.get(0);
                            if (!(item instanceof PackedRecord)) {
                                Logger.log(this,
                                        "Неверные параметры сообщения ");
                            } else {
                                IntValue channelIdx =
                                        (IntValue) (list.get(1));
                                IntValue itemIdx =
                                        (IntValue) (list.get(2));
                                PackedRecord record =
                                        (PackedRecord) (item);

                                this.sectorData.layers[channelIdx.value]
                                .items[itemIdx.value] =
                                record;
                            }

                        } else if (!this.multiSector &&
                                   event.argument instanceof
                                   SettingsGroup) {
                            this.sectorData =
                                    (SettingsGroup) (event.argument);
                            loadSector(this.sectorData);
                        } else {
                            Logger.log(this,
                                    "Неверные параметры сообщения должно быть [D_Int;D_MapSector] или D_MapSector. cParametres=" +
                                    Logger.describe(event.argument));
                        }
                    } catch (Exception e) {
                        Logger.logWithException(this, e,
                                "Ошибка.");
                    }
                    // Every reply, even one that was logged as malformed, lowers the shared
                    // pending counter, floored at 0.
                    MainClient.instance.pending--;
                    if (MainClient.instance.pending < 0) {
                        MainClient.instance.pending = 0;
                    }

                } else if (action == Constants.ACTION_REQUEST) {
                    // Only one cell request is sent at a time: the counter gates the request, is
                    // raised before sending, and is lowered by the sectorAction branch above.
                    if (MainClient.instance.pending == 0) {
                        ++MainClient.instance.pending;
                        Message.mainHandler.handle(new Message(this.mapId, this.cellAction, new
                                Point(this.cursorCol, this.cursorRow)));
                    }
                } else if (action == Constants.ACTION_GET_POS) {
                    event.value = new Point(this.cursorCol, this.cursorRow);
                } else if (action == Constants.ACTION_MOVE_CURSOR) {
                    if (event.argument != null) {
                        if (event.container != null) {
                            // Adding 8, half of a 16 px cell, before shifting rounds to the
                            // nearest cell: pointer x 23 gives 31 >> 4 = 1, while 24 gives 2.
                            this.cursorCol = ( (event.getPointerX() + 8) >> this.cellShift);
                            this.cursorRow = ( (event.getPointerY() + 8) >> this.cellShift);
                        }
                        // In tower mode, a cursor that can't snap is shifted by 18 columns and 9
                        // rows depending on its quadrant, and the quadrant is sent: top-left 0
                        // (+18, +9), top-right 1 (-18, +9), bottom-left 2 (+18, -9), bottom-right
                        // 3 (-18, -9). The view is then recentred without the +4/+2 nudge.
                        if (this.towerMode != Constants.MODE_NONE) {
                            int distance = snapCursorToNearest();

                            if (distance > 2) {
                                // определяем, в каком из двух квадратов
                                if (mod(this.cursorRow, this.cellH) < this.cellH / 2) {
                                    if (mod(this.cursorCol, this.cellW) < this.cellW / 2) {
                                        this.cursorCol += 18;
                                        this.cursorRow += 9;
                                        Message.mainHandler.handle(new Message(this.mapId,
                                                this.towerMode, new IntValue(0)));
                                    } else {
                                        this.cursorCol -= 18;
                                        this.cursorRow += 9;
                                        Message.mainHandler.handle(new Message(this.mapId,
                                                this.towerMode, new IntValue(1)));
                                    }
                                } else if (mod(this.cursorCol, this.cellW) <
                                           this.cellW / 2) {
                                    this.cursorCol += 18;
                                    this.cursorRow -= 9;
                                    Message.mainHandler.handle(new Message(this.mapId,
                                            this.towerMode, new IntValue(2)));
                                } else {
                                    this.cursorCol -= 18;
                                    this.cursorRow -= 9;
                                    Message.mainHandler.handle(new Message(this.mapId,
                                            this.towerMode, new IntValue(3)));
                                }
                                this.scrollX = this.homeX = ( (this.width >> 1) -
                                        (this.cursorCol << this.cellShift));
                                this.scrollY = this.homeY = ( (this.height >> 1) -
                                        (this.cursorRow << this.cellShift));
                            }
                        } else {
                            snapCursorToNearest();
                        }
                    }
                } else if (action == Constants.ACTION_QUERY) {
                    event.value = Constants.RESULT_HANDLED;
                } else if (action == Constants.ACTION_PAINT) {
                    Renderer renderer = (Renderer) event.argument;
                    updateViewport();
                    // Two cells of margin are added on each side: scrollX -388 gives startCol
                    // 388/16 - 2 = 22, and with 16 visible columns endCol is 22 + 16 + 4 = 42.
                    int startCol = (-this.scrollX / this.cellSize) - 2;
                    int startRow = (-this.scrollY / this.cellSize) - 2;
                    drawSectors(event, renderer, startCol, startCol + this.visibleCols + 4, startRow, startRow + this.visibleRows + 4);
                    renderer.drawSprite(heroCursor, this.cursorCol << this.cellShift,
                                             this.cursorRow << this.cellShift);
                    // The gear indicator sits at the view's centre converted to map coordinates
                    // and shows while any request is pending; its frame alternates between the two
                    // images every 225 timer units.
                    int gearX = this.width / 2 - this.scrollX;
                    int gearY = this.height / 2 - this.scrollY;
                    if (MainClient.instance.pending > 0) {
                        renderer.drawCentered(gearImages[animClock.getSinceLast() / 225 % 2], gearX, gearY);
                    }
                } else if (action == Constants.ACTION_RESIZE) {
                    if (event.container != null) {
                        // The height is taken 2 px short of the aligned value. The minimum scroll
                        // is the view's pixels minus one sector's pixels, capped at 0: viewPixelW
                        // 256 and cellW 64 give 256 - 1024 = -768, while a sector smaller than the
                        // view can't scroll.
                        this.width = this.computeAlignX(event);
                        this.height = this.computeAlignY(event) - 2;
                        this.updateViewport();
                        this.minScrollX = this.viewPixelW -
                                         (this.cellW << this.cellShift);
                        this.minScrollY = this.viewPixelH -
                                         (this.cellH << this.cellShift);
                        if (this.minScrollX > 0) {
                            this.minScrollX = 0;
                        }
                        if (this.minScrollY > 0) {
                            this.minScrollY = 0;
                        }
                    } else {
                        Logger.log(this,
                                "xcP.cEB==null");
                    }
                } else if (action != Constants.ACTION_MOVE_CURSOR && action == Constants.ACTION_SCROLL) {
                    // Bits 0 to 3 are four step directions, checked in the order bit 1, bit 0, bit
                    // 2, bit 3 so that only one applies: bit 1 gives +2 columns and -1 row; bit 0
                    // gives -2, +1; bit 2 gives -2, -1; bit 3 gives +2, +1.
                    if (event.argument instanceof FlagByte) {
                        byte bits = ( (FlagByte) event.argument).bits;
                        boolean enter0 = (bits & 1) > 0;
                        boolean enterA = (bits & 2) > 0;
                        boolean enterB = (bits & 4) > 0;
                        boolean enterC = (bits & 8) > 0;

                        if (enterA) {
                            this.cursorCol += 2;

                            --this.cursorRow;
                        } else if (enter0) {
                            this.cursorCol -= 2;

                            ++this.cursorRow;
                        } else if (enterB) {
                            this.cursorCol -= 2;
                            --this.cursorRow;
                        } else if (enterC) {
                            this.cursorCol += 2;
                            ++this.cursorRow;
                        }
                        // Same tower fallback as for pointer moves, but the quadrant follows the
                        // key: bit 0 sends 2, bit 1 sends 1, bit 2 sends 0 and bit 3 sends 3. The
                        // cursor then jumps 18 by 9 in the direction opposite to the step.
                        if (this.towerMode != Constants.MODE_NONE) {
                            int distance = snapCursorToNearest();

                            if (distance > 2) {
                                if (enter0) {
                                    Message.mainHandler.handle(new Message(this.mapId,
                                            this.towerMode, new IntValue(2)));
                                    this.cursorCol += 18;
                                    this.cursorRow -= 9;
                                } else if (enterA) {
                                    Message.mainHandler.handle(new Message(this.mapId,
                                            this.towerMode, new IntValue(1)));
                                    this.cursorCol -= 18;
                                    this.cursorRow += 9;
                                } else if (enterB) {
                                    Message.mainHandler.handle(new Message(this.mapId,
                                            this.towerMode, new IntValue(0)));
                                    this.cursorCol += 18;
                                    this.cursorRow += 9;
                                } else if (enterC) {
                                    Message.mainHandler.handle(new Message(this.mapId,
                                            this.towerMode, new IntValue(3)));
                                    this.cursorCol -= 18;
                                    this.cursorRow -= 9;
                                }
                            }
                        } else {
                            snapCursorToNearest();
                        }
                        // Only home is updated here; scrollX/Y follow it on the next paint.
                        this.homeX = ( (this.width >> 1) -
                                       (this.cursorCol << this.cellShift)) + 4;
                        this.homeY = ( (this.height >> 1) -
                                       (this.cursorRow << this.cellShift)) + 2;

                    } else if (event.argument instanceof Point) {
                        // A Point is a drag delta in pixels that is added to the home offset.
                        Point point = (Point) event.argument;
                        this.homeX += point.width;
                        this.homeY += point.height;
                    }

                    // Single-sector clamping keeps home between minScrollX/Y and 0 and keeps the
                    // cursor within 0..cellW*sectorCols, with the maximum itself allowed;
                    // multi-sector maps scroll freely.
                    if (!this.multiSector) {

                        if (this.homeX > 0) {
                            this.homeX = 0;
                        }
                        if (this.homeY > 0) {
                            this.homeY = 0;
                        }
                        if (this.homeX < this.minScrollX) {
                            this.homeX = this.minScrollX;
                        }
                        if (this.homeY < this.minScrollY) {
                            this.homeY = this.minScrollY;
                        }

                        int maxCol = this.cellW * this.sectorCols;
                        int maxRow = this.cellH * this.sectorRows;

                        if (this.cursorCol < 0) {
                            this.cursorCol = 0;
                        }
                        if (this.cursorRow < 0) {
                            this.cursorRow = 0;
                        }
                        if (this.cursorCol > maxCol) {
                            this.cursorCol = maxCol;
                        }
                        if (this.cursorRow > maxRow) {
                            this.cursorRow = maxRow;
                        }
                    }

                    // For drags the scroll changes immediately. The event offset is swapped from
                    // the old scroll to the new one, so the outer finally, which subtracts the new
                    // scroll, leaves the event's net offset at zero.
                    if (event.argument instanceof Point) {
                        event.setOffset(-this.scrollX, -this.scrollY);
                        try {
                            this.scrollX = this.homeX;
                            this.scrollY = this.homeY;
                        } finally {
                            event.setOffset(this.scrollX, this.scrollY);
                        }
                    }
                    event.value = Constants.RESULT_HANDLED;

                }
            } finally {
                event.setOffset(-this.scrollX, -this.scrollY);
            }
        } catch (Exception exception) {
            Logger.logWithException(this,
                                          exception, "Paint");
        } finally {
            if (runnable != null) {
                runnable.run();
            }
        }
        super.handle(event);
    }

    //---чтение и запись
    public final void read(
            DataReader reader)
                 throws IOException {
        // The field order must match write exactly; mode is present only from stream version 25
        // on.
        if (reader.version >= 25) {
            this.mode = reader.readInt();
        }

        multiSector = reader.readBoolean();
        // Shorts are stored shifted by 32768 so that 0..65535 fits a signed short: a stored -32768
        // reads as 0 and 32767 reads as 65535, and write subtracts the same amount.
        originX2 = reader.readShort() + 32768;
        originY2 = reader.readShort() + 32768;
        sectorCols = reader.readShort() + 32768;
        sectorRows = reader.readShort() + 32768;

        this.mapPath = reader.readString();

        this.mapId = reader.readInt();
        this.sectorAction = reader.readInt();
        this.loadAction = reader.readInt();
        this.flagsA = reader.readInt();
        this.cellAction = reader.readInt();
        this.towerMode = reader.readInt();

        // Загружаем данные...
        InputStream is = ResourceLoader.openResource(
                new StringBuffer().append("/").append(this.mapPath.substring(1)).
                toString());
        // The layer file is opened at mapPath with its first character replaced by '/'.
        // loadSector, by contrast, replaces the first character only when it is '!'.
        DataReader mapReader = new DataReader(is, (byte) 27);
        this.readLayers(mapReader);
        is.close();
        // ...читаем данные сектора...
        if (reader.readBoolean()) {
            // A leading flag tells whether sector data follows; when it does, the sector is read
            // and its layer 3 is loaded from its own resource.
            this.sectorData = new SettingsGroup();
            this.sectorData.read(reader);
            loadSector(this.sectorData);
        }

    }

    /**
     * Parses the map resource. Version 0 or 2 is a coloured grid, and version 2 first reads
     * container data through super.read. Version 1 is four cell layers. Any other version is only
     * logged, leaving layers and sizes unchanged.
     */
    private void readLayers(
            DataReader reader)
                throws IOException {
        synchronized (this) {
            byte version = reader.readByte();    //1 - слои ячеек, 0 и 2 - цветная сетка (2 - с данными контейнера)
            if ((version == 0) || (version == 2)) {
                if (version == 2) {
                    super.read(reader);
                }
                char size = reader.readChar(); //2Byte
                // The size char packs the width into its high byte and the height into its low
                // byte: 0x4020 gives 64 × 32 cells.
                setCellSize(size >> 8, size & 255); //получена ширина и высота "цветной" ячейки
                this.cellGrid = new RgbTriple[this.cellH][this.cellW];
                for (int r = 0; r < this.cellH; ++r) {
                    for (int c = 0; c < this.cellW; ++c) {
                        this.cellGrid[r][c] = new RgbTriple();
                    }
                }

                int row = 0;
                while (row < this.cellH) {
                    int col = 0;
                    while (col < this.cellW) {
                        char value = reader.readChar();
                        // Each grid char puts bits 8 to 13 into red and bits 14 to 15 into green;
                        // the low byte is not used.
                        this.cellGrid[row][col].red = (byte) (value >>> 8 & 63);
                        this.cellGrid[row][col].green = (byte) (value >>> 14 & 3);
                        ++col;
                    }
                    ++row;
                }
            } else if (version == 1) {

                char size = reader.readChar(); //2Byte
                setCellSize(size >> 8, size & 255); //получена ширина и высота ячейки
                int layer = 0;
                while (layer < 4) {
                    // A layer with count 0 is stored as null, which drawing and snapping skip.
                    char count = reader.readChar();
                    if (count != 0) {
                        this.layers[layer] = new ByteCharTriple[count];
                        int index = 0;
                        while (index < count) {
                            // Each entry packs the column into its high byte and the row into its
                            // low byte; the third field records the entry's file index, so records
                            // still match after sorting.
                            char packed = reader.readChar();
                            byte high = (byte) (packed >>> 8);
                            this.layers[layer][index] = new ByteCharTriple(high,
                                    (byte) packed, (char) index);
                            ++index;
                        }
                    } else {
                        this.layers[layer] = null;
                    }
                    ++layer;
                }
                // сортировка ячеек каждого слоя по (low, high)
                int sortLayer = 0;
                while (sortLayer < 4) {
                    ByteCharTriple[] cells = this.layers[sortLayer];
                    if (cells != null) {
                        int otherKey = 0;
                        int length = cells.length;
                        int index = 0;
                        while (index < length) {
                            int key = (cells[index].low << 8) + cells[index].high;
                            int other = index + 1;
                            while (other < length) {
                                otherKey = (cells[other].low << 8) + cells[other].high;
                                if (otherKey < key) {
                                    ByteCharTriple swap = cells[index];
                                    cells[index] = cells[other];
                                    cells[other] = swap;
                                    key = otherKey;
                                }
                                ++other;
                            }
                            ++index;
                        }
                    }
                    ++sortLayer;
                }

            } else {
                Logger.log(this,
                        "Неизвестная версия файла:" + version);
            }
        }
    }

    /**
     * Writes the header fields in the same order read expects. The layers are not written because
     * read takes them from the map resource named by mapPath, and the sector flag is followed by
     * sector data only when sectorData exists.
     */
    public final void write(
            DataWriter writer)
                  throws IOException {
        if (writer.version >= 25) {
            writer.writeInt(this.mode);
        }
        writer.writeBoolean(multiSector);
        writer.writeShort(originX2 - 32768);
        writer.writeShort(originY2 - 32768);
        writer.writeShort(sectorCols - 32768);
        writer.writeShort(sectorRows - 32768);

        writer.writeString(this.mapPath);

        writer.writeInt(this.mapId);
        writer.writeInt(this.sectorAction);
        writer.writeInt(this.loadAction);
        writer.writeInt(this.flagsA);
        writer.writeInt(this.cellAction);
        writer.writeInt(this.towerMode);
        if (this.sectorData != null) {
            writer.writeBoolean(true);
            this.sectorData.write(writer);
        } else {
            writer.writeBoolean(false);
        }

    }
}

package com.valrarix.richeditor2.table;

/**
 * Shared numeric constants for the table subsystem.
 *
 * <p>Pixel values are in density-independent pixels (dp).
 */
public final class TableConstants {

    private TableConstants() {}

    // Character table anchors

    /** Character that marks a table insertion point in editable text. */
    public static final char ANCHOR = '\uFFFC';

 
    // Default table topology

    /** Initial number of rows for a new table. */
    public static final int DEFAULT_ROWS = 2;

    /** Initial number of columns for a new table. */
    public static final int DEFAULT_COLUMNS = 2;

 
    // Structural limits

    /** Smallest column count a table may have. */
    public static final int MIN_COLUMNS = 1;

    /** Largest column count a table may have. */
    public static final int MAX_COLUMNS = 12;

    /** Smallest row count a table may have. */
    public static final int MIN_ROWS = 1;

    /** Largest row count a table may have. */
    public static final int MAX_ROWS = 100;

 
    // Explicit column width limits

    /** Smallest width accepted when resizing a column manually. */
    public static final int MIN_MANUAL_COLUMN_WIDTH_DP = 48;

    /** Largest explicit width accepted during interactive resizing. */
    public static final int MAX_MANUAL_COLUMN_WIDTH_DP = 600;

 
    // Geometry

    static final float ACTIVE_OUTLINE_WIDTH_DP = 2.0F;

    /**
     * Multiplied by density in TableGrid; the inset is applied on both sides, so a column loses 20
     * dp of text width.
     */
    static final float CELL_PADDING_HORIZONTAL_DP = 10.0F;

    /**
     * Applied above and below each row, adding 16 dp to every row height.
     */
    static final float CELL_PADDING_VERTICAL_DP = 8.0F;

    static final float COLUMN_HANDLE_GAP_DP = 3.0F;

    static final float COLUMN_HANDLE_HEIGHT_DP = 12.0F;

    static final float COLUMN_HANDLE_WIDTH_DP = 20.0F;

    static final float CORNER_RADIUS_DP = 8.0F;

    static final float EDGE_SHADOW_WIDTH_DP = 12.0F;

    /** Width used per auto-sized column when no available width is known. */
    static final float FALLBACK_COLUMN_WIDTH_DP = 96.0F;

    /**
     * Spacing reserved around the column handles, in dp.
     */
    static final float HANDLE_SPACE_DP = 16.0F;

    /**
     * Touch target size for a handle, in dp.
     */
    static final float HANDLE_TOUCH_SIZE_DP = 48.0F;

    static final float LINE_WIDTH_DP = 1.0F;

    /** Lower bound for the width of an auto-sized column. */
    static final float MIN_COLUMN_WIDTH_DP = 64.0F;

    // Alpha (0..255)

    static final int HANDLE_ALPHA = 64;

    /**
     * Arrow alpha, higher than the handle fill so the arrow stands out against it.
     */
    static final int HANDLE_ARROW_ALPHA = 160;

    /**
     * Alpha for grid lines.
     */
    static final int LINE_ALPHA = 64;

    /**
     * Alpha for the edge shadow.
     */
    static final int EDGE_SHADOW_ALPHA = 48;
}

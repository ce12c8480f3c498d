package rows;

/**
 * One row of a stacked barcode's modules; kind 3 rows hold one byte per module.
 */
public final class RowBuffer {
    public final int kind;
    public final Object values;

    public RowBuffer(int width, int kind) {
        this.kind = kind;
        this.values = new byte[width];
    }
}

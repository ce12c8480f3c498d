package qrcode;

/**
 * A class which wraps a 2D array of bytes, indexed by row and then by column.
 */
public final class ByteMatrix {

  /**
   * Matrix in row major order.
   */
  public final byte[][] bytes;
  public final int width;
  public final int height;

  /**
   * Creates an empty byte matrix with input width and height.
   *
   * @param width The width of the matrix.
   * @param height The height of the matrix.
   */
  public ByteMatrix(int width, int height) {
    bytes = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public byte get(int x, int y) {
    // Storage is row-first, but callers pass column x before row y.
    return bytes[y][x];
  }

  public void set(int x, int y, int value) {
    // Only the low eight bits are kept; 257 is stored as 1.
    bytes[y][x] = (byte) value;
  }

  public void set(int x, int y, boolean value) {
    bytes[y][x] = (byte) (value ? 1 : 0);
  }

  /**
   * Returns a nicely formatted string representation of the matrix.
   */
  @Override
  public String toString() {
    // Two characters per cell; row newlines may make it grow.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      byte[] row = bytes[y];
      for (int x = 0; x < width; ++x) {
        switch (row[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          // Any value other than 0 or 1 prints as two blanks.
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}

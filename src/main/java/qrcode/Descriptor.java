/*
 * Stores a record in five loosely typed fields whose meaning depends on type, and renders it in
 * toString. For type 0 the fields are cast to QR mode, error-correction level, version and matrix,
 * with index printed as the mask pattern. For any other type they are cast to strings and joined
 * into one line. The shown constructor builds type 1 with category "KVA".
 */
package qrcode;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;
import app.log.TrackerLogger;

/**
 * Holds either a QR code description (type 0) or a slash-separated text record (any other type),
 * depending on {@link #type}.
 */
public final class Descriptor {

  public final int type;
  public int index;
  public Object category;
  public Object group;
  public Object label;
  public Object suffix;

  /**
   * Creates a text record; its category is always "KVA".
   */
  public Descriptor(int index, String group, String label, String suffix) {
    type = 1;
    this.index = index;
    category = "KVA";
    this.group = group;
    this.label = label;
    this.suffix = suffix;
  }

  @Override
  public String toString() {
    switch (type) {
      case 0:
        StringBuilder result = new StringBuilder(200);
        result.append("<<\n");
        result.append(" mode: ").append((Mode) category).append("\n");
        result.append(" ecLevel: ").append((ErrorCorrectionLevel) group).append("\n");
        result.append(" version: ").append((Version) label).append("\n");
        result.append(" maskPattern: ").append(index).append("\n");
        // A null reference casts without error, so a missing matrix prints as "matrix: null"
        // instead of failing.
        if ((ByteMatrix) suffix == null) {
          result.append(" matrix: null\n");
        } else {
          result.append(" matrix:\n").append((ByteMatrix) suffix);
        }
        result.append(">>\n");
        return result.toString();
      default:
        // For group "a", label "b" and suffix "c", the result is the formatted index followed by
        // "/KVA/a: b: c".
        StringBuilder out = new StringBuilder(TrackerLogger.format(index, false)).append("/");
        out.append((String) category).append("/");
        out.append((String) group).append(": ");
        out.append((String) label).append(": ").append((String) suffix);
        return out.toString();
    }
  }
}

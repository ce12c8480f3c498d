package encoding;

import barcodeoutput.EncodedBarcode;

import java.util.Map;

/**
 * Encodes contents as a barcode of the given format and size.
 */
public interface Writer {
   EncodedBarcode encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException;
}

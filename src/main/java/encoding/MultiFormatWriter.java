/*
 * Chooses a ZXing writer for the requested barcode format, runs it, and rethrows its checked
 * exception as this package's WriterException. A new ZXing writer is built on each call, so the
 * class keeps no state between encodes. A format without a case here is rejected with
 * IllegalArgumentException before any encoding starts.
 */
package encoding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public final class MultiFormatWriter implements Writer {
   public MultiFormatWriter() {
   }

   @Override
   public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      com.google.zxing.Writer writer;
      // Dispatches on the enum's ordinal, so each case number is tied to BarcodeFormat's
      // declaration order; a null format fails here with NullPointerException.
      switch(format.ordinal()) {
      case 0:
         writer = new AztecWriter();
         break;
      case 1:
         writer = new CodaBarWriter();
         break;
      case 2:
         writer = new Code39Writer();
         break;
      case 3:
         writer = new Code93Writer();
         break;
      case 4:
         writer = new Code128Writer();
         break;
      case 5:
         writer = new DataMatrixWriter();
         break;
      case 6:
         writer = new EAN8Writer();
         break;
      case 7:
         writer = new EAN13Writer();
         break;
      case 8:
         writer = new ITFWriter();
         break;
      // Ordinals 9, 12 and 13, and any ordinal not listed, share this throw; because it never
      // falls through, writer is assigned on every path that reaches the encode call.
      case 9:
      case 12:
      case 13:
      default:
         throw new IllegalArgumentException("No encoder available for format " + format);
      case 10:
         writer = new PDF417Writer();
         break;
      case 11:
         writer = new QRCodeWriter();
         break;
      case 14:
         writer = new UPCAWriter();
         break;
      case 15:
         writer = new UPCEWriter();
      }

      try {
      return writer.encode(contents, format, width, height, hints);
      } catch (com.google.zxing.WriterException e) {
         throw new WriterException(e.getMessage());
      }
   }
}

package encoding;

import barcodeoutput.EncodedBarcode;
import barcodewriters.DualModeWriter;
import barcodewriters.FifthFormatWriter;
import barcodewriters.NinthFormatWriter;
import barcodewriters.RationaleDialog;
import barcodewriters.SecondFormatWriter;
import barcodewriters.TriModeWriter;
import eleventhformat.EleventhFormatWriter;
import modewriters.ModeWriter;
import twelfthformat.TwelfthFormatWriter;

import java.util.Map;

/**
 * Picks a writer by format and delegates to it, with a new writer built on every call so no writer
 * state carries between encodes.
 */
public final class MultiFormatWriter implements Writer {
   public MultiFormatWriter() {
   }

   @Override
   public EncodedBarcode encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
      Writer writer;
      // The choice goes by ordinal, so reordering the BarcodeFormat constants silently changes
      // which writer runs.
      switch(format.ordinal()) {
      case 0:
         writer = new ModeWriter(4);
         break;
      case 1:
         writer = new SecondFormatWriter();
         break;
      case 2:
         writer = new DualModeWriter(0);
         break;
      case 3:
         writer = new DualModeWriter(1);
         break;
      case 4:
         writer = new FifthFormatWriter();
         break;
      case 5:
         writer = new ModeWriter(5);
         break;
      case 6:
         writer = new TriModeWriter(1);
         break;
      case 7:
         writer = new TriModeWriter(0);
         break;
      case 8:
         writer = new NinthFormatWriter();
         break;
      // Ordinals 9, 12 and 13, and any other unlisted value, have no writer and throw.
      case 9:
      case 12:
      case 13:
      default:
         throw new IllegalArgumentException("No encoder available for format " + format);
      case 10:
         writer = new EleventhFormatWriter();
         break;
      case 11:
         writer = new TwelfthFormatWriter();
         break;
      case 14:
         writer = new RationaleDialog();
         break;
      case 15:
         writer = new TriModeWriter(2);
      }

      // Contents, size and hints are passed on as given; checking them is left to the chosen
      // writer.
      return writer.encode(contents, format, width, height, hints);
   }
}

package app.message;

import app.compat.EnumMappings;
import protocol.VariantMessage;
import serialization.MessageCodec;
import serialization.MessageReader;
import text.MessageFormat;
import util.IntArrays;

public final class PurchaseStatusMessage extends VariantMessage {
    public String itemId;
    public int purchaseStatus;
    public int receiptStatus;

    @Override
    public final void writeFields(MessageCodec codec) {
        super.writeFields(codec);
        if (variant == 1) {
            codec.writeField(itemId, "itemId");
            EnumMappings.logMessage(receiptStatus, codec, "receiptStatus");
            EnumMappings.logMessage(purchaseStatus, codec, "purchaseStatus");
        }
    }

    @Override
    public final void readFields(MessageCodec codec, MessageReader reader) {
        super.readFields(codec, reader);
        if (variant == 1) {
            itemId = (String) codec.readField(String.class, null, reader.getField("itemId"));

            // The wire carries a code; the status is the value from set 3 whose code matches it,
            // and the first match wins.
            int requestStatus = ((Integer) codec.readField(Integer.TYPE, null, reader.getField("receiptStatus")));

            boolean found = false;
            for (int ss : IntArrays.valuesFor(3)) {
                if (IntArrays.codeOf(ss) == requestStatus) {
                    receiptStatus = ss;
                    found = true;
                    break;
                }
            }

            // An unmatched code throws before purchaseStatus is read, with itemId already set.
            if (!found) {
                throw new IllegalArgumentException(MessageFormat.format("", requestStatus));
            }

            requestStatus = (Integer) codec.readField(Integer.TYPE, null, reader.getField("purchaseStatus"));

            // Same lookup over set 5; returning on a match skips the throw below.
            for (int ss : IntArrays.valuesFor(5)) {
                if (IntArrays.codeOf(ss) == requestStatus) {
                    purchaseStatus = ss;
                    return;
                }
            }

            throw new IllegalArgumentException(MessageFormat.format("", requestStatus));
        }
    }
}

/*
 * Reports the outcome of a purchase for one item when status is 1. Both statuses are written
 * through EnumMappings.logMessage under their key names. read turns each incoming number back into
 * a status by searching IntArrays.values for the entry whose ordinal matches, and throws when none
 * does.
 */
package app.message;

import app.compat.EnumMappings;
import protocol.VariantMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import util.IntArrays;

public final class PurchaseStatusMessage extends VariantMessage {
    public String itemId;
    public int purchaseStatus;
    public int receiptStatus;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        if (status == 1) {
            codec.writeValue("itemId", itemId);
            EnumMappings.logMessage(receiptStatus, codec, "receiptStatus");
            EnumMappings.logMessage(purchaseStatus, codec, "purchaseStatus");
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        if (status == 1) {
            itemId = (String) codec.readValue(String.class, null, reader.get("itemId"));

            // The stored status is the matching entry from IntArrays.values(3), not the wire
            // number itself.
            int requestStatus = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("receiptStatus")));

            boolean found = false;
            for (int ss : IntArrays.values(3)) {
                if (IntArrays.ordinal(ss) == requestStatus) {
                    receiptStatus = ss;
                    found = true;
                    break;
                }
            }

            // An unmatched number throws IllegalArgumentException carrying that number; itemId has
            // already been set by this point.
            if (!found) {
                throw new IllegalArgumentException(String.valueOf(requestStatus));
            }

            requestStatus = (Integer) codec.readValue(Integer.TYPE, null, reader.get("purchaseStatus"));

            // purchaseStatus searches IntArrays.values(5), and returning on a match skips the
            // throw below.
            for (int ss : IntArrays.values(5)) {
                if (IntArrays.ordinal(ss) == requestStatus) {
                    purchaseStatus = ss;
                    return;
                }
            }

            throw new IllegalArgumentException(String.valueOf(requestStatus));
        }
    }
}

/*
 * Sends a store purchase as message type 9, made up of the Platform as its integer code, the item
 * id, the receipt text and any extras. write puts each extras entry at the top level as its own
 * key, before the fixed keys; read restores only storeId, receipt and itemId.
 */
package app.message;

import game.service.Platform;
import java.util.Map;
import protocol.BaseMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PurchaseReceiptMessage extends BaseMessage {
    public Platform storeId;
    public String itemId;
    public String receipt;
    /**
     * Optional key-value pairs; a null map writes nothing.
     */
    public Map<String, String> extras;

    public PurchaseReceiptMessage() {
        super(9);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);

        Map<String, String> extras = this.extras;
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                codec.writeValue(key, value);
            }
        }

        // storeId must be non-null; on read its code is mapped back through Platform.fromCode.
        codec.writeValue("storeId", storeId.code);
        codec.writeValue("receipt", receipt);
        codec.writeValue("itemId", itemId);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        int storeId = (Integer) codec.readValue(Integer.TYPE, null, reader.get("storeId"));
        this.storeId = Platform.fromCode(storeId);

        String receipt = (String) codec.readValue(String.class, null, reader.get("receipt"));
        this.receipt = receipt;

        String itemId = (String) codec.readValue(String.class, null, reader.get("itemId"));
        this.itemId = itemId;
    }
}

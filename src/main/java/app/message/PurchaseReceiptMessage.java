package app.message;

import game.service.Platform;
import java.util.Map;
import protocol.BaseMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class PurchaseReceiptMessage extends BaseMessage {
    public Platform storeId;
    public String itemId;
    public String receipt;
    public Map<String, String> extras;

    public PurchaseReceiptMessage() {
        super(9);
    }

    @Override
    public final void writeFields(MessageCodec codec) {
        super.writeFields(codec);

        // Extras are written first, each under its own key. A key equal to storeId, receipt or
        // itemId is followed by the fixed field of that name.
        Map<String, String> extras = this.extras;
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                codec.writeField(value, key);
            }
        }

        // storeId must be non-null; only its integer code is sent.
        codec.writeField(storeId.code, "storeId");
        codec.writeField(receipt, "receipt");
        codec.writeField(itemId, "itemId");
    }

    @Override
    public final void readFields(MessageCodec codec, MessageReader reader) {
        // Only the three fixed fields are read; extras keeps whatever it held before.
        super.readFields(codec, reader);

        int storeId = (Integer) codec.readField(Integer.TYPE, null, reader.getField("storeId"));
        this.storeId = Platform.fromCode(storeId);

        String receipt = (String) codec.readField(String.class, null, reader.getField("receipt"));
        this.receipt = receipt;

        String itemId = (String) codec.readField(String.class, null, reader.getField("itemId"));
        this.itemId = itemId;
    }
}

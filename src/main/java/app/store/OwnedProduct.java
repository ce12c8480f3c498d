package app.store;

import g2.MessageCodec;
import g2.MessageReader;

import game.service.Platform;

public final class OwnedProduct implements MessageCodec.Serializable {
  public String sku;
  public Platform store;

  @Override
  public final void write(final MessageCodec out) {
    // The keys "id" and "as" form the saved format, and read uses the same keys. store must be
    // non-null, and it is stored as its code.
    out.writeString(sku, "id");
    out.writeString(store.code, "as");
  }

  @Override
  public final void read(final MessageCodec in, final MessageReader map) {
    sku = (String) androidx.work.a_2.k(in, map, "id", String.class, null);
    // The stored code is turned back into a Platform through fromCode.
    store = Platform.fromCode(in.readValue(int.class, null, map.getField("as")).intValue());
  }
}

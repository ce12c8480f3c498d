/*
 * One owned SKU and its platform, written as JSON with key id for the SKU and key as for the
 * platform's integer code.
 */
package app.store;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import game.service.Platform;

public final class OwnedProduct implements Json.Serializable {
  public String sku;
  public Platform store;

  @Override
  public final void write(final Json out) {
    out.writeValue("id", sku);
    // store must be set before writing.
    out.writeValue("as", store.code);
  }

  @Override
  public final void read(final Json in, final JsonValue map) {
    sku = in.readValue("id", String.class, (Class) null, map);
    // The integer code is turned back into a Platform through fromCode.
    store = Platform.fromCode(in.readValue(int.class, null, map.get("as")).intValue());
  }
}

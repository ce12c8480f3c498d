/*
 * Serializes a request that names a game config and, unless compression is none, the compression
 * wanted for it. The constructor argument picks the request code handed to CodeRequestMessage and
 * is kept in v. write and read both switch on v, but both branches exchange the same two fields,
 * so v only changes the code. Base fields are written and read first through super.
 */
package app.match.sync;

import app.messages.CodeRequestMessage;
import game.service.CompressionType;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class CompressedGameConfigMessage extends CodeRequestMessage {
    public String gameConfigId;
    public CompressionType compression;
    public final int v;

    public CompressedGameConfigMessage(final int n) {
        // An n of 1 gives code 1; every other value, including 0, gives code 7.
        super(n != 1 ? 7 : 1);
        v = n;
    }

    @Override
    public final void write(Json codec) {
        final int v = this.v;
        switch (v) {
            default: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                if (compression != CompressionType.none) {
                    codec.writeValue("compression", compression.toString());
                }
                return;
            }
            case 0: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                if (compression != CompressionType.none) {
                    codec.writeValue("compression", compression.toString());
                }
                return;
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        final int v = this.v;
        switch (v) {
            default: {
                super.read(codec, reader);
                gameConfigId = (String) codec.readValue(String.class, null, reader.get("gameConfigId"));
                // parseCompression receives the whole object rather than the "compression" value,
                // so how an omitted key is treated is left to it.
                compression = CompressionType.parseCompression(reader);
                return;
            }
            case 0: {
                super.read(codec, reader);
                gameConfigId = (String) codec.readValue(String.class, null, reader.get("gameConfigId"));
                compression = CompressionType.parseCompression(reader);
                return;
            }
        }
    }
}

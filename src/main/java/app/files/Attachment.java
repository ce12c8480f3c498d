package app.files;

import com.badlogic.gdx.files.FileHandle;

/**
 * A file attached to a support request; its bytes are read once, when the request is sent.
 */
public final class Attachment {
    public final FileHandle file;
    public byte[] bytes;

    public Attachment(FileHandle file) {
        this.file = file;
    }
}

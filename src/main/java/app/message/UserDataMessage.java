package app.message;

import app.model.UserInfo;
import java.util.ArrayList;
import java.util.List;
import protocol.VariantMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class UserDataMessage extends VariantMessage {
    public String userName;
    public List<UserInfo> data;

    @Override
    public final void writeFields(MessageCodec codec) {
        super.writeFields(codec);
        // Only variant 1 carries the user name and the UserInfo list; other variants send only
        // base fields.
        if (variant == 1) {
            codec.writeField(userName, "userName");
            codec.writeList("data", data, ArrayList.class, UserInfo.class);
        }
    }

    @Override
    public final void readFields(MessageCodec codec, MessageReader reader) {
        super.readFields(codec, reader);
        if (variant == 1) {
            userName = codec.readField(String.class, null, reader.getField("userName"));
            data = codec.readField(ArrayList.class, UserInfo.class, reader.getField("data"));
        }
    }
}

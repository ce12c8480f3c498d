package app.messages;

import app.compat.EnumMappings;
import g2.m_2;
import g2.o_2;

public class RequestMessage extends ResultCodeMessage {
    public int request;

    @Override
    public void d(m_2 codec) {
        super.d(codec);
        // Written with toLevelValue and read with toIndexValue, so the two mappings must stay
        // inverses of each other.
        codec.o(EnumMappings.toLevelValue(request), "request");
    }

    @Override
    public void e(m_2 codec, o_2 reader) {
        super.e(codec, reader);
        request = EnumMappings.toIndexValue(
                codec.e(int.class, null, reader.i("request")).intValue());
    }
}

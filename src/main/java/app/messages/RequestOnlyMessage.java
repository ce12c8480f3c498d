package app.messages;

import game.service.EnumMappers;
import g2.m_2;
import g2.o_2;

public class RequestOnlyMessage extends ResultCodeMessage {
    public int request;

    @Override
    public void d(m_2 codec) {
        super.d(codec);
        // Written after the status and code fields that the parent classes add.
        codec.o(EnumMappers.sourceCodeValue(request), "request");
    }

    @Override
    public void e(m_2 codec, o_2 reader) {
        super.e(codec, reader);
        request = EnumMappers.toSourceCode(
                codec.e(int.class, null, reader.i("request")).intValue());
    }
}

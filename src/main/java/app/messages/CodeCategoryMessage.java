package app.messages;

import g2.m_2;
import g2.o_2;
import game.service.ProtocolNames;

public class CodeCategoryMessage extends CategoryMessage {
    public int code;

    @Override
    public void d(m_2 codec) {
        super.d(codec);
        // Written with toServerId and read with findRequestId, so a change to one needs the
        // matching change to the other.
        codec.o(ProtocolNames.toServerId(code), "code");
    }

    @Override
    public void e(m_2 codec, o_2 reader) {
        super.e(codec, reader);
        code = ProtocolNames.findRequestId(
                codec.e(int.class, null, reader.i("code")).intValue());
    }
}

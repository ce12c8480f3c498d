package app.messages;

import g2.m_2;
import g2.o_2;
import game.service.ProtocolNames;

public class StatusCodeMessage extends StatusMessage {
    public int code;

    /**
     * The code goes out as a protocol id and comes back through the reverse ProtocolNames mapping.
     */
    @Override
    public void d(m_2 codec) {
        super.d(codec);
        codec.o(ProtocolNames.toProtocolId(code), "code");
    }

    @Override
    public void e(m_2 codec, o_2 reader) {
        super.e(codec, reader);
        code = ProtocolNames.fromProtocolId(
                codec.e(int.class, null, reader.i("code")).intValue());
    }
}

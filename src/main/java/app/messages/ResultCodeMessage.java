package app.messages;

import game.service.EnumMappers;
import g2.m_2;
import g2.o_2;

public class ResultCodeMessage extends StatusMessage {
    public int code;

    @Override
    public void d(m_2 codec) {
        super.d(codec);
        // The code follows the status fields and is read back in the same order.
        codec.o(EnumMappers.modeCodeValue(code), "code");
    }

    @Override
    public void e(m_2 codec, o_2 reader) {
        super.e(codec, reader);
        code = EnumMappers.toModeCode(codec.e(int.class, null, reader.i("code")).intValue());
    }
}

package app.messages;

import app.compat.EnumMappings;
import g2.m_2;
import g2.o_2;

/**
 * Root of the message hierarchy. Every subclass calls super first, so the category is always
 * handled first.
 */
public class CategoryMessage implements MessageType {
    public int category;

    @Override
    public void d(m_2 codec) {
        EnumMappings.logMessage(category, codec, "category");
    }

    @Override
    public void e(m_2 codec, o_2 reader) {
        category = EnumMappings.toLegacyValue((Integer) androidx.work.a_2.k(codec, reader,
                "category", int.class, null));
    }
}

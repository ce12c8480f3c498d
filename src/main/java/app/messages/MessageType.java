package app.messages;

import g2.m_2;

/**
 * Marker interface; it adds nothing to m_2.b_2.
 */
public interface MessageType extends m_2.b_2 {
}

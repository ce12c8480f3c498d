package events;

import transport.Transport;

/**
 * Creates new {@link Transport}s.
 */
public interface TransportFactory {

  /**
   * Returns a new transport for the given identifier, encoding and metadata.
   */
  Transport newTransport(String id, Encoding encoding, Metadata metadata);
}

package events;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;

/**
 * Creates new {@link Transport}s.
 */
public interface TransportFactory {

  /**
   * Returns a new transport for the given identifier, encoding and metadata.
   */
  Transport newTransport(String id, Encoding encoding, Transformer metadata);
}

/*
 * Wraps a required, non-null encoding name as a value object whose equality, hash and text form
 * all come from that name alone.
 */
package events;

import java.util.Objects;

/**
 * A data serialization encoding.
 */
public final class Encoding {

  public final String name;

  public Encoding(String name) {
    this.name = Objects.requireNonNull(name, "name is null");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Encoding)) {
      return false;
    }
    return name.equals(((Encoding) o).name);
  }

  @Override
  public int hashCode() {
    // Mixes the name's hash with a constant, so equal names still give equal hashes, as equals
    // requires.
    return name.hashCode() ^ 1000003;
  }

  @Override
  public String toString() {
    return new StringBuilder("Encoding{name=\"").append(name).append("\"}").toString();
  }
}

package app.scope;

import javax.inject.Provider;

public final class SingletonProvider<T> implements ScopedProvider<T> {
    /** The inner provider; cleared once the value has been computed. */
  public volatile Provider<T> provider;

  /**
   * {@link #UNINITIALIZED} until the inner provider has been called, then the value it returned.
   */
  public volatile Object value = UNINITIALIZED;

  public SingletonProvider(ScopedProvider<T> provider) {
    this.provider = provider;
  }

  public static Provider of(ScopedProvider provider) {
    return provider instanceof SingletonProvider ? provider : new SingletonProvider(provider);
  }

  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    Object local = value;
    // The second read under the lock stops a thread that waited from calling the provider after
    // another thread has stored the value.
    if (local == UNINITIALIZED) {
      synchronized (SingletonProvider.this) {
        local = value;
        if (local == UNINITIALIZED) {
          T provided = provider.get();
          // A recursive get() may already have stored a value; a different instance throws.
          Object alt = value;
          if ((alt != UNINITIALIZED) && (alt != provided)) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + alt
                            + " & "
                            + provided
                            + ". This is likely due to a circular dependency.");
          }
          value = provided;
          // Release the inner provider once the value is cached
          provider = null;
          local = provided;
        }
      }
    }
    return (T) local;
  }
  /**
   * Sentinel rather than null, so a provided null is cached too.
   */
  public static final Object UNINITIALIZED = new Object();
}

package app.scope;

import javax.inject.Provider;

/**
 * Provider whose result may be cached by {@link SingletonProvider}.
 */
public interface ScopedProvider<T> extends Provider<T> {}

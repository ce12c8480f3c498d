package app.scope;

import inject.Provider;

/**
 * Provider whose result may be cached by {@link SingletonProvider}.
 */
public interface ScopedProvider<T> extends Provider<T> {}

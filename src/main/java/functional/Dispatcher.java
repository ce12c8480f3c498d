/*
 * Declares execute, which takes a task producing a value and returns a value of that type.
 */
package functional;

public interface Dispatcher {
    interface Task<T> { T get(); }
    <T> T execute( Task<T> task );
}

/*
 * A piece of blocking work run by a kind 19 TaskDispatcher; what it throws becomes the error code.
 */
package unnamed;

public interface DataLoader {
    Object load() throws Exception;
}

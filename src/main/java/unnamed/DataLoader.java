package unnamed;

/** A piece of blocking work run by a kind 19 TaskDispatcher; what it throws becomes the error code. */
public interface DataLoader {
    Object load() throws Exception;
}

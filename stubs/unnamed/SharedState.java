/* Stand-in for a library singleton whose first use sets it up. */
package unnamed;

public final class SharedState {
    public static final SharedState INSTANCE = new SharedState();
}

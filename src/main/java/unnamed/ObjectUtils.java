/*
 * Small shared helpers that the app's files call under one name: object equality, the main-thread
 * executor, receiver registration and the home-screen widget's playing state.
 */
package unnamed;

public final class ObjectUtils {

    private ObjectUtils() {
    }
}

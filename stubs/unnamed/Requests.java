/* Stand-in for media3's delivery of a session request: once the registry is ready, the request runs. */
package unnamed;

public final class Requests {
    private Requests() {
    }

    public static void deliver(ControllerRegistry registry, Request request) {
        registry.ensureReady();
        request.run();
    }
}

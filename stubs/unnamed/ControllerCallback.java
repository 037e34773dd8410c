/*
 * Stand-in for media3's MediaController.Listener; kind 26 is the listener that keeps every
 * default (nothing to do on the controller's events).
 */
package unnamed;

public final class ControllerCallback {
    public ControllerCallback(int kind) {
    }
}

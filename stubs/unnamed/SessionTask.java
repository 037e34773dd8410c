/*
 * Stand-in for media3's MediaSessionStub.SessionTask: a controller's call run by the session under
 * its sequence number (index).
 */
package unnamed;

public interface SessionTask {
    Object restoreMediaItem(SessionHandler session, ControllerInfo controller, int index);
}

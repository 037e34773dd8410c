/*
 * Stand-in for media3's session command dispatcher (MediaSessionLegacyStub): runs the requests and
 * session tasks sent to it, on the caller's thread, until it is released.
 */
package unnamed;

public class Dispatcher {
    public boolean released;
    public PlayerImpl player; // the session's player (ActionTask)

    public void dispatch(Request request) {
        if (!released) request.run();
    }

    // The command and the controller are not checked here: the task runs as asked.
    public void dispatch(int command, ActionTask task, MediaId controller, boolean interaction) {
        if (!released) task.run();
    }

    public void release() {
        released = true;
    }
}

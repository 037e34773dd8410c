/* Stand-in for media3's controller tasks (R8 merged kinds): kind 2 tells the callback of the command. */
package unnamed;

public final class bm implements Runnable {
    public final String command;
    public final nh0 callback;

    public bm(int kind, ai0 session, String command, nh0 callback) {
        this.command = command;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.a(command);
    }
}

/*
 * MediaChannelHandler's deferred jobs, picked by kind. Kind 28 runs on the executor: it builds the
 * runtime environment and posts the answer to the main thread. Kind 29 runs on the main thread and
 * answers a call with the value it carries.
 */
package unnamed;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public IndexedRunnable(Object owner, Object value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 28: {
                MediaChannelHandler handler = (MediaChannelHandler) owner;
                MethodResult result = (MethodResult) value;
                Runnable reply;
                try {
                    reply = new IndexedRunnable(result, handler.buildEnvironment(), 29);
                } catch (Exception e) {
                    // TaskDispatcher kind 20 sends the error on the main thread.
                    reply = new TaskDispatcher(20, result, "prepare", String.valueOf(e.getMessage()));
                }
                handler.mainHandler.post(reply);
                return;
            }
            default:
                ((MethodResult) owner).success(value);
        }
    }
}

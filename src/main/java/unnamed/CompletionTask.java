/*
 * Answers a call whose background job failed, posted to the main thread in place of the reply.
 * Kind 11: the device-media listing.
 */
package unnamed;

public final class CompletionTask implements Runnable {

    public final MethodResult result;
    public final int kind;

    public CompletionTask(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.error("list", "media listing failed", null);
    }
}

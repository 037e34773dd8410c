/* Stand-in for media3's callback (R8 merged kinds, MultiTaskRunnable kind 16) that keeps a future's result and opens a condition. */
package unnamed;

import android.os.ConditionVariable;

import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultHolderCallback implements FutureCallback<Object> {
    public final AtomicReference<Object> holder;
    public final ConditionVariable done;

    public ResultHolderCallback(AtomicReference holder, ConditionVariable done, int kind) {
        this.holder = holder;
        this.done = done;
    }

    @Override
    public void onSuccess(Object result) {
        holder.set(result);
        done.open();
    }

    @Override
    public void onFailure(Throwable t) {
        done.open();
    }
}

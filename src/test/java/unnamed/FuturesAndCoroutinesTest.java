/*
 * Tests for futures that forward to other futures, a callback that shuts down its executor, a
 * lazily decided value, and hand-written coroutine continuations. SUSPENDED is Kotlin's suspension
 * marker: a frame that returns it has parked and will be resumed later. Every finished frame
 * resumes the shared completion, which appends its result to results. Because several frames in
 * one test share that list, its order and indexes are part of what is checked.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.SettableFuture;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;
import org.junit.Test;

// Jobs 23 and 24: futures and executors (HandlerExecutor: AndroidHelpersTest), coroutine pieces.
public class FuturesAndCoroutinesTest {
    static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    final List<Object> results = new ArrayList<>();
    final Continuation<Object> completion = new Continuation<>() {
        public CoroutineContext getContext() { return kotlin.coroutines.EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { results.add(result); }
    };

    @Test
    public void futuresAndExecutors() throws Exception {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        SettableFuture<String> done = SettableFuture.create(), open = SettableFuture.create();
        ScheduledFuture<?> t1 = timer.schedule(() -> {}, 1, TimeUnit.HOURS), t2 = timer.schedule(() -> {}, 2, TimeUnit.HOURS);
        ForwardingScheduledFuture f1 = new ForwardingScheduledFuture(done, t1), f2 = new ForwardingScheduledFuture(open, t2);
        // The delay comes from the timer future, so one hour is more than 50 minutes, and futures
        // compare by delay, putting f1 first.
        assertTrue(f1.getDelay(TimeUnit.MINUTES) > 50 && f1.compareTo(f2) < 0);
        done.set("v");
        assertEquals("v", f1.get());
        // Cancelling an already completed future returns false and leaves its timer task
        // scheduled.
        assertFalse(f1.cancel(true) || t1.isCancelled());
        // Cancelling an open future cancels both the value future and its timer task.
        assertTrue(f2.cancel(false) && open.isCancelled() && t2.isCancelled() && f2.isCancelled());
        timer.shutdownNow();

        AbstractResultFuture owner = new AbstractResultFuture() {};
        SettableFuture<String> source = SettableFuture.create();
        owner.setFuture(source);
        // Right after setFuture, value holds a placeholder. A callback carrying a different future
        // must leave it unchanged; only completing source sets the result.
        Object awaited = owner.value;
        new CallbackRunnable(owner, Futures.immediateFuture("stale")).run();
        assertSame(awaited, owner.value);
        source.set("v");
        assertEquals("v", owner.get());

        ResultCallback inner = new ResultCallback(0) {
            public void onSuccess(EventChannelBridge result) { }
            public void onError(Throwable error) { throw new IllegalStateException(error); }
        };
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // The pool is expected to be shut down even though the wrapped onError throws.
        assertThrows(IllegalStateException.class, () -> new ShutdownAfterCallback(inner, pool).onError(new IOException()));
        assertTrue(pool.isShutdown());
    }

    @Test
    public void lazyValueKeepsTheFirstDecidedValue() {
        LazyValue[] self = new LazyValue[1];
        self[0] = new LazyValue() {
            public Marker compute(Object input) {
                // The outer call loses: a nested call decides while it computes.
                if (input.equals("outer")) self[0].getOrCompute("inner");
                return new Marker((String) input);
            }

            public void onResolved(Object input, Object result) { results.add(input + "=" + result); }
        };
        // The nested "inner" call decides first, so the outer call returns inner's marker instead
        // of its own. onResolved then reports that winner for both calls, and "again" reuses it
        // without computing.
        Object winner = self[0].getOrCompute("outer");
        assertSame(winner, self[0].getOrCompute("again"));
        assertEquals(List.of("inner=<inner>", "outer=<inner>", "again=<inner>"), results);
    }

    @Test
    public void coroutineFramesResumeWhereTheyStopped() {
        StateSource source = new StateSource(1);
        SuspendContinuation caller = new SuspendContinuation(completion) {
            public Object g(Object result) { return result; }
        };
        // collect delivers the current value 1 and then parks.
        assertSame(SUSPENDED, source.collect((value, frame) -> results.add(value) ? Unit.INSTANCE : null, caller));
        source.setValue(2);
        // Setting the same value twice delivers it only once, while null is still delivered as a
        // change.
        source.setValue(2);
        source.setValue(null);
        assertEquals(Arrays.asList(1, 2, null), results);

        results.clear();
        List<Object> parked = new ArrayList<>();
        SuspendingCallContinuation call = new SuspendingCallContinuation(c -> parked.add(c) ? SUSPENDED : null, completion);
        // The first resume runs the block, which records the continuation and suspends. The second
        // resume carries "answer" through to the completion.
        call.resumeWith(Unit.INSTANCE);
        assertEquals(List.of(call), parked);
        call.resumeWith("answer");
        assertEquals(List.of("answer"), results);
        // A frame that has already completed is expected to reject another invokeSuspend.
        assertThrows(IllegalStateException.class, () -> call.invokeSuspend(Unit.INSTANCE));
        // A failed result goes straight to the completion without running the block, so parked
        // stays at one entry.
        new SuspendingCallContinuation(parked::add, completion).resumeWith(kotlin.ResultKt.createFailure(new IOException()));
        assertEquals(1, parked.size());
        assertTrue(((kotlin.Result.Failure) results.get(1)).exception instanceof IOException);

        EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
        // Folding the empty context returns the initial value, and looking up any key returns
        // null.
        assertTrue(empty.a("init", null) == "init" && empty.c(null) == null);
        Ref.ObjectRef<Object> holder = new Ref.ObjectRef<>();
        DeferredCallback callback = new DeferredCallback(holder, () -> results.add("request"));
        // holder is filled after the callback is built, so invoke must read it when called; it
        // then runs the request and returns Unit.
        holder.element = new Dispatcher();
        assertSame(Unit.INSTANCE, callback.invoke());
        assertEquals("request", results.get(2));
    }
}

/*
 * Stand-in for Rhino's Promise, settled synchronously (no job queue): m resolve, w reject, t all,
 * n allSettled, v race, i any, p catch. The combinators take a java.lang.Iterable of values.
 */
package org.mozilla.javascript;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reactions run at once, inside settle or whenSettled, whereas a JavaScript promise always runs
 * them later as queued jobs.
 */
public final class NativePromise implements Scriptable {
    public static final int PENDING = 0, FULFILLED = 1, REJECTED = 2;
    public int state;
    public Object result;
    private final List<Runnable> reactions = new ArrayList<>();

    // A fulfilling promise takes on the state of a promise it is resolved with.
    public void settle(int outcome, Object value) {
        if (state != PENDING) return;
        // Only a NativePromise is adopted here; a JavaScript promise would also adopt any other
        // thenable, and would reject with a TypeError when resolved with itself.
        if (outcome == FULFILLED && value instanceof NativePromise) {
            NativePromise inner = (NativePromise) value;
            inner.whenSettled(() -> settle(inner.state, inner.result));
            return;
        }
        state = outcome;
        result = value;
        for (Runnable reaction : reactions) reaction.run();
        reactions.clear();
    }

    public void whenSettled(Runnable reaction) {
        if (state == PENDING) reactions.add(reaction);
        else reaction.run();
    }

    private static NativePromise of(int outcome, Object value) {
        NativePromise promise = new NativePromise();
        promise.settle(outcome, value);
        return promise;
    }

    private static Object arg(Object[] args) {
        return args.length > 0 ? args[0] : null;
    }

    public static Object m(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return arg(args) instanceof NativePromise ? arg(args) : of(FULFILLED, arg(args));
    }

    public static Object w(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return of(REJECTED, arg(args));
    }

    public static Object t(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return combine(args, 0);
    }

    public static Object n(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return combine(args, 1);
    }

    public static Object v(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return combine(args, 2);
    }

    public static Object i(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        return combine(args, 3);
    }

    // catch(onRejected): a rejection goes through the handler, whose return value fulfils.
    public static Object p(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        NativePromise self = (NativePromise) thisObj;
        Object handler = arg(args);
        NativePromise next = new NativePromise();
        self.whenSettled(() -> {
            if (self.state == FULFILLED || !(handler instanceof Callable)) {
                next.settle(self.state, self.result);
                return;
            }
            try {
                next.settle(FULFILLED, ((Callable) handler).call(cx, scope, null, new Object[] {self.result}));
            } catch (RuntimeException e) {
                next.settle(REJECTED, e);
            }
        });
        return next;
    }

    // mode 0 all, 1 allSettled, 2 race, 3 any.
    private static NativePromise combine(Object[] args, int mode) {
        List<NativePromise> items = new ArrayList<>();
        for (Object item : (Iterable<?>) arg(args)) items.add((NativePromise) m(null, null, null, new Object[] {item}));
        NativePromise out = new NativePromise();
        Object[] results = new Object[items.size()];
        int[] left = {items.size()};
        // For any, both an empty input and all items rejecting give a rejection with a plain list,
        // where JavaScript rejects with an AggregateError that holds the reasons.
        if (left[0] == 0 && mode != 2) out.settle(mode == 3 ? REJECTED : FULFILLED, Arrays.asList(results));
        for (int k = 0; k < items.size(); k++) {
            NativePromise item = items.get(k);
            int index = k;
            item.whenSettled(() -> {
                boolean fulfilled = item.state == FULFILLED;
                if (mode == 2 || (mode == 0 && !fulfilled) || (mode == 3 && fulfilled)) {
                    out.settle(item.state, item.result);
                    return;
                }
                if (mode == 1) {
                    Map<String, Object> outcome = new HashMap<>();
                    outcome.put("status", fulfilled ? "fulfilled" : "rejected");
                    outcome.put(fulfilled ? "value" : "reason", item.result);
                    results[index] = outcome;
                } else {
                    results[index] = item.result;
                }
                if (--left[0] == 0) out.settle(mode == 3 ? REJECTED : FULFILLED, Arrays.asList(results));
            });
        }
        return out;
    }
}

/*
 * Runnable that forwards a key event to a handler. It passes false, the state's press time, the
 * captured time and the event's own time.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventDispatchTask implements Runnable {
    public final int variant;
    public final KeyEventHandler handler;
    public final KeyPressState state;
    public final long time;
    public final KeyEvent event;

    public KeyEventDispatchTask(KeyEventHandler handler, KeyPressState state, long time, KeyEvent event, int variant) {
        this.variant = variant;
        this.handler = handler;
        this.state = state;
        this.time = time;
        this.event = event;
    }

    @Override
    public final void run() {
        switch(this.variant) {
            case 0: {
                // pressTime is read when the task runs, not when it is created, so later changes
                // to the state are seen.
                this.handler.handle(false, this.state.pressTime, Long.valueOf(this.time), this.event.getEventTime());
                return;
            }
            // The default branch makes the same call, so the variant does not change behaviour.
            default: {
                this.handler.handle(false, this.state.pressTime, Long.valueOf(this.time), this.event.getEventTime());
            }
        }
    }
}

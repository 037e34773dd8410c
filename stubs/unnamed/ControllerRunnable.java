/*
 * Deferred controller steps, one class with a kind as R8 merged them. Kind 0 hands the built
 * controller to its future.
 */
package unnamed;

public final class ControllerRunnable implements Runnable {
    public final LooperHandler future;
    public final PlayerController controller;
    public final int kind;

    public ControllerRunnable(LooperHandler future, PlayerController controller, int kind) {
        this.future = future;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> future.setController(controller);
            default -> throw new IllegalStateException("kind " + kind);
        }
    }
}

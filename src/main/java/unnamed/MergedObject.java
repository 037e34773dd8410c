/*
 * One class for several small merged objects, told apart by kind: 29 is NewPipeMethodHandler's
 * logger, 27 the entry MultiTaskRunnable kind 9 adds to a session's list. Neither carries more
 * than its kind.
 */
package unnamed;

public final class MergedObject {
    public final int kind;

    public MergedObject(int kind) {
        this.kind = kind;
    }
}

/*
 * The outcome of a device-media delete batch: done stays true only while every path outside
 * MediaStore was deleted (or was already gone).
 */
package unnamed;

public final class DeleteResult {

    public boolean done;
}

/* Stand-in for the value a media3 session task carries to its controllers. */
package unnamed;

public final class ItemHolder {
    public final Object value;

    public ItemHolder(Object value) {
        this.value = value;
    }
}

/*
 * Stands in for kotlinx.coroutines' Symbol: a unique marker object, such as the undecided state
 * of LazyValue, shown by its name.
 */
package unnamed;

public final class Marker {
    public final String name;

    public Marker(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return '<' + name + '>';
    }
}

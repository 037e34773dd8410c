/* Stand-in for a library's shared default settings, made from one int constant. */
package unnamed;

public class DefaultsConfig {
    public final int value;

    public DefaultsConfig(int value) {
        this.value = value;
    }
}

/* Stand-in for a library's shared default settings, made from one int constant. */
package unnamed;

public class DefaultsConfig {
    public DefaultsConfig(int value) {
    }
}

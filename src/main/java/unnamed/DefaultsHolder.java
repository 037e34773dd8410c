/*
 * Holds one shared DefaultsConfig built with 11 as a constant.
 */
package unnamed;

public interface DefaultsHolder {
    public static final DefaultsConfig defaults = new DefaultsConfig(11);
}

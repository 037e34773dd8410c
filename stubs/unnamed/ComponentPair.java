/*
 * One class for two media3 pieces, told apart by kind: the player builder's pair of component
 * suppliers (kind 17), and a bitmap loader that keeps artwork within a DisplaySize (kind 20).
 */
package unnamed;

public final class ComponentPair implements ImageLoader {
    public ComponentPair(Object first, Object second, int kind) {
    }
}

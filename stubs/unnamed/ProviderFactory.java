/*
 * Stand-in for the supplier a media3 player builder keeps for its factory (kind 1).
 */
package unnamed;

public final class ProviderFactory {
    public ProviderFactory(PlayerFactory factory, int kind) {
    }
}

/*
 * Stand-in for media3's player-builder factory: the component suppliers and the clock a player is
 * made with.
 */
package unnamed;

public final class PlayerFactory {
    public PlayerFactory(ComponentPair components, Clock clock) {
    }
}

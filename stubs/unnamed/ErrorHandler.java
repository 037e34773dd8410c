/* Stand-in for media3's executor over a player's handler (kind 3 posts to it). */
package unnamed;

import java.util.concurrent.Executor;

public final class ErrorHandler implements Executor {
    public final Player player;

    public ErrorHandler(Player player, int kind) {
        this.player = player;
    }

    @Override
    public void execute(Runnable command) {
        player.handler.post(command);
    }
}

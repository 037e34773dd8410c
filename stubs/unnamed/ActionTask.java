/* Stand-in for a media3 legacy-stub task (R8 merged kinds): kind 0 toggles play/pause of the dispatcher's player. */
package unnamed;

public final class ActionTask implements Runnable {
    public final Dispatcher dispatcher;

    public ActionTask(Dispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        PlayerImpl player = dispatcher.player;
        if (player.getPlayWhenReady()) player.pause();
        else player.play();
    }
}

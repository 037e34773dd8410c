/* Stand-in for media3's SessionCommands: the session commands a controller may send. */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CommandSet {
    public static final CommandSet EMPTY = new CommandSet(List.of());

    public final Collection<QueueItem> commands;

    public CommandSet(Collection<QueueItem> commands) {
        this.commands = commands;
    }

    // Custom commands (code 0) match by action, the others by code.
    public boolean contains(int code, String action) {
        for (QueueItem command : commands) {
            if (command.code == code && (code != 0 || command.action.equals(action))) return true;
        }
        return false;
    }
}

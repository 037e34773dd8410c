/* Stand-in for an item media3 queues with a session's registry (ControllerRegistry); it carries nothing here. */
package unnamed;

public final class QueuedItem {
}

/*
 * Wraps the source configuration given at construction.
 */
package unnamed;

public final class SourceHolder {
    public final SourceConfig config;

    public SourceHolder(SourceConfig config, Settings seekSettings) {
        this.config = config;
    }
}

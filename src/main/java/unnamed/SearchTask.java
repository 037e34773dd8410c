/* newpipe "search": the first limit videos of the service that match the query. */
package unnamed;

public final class SearchTask implements DataLoader {
    public final NewPipeMethodHandler handler;
    public final String query;
    public final int limit;

    public SearchTask(NewPipeMethodHandler handler, String query, int limit) {
        this.handler = handler;
        this.query = query;
        this.limit = limit;
    }

    @Override
    public Object load() throws Exception {
        return VideoCatalogue.open().search(query, limit);
    }
}

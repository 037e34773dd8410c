/*
 * Contract for building a Response from a request context and a long value, with an optional
 * dispose hook.
 */
package unnamed;

public interface ResponseFactory {
  default void onDispose() {}

  Response createResponse(RequestContext context, long value);
}

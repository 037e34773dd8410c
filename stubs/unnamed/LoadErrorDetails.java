/* Stand-in for media3's LoadErrorHandlingPolicy.LoadErrorInfo; the files only pass it along. */
package unnamed;

public interface LoadErrorDetails {
}

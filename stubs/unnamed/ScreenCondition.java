/* Stand-in for androidx.core's SplashScreen.KeepOnScreenCondition: true keeps the splash up. */
package unnamed;

public interface ScreenCondition {
    boolean isRecentlyStarted();
}

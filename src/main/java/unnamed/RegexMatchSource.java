/*
 * Adapts a regex Matcher to the MatchStep interface.
 */
package unnamed;

import java.util.regex.Matcher;

public final class RegexMatchSource implements MatchStep {
  public final Matcher matcher;

  public RegexMatchSource(Matcher matcher) {
    this.matcher = matcher;
  }

  @Override
  public boolean find() {
    // Each call advances the shared matcher's state, so successive calls walk through successive
    // matches.
    return matcher.find();
  }

  // The input string is not used.
  public RegexMatchSource(Matcher matcher, String input) {
    this.matcher = matcher;
  }
}

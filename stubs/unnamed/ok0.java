/* Stand-in for androidx.media's RemoteUserInfo as media3's legacy browser stub keys controllers (R8 name). */
package unnamed;

public final class ok0 {
}

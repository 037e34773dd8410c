/* Maps a list element to text for joinToString; kind 0 gives a File's absolute path. */
package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class PathMapper implements Function1<Object, CharSequence> {
    public final int kind;

    public PathMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Object item) {
        return ((File) item).getAbsolutePath();
    }
}

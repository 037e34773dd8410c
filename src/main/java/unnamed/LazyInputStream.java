/*
 * Adapts a data source to an InputStream that opens the source with its spec only on the first
 * read and closes it at most once. Every read variant goes through the three-argument read, which
 * fails its state check once the stream is closed.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class LazyInputStream extends InputStream {
    public boolean opened = false;
    public boolean closed = false;
    public final DataSource source;
    public final DataSpec dataSpec;
    public final byte[] singleByte;

    public LazyInputStream(DataSource source, DataSpec dataSpec) {
        this.source = source;
        this.dataSpec = dataSpec;
        // One-byte buffer reused by read() so single-byte reads do not allocate on each call.
        singleByte = new byte[1];
    }

    @Override
    public final void close() throws SourceException, DataSpecException, ParserException, CryptoException, ResourceException {
        // A second close does nothing, so the source is closed only once.
        if (!closed) {
            source.close();
            closed = true;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws UnsupportedEncodingException, DecoderException, ContentException {
        Preconditions.checkState(!closed);
        // The source is opened on the first read.
        if (!opened) {
            source.open(dataSpec);
            opened = true;
        }
        int produced = this.source.read(buffer, offset, length);
        if (produced == -1) {
            return -1;
        }
        return produced;
    }

    @Override
    public final int read(byte[] buffer) throws UnsupportedEncodingException, DecoderException, ContentException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read() throws UnsupportedEncodingException, DecoderException, ContentException {
        byte[] singleByte = this.singleByte;
        if (read(singleByte, 0, singleByte.length) == -1) {
            return -1;
        }
        // Masking turns the signed byte into 0 to 255, e.g. a stored -1 returns 255 rather than
        // the end-of-stream value -1.
        return singleByte[0] & 0xff;
    }
}

package org.zentetra.media;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of the DJ decks: makes 16-bit WAV files and gives their PCM to Robolectric's
 * MediaExtractor (track "audio/raw"), MediaCodec (a pass-through raw decoder) and
 * MediaMetadataRetriever (duration), as the device's extractor and decoder would.
 */
public final class DjHost {
    static final int RATE = 44100;

    /** "NAME HZ MS AMP [MS AMP]...": a tone in NAME (under files/ unless absolute); "PATH": a 16-bit WAV. */
    public static String run(Context app, String args) throws IOException {
        String[] a = args.split(" ");
        File f = PlaybackHost.at(app, a[0]);
        if (a.length == 1) feed(f);
        double[] msAmp = new double[Math.max(a.length - 2, 0)];
        for (int i = 0; i < msAmp.length; i++) msAmp[i] = Double.parseDouble(a[i + 2]);
        return "file " + (a.length == 1 ? f : tone(f, Double.parseDouble(a[1]), msAmp));
    }

    /** Writes a stereo sine: for each (ms, amplitude) part of hz, then feeds the file. */
    public static File tone(File file, double hz, double... msAmp) throws IOException {
        int frames = 0;
        for (int p = 0; p < msAmp.length; p += 2) frames += (int) (msAmp[p] * RATE / 1000);
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(RATE).putInt(RATE * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(frames * 4);
        for (int p = 0, i = 0; p < msAmp.length; p += 2) {
            for (int end = i + (int) (msAmp[p] * RATE / 1000); i < end; i++) {
                short s = (short) Math.round(msAmp[p + 1] * 32767 * Math.sin(2 * Math.PI * hz * i / RATE));
                b.putShort(s).putShort(s);
            }
        }
        Files.write(file.toPath(), b.array());
        feed(file);
        return file;
    }

    /** Feeds a 16-bit PCM WAV file (its "fmt " and "data" chunks) to the extractor and retriever. */
    public static void feed(File file) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0, rate = 0;
        byte[] pcm = null;
        for (int at = 12; at + 8 <= b.limit(); at += 8 + (b.getInt(at + 4) + 1 & ~1)) {
            String id = new String(b.array(), at, 4);
            if (id.equals("fmt ")) {
                channels = b.getShort(at + 10);
                rate = b.getInt(at + 12);
            } else if (id.equals("data")) {
                pcm = Arrays.copyOfRange(b.array(), at + 8, Math.min(b.limit(), at + 8 + b.getInt(at + 4)));
            }
        }
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
        String uri = Uri.fromFile(file).toString();
        for (String source : new String[]{file.getPath(), uri}) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), format, pcm);
        }
        DataSource source = DataSource.toDataSource(uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(pcm.length / 2L / channels * 1000 / rate));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/x-wav");
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
    }
}

/*
 * Answers MediaChannelHandler's publish call once the media scan is done: true when the scanner
 * gave the file a content Uri. The scanner calls back off the main thread, so the answer is posted.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final MediaChannelHandler handler;
    public final MethodResult result;

    public ScanCompletedListener(MediaChannelHandler handler, MethodResult result) {
        this.handler = handler;
        this.result = result;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        handler.mainHandler.post(new IndexedRunnable(result, uri != null, 29));
    }
}

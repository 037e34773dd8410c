/*
 * Stand-in for Flutter's FlutterActivity: an Activity that hosts the engine. onCreate creates the
 * engine's messenger and renderer and hands them to configureFlutterEngine, where the app joins its
 * plugins; onDestroy hands the messenger to cleanUpFlutterEngine as the engine goes away. Nothing is
 * drawn.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.renderer.e;

public class BaseActivity extends Activity {
    public BinaryMessenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        configureFlutterEngine(messenger, new e());
    }

    @Override
    protected void onDestroy() {
        cleanUpFlutterEngine(messenger);
        super.onDestroy();
    }

    public void configureFlutterEngine(BinaryMessenger messenger, e renderer) {
    }

    public void cleanUpFlutterEngine(BinaryMessenger messenger) {
    }
}

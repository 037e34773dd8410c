/*
 * Drives the app through a text script under Robolectric. main runs the inner Run test through
 * JUnit, and Run feeds each input line to run. run dispatches on the line's first word: a call on
 * a Dart channel, a broadcast or intent, an activity lifecycle step, or a helper class. After each
 * line, after() drains the main looper, starts and stops services, routes started activities and
 * PiP changes, and prints the replies that have arrived. As the messenger's Dart side, the
 * instance also prints every call and event the app sends to Dart.
 */
package org.zentetra.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BinaryMessenger;
import unnamed.MethodResult;

/**
 * The README start: launches MainActivity under Robolectric and reads lines (the file named by the
 * argument or -Dcalls, else standard input), each a Dart call or something Android delivers; prints
 * the replies, the events and the app's calls to Dart (line format: README, "Start").
 */
public final class AppStart implements BinaryMessenger.DartSide {
    /**
     * Prefix of every app channel. Script lines name channels without it, and printed lines strip
     * it off.
     */
    static final String P = "org.zentetra.media/";
    /**
     * Service controllers keyed by class name, so a later start of the same service reuses its
     * instance instead of building another.
     */
    static final Map<String, ServiceController<?>> started = new HashMap<>();
    /**
     * Grows across the whole session, giving each startCommand the next id.
     */
    static int startId;
    final Dart dart = new Dart();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read for the last permission request and the last intent-sender request.
     */
    final ShadowActivity screen = shadowOf(dart.activity);
    // Calls not answered yet (e.g. waiting on a permission dialog): {label, reply}.
    final List<Object[]> waiting = new ArrayList<>();
    /**
     * The PiP state last passed to the activity. after() compares it with the activity's mode so
     * that onPictureInPictureModeChanged fires once per change.
     */
    boolean pip;

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("calls", args[0]);
        // JUnitCore runs Run so that RobolectricTestRunner sets up the Android environment first.
        // The exit code is 0 only when the run passed.
        var result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            String file = System.getProperty("calls");
            // An unset or empty calls property means reading from standard input.
            new AppStart().run(new BufferedReader(file == null || file.isEmpty()
                    ? new InputStreamReader(System.in) : new FileReader(file)));
        }
    }

    AppStart() {
        // Makes this instance the Dart side, so the app's outgoing calls and events get printed.
        dart.echo = this;
        // started is static, so entries left over from an earlier session are dropped.
        started.clear();
        // Alarms then fire once the looper reaches their time instead of staying queued.
        ShadowAlarmManager.setAutoSchedule(true);
        // Code that checks for PiP support finds it available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
    }

    void run(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String cmd = line.split(" ")[0];
            int n = switch (cmd) {
                case "call" -> 4;
                case "broadcast" -> 3;
                default -> 2;
            };
            // n is the split limit. call keeps its JSON arguments as the last field, so spaces
            // inside the JSON survive; broadcast takes an action and JSON extras; every other
            // command takes one field. copyOf pads with nulls: "call media stop" leaves w[3] null,
            // which plain turns into null arguments.
            String[] w = Arrays.copyOf(line.split(" +", n), n);
            // A failing line prints its exception and skips after(), and the session goes on with
            // the next line.
            try {
                switch (cmd) {
                    case "call" -> call(w[1], w[2], plain(w[3]));
                    case "listen" -> dart.listen(P + w[1]);
                    case "cancel" -> dart.activity.messenger.cancel(P + w[1]);
                    case "broadcast" -> app.sendBroadcast(extras(new Intent(w[1]).setPackage(app.getPackageName()), w[2]));
                    case "intent" -> dart.controller.newIntent(extras(new Intent(app, MainActivity.class), w[1]));
                    case "pause" -> dart.controller.pause();
                    case "resume" -> dart.controller.resume();
                    case "home" -> home();
                    case "web" -> WebHost.run(dart, w[1]);
                    case "advance" -> ShadowLooper.idleMainLooper(Long.parseLong(w[1]), TimeUnit.MILLISECONDS);
                    case "file" -> System.out.println(PlaybackHost.file(app, w[1]));
                    case "browse" -> System.out.println(PlaybackHost.browse(w[1]));
                    case "item" -> System.out.println(PlaybackHost.item(w[1]));
                    case "play" -> System.out.println(PlaybackHost.play(w[1]));
                    case "widget" -> System.out.println(PlaybackHost.widget(app, w[1]));
                    // Walks the activity back through its lifecycle in order: pause, stop, then
                    // destroy.
                    case "destroy" -> dart.controller.pause().stop().destroy();
                    case "tone" -> System.out.println(DjHost.run(app, w[1]));
                    case "catalogue" -> System.out.println("catalogue " + CatalogueHost.write(w[1]));
                    case "device" -> MediaStoreHost.run(this, w[1]);
                    case "mediatools" -> System.out.println(MediaToolsHost.run(app, w[1]));
                    case "permissions" -> permissions(w[1].equals("grant"));
                    // Answers the most recent intent-sender request with OK or cancelled, reusing
                    // that request's code.
                    case "result" -> screen.callOnActivityResult(screen.getLastIntentSenderRequest().requestCode,
                            w[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                    default -> System.out.println("? " + line);
                }
                after();
            } catch (Exception e) {
                System.out.println("failed " + line + ": " + e);
            }
        }
    }

    void call(String channel, String method, Object args) throws InterruptedException {
        Dart.Reply reply = new Dart.Reply();
        // Both requests are captured before the call so that a new request made by the call can be
        // detected by identity.
        Object asked = screen.getLastRequestedPermission(), sender = screen.getLastIntentSenderRequest();
        waiting.add(new Object[]{channel + " " + method, reply});
        dart.activity.messenger.call(P + channel, method, args, reply);
        // Waits for the reply, unless Android now asks the user (answered by a later line).
        for (long end = System.currentTimeMillis() + 10_000; reply.kind == null && System.currentTimeMillis() < end
                && asked == screen.getLastRequestedPermission() && sender == screen.getLastIntentSenderRequest(); ) {
            // Polls for up to 10 seconds, idling the main looper every 5 ms. It stops early once a
            // reply arrives or once the call opens a permission or intent-sender request; a later
            // permissions or result line answers that request.
            Dart.idle();
            Thread.sleep(5);
        }
        // The entry stays in waiting, and after() prints the reply whenever it arrives.
        if (reply.kind == null) System.out.println("waiting " + channel + " " + method);
    }

    /** Android's part after each line: main-thread messages, services, activity starts, PiP changes. */
    void after() throws Exception {
        // Several idle rounds with short sleeps let work posted from background threads reach the
        // main looper and run.
        for (int i = 0; i < 5; i++) {
            Dart.idle();
            Thread.sleep(10);
        }
        // Services are handled after the idle rounds because the messages just run may have
        // started or stopped some.
        services();
        // A start of MainActivity is delivered as a new intent to the running activity; any other
        // activity is only printed.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()))
                dart.controller.newIntent(i);
            else System.out.println("activity " + i.toUri(0));
        if (dart.activity.isInPictureInPictureMode() != pip)
            dart.activity.onPictureInPictureModeChanged(pip = !pip, dart.activity.getResources().getConfiguration());
        Dart.idle();
        // Prints each reply that has arrived, in the order the calls were made, and keeps
        // unanswered calls for later lines. Successful values print as JSON and errors as code and
        // message.
        for (Iterator<Object[]> it = waiting.iterator(); it.hasNext(); ) {
            Object[] w = it.next();
            Dart.Reply r = (Dart.Reply) w[1];
            if (r.kind == null) continue;
            it.remove();
            System.out.println("reply " + w[0] + ": " + (r.kind.equals("success") ? "success " + json(r.value)
                    : r.kind.equals("error") ? "error " + r.code + " " + r.message : r.kind));
        }
    }

    /** Leaving by Home; from Android 12 the system itself enters PiP when the activity's params ask it. */
    void home() {
        dart.controller.userLeaving();
        var params = dart.activity.screenControlPlugin.buildPipParams();
        // Only PiP params with auto-enter enabled lead to entering PiP here.
        if (params.isAutoEnterEnabled()) dart.activity.enterPictureInPictureMode(params);
    }

    void permissions(boolean grant) {
        var asked = screen.getLastRequestedPermission();
        // Granting also grants the permissions to the application, so later permission checks
        // pass.
        if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED, one value for
        // each requested permission.
        Arrays.fill(results, grant ? 0 : -1);
        // Android's own answer: the result for the permission screen, which also ends the request.
        screen.internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Robolectric only records started services: each is created once, given every start, and
     * destroyed when stopped. Binds are Robolectric's real bound services (Dart turns them on); it
     * lists them as starts too: here binds name an action (media3's session service), starts do not.
     */
    @SuppressWarnings("unchecked")
    public static void services() throws Exception {
        ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        // Drops controllers that belong to an application other than the current one.
        started.values().removeIf(c -> c.get().getApplication() != RuntimeEnvironment.getApplication());
        for (Intent i; (i = sa.getNextStartedService()) != null; ) {
            // Intents with an action are binds that Robolectric also lists as starts, so they are
            // skipped here.
            if (i.getAction() != null) continue;
            String name = i.getComponent().getClassName();
            var c = started.get(name);
            // The first start of a class builds and creates the service. Every start, the first
            // included, then delivers onStartCommand with its intent.
            if (c == null) started.put(name, c = Robolectric.buildService(
                    (Class<? extends Service>) Class.forName(name), i).create());
            c.withIntent(i).startCommand(0, ++startId);
        }
        for (Intent i; (i = sa.getNextStoppedService()) != null; ) {
            // A stop for a service never started here is ignored.
            var c = started.remove(i.getComponent().getClassName());
            if (c != null) c.destroy();
        }
        // Services that stopped themselves are destroyed and removed. destroy returns its
        // controller, so the != null test serves only to run destroy inside the predicate.
        started.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
        Dart.idle();
    }

    static Intent extras(Intent intent, String json) throws Exception {
        // A missing JSON field means the intent gets no extras.
        if (json == null) return intent;
        JSONObject o = new JSONObject(json);
        for (Iterator<String> k = o.keys(); k.hasNext(); ) {
            String key = k.next();
            Object v = o.get(key);
            // Numbers become int, long or double extras according to their parsed type: {"id":3}
            // gives an int extra, while {"t":3000000000} gives a long. Arrays become int arrays
            // and fail on non-integer elements. Anything else, including nested objects and null,
            // is stored as its string form.
            if (v instanceof Integer x) intent.putExtra(key, x);
            else if (v instanceof Long x) intent.putExtra(key, x);
            else if (v instanceof Double x) intent.putExtra(key, x);
            else if (v instanceof Boolean x) intent.putExtra(key, x);
            else if (v instanceof JSONArray a) {
                int[] ints = new int[a.length()];
                for (int j = 0; j < ints.length; j++) ints[j] = a.getInt(j);
                intent.putExtra(key, ints);
            } else intent.putExtra(key, String.valueOf(v));
        }
        return intent;
    }

    /** JSON text as Flutter's codec hands it over: maps, lists, Integer/Long/Double, String, Boolean. */
    static Object plain(String json) throws Exception {
        // nextValue parses a single value of any kind, so the arguments may be a bare number or
        // string as well as an object.
        return json == null ? null : plain(new JSONTokener(json).nextValue());
    }

    static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject o) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                map.put(key, plain(o.get(key)));
            }
            return map;
        }
        if (v instanceof JSONArray a) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(plain(a.get(i)));
            return list;
        }
        // JSON null becomes Java null, including inside maps and lists.
        return v == JSONObject.NULL ? null : v;
    }

    static String json(Object v) {
        // Strings are quoted here because wrap would return them unchanged, and they would then
        // print without quotes.
        if (v instanceof String s) return JSONObject.quote(s);
        Object w = JSONObject.wrap(v);
        // wrap gives null for a value it cannot convert, and such a value prints as its quoted
        // string form.
        return w == null ? JSONObject.quote(String.valueOf(v)) : w.toString();
    }

    @Override
    public void onCall(String channel, String method, Object arguments, MethodResult result) {
        // Only prints the call. The result is never answered, so the app's call to Dart gets no
        // reply.
        System.out.println("call " + channel.replace(P, "") + " " + method + " " + json(arguments));
    }

    @Override
    public void onEvent(String channel, Object event) {
        System.out.println("event " + channel.replace(P, "") + " " + json(event));
    }
}

package zyxd.ycm.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.media.AppState;
import app.media.PrefsCache;
import backend.BackendServer;
import com.liulishuo.filedownloader.services.FileDownloadService;

/**
 * Drives the app under Robolectric the way a device would: starts the backend stand-in and points
 * the app's base URL at it, launches the launcher activity named in the manifest, and follows
 * each activity the shown one starts.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The backend stand-in for one test: started on 127.0.0.1 with the users file, its log kept
     * (the SMS codes it sends), the app pointed at it; stopped after the test.
     */
    static final class Backend extends ExternalResource {
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        BackendServer server;

        @Override
        protected void before() throws IOException {
            newImServer();
            server = BackendServer.start(0, Paths.get("stubs/backend/users.json"), new PrintStream(log, true, "UTF-8"));
            pointAppAt(server);
        }

        @Override
        protected void after() {
            endOpenScreens();
            server.stop();
        }
    }

    /** Starts the backend stand-in on 127.0.0.1 and points the app's requests at it. */
    static BackendServer startBackend() throws IOException {
        BackendServer server = BackendServer.start(0);
        pointAppAt(server);
        return server;
    }

    /**
     * Sets the app's base-URL setting (AppPrefs.baseUrl) to the stand-in before App.onCreate, as
     * it stands on a device when the app starts, so that App's start-up request (AppInit) reaches
     * it too. The test class runs with @LazyApplication(ON), so the app starts here; what an
     * earlier launch in this JVM left in static fields is cleared first, as a new process would.
     */
    public static void pointAppAt(BackendServer server) {
        clearEarlierLaunch();
        // The monitor holds its callbacks weakly: this one is held until the app has started.
        ApplicationLifecycleCallback beforeOnCreate = (app, stage) -> {
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                app.getSharedPreferences("ZyLittleFishIntimacyToast", Context.MODE_PRIVATE).edit()
                        .putString("baseUrl", server.baseUrl()).commit();
            }
        };
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(beforeOnCreate);
        RuntimeEnvironment.getApplication();
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(beforeOnCreate);
        // A test class that starts the app eagerly: the setting is written now.
        prefs("ZyLittleFishIntimacyToast").edit().putString("baseUrl", server.baseUrl()).commit();
        // A request thread of the earlier launch may have built its HTTP client again, at the old address.
        zyxd.ycm.live.http.RetrofitHelper.INSTANCE.reset();
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        apisAtThisBackend();
        refuseDownloadService();
        contentAsStreams();
    }

    /**
     * Android's URLConnection has no content handlers: getContent() gives the stream, which the app's code reads a
     * picture's size from; the JVM's would give an image source for an image. Set once a JVM.
     */
    private static void contentAsStreams() {
        try {
            java.net.URLConnection.setContentHandlerFactory(type -> new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // an earlier test of this JVM set it
        }
    }

    /**
     * The app's API holders keep the client they first made, at the backend of the first test in this JVM that used
     * them (a new process would make them again): they are made at this one's.
     */
    private static void apisAtThisBackend() {
        for (Class<?> type : new Class<?>[] {api.ApiService.class, api.ApiRepository.class, api.ProfileApi.class, api.FamilyApi.class}) {
            for (Class<?> holder : type.getDeclaredClasses()) {
                for (Field delegate : holder.getDeclaredFields()) {
                    if (!delegate.getName().endsWith("$delegate")) continue;
                    try {
                        delegate.setAccessible(true);
                        Object lazy = delegate.get(null);
                        Field value = lazy.getClass().getDeclaredField("_value");
                        value.setAccessible(true);
                        value.set(lazy, com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.createApis(type));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Static state of the app that outlives one app launch in this JVM (a process restart clears it). */
    private static void clearEarlierLaunch() {
        AppState.lastTag = null;
        // In-app banners wait for the conversation list to leave the screen; a new process starts with it away.
        AppState.isShowGuide = true;
        zyxd.ycm.live.http.RetrofitHelper.INSTANCE.reset();
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.INSTANCE.reset();
        // PrefsCache keeps the preferences file of the first application it saw.
        setStatic(PrefsCache.class, "prefs", null);
        setStatic(PrefsCache.class, "editor", null);
        // The click and request throttles (lastAct*), among them the phone login's one-code-a-minute timer.
        for (Field f : app.media.AppUtil2.class.getDeclaredFields()) {
            if (f.getName().startsWith("lastAct") && f.getType() == long.class) {
                setStatic(app.media.AppUtil2.class, f.getName(), 0L);
            }
        }
        // The object store's addresses, kept from the first launch that built a file's address.
        setStatic(app.media.AppUtil2.class, "baseUrl", "");
        setStatic(app.media.AppUtil2.class, "sourceDomain", "");
        setStatic(zyxd.ycm.live.utils.DataUtil.class, "tempSourceDomain", null);
        setStatic(zyxd.ycm.live.utils.DataUtil.class, "tempOssEndPoint", null);
        // The profiles shown by an earlier launch (a profile shown again is answered from it first).
        setStatic(zyxd.ycm.live.ui.activity.PersonaHomePageData.class, "personaHomeMap", null);
        // The mine tab's popup of an earlier test, still open when it ended, kept the next ones from showing.
        app.chat3.DialogState.homeDialogFlag = false;
        // The avatar picked on the registration page of an earlier launch that did not finish registering.
        setStatic(app.register.UserInfoStore.class, "extraValueG", "");
        // The screens of an earlier test stay registered on the default EventBus: a new bus.
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // The chat screens of an earlier test stay listening for received messages (and mark them read).
        setStatic(app.chat.RecvMessageDispatcher.class, "listeners", new java.util.ArrayList<>());
    }

    /**
     * The IM server stand-in is one object in this JVM: what an earlier test's users sent, their groups and open call
     * invitations are cleared, so that a test's IM server starts empty, as its backend does (the backend then puts the
     * families' members in their groups).
     */
    private static void newImServer() {
        try {
            for (String field : new String[] {"users", "groupMembers", "nickNames", "faceUrls"}) {
                Field f = com.tencent.imsdk.common.IMStore.class.getDeclaredField(field);
                f.setAccessible(true);
                ((java.util.Map<?, ?>) f.get(com.tencent.imsdk.common.IMStore.get())).clear();
            }
            Field invitations = com.tencent.imsdk.v2.V2TIMSignalingManager.class.getDeclaredField("INVITATIONS");
            invitations.setAccessible(true);
            ((java.util.Map<?, ?>) invitations.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> cls, String field, Object value) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric hands a bound service connection a null binder, which FileDownloader's service
     * guard cannot take: its bind is refused here, so resource and gift downloads stay queued.
     */
    static void refuseDownloadService() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(context, FileDownloadService.SeparateProcessService.class));
    }

    static android.content.SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Marks the consent as given on an earlier launch. */
    static void consented() {
        prefs("ZyLittleFishIntimacyToast").edit().putBoolean("isShowStartAgreement", true).commit();
    }

    /**
     * From the login page, logs in with the phone number and the SMS code the backend wrote to its
     * log; returns the screen the app goes on to.
     */
    static Activity logInByPhone(ByteArrayOutputStream backendLog, String phone) throws IOException {
        consented();
        // Screens an earlier session started (its log-out's login page) are not pending when the user starts the app.
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Activity login = launch();
        tap(login, "loginByPhone");
        Activity byPhone = follow(login);
        if (view(byPhone, "login_phone_input") == null) {
            throw new IllegalStateException("no phone login page: " + login.getClass() + " -> " + byPhone.getClass() + " " + texts(byPhone) + ", toast " + toast());
        }
        ((EditText) view(byPhone, "login_phone_input")).setText(phone);
        tap(byPhone, "tvSendCode");
        String code = smsCode(backendLog, phone);
        tap(byPhone, "loginAgreeCheckClick");
        ((EditText) view(byPhone, "login_code_input")).setText(code);
        tap(byPhone, "login_button");
        return follow(byPhone);
    }

    /**
     * Storage permissions granted, taps the view that opens the picture picker (PictureSelector's
     * stand-in asks the platform's document picker) and picks a new PNG of one colour; returns the file.
     */
    static File pickImage(Activity activity, View opener, int color) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        opener.performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        if (picker == null) throw new IllegalStateException("no picker opened");
        File file = File.createTempFile("picked", ".png", activity.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        idle();
        return file;
    }

    /** The SMS code the backend last wrote to its log for the phone, once the request has reached it. */
    static String smsCode(ByteArrayOutputStream backendLog, String phone) throws IOException {
        Pattern sent = Pattern.compile("SMS code for " + phone + " is (\\d+)");
        for (int tries = 0; tries < 20; tries++) {
            Matcher sms = sent.matcher(backendLog.toString("UTF-8"));
            String code = null;
            while (sms.find()) code = sms.group(1);
            if (code != null) return code;
            idle();
        }
        throw new IllegalStateException("no SMS code for " + phone);
    }

    /** The view of the activity, or of the dialog over it, with the given id name. */
    static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    /** Taps the view with the given id name and lets the app react. */
    static void tap(Activity activity, String idName) {
        view(activity, idName).performClick();
        idle();
    }

    /** Launches the activity the manifest names as launcher, and the ones it goes on to. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return follow(open(intent));
    }

    /** Opens the activity the intent names (through the manifest, where it names an alias). */
    static Activity open(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            String name = component.getClassName();
            try {
                String target = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).targetActivity;
                name = target != null ? target : name;
            } catch (android.content.pm.PackageManager.NameNotFoundException notInManifest) {
                // an activity the manifest doesn't list: its class
            }
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activities opened here, by their controllers (to pause, stop and destroy them as the system does). */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS =
            new java.util.WeakHashMap<>();

    /** The activities left behind by one they started: stopped, and destroyed when the user goes back from them. */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> STOPPED =
            new java.util.WeakHashMap<>();

    /**
     * Opens each activity the shown one starts, until one starts none; returns the last. The one
     * left is paused and stopped, and destroyed once it has finished, as the system does (the app
     * takes the first activity not paused as the one in front).
     */
    static Activity follow(Activity activity) {
        for (int hops = 0; hops < 10; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            org.robolectric.android.controller.ActivityController<? extends Activity> left = CONTROLLERS.remove(activity);
            if (left != null) {
                left.pause().stop();
                if (activity.isFinishing()) left.destroy();
                else STOPPED.put(activity, left);
            }
            activity = open(next);
        }
        return activity;
    }

    /** Destroys the activities a test left open, as the process's end would, so that their timers, polls and listeners end with the test. */
    private static void endOpenScreens() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> left : new java.util.ArrayList<>(CONTROLLERS.values())) left.pause().stop().destroy();
        for (org.robolectric.android.controller.ActivityController<? extends Activity> left : new java.util.ArrayList<>(STOPPED.values())) left.destroy();
        CONTROLLERS.clear();
        STOPPED.clear();
    }

    /** Goes back from the activity, which the system then pauses, stops and destroys. */
    static void back(Activity activity) {
        activity.onBackPressed();
        org.robolectric.android.controller.ActivityController<? extends Activity> left = CONTROLLERS.remove(activity);
        if (left != null) left.pause().stop().destroy();
        else if ((left = STOPPED.remove(activity)) != null) left.destroy();
        idle();
    }

    /** Goes back from the activity to the one under it, which the system then starts and resumes again. */
    static void backTo(Activity activity, Activity under) {
        back(activity);
        org.robolectric.android.controller.ActivityController<? extends Activity> left = STOPPED.remove(under);
        CONTROLLERS.put(under, left.restart().resume());
        idle();
    }

    /** Recreates the activity as the system does on a configuration change (a rotation); returns the new one. */
    static Activity recreate(Activity activity) {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = CONTROLLERS.remove(activity);
        controller.recreate();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Runs what is due on the main thread, and what is due within the given time. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    static void idle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Requests answer on their own threads and come back through the main looper.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run until the condition holds (uploads and requests finish on their own threads); false after 20 s. */
    static boolean await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Taps the shown text (a list row, a card): the nearest view around it that takes taps. */
    static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new IllegalStateException("no text " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the latest toast, whether plain or drawn in a view of its own; null when none. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        List<String> texts = new ArrayList<>();
        collect(toast.getView(), texts);
        return String.join("\n", texts);
    }

    /** The dialog showing over the activity, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees: those of the activity, then those of the dialog over it. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Another user's phone: a request to the backend in a session of the user's own; the answer's envelope. */
    static JsonObject post(BackendServer server, long user, String path, String json) throws IOException {
        String token = server.data().openSession(server.data().user(user));
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(BackendServer.decode(body, BackendServer.RESPONSE_KEY)).getAsJsonObject();
        }
    }

    /** Draws the activity and the dialog over it into a PNG file. */
    static void savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

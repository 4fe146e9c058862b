package com.melbevel.hebrew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.stripe.android.paymentsheet.PaymentSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

// Starts a fresh stub server for each test, on the port that the "instarabbi.server" setting names,
// and drives the app's screens the way a user starts them.
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        PaymentSheet.setNextResultForTest(null);   // no paid answer left over from another test
        String hostPort = System.getProperty("instarabbi.server", "127.0.0.1:8480");
        // Only the port is used; the default gives 8480.
        server = new StubServer(Integer.parseInt(hostPort.substring(hostPort.lastIndexOf(':') + 1)));
        server.start();
    }

    @After
    public void stopServer() {
        // Stops whichever server the field holds last, including one a test put in its place.
        server.stop();
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    // Runs the main looper (and its delayed tasks) until the condition holds, while the server answers.
    protected static void waitUntil(BooleanSupplier condition) {
        // The 15 s limit counts real time. Each round moves the looper's clock 100 ms and sleeps
        // 10 ms, so server threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being dropped.
                throw new AssertionError(e);
            }
        }
    }

    // The activity that `from` starts next (waiting for it), created and resumed as the system would.
    // Intents for no component (the system's permission dialog, choosers, other apps) are passed over.
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // An array, so the lambda can hand the intent out.
        Intent[] started = new Intent[1];
        // Each poll takes the intent off the queue, so intents passed over here are no longer
        // there for later calls.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // A new instance built from that intent, so its getIntent() is the intent that was
        // started.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    // Waits for `child` (started by `parent` for a result) to finish, and hands its result back to `parent`.
    protected static void returnResult(Activity parent, Activity child) {
        waitUntil(child::isFinishing);
        // Robolectric matches the result by the intent that started the child, so the child must
        // have been built from that intent, as next builds it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The user opens the app: RootActivity logs in anonymously and opens the tab bar.
    protected static MainTabBarActivity startApp() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        return next(root, MainTabBarActivity.class);
    }

    // The user taps a tab of the tab bar.
    protected static void openTab(MainTabBarActivity main, MainTabBarActivity.TabType tab) {
        // Tab buttons carry the tab's value as a string tag.
        View button = main.findViewById(R.id.my_tabBar).findViewWithTag(String.valueOf(tab.value));
        // performClick returns false when the button has no click listener.
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A registered member logs in by e-mail as the app leads there: the Account tab sends the anonymous user to
    // the welcome screen, whose "log in here" opens the login screen; then the tab bar opens again.
    protected static MainTabBarActivity logIn(String email, String password) {
        return logIn(startApp(), email, password);
    }

    // The same, from the tab bar the guest has open.
    protected static MainTabBarActivity logIn(MainTabBarActivity main, String email, String password) {
        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
        WelcomeActivity welcome = next(main, WelcomeActivity.class);
        click(welcome, R.id.loginHereTV);
        com.melbevel.hebrew.login.LoginActivity login = next(welcome, com.melbevel.hebrew.login.LoginActivity.class);
        click(login, R.id.changeLoginTypeButton);
        type(login, R.id.emailET, email);
        type(login, R.id.passwordET, password);
        click(login, R.id.loginButton);
        return next(login, MainTabBarActivity.class);
    }

    // A member (added to the server) logs in; the first login asks for the additional info, answered with
    // male, married, Ashkenazi.
    protected MainTabBarActivity logInMember(String name, String email, String password) {
        server.addUser(name, email, password);
        return logInFirstTime(email, password);
    }

    // A rabbi (a member the server made staff of this user type: 2..5, see StubServer.makeRabbi) logs in the same way.
    protected MainTabBarActivity logInRabbi(String name, String email, String password, int userType) {
        server.addUser(name, email, password);
        server.makeRabbi(email, userType);
        return logInFirstTime(email, password);
    }

    private static MainTabBarActivity logInFirstTime(String email, String password) {
        MainTabBarActivity main = logIn(email, password);
        AdditionalInfoActivity info = next(main, AdditionalInfoActivity.class);
        info.findViewById(R.id.radioButtonGenderMale).performClick();
        info.findViewById(R.id.radioButtonMaritalStatusMarried).performClick();
        info.findViewById(R.id.radioButtonCustomAshkenazi).performClick();
        click(info, R.id.finishButton);
        // The info screen finishes and the same tab bar is back on top, so that tab bar is
        // returned.
        waitUntil(info::isFinishing);
        return main;
    }

    // The text of the last toast the app showed (ThemeUtil's toasts are views with one text).
    protected static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (toast != null) {
            collectTexts(toast.getView(), texts);
        }
        // Null when there is no toast or its view shows no text; otherwise the first text in view
        // order.
        return texts.isEmpty() ? null : texts.get(0);
    }

    // Waits until the activity has its server's answer: its loading spinner (Util.showWindowLoadingSpinner) is gone.
    protected static void waitForAnswer(Activity activity) {
        // Waits until the spinner view leaves the hierarchy; a spinner still attached counts as
        // loading even when hidden.
        waitUntil(() -> activity.findViewById(R.id.my_spinner_bar) == null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Every text that the activity's window shows, in screen order.
    protected static java.util.List<String> texts(Activity activity) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, java.util.List<String> texts) {
        // A hidden view skips its whole subtree, and empty texts are not counted.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        tap(view);
    }

    // A user can tap only an enabled view (performClick would run a disabled view's listener too).
    private static void tap(View view) {
        assertTrue("tapped a disabled view", view.isEnabled());
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    // The user taps the row (or button) that shows this text: the nearest view around it that listens to taps.
    protected static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Climbs to the nearest view with a click listener; there must be one below the window
        // root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    // The visible view under `root` that shows this text (null when none does).
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts, and the first match in depth-first order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The user taps the row or button that shows this text in the dialog or bottom sheet the activity shows
    // (waiting for it to show).
    protected static void clickInDialog(androidx.fragment.app.FragmentActivity activity, String text) {
        // An array, so the lambda can hand the view out.
        View[] found = new View[1];
        waitUntil(() -> {
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                android.app.Dialog dialog = fragment instanceof androidx.fragment.app.DialogFragment
                        ? ((androidx.fragment.app.DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()
                        && (found[0] = findText(dialog.getWindow().getDecorView(), text)) != null) {
                    return true;
                }
            }
            return false;
        });
        View view = found[0];
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    // Every text that the dialogs and bottom sheets the activity shows now show.
    protected static java.util.List<String> dialogTexts(androidx.fragment.app.FragmentActivity activity) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            android.app.Dialog dialog = fragment instanceof androidx.fragment.app.DialogFragment
                    ? ((androidx.fragment.app.DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    // The next intent `from` started with this action (waiting for it); intents with other actions are passed over.
    protected static Intent nextIntent(Activity from, String action) {
        Intent[] started = new Intent[1];
        // Intents with other actions are taken off the queue as they are passed over, as in next.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && action.equals(started[0].getAction()));
        return started[0];
    }

    // The Google sign-in service that the activity opened answers with the account the user chose.
    protected static void chooseGoogleAccount(Activity activity, String googleId, String email, String name) {
        Intent signIn = nextIntent(activity, GoogleSignIn.ACTION_SIGN_IN);
        // Answered as RESULT_OK, with the account given in the result intent's extras.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, googleId)
                .putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, "4/0AfJohXk"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A web browser on the device (there is none at first): it takes every http and https address.
    protected static android.content.ComponentName installBrowser() {
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "org.example.browser.BrowserActivity");
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // Both the activity and its filter are registered, because intent queries find an activity
        // only through a filter.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        return browser;
    }

    // A JPEG photo of this size, as a camera takes one.
    protected static byte[] jpeg(int width, int height) {
        // RGB with no alpha channel, which the ImageIO JPEG writer needs.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(java.awt.Color.ORANGE);
        graphics.fillOval(0, 0, width, height);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    // The user picks a photo in the system's photo picker that `activity` opened: the picker hands back a content
    // Uri of the photo library (PhotoLibrary) that holds a JPEG, whose bytes the content resolver reads.
    protected static void pickFromPhotoLibrary(Activity activity) throws java.io.IOException {
        Intent picker = nextIntent(activity, android.provider.MediaStore.ACTION_PICK_IMAGES);
        // nanoTime in the name gives each photo its own file within a run.
        java.io.File photo = new java.io.File(app().getCacheDir(), "library/IMG_" + System.nanoTime() + ".jpg");
        photo.getParentFile().mkdirs();
        java.nio.file.Files.write(photo.toPath(), jpeg(800, 600));
        // The provider answers the name and size queries; the bytes come from the stream supplier
        // registered below.
        Robolectric.setupContentProvider(PhotoLibrary.class, PhotoLibrary.AUTHORITY);
        android.net.Uri uri = android.net.Uri.parse("content://" + PhotoLibrary.AUTHORITY + "/" + photo.getName());
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(photo);
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        Intent result = new Intent().setData(uri);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The user takes a photo with the camera app that `activity` opened: it writes a JPEG to the EXTRA_OUTPUT file.
    protected static void takePhoto(Activity activity) throws java.io.IOException {
        Intent camera = nextIntent(activity, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the path the app passed in EXTRA_OUTPUT, so that Uri must hold a
        // file path readable here.
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(output.getPath()).toPath(), jpeg(1200, 900));
        // No data intent: a camera given EXTRA_OUTPUT returns the photo only in that file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The system's photo library as the photo picker hands its photos out: content://AUTHORITY/<name> is the file
    // <name> in the app's cache dir "library/"; it tells the photo's name and size.
    public static class PhotoLibrary extends android.content.ContentProvider {
        static final String AUTHORITY = "media.photos";

        private java.io.File file(android.net.Uri uri) {
            // Only the last path segment is used, so every Uri maps to a file directly inside
            // library/.
            return new java.io.File(new java.io.File(getContext().getCacheDir(), "library"), uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            // One row with the file's name and its length in bytes, whatever projection was asked
            // for.
            cursor.addRow(new Object[]{file(uri).getName(), file(uri).length()});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Nothing can be written: inserts return null, and deletes and updates change no rows.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

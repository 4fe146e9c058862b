package com.melbevel.hebrew;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melbevel.hebrew.main.MainTabBarActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The app's start (README): the stub server with two questions on it, then the launcher RootActivity as a user
// opens it; prints the screen it reaches and its texts, and draws it to target/start-screen.png.
// Not a test: run it with `mvn -q test -Dtest=StartApp`.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    /**
     * Prints what the start reaches and saves a picture of it. It asserts nothing, so its outcome
     * is read from the output and the PNG.
     */
    @Test
    public void start() throws Exception {
        server.addQuestion(null, "May I say the blessing on a rainbow twice?", "I saw two rainbows today.", 1, false);
        server.addQuestion(null, "Which way do I face to pray on a plane?", "The seat faces west.", 1, false);

        MainTabBarActivity main = startApp();
        // More than eight texts means the questions have loaded. Drawing earlier would capture an
        // empty list, or a zero-sized view that createBitmap rejects.
        waitUntil(() -> texts(main).size() > 8);

        System.out.println("Screen: " + main.getClass().getName());
        for (String text : texts(main)) {
            System.out.println("  " + text);
        }

        View screen = main.getWindow().getDecorView();
        // The decor view is laid out by now, so its width and height are the screen's size. NATIVE
        // graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect. The target folder
            // exists under a Maven build.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}

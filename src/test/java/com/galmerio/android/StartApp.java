package com.galmerio.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import testsupport.ServerTest;

/**
 * Starts the app as a user would (README: `mvn -B test -Dtest=StartApp`): the stand-in server,
 * then SplashActivity through to MainActivity. Prints the texts on the screen and writes
 * target/screen.png. Not part of the test suite (its name is not a test name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

    @Test
    public void start() throws IOException {
        System.out.println("stand-in server: " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing()
                || advance());
        MainActivity main = next(splash, MainActivity.class);
        idleUntil(() -> main.dockBar.getChildCount() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = main.getWindow().getDecorView();
        System.out.println("texts on the screen: " + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /** Lets the splash countdown run on. */
    private static boolean advance() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return false;
    }
}

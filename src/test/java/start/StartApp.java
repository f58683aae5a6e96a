/*
 * Each step depends on the one before: the splash must be set up before idling lets it hand over,
 * and the reached screen must be laid out before its window can be drawn.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.teldarel.iconchanger.thems.go.AppTests;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, under Robolectric (its host): the launcher intent of the
 * package, the 3 s splash, then the screen it opens, saved as target/start-screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    AppTests.prepare(0);
    android.content.Context app = RuntimeEnvironment.getApplication();
    // This is null when the package has no launcher activity, and the next line then throws a
    // NullPointerException.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The class named in the launch intent is loaded by name and checked to be an Activity;
    // setup() takes it through create and resume.
    Activity splash = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    System.out.println("Started: " + splash.getClass().getSimpleName() + " on Android SDK " + android.os.Build.VERSION.SDK_INT);
    // 3500 ms covers the 3 s splash with margin.
    AppTests.idle(3500);
    Activity screen = AppTests.follow(splash);
    AppTests.idle(100);
    System.out.println("Reached: " + screen.getClass().getSimpleName());
    View root = screen.getWindow().getDecorView();
    // createBitmap throws for a zero width or height, so the decor view must have been laid out by
    // now.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    // GraphicsMode NATIVE on the class makes this draw real pixels into the bitmap.
    root.draw(new Canvas(bitmap));
    // FileOutputStream throws if the target directory is missing, and the path is relative to the
    // working directory.
    try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
      // PNG is lossless, so the quality of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/start-screen.png");
  }
}

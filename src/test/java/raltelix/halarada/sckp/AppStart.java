/*
 * A single test that drives the real start path without a device. It resolves the launcher class
 * by name from the package manager's launch intent, runs the activity through setup, and then
 * drains the main looper again and again so that posted work and network callbacks can land. After
 * that it walks the decor view tree for visible text and renders the same tree into a bitmap.
 */
package raltelix.halarada.sckp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The app's start in its host (README: "Start the app"): launches the manifest's launcher activity
 * under Robolectric, lets its network work finish, then writes the texts it shows to
 * target/start/screen.txt and a picture of it to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the component only as a string, so the class is loaded by
        // reflection and narrowed to Activity; a launcher that is not an Activity fails at this
        // line.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Forty rounds of 100 ms give background work about four seconds, and idling the main
        // looper after each sleep runs whatever those threads posted back.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        File out = new File("target/start");
        out.mkdirs();
        // The first line names the launcher class, and each visible text follows in depth-first
        // view order.
        try (PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            texts.println(launcher.getSimpleName());
            writeTexts(screen, texts);
        }
        // The bitmap takes the decor view's laid-out size and is written as PNG at quality 100,
        // which PNG ignores because it is lossless.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Wrote " + new File(out, "screen.txt").getAbsolutePath() + " and screen.png");
    }

    private static void writeTexts(View view, PrintWriter texts) {
        // A hidden or gone view ends the walk for its whole subtree, so no text inside a hidden
        // container is written.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, and that covers buttons too because they extend
        // TextView, so only shown text is listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

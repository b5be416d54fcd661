import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brisaro.baccarat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The program's start, with Robolectric as its Android host: the stand-ins on 127.0.0.1, then the
 * application and the manifest's launcher activity, as Android would start them, up to the main
 * menu. Steps from -Dsteps (";" between them): tap:<id name>, tap:<x>,<y> (a point of the
 * screen), type:<id name>=<text>, wait:<ms>, back; "<id name>/<n>" names that view's n-th child,
 * e.g. tap:mm_game_buttons/0 for Play. It
 * prints the texts on screen and writes a screenshot (-Dshot, target/start.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver().launch();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) {
                continue;
            }
            System.out.println("> " + step.trim());
            String[] parts = step.trim().split(":", 2);
            switch (parts[0]) {
                case "tap":
                    if (parts[1].matches("\\d+,\\d+")) {
                        String[] point = parts[1].split(",");
                        app.tapAt(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
                    } else {
                        app.tap(parts[1]);
                    }
                    break;
                case "type":
                    String[] idAndText = parts[1].split("=", 2);
                    View field = app.find(idAndText[0]);
                    ((EditText) (field instanceof EditText ? field : ((ViewGroup) field).getChildAt(0))).setText(idAndText[1]);
                    break;
                case "wait":
                    app.run(Long.parseLong(parts[1]));
                    break;
                case "back":
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.onBackPressed();
                    } else {
                        app.current().onBackPressed();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown step " + step);
            }
            app.run(1500);
        }
        View screen = app.current().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        System.out.println("On screen (" + app.current().getClass().getSimpleName() + "):");
        for (String text : app.texts()) {
            System.out.println("  " + text);
        }
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().draw(canvas);
            }
        }
        String path = System.getProperty("shot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
        app.stop();
    }
}

/*
 * Static helpers the screens call for dialogs, toasts and dp conversion, plus static fields that
 * carry values from one screen to the next; the menu fills pageImageUrls just before it starts
 * CurlActivity. All state lives in static fields, so every screen in the process shares it and it
 * outlives the activity that set it.
 */
package raltelix.Services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs and messages shared by the screens, and the values one screen hands to the next.
 */
public class AlertHelper {

    /** Page image URLs of the brochure that CurlActivity shows. */
    public static List<String> pageImageUrls = new ArrayList<String>();
    /** The marks an exam is out of, shown by ResultActivity. */
    public static int totalMarks;

    /**
     * Holds the one progress dialog that showProgress last opened, or null once hideProgress has
     * run; its Context is the activity that asked for it.
     */
    private static ProgressDialog progressDialog;

    public static void showAlert(String title, String message, Context context) {
        // A null listener on the positive button means tapping Okay only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Okay", null).show();
    }

    /** Only one progress dialog is shown at a time; a new one replaces the last. */
    public static void showProgress(Context context) {
        // Closing any earlier dialog first stops a second call from leaving the first one on
        // screen with no reference left to dismiss it.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait for a moment");
        progressDialog.setIndeterminate(true);
        // A tap outside does not close the dialog; the screen ends it through hideProgress.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        // Dismissing can throw when the window of the dialog's activity is already gone; the
        // exception is dropped so that network callbacks do not crash, and the reference is
        // cleared either way.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        progressDialog = null;
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the screen density and rounds to the nearest pixel: 16 dp at density 2.0 gives
        // 32, and 3 dp at density 1.5 gives 4.5, rounded up to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

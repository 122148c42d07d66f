/*
 * Shows a one-button alert with a caption and a message, and an optional icon.
 */
package util;

import raltelix.halarada.sckp.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple alert dialog with an optional success or failure icon.
 */
public class DialogHelper {

    public void showDialog(Context context,String caption,String message,final Boolean success) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(caption);
        dialog.setMessage(message);
        // A null flag leaves the dialog without an icon; true picks the success drawable and false
        // the fail one.
        if(success != null)
            dialog.setIcon(success ? R.drawable.success : R.drawable.fail);
        // The listener does nothing, so pressing OK only dismisses the dialog.
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
}

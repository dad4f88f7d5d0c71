package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The signal boost's result as a dialog, for when no ads follow it.
 */
public class ScoreDialogHelper {

    public static void showDialog(Activity activity, int score) {
        // Only score varies; the delay figure is fixed text. A null listener makes the button just
        // close the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("信号增强完成")
                .setMessage("信号强度+" + score + "，网络延时降低50ms")
                .setPositiveButton("好的", null)
                .show();
    }
}

/*
 * Builds and shows a new AlertDialog on each show() call. The dialog always has a title and a
 * cancel button, and a copy-link button only while copyLinkVisible is true, which is the default.
 * The listener is called without a null check, so setListener must run before the dialog can
 * close.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.sdk.dp.R;

/**
 * A detail page's share panel: copy the item's link (when offered) or cancel.
 */
public class ShareHelper {

    public interface ShareListener {
        void onCopyLink();

        void onDismiss();
    }

    private final Activity activity;
    private ShareListener listener;
    private boolean copyLinkVisible = true;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper create(Activity activity) {
        return new ShareHelper(activity);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setCopyLinkVisible(boolean visible) {
        copyLinkVisible = visible;
    }

    /** cancelOnTouchOutside: whether a tap beside the panel closes it. */
    public void show(boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.ttdp_news_share_text)
                .setNegativeButton(R.string.ttdp_share_cancel, null)
                .setOnDismissListener(dialog -> listener.onDismiss());
        if (copyLinkVisible) {
            // Without this button, the panel offers only cancel.
            builder.setPositiveButton(R.string.ttdp_share_copy_link, (dialog, which) -> listener.onCopyLink());
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Each call shows its own panel, so calling twice stacks two dialogs.
        dialog.show();
    }
}

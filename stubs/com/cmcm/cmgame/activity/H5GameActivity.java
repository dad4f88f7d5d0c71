/*
 * Stand-in for the game host SDK's game screen (com.cmcm.cmgame), a host program no registry serves. It plays no
 * game: back asks whether to quit the game in a dialog, and the game's ads ask whether that dialog shows.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.app.AlertDialog;

public class H5GameActivity extends Activity {

    private AlertDialog quitDialog;

    @Override
    public void onBackPressed() {
        quitDialog = new AlertDialog.Builder(this)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> finish())
                .setNegativeButton("继续游戏", null)
                .show();
    }

    public boolean isQuitDialogIsShowing() {
        return quitDialog != null && quitDialog.isShowing();
    }
}

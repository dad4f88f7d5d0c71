/*
 * Shows one checkbox that reads and writes the lock-screen enabled flag that LockerManager keeps.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.obraren.main.R;

/**
 * The lock screen's setting page: one switch.
 */
public class LockerSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox lockerSwitch = new CheckBox(this);
        lockerSwitch.setText(R.string.locker_switch);
        // Starts from the stored flag, which stays true until the user first turns it off.
        lockerSwitch.setChecked(LockerManager.getInstance(this).isLockerEnable());
        // Each toggle is written at once with apply, so the page needs no save step when it
        // closes.
        lockerSwitch.setOnCheckedChangeListener((button, checked) -> LockerManager.getInstance(this).setLockerEnable(checked));
        setContentView(lockerSwitch);
    }
}

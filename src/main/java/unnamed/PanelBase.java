package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A panel over a page: a fragment shown in one of the page's views (show) until closed; its listener hears both.
 */
public abstract class PanelBase extends Fragment {

    private DialogListener listener;
    private FragmentManager manager;

    public PanelBase setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the panel in containerId through the page's androidx fragment manager (a platform one holds none). */
    public void show(FragmentManager supportManager, android.app.FragmentManager legacyManager, int containerId) {
        // Kept so that close() removes the fragment through the same manager; legacyManager is
        // never read.
        manager = supportManager;
        // commitNow finishes the add before onShow runs, and AllowingStateLoss lets it run after
        // the state is saved.
        manager.beginTransaction().add(containerId, this).commitNowAllowingStateLoss();
        if (listener != null) {
            listener.onShow(this);
        }
    }

    public void close() {
        // Null before show and after a close, so a second close does nothing.
        if (manager == null) {
            return;
        }
        manager.beginTransaction().remove(this).commitNowAllowingStateLoss();
        manager = null;
        if (listener != null) {
            listener.onDismiss(this);
        }
    }
}

/*
 * Forwards each HdAdListener callback to a wrapped listener and skips the call when that listener
 * is null. Callers can therefore hold a non-null proxy even when no real listener was supplied.
 */
package unnamed;

public class HdAdListenerProxy implements HdAdListener {

    private final HdAdListener listener;

    public HdAdListenerProxy(HdAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoad(HdAdItemImpl hdAdItem) {
        if (listener != null) {
            listener.onLoad(hdAdItem);
        }
    }

    @Override
    public void onFail(String error) {
        if (listener != null) {
            listener.onFail(error);
        }
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
    }
}

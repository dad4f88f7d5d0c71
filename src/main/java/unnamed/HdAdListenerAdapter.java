/*
 * No-op implementation of every HdAdListener callback, so subclasses override only the ones they
 * need.
 */
package unnamed;

public class HdAdListenerAdapter implements HdAdListener {

    @Override
    public void onLoad(HdAdItemImpl hdAdItem) {

    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onClose() {

    }
}

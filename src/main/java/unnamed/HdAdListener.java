/*
 * Callbacks for an interactive ad: loaded item, failure, click and close.
 */
package unnamed;

public interface HdAdListener {

    void onLoad(HdAdItemImpl hdAdItem);

    void onFail(String error);

    void onAdClick();

    void onClose();
}

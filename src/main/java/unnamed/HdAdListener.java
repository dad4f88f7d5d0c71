package unnamed;

public interface HdAdListener {

    void onLoad(HdAdItemImpl hdAdList);

    void onFail(String error);

    void onAdClick();

    void onClose();
}

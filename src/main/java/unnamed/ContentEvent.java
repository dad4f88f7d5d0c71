package unnamed;

/**
 * An ad of a code id has loaded (AdManager): a page waiting for it can show it now.
 */
public class ContentEvent extends BaseEvent {

    private final String adCodeId;

    /**
     * The code id matches the one the waiting page asked for.
     */
    public ContentEvent(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    public String getAdCodeId() {
        return adCodeId;
    }
}

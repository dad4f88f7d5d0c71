/*
 * Holds, as a plain mutable object, what one load session records: two start times, a count of
 * successful loads, the unit request's number and type, the statistics bean for that request, and
 * whether its event was uploaded. Every field starts at 0, null or false until a setter runs.
 * Nothing here validates, derives or synchronizes values, so each worker must keep its own
 * instance.
 */
package unnamed;

/**
 * What an AdWorker records of one load session, for its statistics.
 */
public class SessionState {

    /**
     * Both start times are stored exactly as given; 0 means the setter was never called.
     */
    private long startRequestTimeMillis;
    private long startRequestAdSourceTimeMillis;
    /**
     * There is no increment method, so counting is a caller's get-then-set, and that is not atomic
     * across threads.
     */
    private int adLoadedSuccessCount;
    private int unitRequestNum;
    private String unitRequestType;
    private AdStatisticsBean adUnitRequestBean;
    /**
     * Stays false until it is set explicitly with setHasUploadAdUnitRequestEvent(true).
     */
    private boolean hasUploadAdUnitRequestEvent;

    public long getStartRequestTimeMillis() {
        return startRequestTimeMillis;
    }

    public void setStartRequestTimeMillis(long startRequestTimeMillis) {
        this.startRequestTimeMillis = startRequestTimeMillis;
    }

    public long getStartRequestAdSourceTimeMillis() {
        return startRequestAdSourceTimeMillis;
    }

    public void setStartRequestAdSourceTimeMillis(long startRequestAdSourceTimeMillis) {
        this.startRequestAdSourceTimeMillis = startRequestAdSourceTimeMillis;
    }

    public int getAdLoadedSuccessCount() {
        return adLoadedSuccessCount;
    }

    public void setAdLoadedSuccessCount(int adLoadedSuccessCount) {
        this.adLoadedSuccessCount = adLoadedSuccessCount;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public String getUnitRequestType() {
        return unitRequestType;
    }

    public void setUnitRequestType(String unitRequestType) {
        this.unitRequestType = unitRequestType;
    }

    public AdStatisticsBean getAdUnitRequestBean() {
        return adUnitRequestBean;
    }

    public void setAdUnitRequestBean(AdStatisticsBean adUnitRequestBean) {
        this.adUnitRequestBean = adUnitRequestBean;
    }

    public boolean isHasUploadAdUnitRequestEvent() {
        return hasUploadAdUnitRequestEvent;
    }

    public void setHasUploadAdUnitRequestEvent(boolean hasUploadAdUnitRequestEvent) {
        this.hasUploadAdUnitRequestEvent = hasUploadAdUnitRequestEvent;
    }
}

/*
 * Carries one statistics event as public mutable fields that callers fill through setters before
 * AdStatistics logs it. Nothing checks the values, so an unset number stays 0 and an unset string
 * stays null. Besides setters there is only a getter for the finish time and getAdRequestTake,
 * which is derived from the two timestamps.
 */
package unnamed;

/**
 * One ad statistics event: a position's config request or an ad unit request (AdStatistics).
 */
public class AdStatisticsBean {

    public String sessionId;
    public String adPosId;
    public String adPosDbId;
    public String vAdPosId;
    public String adPosName;
    public int adPositionType;
    /**
     * Stays 0 until setStartRequestTime is called, so a take worked out before then equals the
     * finish time itself.
     */
    public long startRequestTime;
    /**
     * Stays 0 until setFinishRequestTime is called.
     */
    public long finishRequestTime;
    public String stgType;
    public String stgId;
    public int configResultCode;
    public String configResultMessage;
    public int stratifyBestWaiting;
    public String priority;
    public int fillCount;
    public int unitRequestNum;
    public String unitRequestType;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAdPosDbId(String adPosDbId) {
        this.adPosDbId = adPosDbId;
    }

    public void setvAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public long getFinishRequestTime() {
        return finishRequestTime;
    }

    public void setFinishRequestTime(long finishRequestTime) {
        this.finishRequestTime = finishRequestTime;
    }

    /** Milliseconds from the request's start to its finish. */
    public long getAdRequestTake() {
        // Plain subtraction with no guard: a start of 1000 and a finish of 1350 give 350, while a
        // finish still at 0 gives -1000.
        return finishRequestTime - startRequestTime;
    }

    public void setStgType(String stgType) {
        this.stgType = stgType;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setConfigResultCode(int configResultCode) {
        this.configResultCode = configResultCode;
    }

    public void setConfigResultMessage(String configResultMessage) {
        this.configResultMessage = configResultMessage;
    }

    public void setStratifyBestWaiting(int stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public void setUnitRequestType(String unitRequestType) {
        this.unitRequestType = unitRequestType;
    }
}

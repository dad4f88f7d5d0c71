/*
 * A mutable holder with a plain getter and setter for each value except stgId, which can only be
 * set. Each setter stores the reference as given, with no check or copy, so a null stays null.
 * Each reader sees whatever was set last on the shared instance.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * What the groups and loaders of one worker's load share.
 */
public class AdStratifyParams {

    private AdWorker targetWorker;
    private String adPositionID;
    /**
     * Held by reference, so every group given this same object reports to one listener.
     */
    private IAdListener listener;
    private Context context;
    private AdWorkerParams adWorkerParams;
    /**
     * Only setStgId writes this field, and no getter in this class reads it.
     */
    private String stgId;
    private String sessionId;
    /**
     * An int, so it reads 0 until setAdPositionType is called.
     */
    private int adPositionType;

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setTargetWorker(AdWorker targetWorker) {
        this.targetWorker = targetWorker;
    }

    public String getAdPositionID() {
        return adPositionID;
    }

    public void setAdPositionID(String adPositionID) {
        this.adPositionID = adPositionID;
    }

    public IAdListener getListener() {
        return listener;
    }

    public void setListener(IAdListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AdWorkerParams getAdWorkerParams() {
        return adWorkerParams;
    }

    public void setAdWorkerParams(AdWorkerParams adWorkerParams) {
        this.adWorkerParams = adWorkerParams;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }
}

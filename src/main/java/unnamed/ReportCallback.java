package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * What the report SDK does with its server's answers for the app: logs the reports that failed.
 */
public class ReportCallback implements HttpUtils.Callback {

    private final Application application;

    public ReportCallback(Application application) {
        this.application = application;
    }

    /**
     * A successful report needs no handling, so the body is ignored.
     */
    @Override
    public void onSuccess(String body) {
    }

    @Override
    public void onFailure(Throwable error) {
        // Same tag as ReportSdk, so both appear under one log filter.
        Log.w("gamesdk_Report", application.getPackageName() + ": report not sent", error);
    }
}

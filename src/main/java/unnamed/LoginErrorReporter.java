package unnamed;

import android.content.ContentValues;

/**
 * Reports a failed game login request (1 tourist, 2 token refresh, 4 auth) with its error type (1 refused,
 * 2 empty data, 3 request error) through the report SDK.
 */
public class LoginErrorReporter {

    public void report(int requestType, int errorType, String msg) {
        ContentValues row = new ContentValues();
        row.put("request_type", requestType);
        row.put("error_type", errorType);
        // msg may be null; the codes are passed on without checks.
        row.put("msg", msg);
        ReportSdk.report("gamemoneysdk_login_error", row);
    }
}

/*
 * Builds the JSON body for the appStart function of commerce_sdk_service and posts it through
 * BaseRequest's builder, handing the response to the caller's listeners. AttributionManager uses
 * it both for activation (revise true) and for the Android ID prejudge (revise false).
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.base.utils.device.Machine;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 请求设备激活接口
 */
public class DeviceActivateRequest extends BaseRequest {

    public DeviceActivateRequest(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return "commerce_sdk_service";
    }

    @Override
    protected String getUrl(String function) {
        return HostProvider.getUrl(HostProvider.getHostSdkYingzhong(), getServiceName(), function);
    }

    /**
     * User agents are URL-encoded and sent only when non-empty. signatureM is sent only with
     * revise true: it holds the encrypted IMEI when the MAC is non-empty, and an empty string
     * otherwise.
     */
    public void requestDeviceActivate(boolean revise, ResponseListeners.SuccessListener<JSONObject> successListener, ResponseListeners.ErrorListener errorListener) {
        String function = "/api/common/appStart";
        String url = getUrl(function);

        try {

            JSONObject jsonObject = new JSONObject();

            String uaWeb = Machine.getUserAgentWeb();
            String uaHttp = Machine.getUserAgentHttp();
            String signatureM = "";
            if (!TextUtils.isEmpty(Machine.getMac(mContext))) {
                String imei = Machine.getIMEI(mContext);
                signatureM = EncryptManager.getInstance().encrypt(imei);
            }

            if (!TextUtils.isEmpty(uaWeb)) {
                jsonObject.put("uaWeb", URLEncoder.encode(uaWeb));
            }
            if (!TextUtils.isEmpty(uaHttp)) {
                jsonObject.put("uaHttp", URLEncoder.encode(uaHttp));
            }
            if (revise) {
                jsonObject.put("signatureM", signatureM);
            }

            requestBuilder()
                    .Url(url)
                    .Json(jsonObject)
                    .Success(successListener)
                    .Fail(errorListener)
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // An exception while building the request is only printed; neither listener is called.
            e.printStackTrace();
        }
    }

}

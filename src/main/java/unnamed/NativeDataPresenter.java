/*
 * Fetches one page of the native feed for a code id and hands it to the caller's listener, with
 * each NewsItem wrapped in a NewsNativeData. The loading flag is shared by the request and its
 * callbacks. A call made while a request is in flight returns silently. The flag is cleared on
 * success, on an empty page and on error, each time before the listener is called, so the listener
 * may start another load from its callback.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.IDPNativeData;

import java.util.ArrayList;
import java.util.List;

class NativeDataPresenter {

    // 正在加载中
    private boolean loading = false;

    public void loadNativeData(final IDPNativeData.DPNativeDataListener listener, final String codeId) {
        if (listener == null) {
            ContentLogUtils.log("NativePresenter", "NativeDataListener is null");
            return;
        }
        // Requests do not queue: a call made while one is pending is dropped, and its listener is
        // never notified.
        if (loading) {
            return;
        }
        loading = true;

        HttpManager.getInstance().loadNativeFeed(new RequestCallback<ListResponse>() {
            @Override
            public void onSuccess(ListResponse response) {
                List<NewsItem> list = response.getItems();
                ContentLogUtils.log("NativePresenter",
                        "native data response: " + list.size());
                // An empty page is reported through onDPError with the EMPTY code and its message,
                // not as an empty list.
                if (list.size() == 0) {
                    loading = false;
                    listener.onDPError(ErrorMessages.EMPTY,
                            ErrorMessages.getMessage(ErrorMessages.EMPTY));
                    return;
                }
                loading = false;
                List<IDPNativeData> results = new ArrayList<>(list.size());
                for (NewsItem item : list) {
                    results.add(toNativeData(item));
                }
                listener.onDPNativeDataLoad(results);
            }

            @Override
            public void onError(int code, String message,
                          @Nullable ListResponse errResponse) {
                ContentLogUtils.log("NativePresenter",
                        "native data error: " + code + ", " + message);
                loading = false;
                listener.onDPError(code, message);
            }
        }, RequestBuilder.create().setCodeId(codeId).setRequestFrom("sdk_api"));
    }

    private IDPNativeData toNativeData(NewsItem newsItem) {
        return new NewsNativeData(newsItem);
    }
}

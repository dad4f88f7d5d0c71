/*
 * Holds one image's url, uri, width and height. The setters fill it, and the getters answer the
 * host's Image interface.
 */
package unnamed;

import com.bytedance.sdk.dp.IDPNativeData;

/**
 * A cover image handed to the host with a native data item (NewsNativeData).
 */
public class NativeImage implements IDPNativeData.Image {

    private String url;
    private String uri;
    /**
     * Width and height stay 0 until they are set.
     */
    private int width;
    private int height;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

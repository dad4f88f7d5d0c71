/*
 * Renders a native ad into a container. It clears the container, inflates flow_ad_layout into it,
 * fills the title and description, and passes the container and the tv_ad_button view to
 * registerView.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.main.R;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Shows a flow (feed) ad in its container: title, description and a button that opens the ad.
 */
public class FlowAdRender implements NativeAdRender {

    private final Activity activity;
    private final ViewGroup container;

    public FlowAdRender(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        // Clearing first stops a second render from stacking another layout, whose copies
        // findViewById would not reach.
        container.removeAllViews();
        LayoutInflater.from(activity).inflate(R.layout.flow_ad_layout, container, true);
        ((TextView) container.findViewById(R.id.tv_ad_title)).setText(nativeAd.getTitle());
        ((TextView) container.findViewById(R.id.tv_ad_desc)).setText(nativeAd.getDescription());
        nativeAd.registerView(container, container.findViewById(R.id.tv_ad_button));
    }
}

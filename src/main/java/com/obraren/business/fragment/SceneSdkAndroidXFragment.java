package com.obraren.business.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.business.web.CommonWebViewFragment;

/**
 * The scene SDK's web page for a toolbox tab: loads the route's htmlUrl.
 */
@Route(path = "/business/fragment/SceneSdkAndroidXFragment")
public class SceneSdkAndroidXFragment extends CommonWebViewFragment {
}

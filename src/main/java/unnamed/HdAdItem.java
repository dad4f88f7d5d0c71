package unnamed;

import android.view.View;

/**
 * desc: 互动广告
 */
public interface HdAdItem {

    /**
     * 注册广告点击
     * @param view 点击的调用的view, 不需要显式设置onClick方法
     */
    void regView(View view);

    /**
     * Value that HdAdItemImpl hands to JumpUtils.launch when the registered view is clicked.
     */
    String getJumpProtocol();

    String getImage();

    String getLabel();
}

/*
 * Builds the signal boost's detect rows afresh on each call: five names in a fixed order, none
 * started or finished.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the detect lists.
 */
public class DetectItemProvider {

    public static List<DetectItem> getSignalPlusDetectList() {
        List<DetectItem> list = new ArrayList<>();
        for (String name : new String[]{"信道拥堵检测", "信号干扰检测", "路由器连接优化", "DNS解析优化", "网络延迟优化"}) {
            list.add(new DetectItem(name));
        }
        return list;
    }
}

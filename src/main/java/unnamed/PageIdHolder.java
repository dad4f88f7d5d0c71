/*
 * Holds string identifiers for a sign-in page and a recommendation dialog.
 */
package unnamed;

public class PageIdHolder {

    public interface PageIds {
        // 任务签到页面
        String HOME_SIGNIN = "A1";
        // 搜索推荐对话框
        String SEARCH_RECOMMEND_DIALOG = "A2";
    }
}

/*
 * Callback contract for coin events: outcomes of deducting and adding coins, balance changes and
 * returned user state.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

public interface CoinListener {

    void onMinusCoinSucceed();

    void onMinusCoinFailed();

    void onCoinChanged(CoinBean coinBean);

    void onAddCoinSucceed(int addCoin);

    void onAddCoinFailed(String errMsg);

    void userStateReturned(UserInfoBean infoBean);
}

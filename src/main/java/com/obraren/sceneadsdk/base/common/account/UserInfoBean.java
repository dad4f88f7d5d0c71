package com.obraren.sceneadsdk.base.common.account;

/**
 * The user's state (CoinListener.userStateReturned).
 */
public class UserInfoBean {
}

package com.obraren.sceneadsdk.base.common.account;

/**
 * The user's coin balance (CoinListener.onCoinChanged).
 */
public class CoinBean {
}

package com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data;

/**
 * The red-packet game's state as the game service answers it.
 */
public class BaoQuGameResponse {
    /**
     * Red packets earned by playing and not opened yet.
     */
    public int rewardCount;
    /**
     * Counted by the game service; this class only carries it.
     */
    public int openCount;
    /**
     * Coins of the last opening (after doubling, if doubled).
     */
    public int coin;
    public int totalCoin;
    /**
     * The last opened packet, the one doubleRedPacket names.
     */
    public String redPacketId;
    public String redPacketBusinessId;
    public boolean doubled;
    public boolean extraOpened;
}

package unnamed;

/**
 * Hears the network change, as types of NetworkTypeUtils.getNetworkType.
 */
public interface NetworkChangeListener {

    /**
     * Both values are 0, 1 or 2; lastType is the earlier one.
     */
    void onChanged(int lastType, int type);
}

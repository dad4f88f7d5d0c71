package unnamed;

/**
 * Hears the network change, as types of NetworkUtils2.getNetworkType.
 */
public interface NetworkChangeListener {

    void onChanged(int lastType, int type);
}

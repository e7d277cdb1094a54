package unnamed;

import android.content.Context;

/** Installs the connection settings that downloads started afterwards use. */
public class NetworkManager {

    private static volatile NetworkConfig current = NetworkConfig.defaults();

    private NetworkConfig.Provider provider;

    private NetworkManager() {
    }

    /** The context is not needed by the settings; the call only starts the chain. */
    public static NetworkManager with(Context context) {
        return new NetworkManager();
    }

    public NetworkManager setConfig(NetworkConfig.Provider provider) {
        this.provider = provider;
        return this;
    }

    /** Makes the given settings current (without setConfig, the defaults stay). */
    public void initialize() {
        if (provider != null) {
            current = provider.get();
        }
    }

    static NetworkConfig config() {
        return current;
    }
}

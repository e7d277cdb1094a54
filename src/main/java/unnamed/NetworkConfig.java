package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** Connection settings that every download uses. */
public class NetworkConfig {

    private final int connectTimeout;
    private final int readTimeout;
    private final Proxy proxy;

    private NetworkConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        proxy = builder.proxy;
    }

    /** Opens a connection to the URL through the proxy, with both timeouts set. */
    HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (proxy == null
                ? target.openConnection() : target.openConnection(proxy));
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    /** Timeouts in milliseconds (0 waits forever); a null proxy uses the system's choice. */
    public static class Builder {
        private int connectTimeout;
        private int readTimeout;
        private Proxy proxy;

        public Builder connectTimeout(int ms) {
            connectTimeout = ms;
            return this;
        }

        public Builder readTimeout(int ms) {
            readTimeout = ms;
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }
    }

    /** Hands the settings built from a Builder to NetworkManager. */
    public static class Provider {
        private final NetworkConfig config;

        public Provider(Builder builder) {
            config = new NetworkConfig(builder);
        }

        NetworkConfig get() {
            return config;
        }
    }

    static NetworkConfig defaults() {
        return new NetworkConfig(new Builder());
    }
}

// Stand-in for the app's backend: the setting that points the app's HTTP at the stand-in server. Requests for
// the hosts the code names go to http://127.0.0.1:<port>/<host>/<path>; no request leaves the machine.
package server;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class Loopback {
    /** The hosts the code names: the shop API, the community API, the services host, WeChat's API and the payment SDK's server. */
    public static final List<String> HOSTS = Arrays.asList(
            StandInServer.SHOP, StandInServer.COMMUNITY, StandInServer.SERVICES, StandInServer.WECHAT, StandInServer.PAY);

    private Loopback() {
    }

    /** The client for OkHttpUtils.initClient and MR_ApplicationController.initClient: the named hosts are served by server; any other host but the server fails. */
    public static OkHttpClient client(StandInServer server) {
        int port = server.port();
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (url.host().equals("127.0.0.1") && url.port() == port) return chain.proceed(request);
            if (!HOSTS.contains(url.host())) throw new IOException("no network here: " + url.host() + " is not served by the stand-in");
            HttpUrl local = url.newBuilder().scheme("http").host("127.0.0.1").port(port)
                    .encodedPath("/" + url.host() + url.encodedPath()).build();
            return chain.proceed(request.newBuilder().url(local).build());
        }).build();
    }
}

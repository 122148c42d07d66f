/*
 * Holds lazily created Retrofit proxies for StyletriebAppService, along with process-wide static
 * fields. Each getter builds an OkHttp client with 60-second connect, write and read timeouts. It
 * wraps the client in a RestAdapter with full logging and Gson conversion, creates the proxy on
 * the first call and returns the cached proxy on every later call. Both getters use the same
 * endpoint, so the two proxies reach the same host but are separate objects.
 */
package raltelix.Services;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ApiClient {

    public static ArrayList<String> cachedNames;
    private static StyletriebAppService primaryService;

    private static StyletriebAppService secondaryService;

    /**
     * Public mutable statics shared by the whole process; any class can read or overwrite them at
     * any time.
     */
    public static String selectedValue = "";
    public static int selectedIndex = 1;
    public static String localBaseUrl = "http://192.168.1.2:8085/scripts/";
    public static String remoteBaseUrl = "http://203.0.113.10:81/";
    /**
     * Sixty seconds converted once to 60000 ms, and applied to all three timeouts of both clients.
     */
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(60);

    public static StyletriebAppService getPrimaryService() {

        // The first call builds and stores the proxy; every later call skips construction and
        // returns the same instance.
        if(primaryService==null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            okHttpClient.setWriteTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(timeoutMillis, TimeUnit.MILLISECONDS);

            // LogLevel.FULL makes Retrofit log the headers and bodies of every request and
            // response. The endpoint is the base that every path in StyletriebAppService is
            // appended to.
            RestAdapter adapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint("http://media-host.example/baalgeet/api")
                    .setClient(new OkClient(okHttpClient))
                    .setConverter(new GsonConverter(new Gson())).build();

            primaryService = adapter.create(StyletriebAppService.class);
            return primaryService;
        }
        else
        {
            return primaryService;
        }
    }

	public static StyletriebAppService getSecondaryService() {

        // Built exactly like getPrimaryService, but stored in its own field, so the two proxies
        // are created and cached independently.
        if(secondaryService==null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            okHttpClient.setWriteTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(timeoutMillis, TimeUnit.MILLISECONDS);

            RestAdapter adapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint("http://media-host.example/baalgeet/api")
                    .setClient(new OkClient(okHttpClient))
                    .setConverter(new GsonConverter(new Gson())).build();

            secondaryService = adapter.create(StyletriebAppService.class);
            return secondaryService;
        }
        else
        {
            return secondaryService;
        }
    }
}

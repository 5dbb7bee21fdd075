/*
 * Performs an HTTPS GET built from a base URL, a map of query parameters and headers added through
 * addHeader. execute merges the parameters into the URL, logs the final URL at debug level and
 * opens and configures the connection with the stored headers. It then reads the whole body as
 * UTF-8 text and returns it with the status code as an HttpResponse. Headers must be added before
 * execute, because they are only read while the connection is set up.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.network.HttpResponse;

public class HttpGetRequest {
   private final Map headers;
    private final Map queryParams;
    private final String url;

    public HttpGetRequest(String url, Map queryParams) {
       this.url = url;
        this.queryParams = queryParams;
        this.headers = new HashMap();
    }

    /**
     * Joins entries as key=value pairs separated by '&' in the map's iteration order. Keys and
     * values must be Strings, a null value yields "key=", and an empty map gives the empty string.
     */
    private String toQueryString(Map map) {
        StringBuilder query = new StringBuilder();
        Iterator it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return "";
        }
        Map.Entry entry = (Map.Entry) it.next();
        StringBuilder sb = new StringBuilder();
       sb.append((String) entry.getKey());
       sb.append("=");
        sb.append(entry.getValue() != null ? (String) entry.getValue() : "");
        query.append(sb.toString());
        while (it.hasNext()) {
            Map.Entry nextEntry = (Map.Entry) it.next();
            StringBuilder pair = new StringBuilder();
          pair.append("&");
        pair.append((String) nextEntry.getKey());
           pair.append("=");
          pair.append(nextEntry.getValue() != null ? (String) nextEntry.getValue() : "");
           query.append(pair.toString());
       }
        return query.toString();
    }

    private String appendQuery(String baseUrl, Map params) {
        String query = toQueryString(params);
        if (query.isEmpty()) {
           return baseUrl;
        }
        if (baseUrl.contains("?")) {
            if (!baseUrl.endsWith("&")) {
                StringBuilder sb = new StringBuilder();
                sb.append("&");
                sb.append(query);
               query = sb.toString();
            }
            StringBuilder result = new StringBuilder();
           result.append(baseUrl);
           result.append(query);
            return result.toString();
        }
        StringBuilder result = new StringBuilder();
      result.append(baseUrl);
        result.append("?");
       result.append(query);
        return result.toString();
    }

    private String readStream(InputStream inputStream) throws IOException {
       BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        // Reads in 8192-char chunks until read returns -1 at the end of the stream.
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();
        while (true) {
           int read = bufferedReader.read(buffer);
            if (read == -1) {
               return sb.toString();
           }
          sb.append(buffer, 0, read);
        }
    }



    public HttpResponse execute() throws IOException {

        HttpsURLConnection httpsURLConnection = null;
        int responseCode;
        InputStream inputStream = null;
        String body = null;
        try {
           String requestUrl = appendQuery(this.url, this.queryParams);
            StringBuilder sb = new StringBuilder();
        sb.append("GET Request URL: ");
          sb.append(requestUrl);
          Logger.getLogger().d(sb.toString());
            httpsURLConnection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            // Both connecting and reading time out after 10 seconds.
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
             httpsURLConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
           httpsURLConnection.connect();
            responseCode = httpsURLConnection.getResponseCode();
            // HttpURLConnection.getInputStream throws for status codes of 400 and above, so such
            // responses leave through the catch block instead of being returned as an
            // HttpResponse.
            inputStream = httpsURLConnection.getInputStream();
            if (inputStream != null) {
              body = readStream(inputStream);
           }
        } catch (Throwable throwable) {
            // On any failure the stream and connection are released before the same throwable is
            // rethrown.
            if (inputStream != null) {
             inputStream.close();
           }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
           throw throwable;
        }
        if (inputStream != null) {
          inputStream.close();
        }
        httpsURLConnection.disconnect();
        return new HttpResponse(responseCode, body);
    }

    public HttpGetRequest addHeader(String name, String value) {
        this.headers.put(name, value);
       return this;
    }
}

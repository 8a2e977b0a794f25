/*
 * Volley request that turns a response body into a String and builds its own cache entry from the
 * Date, Cache-Control, Expires and ETag headers. Volley calls parseNetworkResponse on a worker
 * thread. It then calls deliverResponse with the parsed string, which forwards it to the listener
 * given to the constructor. Errors go to the error listener held by the Request base class.
 */
package app.handlers;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Request whose body is decoded to a String and handed to mListener; the response is parsed into
 * a value plus an optional cache entry.
 */
public class CachingStringRequest extends Request<String> {

    public final Response.Listener<String> mListener;

    @Override
    public void deliverResponse(String response) {
        // Volley calls this on its delivery thread, which is the main thread for a queue with
        // default settings.
        mListener.onResponse(response);
    }

    // Decodes the body as a string and builds a cache entry from the response headers.
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset reads the charset from Content-Type and defaults to ISO-8859-1 when
            // none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Unsupported charset falls back to the platform default charset instead of failing
            // the request.
            parsed = new String(response.data);
        }

        // Expiry is counted from the device clock; Date and Expires only contribute a duration.
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate;
        String headerValue = headers.get("Date");
        if (headerValue != null) {
            try {
                serverDate = DateUtils.parseDate(headerValue).getTime();
            } catch (DateParseException e) {
                // 0 marks an unknown or unparsable server date; Expires is then ignored.
                serverDate = 0L;
            }
        } else {
            serverDate = 0L;
        }

        long maxAge = 0L;
        boolean hasCacheControl = false;
        Cache.Entry entry;
        // Labeled block: a no-cache or no-store token jumps past the entry construction, leaving
        // entry null.
        buildEntry: {
            headerValue = headers.get("Cache-Control");
            if (headerValue != null) {
                String[] tokens = headerValue.split(",");

                for (int i = 0; i < tokens.length; ++i) {
                    String token = tokens[i].trim();
                    // Stops parsing at once; a later max-age in the same header has no effect.
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        // Response must not be cached
                        entry = null;
                        break buildEntry;
                    }
                    // Seconds, e.g. "max-age=60" gives softExpire = now + 60000 ms.
                    if (token.startsWith("max-age=")) {
                        try {
                            maxAge = Long.parseLong(token.substring(8));
                        } catch (Exception e) {
                            // malformed max-age is ignored
                        }
                    } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                        // Order matters: "must-revalidate, max-age=60" still ends with 60, since
                        // the later token overwrites.
                        maxAge = 0L;
                    }
                }

                // Set even with no max-age, which leaves softExpire equal to now.
                hasCacheControl = true;
            }

            long serverExpires;
            headerValue = headers.get("Expires");
            if (headerValue != null) {
                try {
                    serverExpires = DateUtils.parseDate(headerValue).getTime();
                } catch (DateParseException e) {
                    serverExpires = 0L;
                }
            } else {
                serverExpires = 0L;
            }

            String serverEtag = headers.get("ETag");
            long softExpire = 0L;
            if (hasCacheControl) {
                // Whenever a Cache-Control header is present, it takes precedence over Expires.
                softExpire = now + maxAge * 1000L;
            } else if (serverDate > 0L && serverExpires >= serverDate) {
                // Example: Date 12:00:00 and Expires 12:05:00 give now + 300000 ms. An Expires
                // earlier than Date, or no usable Date, leaves softExpire at 0, which is an entry
                // that is already expired.
                softExpire = now + (serverExpires - serverDate);
            }

            entry = new Cache.Entry();
            entry.data = response.data;
            // Kept so Volley can revalidate a stale entry with a conditional request.
            entry.etag = serverEtag;
            // Both fields always receive the same value.
            entry.softTtl = softExpire;
            // With ttl equal to softTtl, an entry is never served stale while a refresh runs; once
            // it expires, it is fetched again.
            entry.ttl = softExpire;
            entry.serverDate = serverDate;
            entry.responseHeaders = headers;
        }
        // A null entry means the response is not cached.
        return Response.success(parsed, entry);
    }

    /**
     * The error listener goes to the Request base class; the success listener is kept here for
     * deliverResponse.
     */
    public CachingStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }
}

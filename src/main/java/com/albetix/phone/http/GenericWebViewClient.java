/*
 * Routes WebView requests for the configured app host through a direct HttpURLConnection and hands
 * WebView a decoded body in place of the raw reply. shouldInterceptRequest strips the host from
 * the URL and passes the remaining path in the "eh" header built by ListDomainSort. The reply is
 * decoded with ListDomainSort.decodeResponseString and returned with the server's headers, minus
 * length and encoding. Any failure goes to create404Response, which shows a reload dialog on the
 * UI thread and returns an HTML error page whose status comes from the failure code.
 */
package com.albetix.phone.http;

import android.app.Dialog;
import android.content.Context;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class GenericWebViewClient extends WebViewClient {


    /**
     * Adds nothing to the default handling of HTTP auth challenges.
     */
    public void onReceivedHttpAuthRequest (final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * Reads the stream line by line and appends "\n" after each line, so "\r\n" endings become
     * "\n" and the result always ends with a newline when any line was read. A read error stops
     * the loop and returns what was read so far, and the stream is closed in every case.
     */
    private String convertStreamToString(java.io.InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException ignored) {
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }


        return sb.toString();
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString().split("#")[0];
        // Requests to other hosts, or any request made while serverVersion is one character or
        // shorter, fall through to WebView's own loading at the end.
        if (url.contains(AppConfig.HOST)&&AppConfig.serverVersion.length()>1) {
            int responseCode;
            try {
                // Unless the debug flag is set, the connection goes to the host root, and the page
                // path travels only in the "eh" header.
                HttpURLConnection connection = (HttpURLConnection) new URL(ParamsInterceptor.debugForRequestNoEncryption?(url):AppConfig.getHost()).openConnection(Proxy.NO_PROXY);

                connection.setRequestMethod(request.getMethod());
                connection.setDoInput(true); // Allow reading data from the server


                String requestUrl = url
                        .replace(AppConfig.getHost(), "")
                        .replace(request.getUrl().getScheme() + "://" + request.getUrl().getHost() + ((request.getUrl().getPort() != 80 && request.getUrl().getPort() != 443) ? (":" + request.getUrl().getPort()) : ""), "")
                        .replace(AppConfig.HOST, "");
                // The length check keeps a lone "/" unchanged rather than reducing it to an empty
                // path.
                if (requestUrl.startsWith("/") && requestUrl.length() > 1) {
                    requestUrl = requestUrl.substring(1, requestUrl.length());
                }
                String eh = ListDomainSort.getSortUtil().encodeHeader(requestUrl, null, null);
                connection.setRequestProperty("eh", eh);
                connection.connect();
                responseCode = connection.getResponseCode();
                boolean be = "1".equals(connection.getHeaderField("be"));
                // Reads a body for 200 and 400, and for any other status when the reply carries
                // header "be" equal to "1".
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_BAD_REQUEST || be) {
                    String body;
                    try {
                        // getInputStream throws for error statuses such as 400, so the body is
                        // then read from the error stream.
                        body = convertStreamToString(connection.getInputStream());
                    } catch (Exception e) {
                        body = convertStreamToString(connection.getErrorStream());
                    }
                    Object decoded = ListDomainSort.decodeResponseString(body);
                    // A null result, or one of at most one character, counts as a failure and ends
                    // in the error page below with the original status.
                    if (decoded != null && decoded.toString().length() > 1) {
                        ByteArrayInputStream responseStream = new ByteArrayInputStream(decoded.toString().getBytes(StandardCharsets.UTF_8));

                        // The decoded body was re-encoded as UTF-8 above, whatever the reply's encoding.
                        String encoding = "UTF-8";
                        String contentType = "text/html";
                        // The header-name match is case-sensitive, and when several names match,
                        // the last one seen wins.
                        for (String key : connection.getHeaderFields().keySet()) {
                            if (key != null && key.contains("Content-Type")) {
                                contentType = connection.getHeaderField(key);
                            }
                        }
                        String contentTypeSimple = contentType;
                        // Keeps only the media type for WebResourceResponse: "text/html;
                        // charset=gbk" gives "text/html".
                        if (contentType.split(";").length > 0) {
                            contentTypeSimple = (contentType.split(";")[0]);
                        }
                        WebResourceResponse webResourceResponse = new WebResourceResponse(contentTypeSimple, encoding, responseStream);

                        HashMap<String, String> responseHeaders = new HashMap<>();
                        if (connection.getHeaderFields() != null) {
                            for (String key : connection.getHeaderFields().keySet()) {
                                // The length and encoding of the reply do not fit the decoded body.
                                if (key != null && !key.equalsIgnoreCase("Content-Length") && !key.equalsIgnoreCase("Content-Encoding")) {
                                    responseHeaders.put(key, connection.getHeaderField(key));
                                }
                            }
                        }

                        webResourceResponse.setResponseHeaders(responseHeaders);
                        return webResourceResponse;
                    }
                    return create404Response(responseCode + "", view.getContext(), view, url);
                } else {
                    return create404Response(responseCode + "", view.getContext(), view, url);
                }
            } catch (IOException e) {
                // The exception message is used as the code, so the status falls back to 404 in
                // create404Response.
                return create404Response(e.getMessage() + "", view.getContext(), view, url);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Posts the dialog because WebView calls shouldInterceptRequest on a background thread, while
     * dialogs need the UI thread. Choosing reload loads failedUrl again.
     */
    private WebResourceResponse create404Response(String responseCode, Context context, WebView webView, String failedUrl) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    DialogUitl.showSimpleDialog(context, WordUtil.getString(R.string.Illegal_request), "code:" + responseCode, false, WordUtil.getString(R.string.reload), new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            webView.post(() -> webView.loadUrl(failedUrl));
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
        String errorResponse = "<html><head><title>404 Not Found</title></head><body><h1>" + responseCode + " Not Found</h1><p>The requested resource was not found on this server.（非法请求）</p></body></html>";
        ByteArrayInputStream responseStream404 = new ByteArrayInputStream(errorResponse.getBytes(StandardCharsets.UTF_8));
        int statusCode = HttpURLConnection.HTTP_NOT_FOUND;
        try {
            // For "400" the page gets status 400 and a domain sort starts. For "503" it gets 503
            // and no sort starts. A non-numeric message such as a timeout text fails to parse,
            // which leaves 404 with no sort.
            statusCode = Integer.parseInt(responseCode);
            if(statusCode<500) {
                ListDomainSort.getSortUtil().startSort(new CommonCallback<String>() {
                    @Override
                    public void callback(String domain) {
                    }
                });
            }
        } catch (Exception ignored) {
        }
        // Codes outside 400 to 599, such as 200 from an empty decoded body, are reported as 404.
        return new WebResourceResponse("text/html", "UTF-8", statusCode >= 400 && statusCode <= 599 ? statusCode : HttpURLConnection.HTTP_NOT_FOUND, "Not Found", new HashMap<>(), responseStream404);
    }
}

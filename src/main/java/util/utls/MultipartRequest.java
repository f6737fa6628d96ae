/*
 * Volley calls getBodyContentType and getBody to send the POST, then parseNetworkResponse and
 * deliverResponse with the decoded text. The body is built fully in memory: one part per params
 * entry, then the file part, then the closing boundary, all delimited by the boundary string fixed
 * at construction.
 */
package util.utls;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Volley POST of a multipart/form-data body: the text params as form fields and the file under
 * the given part name. The reply body is handed over as a String.
 */
public class MultipartRequest extends Request<String> {
    /**
     * Fixed per request so the Content-Type header and every delimiter in the body use the same
     * string; the time in it makes a clash with the data unlikely.
     */
    private final String boundary = "----itboye" + System.currentTimeMillis();
    private final Response.Listener<String> listener;
    private final String partName;
    private final File file;
    private final Map<String, String> params;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String partName, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.partName = partName;
        this.file = file;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // With null params the body holds only the file part.
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n");
                }
            }
            // The filename attribute marks this part as an upload; the file's bytes follow the
            // blank line unchanged.
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + partName
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(Files.readAllBytes(file.toPath()));
            // The CRLF ends the file data, and the trailing "--" marks the last boundary.
            write(out, "\r\n--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a failure to read the file is wrapped in
            // one.
            throw new AuthFailureError("cannot read " + file, e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Decodes with the charset named in the reply's Content-Type, or UTF-8 when none is
            // named.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        // The reply's cache headers decide how Volley may cache this response.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}

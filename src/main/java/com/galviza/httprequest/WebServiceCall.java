/*
 * Builds a POST body in one of two encodings and sends it through the shared post helper.
 * WebService joins URL-encoded name/value pairs. webServiceWithFile assembles a multipart body in
 * memory, with the fields first, the file part last and then the closing boundary. post opens a
 * fresh connection per call with fixed timeouts and headers, streams the whole body at a known
 * length, and reads the success or error stream as UTF-8 text. Failures are logged and never
 * thrown to callers.
 */
package com.galviza.httprequest;

import com.galviza.dto.WebServiceValuesDTO;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts a named web service call to the API server and returns the response body. The base URL is
 * the system property "galviza.server" when set (read on every call), else _SERVER_URL. Any failure
 * answers "", which GetDataAsyncTask reports as status 2.
 */
public class WebServiceCall implements StringUtils {

    /**
     * Multipart framing needs CR LF line ends to separate boundaries, part headers and content.
     */
    private static final String CRLF = "\r\n";

    /** POSTs the values form-encoded to base URL + method. */
    public static String WebService(List<WebServiceValuesDTO> values, String method) {
        try {
            StringBuilder body = new StringBuilder();
            for (WebServiceValuesDTO value : values) {
                // The separator goes before every pair except the first. For example, pairs a=1
                // and b=2 give a, the name/value separator, 1, the parameter separator, b, the
                // name/value separator, 2, with nothing trailing.
                if (body.length() > 0) {
                    body.append(_PARAMETER_SEPARATOR);
                }
                // Only the value is URL-encoded. A null value is sent as empty, so its name still
                // appears in the body.
                body.append(value.getName()).append(_NAME_VALUE_SEPARATOR)
                        .append(URLEncoder.encode(value.getValue() == null ? "" : value.getValue(), "UTF-8"));
            }
            return post(method, "application/x-www-form-urlencoded", body.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            ShowLogToast.ShowLog("WebService " + method + " failed: " + e);
            return "";
        }
    }

    /** POSTs the values as multipart/form-data fields plus the file's bytes under _USER_FILE. */
    public static String webServiceWithFile(List<WebServiceValuesDTO> values, String method, String filepath) {
        // The timestamp makes the boundary differ between calls. The server splits parts on it, so
        // it must not occur inside any field or file bytes.
        String boundary = "----GalvizaBoundary" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (WebServiceValuesDTO value : values) {
                writePartHeader(body, boundary, value.getName(), null);
                body.write(((value.getValue() == null ? "" : value.getValue()) + CRLF).getBytes("UTF-8"));
            }
            File file = new File(filepath);
            writePartHeader(body, boundary, _USER_FILE, file.getName());
            // The whole file is read into memory, so the fixed length that post announces counts
            // every byte of it; readAll closes the file stream.
            body.write(readAll(new FileInputStream(file)));
            // The leading CRLF ends the file's bytes, which carry no line end of their own. The
            // trailing double dash marks the last boundary.
            body.write((CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8"));
            return post(method, "multipart/form-data; boundary=" + boundary, body.toByteArray());
        } catch (IOException | RuntimeException e) {
            ShowLogToast.ShowLog("WebService " + method + " with file " + filepath + " failed: " + e);
            return "";
        }
    }

    private static void writePartHeader(ByteArrayOutputStream body, String boundary, String name,
                                        String fileName) throws IOException {
        // A field part gets only a Content-Disposition line, while a file part adds a filename and
        // an octet-stream Content-Type. Either way, an empty line ends the headers.
        String header = "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? CRLF : "; filename=\"" + fileName + "\"" + CRLF
                + "Content-Type: application/octet-stream" + CRLF) + CRLF;
        body.write(header.getBytes("UTF-8"));
    }

    private static String post(String method, String contentType, byte[] body) throws IOException {
        // The property is read on every request, so setting it changes later calls at once. The
        // method name is appended directly, so the base URL must end with whatever separator the
        // paths need.
        URL url = new URL(System.getProperty("galviza.server", _SERVER_URL) + method);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("User-Agent", _USER_AGENT);
            connection.setRequestProperty("Accept-Language", _ACCEPT_LANGUAGE);
            connection.setRequestProperty("Content-Type", contentType);
            // Fixed-length mode sends a Content-Length of exactly body.length and streams without
            // buffering again. Writing any other number of bytes would fail.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // Outside 2xx the error stream is read, so a server's error body comes back like a
            // normal reply. getErrorStream can be null when there is no body, which gives "".
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            return in == null ? "" : new String(readAll(in), "UTF-8");
        } finally {
            // disconnect runs even when writing or reading throws, so each call releases its
            // connection.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closing in finally means callers never close the stream themselves, on success or
            // failure.
            in.close();
        }
    }
}

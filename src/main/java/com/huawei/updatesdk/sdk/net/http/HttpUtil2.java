/*
 * Sends HTTP POST requests and collects the status code and response text into an HttpResult.
 * postBytes encodes a string in the given charset, gzips it with gzip, and posts it over a
 * connection from openConnection2, which uses a proxy when ProxyUtil supplies one. postMultipart
 * opens its connection directly, with no proxy lookup. It builds a multipart/form-data body from
 * text fields that parseQuery splits out of a query string, followed by file parts, and it can
 * unwrap a gzip-encoded response. Both post methods store their connection in the shared
 * connection field before writing the request.
 */
package com.huawei.updatesdk.sdk.net.http;

import android.text.TextUtils;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.Logger;
import com.huawei.updatesdk.sdk.foundation.util.ResponseBuffer;
import com.huawei.updatesdk.sdk.foundation.util.StreamUtil;
import com.huawei.updatesdk.sdk.foundation.util.StringEncoder;
import com.huawei.updatesdk.sdk.foundation.util.net.ProxyUtil;
import com.huawei.updatesdk.sdk.service.app.AppContextHolder;
import com.huawei.updatesdk.support.text.StringUtil2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpUtil2 {

  /**
   * Holds the connection of the most recent post call. It is set before the body is written and is
   * not cleared after disconnect.
   */
  private HttpURLConnection connection = null;

  public HttpUtil2() {
  }

  /**
   * Closes each non-null resource on its own and logs any close failure, so one failing close does
   * not skip the others. The connection is disconnected last.
   */
  private static void closeAll(InputStream fileIn, DataOutputStream out, BufferedInputStream in,
      HttpURLConnection connection) {
    if (fileIn != null) {
      try {
        fileIn.close();
      } catch (IOException e) {
        Logger.error("HTTPUtil", "doPostFile, fileIn.close() error", e);
      }
    }
    if (out != null) {
      try {
        out.close();
      } catch (IOException e2) {
        Logger.error("HTTPUtil", "doPostFile, reqOut.close() error", e2);
      }
    }
    if (in != null) {
      try {
        in.close();
      } catch (IOException e3) {
        Logger.error("HTTPUtil", "doPostFile, resIn.close() error", e3);
      }
    }
    if (connection != null) {
      connection.disconnect();
    }
  }

  /**
   * Compresses the whole array in memory. The data must be non-empty, because its length is also
   * passed as the GZIPOutputStream buffer size, which must be positive.
   */
  private byte[] gzip(byte[] data) {
    byte[] b = null;
    ByteArrayOutputStream bos = null;
    DataOutputStream outTmp = null;
    try {
      bos = new ByteArrayOutputStream();
      outTmp = new DataOutputStream(new GZIPOutputStream(bos, data.length));
      outTmp.write(data, 0, data.length);
      outTmp.flush();
    } catch (IOException e) {
      Logger.error("HTTPUtil", "gzip error!", e);
    } finally {
      // Closing the gzip stream writes the gzip trailer, so the bytes are read from bos only after
      // this close. After an IOException, whatever partial output exists is returned.
      if (outTmp != null) {
        try {
          outTmp.close();
        } catch (IOException e2) {
          Logger.error("HTTPUtil", "gzip error!", e2);
        }
      }
    }
    b = bos.toByteArray();

    return b;
  }

  /**
   * Any IOException, including one from an error status when reading the input stream, propagates
   * to the caller with no result. On success the full body is read into a ResponseBuffer and
   * stored as text.
   */
  public HttpResult postBytes(String url, String data, String charset, String ua)
      throws IOException {
    HttpResult result = new HttpResult();
    BufferedInputStream bis = null;
    DataOutputStream dos = null;
    HttpURLConnection connection = null;

    try {
      connection = openConnection2(url);
      this.connection = connection;

      // Allow Inputs
      connection.setDoInput(true);
      // Allow Outputs
      connection.setDoOutput(true);

      // Don't use a cached copy.
      connection.setUseCaches(false);

      // These repeat the timeouts that openConnection2 has already set.
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(10000);

      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-gzip");
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("User-Agent", ua);
      dos = new DataOutputStream(connection.getOutputStream());
      dos.write(gzip(data.getBytes(charset)));
      dos.flush();

      // The status code is read before the body. For an error status, getInputStream throws, and
      // the recorded code is lost along with the result.
      result.responseCode = connection.getResponseCode();
      bis = new BufferedInputStream(connection.getInputStream());

      ResponseBuffer respBuf = new ResponseBuffer();
      // The buffer comes from a shared pool and goes back to it only when the read loop completes
      // normally.
      byte[] buffer = BufferPool.getInstance().obtain();
      int length = 0;
      while ((length = bis.read(buffer)) != -1) {
        respBuf.append(buffer, length);
      }
      BufferPool.getInstance().release(buffer);
      result.content = respBuf.getText();
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
      StreamUtil.closeQuietly(dos);
      StreamUtil.closeQuietly(bis);
    }
    return result;
  }

  /**
   * Splits on '&' and then '='. It does no URL decoding, and a later duplicate key overwrites an
   * earlier one. For example, "a=1&b&c=x=y" gives {a=1, b="", c=x}. The third pair splits into
   * three pieces, and only the first two are kept.
   */
  public static Map<String, String> parseQuery(String data) {
    Map<String, String> params = new LinkedHashMap<String, String>();
    if (TextUtils.isEmpty(data)) {
      return params;
    }
    String[] valsArr = data.split("&");
    int valsLen = valsArr.length;
    String[] valArr = null;
    for (int i = 0; i < valsLen; i++) {
      if (valsArr[i] == null) {
        continue;
      }
      valArr = valsArr[i].split("=");
      if (valArr.length > 1) {
        params.put(valArr[0] + "", valArr[1] + "");
      } else if (valArr.length > 0) {
        params.put(valArr[0] + "", "");
      }
    }

    return params;
  }

  /**
   * Failures are logged rather than thrown. In that case the returned result keeps its defaults: a
   * response code of 0 and null content.
   */
  public HttpResult postMultipart(String strUrl, String strParams, Map<String, String> stringMap,
      String userAgent) {
    HttpResult result = new HttpResult();
    BufferedInputStream bis = null;
    InputStream inputStream = null;
    InputStream stream = null;
    HttpURLConnection connection = null;
    DataOutputStream dos = null;
    String twoHyphens = "--";
    // A fresh random boundary for each request keeps the delimiter from matching the part contents
    // by accident.
    String boundary = UUID.randomUUID().toString();
    String lineEnd = "\r\n";
    String charset = "UTF-8";
    try {
      URL url = new URL(strUrl);
      connection = (HttpURLConnection) url.openConnection();
      this.connection = connection;

      connection.setConnectTimeout(9000);
      connection.setReadTimeout(10000);

      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);

      connection.setRequestMethod("POST"); // Post
      connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("User-Agent", userAgent);
      connection
          .setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

      // Chunked streaming sends the body in chunks of up to 512 KB. This means the whole upload
      // does not have to be buffered to compute a Content-Length.
      connection.setChunkedStreamingMode(512 * 1024);

      Map<String, String> params = parseQuery(strParams);
      StringBuilder buffer = new StringBuilder();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String key = entry.getKey();
        // Values pass through StringEncoder.encode before they are written, while keys are
        // inserted unchanged.
        String value = StringEncoder.encode(entry.getValue());
        buffer.append(twoHyphens).append(boundary);
        buffer.append(lineEnd);// CRLF
        buffer.append("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
        buffer.append(
            "Content-Type: text/plain; charset=" + charset + lineEnd);
        buffer.append("Content-Transfer-Encoding: 8bit" + lineEnd);
        buffer.append(lineEnd);
        buffer.append(value);
        buffer.append(lineEnd);// CR LF
      }
      dos = new DataOutputStream(connection.getOutputStream());
      dos.write(buffer.toString().getBytes(charset));
      byte[] buffer2 = BufferPool.getInstance().obtain();
      // Each map value is treated as a file path. A missing file raises FileNotFoundException,
      // which is caught below as an IOException.
      for (Map.Entry<String, String> entry : stringMap.entrySet()) {
        String key = entry.getKey();
        String pathFile = entry.getValue();
        File file = new File(pathFile);
        buffer = new StringBuilder();
        buffer.append(twoHyphens).append(boundary).append(lineEnd); // boundary
        buffer.append("Content-Disposition: form-data; name=\"" + key + "\"" + "; filename=\""
            + file.getName() + "\"" + lineEnd);
        buffer.append("Content-Type: multipart/form-data; charset=" + charset + lineEnd);

        buffer.append(lineEnd);
        dos.write(buffer.toString().getBytes(charset));

        stream = new FileInputStream(file);
        int length = 0;
        while ((length = stream.read(buffer2)) != -1) {
          dos.write(buffer2, 0, length);
        }
        // Each file is closed right after it is copied. If a read fails, stream still refers to
        // that file, and closeAll closes it.
        StreamUtil.closeQuietly(stream);
        dos.write(lineEnd.getBytes(charset));
      }

      buffer = new StringBuilder();
      // The final delimiter has the form "--boundary--\r\n" and marks the end of all parts.
      buffer.append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd);
      dos.write(buffer.toString().getBytes(charset));
      dos.flush();
      result.responseCode = connection.getResponseCode();
      String contentEncoding = connection.getContentEncoding();

      inputStream = connection.getInputStream();
      // The encodings "gzip" and "z" are both unwrapped with GZIPInputStream. Any other value, or
      // none, is read as is.
      if ("gzip".equals(contentEncoding)) {
        bis = new BufferedInputStream(new GZIPInputStream(inputStream));
      } else if ("z".equals(contentEncoding)) {
        bis = new BufferedInputStream(new GZIPInputStream(inputStream));
      } else {
        bis = new BufferedInputStream(inputStream);
      }

      ResponseBuffer respBuf = new ResponseBuffer();
      int length = 0;
      while ((length = bis.read(buffer2)) != -1) {
        respBuf.append(buffer2, length);
        // Responses larger than 1 MB are discarded
        if (respBuf.size() > 1024 * 1024) {
          result.content = "";
          BufferPool.getInstance().release(buffer2);
          return result;
        }
      }
      result.content = respBuf.getText();
      BufferPool.getInstance().release(buffer2);
    } catch (UnsupportedEncodingException e1) {
      Logger.warn("HTTPUtil", "UnsupportedEncodingException endData error");
    } catch (IOException e1) {
      Logger.warn("HTTPUtil", "IOException doPostFile error");
    } finally {
      closeAll(stream, dos, bis, connection);
      // The raw stream is closed here as well, because bis is null when a failure happens before
      // it is wrapped.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          Logger.error("HTTPUtil", "doPostFile, inStream.close() error", e);
        }
      }
    }
    return result;
  }

  /**
   * The proxy is looked up from the application context. A null proxy means a direct connection.
   */
  public HttpURLConnection openConnection2(String strUrl) throws IOException {
    HttpURLConnection connection = null;
    URL url = new URL(strUrl);
    Proxy proxy = ProxyUtil.getProxy(AppContextHolder.getInstance().getContext());
    if (proxy == null) {
      connection = (HttpURLConnection) url.openConnection();
    } else {
      connection = (HttpURLConnection) url.openConnection(proxy);
    }
    connection.setConnectTimeout(5000);
    connection.setReadTimeout(10000);
    return connection;
  }

  /**
   * Fields are private, but the enclosing class assigns them directly, as nested-class access
   * allows. getContent returns the stored text after passing it through StringUtil2.normalize.
   */
  public static class HttpResult {
    private int responseCode;
    private String content;

    public HttpResult() {
    }

    public String getContent() {
      return StringUtil2.normalize(content);
    }
  }
}

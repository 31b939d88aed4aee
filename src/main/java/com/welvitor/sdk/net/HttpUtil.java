/*
 * Provides the network calls used by the request threads: a shared Apache HttpClient for plain
 * GETs, two POST helpers, and an APK downloader built on AsyncTask. The POST helpers encode the
 * parameters as a sorted query string, RSA-encrypt it in 117-byte chunks with the app key from
 * QmSDK.getCPInfo(), and send the result as hex. postRequest then tries to decode the hex reply in
 * 128-byte blocks and falls back to the raw body, while postNoencodeRequest returns the reply as
 * received. Both POSTs read the body through readContents, which also disconnects the connection.
 * Download progress and outcome reach DownloadCallback on the main thread.
 */
package com.welvitor.sdk.net;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.security.Rsa;
import com.welvitor.sdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    /**
     * Shared by every getRequest call; the static client lives for the process and is reused
     * across requests.
     */
    public static HttpClient httpClient = new DefaultHttpClient();
    private static final String TAG = "HttpUtil";
    public static String procuctid = "2";
    public static String retailer = "1";

    /**
     * Fired from the download task's main-thread hooks: start before the background work, progress
     * as whole percentages published only when the value changes, then exactly one of success or
     * fail.
     */
    public interface DownloadCallback {
        public void onDownloadStart();

        public void onDownloading(int progress);

        public void onDownloadSuccess(File file);

        public void onDownloadFail();
    }

    /**
     * Saves into the public Downloads directory under the URL's last path segment plus ".apk", so
     * a URL ending in /files/game becomes Downloads/game.apk. The task starts at once, and
     * AsyncTask.execute must be called from the main thread.
     */
    public static void downloadApk(final Activity act, final String url, final DownloadCallback callback) {
        String urlName = Uri.parse(url).getLastPathSegment();
        urlName += ".apk";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the Downloads directory if it is missing, so the FileOutputStream below can open
        // the file.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        final File tmpFile = new File(dir, urlName);
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                if (tmpFile == null) {
                    return false;
                }
                // Any earlier file with the same name is removed, so each call downloads from
                // scratch instead of resuming.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                    LogUtil.i(TAG, "删除本地，重新下载");
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    is = conn.getInputStream();
                    // This is -1 when the server sends no Content-Length, and the progress and
                    // success checks below rely on that negative value.
                    long lengthOfFile = conn.getContentLength();
                    fos = new FileOutputStream(tmpFile);

                    byte[] buf = new byte[8192];
                    int len = 0;
                    long total = 0;
                    int lastpre = 0;
                    int nowpro = 0;
                    while ((len = is.read(buf)) != -1) {
                        total += len;
                        fos.write(buf, 0, len);
                        // Percentage of bytes written so far: 250,000 of 1,000,000 bytes gives 25.
                        // With an unknown length it stays 0, so no progress is published.
                        int pre = lengthOfFile > 0 ? (int) (total * 100 / lengthOfFile) : 0;
                        nowpro = pre;
                        // Publishing only on change limits callbacks to one per percentage step
                        // rather than one per 8 KB read.
                        if (pre != lastpre) {
                            publishProgress(nowpro);
                            LogUtil.i(TAG, "下载进度：" + pre);
                            lastpre = pre;
                        }

                    }
                    // Counts as complete when the percentage reached 100 or the length was
                    // unknown. A stream that ended short, for example at 97%, returns false and
                    // leaves the partial file on disk.
                    if (nowpro >= 100 || lengthOfFile < 0) {
                        LogUtil.i(TAG, "重新命名");
                        tmpFile.renameTo(tmpFile);
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    // Any failure while connecting, reading or writing deletes the partial file,
                    // so no truncated APK stays in Downloads.
                    e.printStackTrace();
                    tmpFile.delete();
                    LogUtil.i(TAG, "下载失败删除临时文件");
                    return false;
                } finally {
                    // Closes both streams whatever the outcome; a failure to close is only printed
                    // and does not change the returned result.
                    try {
                        if (fos != null)
                            fos.close();
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            protected void onPreExecute() {
                callback.onDownloadStart();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                callback.onDownloading(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread; result is false for every early return and exception
                // path in doInBackground.
                if (result) {
                    callback.onDownloadSuccess(tmpFile);
                } else {
                    callback.onDownloadFail();
                }
            }
        };
        task.execute();

    }

    /**
     * Returns the whole body as a string for HTTP 200 and null for any other status, while network
     * errors propagate as exceptions. Both request threads use this when no parameter map is
     * given.
     */
    public static String getRequest(String rawUrl) throws Exception {
        HttpGet httpGet = new HttpGet(rawUrl);
        HttpResponse httpResponse = httpClient.execute(httpGet);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            return EntityUtils.toString(httpResponse.getEntity());
        }
        return null;
    }

    /**
     * Builds and encrypts the request exactly like postRequest, but returns the reply as received
     * without RSA decoding; NoencodeThread calls it with a 5000 ms timeout.
     */
    public static String postNoencodeRequest(String preUrl, Map<String, String> paramDic, int timeOut)
            throws Exception {
        // Keys are sorted so the encoded string has a fixed order: {b="x y", a="1"} becomes
        // a=1&b=x+y once the trailing '&' is removed. A null value makes URLEncoder throw.
        List<String> keys = new ArrayList<String>(paramDic.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(key + "=" + URLEncoder.encode(paramDic.get(key), "utf-8") + "&");
        }
        // Drops the final '&'. An empty map leaves the buffer empty, so this throws
        // StringIndexOutOfBoundsException and no request is sent.
        sb.deleteCharAt(sb.length() - 1);
        LogUtil.i(TAG, "加密前："+sb.toString());
        int rsalength = 117;
        byte source[] = sb.toString().getBytes("UTF-8");
        StringBuilder sbBuilder = new StringBuilder();
        // Encrypt the body in RSA-sized blocks and hex-encode each block
        for (int offerset = 0; offerset < source.length;) {
            // The last block takes only the remaining bytes. A 300-byte body splits into 117, 117
            // and 66 bytes, each encrypted separately, with their hex strings appended in order.
            int len = rsalength;
            if (offerset + rsalength > source.length) {
                len = source.length - offerset;
            }
            byte source_temp[] = new byte[len];
            System.arraycopy(source, offerset, source_temp, 0, source_temp.length);
            byte[] tempbyte = Rsa.pubencode(source_temp, QmSDK.getCPInfo().getAppKey());
            sbBuilder.append(Rsa.encodeHex(tempbyte));
            offerset += rsalength;
        }
        LogUtil.i(TAG, "加密后："+sbBuilder.toString());

        URL url = new URL(preUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setReadTimeout(timeOut);
        conn.setConnectTimeout(timeOut);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        // The body is encrypted with getAppKey(), while this header sends getKey(); both come from
        // the CP info held by QmSDK.
        conn.setRequestProperty("key", QmSDK.getCPInfo().getKey());
        conn.getOutputStream().write(sbBuilder.toString().getBytes());
        conn.getOutputStream().flush();
        conn.getOutputStream().close();
        // getResponseCode sends the request and waits for the status line, bounded by the timeouts
        // set above.
        int code = conn.getResponseCode();
        LogUtil.i(TAG, "返回的code："+code);
        if (code == HttpURLConnection.HTTP_OK) {
            // readContents disconnects the connection itself, so the disconnect below runs only
            // for non-200 replies, which return null.
            String str = readContents(conn);
            LogUtil.i(TAG, "返回的未解密："+str);
            return str;
        }
        conn.disconnect();
        return null;
    }

    /**
     * Applies a 5000 ms timeout and turns any exception, including network and encryption errors,
     * into null after printing it. Callers therefore see the same null for a failure as for a
     * non-200 reply.
     */
    public static String postRequest(String preUrl, Map<String, String> paramDic) {
        try {
            return postRequest(preUrl, paramDic, 5 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns decrypted UTF-8 text when the reply decodes, the raw body when decoding fails, and
     * null for a non-200 status.
     */
    public static String postRequest(String preUrl, Map<String, String> paramDic, int timeOut)
            throws Exception {
        LogUtil.i(TAG, "加密前："+paramDic.toString(), true);
        List<String> keys = new ArrayList<String>(paramDic.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(key + "=" + URLEncoder.encode(paramDic.get(key), "utf-8") + "&");
        }
        sb.deleteCharAt(sb.length() - 1);
        int rsaLength = 117;
        byte source[] = sb.toString().getBytes("UTF-8");
        StringBuilder sbBuilder = new StringBuilder();
        // Encrypt the body in RSA-sized blocks and hex-encode each block
        for (int offerset = 0; offerset < source.length;) {
            // Same 117-byte chunking as postNoencodeRequest, so the last chunk may be shorter.
            int len = rsaLength;
            if (offerset + rsaLength > source.length) {
                len = source.length - offerset;
            }
            byte source_temp[] = new byte[len];
            System.arraycopy(source, offerset, source_temp, 0, source_temp.length);
            byte[] tempbyte = Rsa.pubencode(source_temp, QmSDK.getCPInfo().getAppKey());
            sbBuilder.append(Rsa.encodeHex(tempbyte));
            offerset += rsaLength;
        }
        LogUtil.i(TAG, "加密后："+sbBuilder.toString());

        URL url = new URL(preUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setReadTimeout(timeOut);
        conn.setConnectTimeout(timeOut);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("key", QmSDK.getCPInfo().getKey());
        conn.getOutputStream().write(sbBuilder.toString().getBytes());
        conn.getOutputStream().flush();
        conn.getOutputStream().close();
        int code = conn.getResponseCode();
        LogUtil.i(TAG, "返回的code："+code);
        if (code == HttpURLConnection.HTTP_OK) {
            String str = readContents(conn);
            LogUtil.i(TAG, "返回的未解密："+str);
            try {
                // Decrypt the hex response in 128-byte RSA blocks
                byte result[] = Rsa.decodeHex(str);
                // Each reply block is 128 bytes, so 256 decoded bytes give two blocks whose
                // plaintexts are joined. If the length is not a multiple of 128, arraycopy throws
                // on the last block and control moves to the catch below.
                rsaLength = 128;
                List<Byte> bytesTemp = new ArrayList<Byte>();
                for (int offerset = 0; offerset < result.length;) {
                    int len = rsaLength;
                    byte source_temp[] = new byte[len];
                    System.arraycopy(result, offerset, source_temp, 0, source_temp.length);
                    byte[] tempbyte = Rsa.pubdecode(source_temp, QmSDK.getCPInfo().getAppKey());
                    for (int j = 0; j < tempbyte.length; j++) {
                        bytesTemp.add(tempbyte[j]);
                    }
                    offerset += rsaLength;
                }

                // Joining all blocks before decoding keeps a multi-byte UTF-8 character intact
                // even when it spans two blocks.
                int length = bytesTemp.size();
                byte[] temp = new byte[length];
                for (int i = 0; i < length; i++) {
                    temp[i] = bytesTemp.get(i);
                }
                LogUtil.i(TAG, "返回的私钥解密后："+new String(temp, "utf-8"));
                return new String(temp, "utf-8");
            } catch (Exception e) {
                // Not an encrypted response; hand back the raw body
                return str;
            }
        }
        conn.disconnect();
        return null;
    }

    /**
     * Reads the body line by line and joins the lines without separators, so newlines in the reply
     * are dropped. The reader is closed and the connection disconnected even when reading fails.
     */
    private static String readContents(HttpURLConnection con) throws IOException {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer sbBuffer = new StringBuffer();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                sbBuffer.append(str);
            }
            return sbBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (bufferedReader != null)
                bufferedReader.close();
            con.disconnect();
        }
    }

}

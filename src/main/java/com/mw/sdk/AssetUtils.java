/*
 * Reads configuration from the app's bundled assets and from its installed APK package.
 * loadAssetProperties parses a UTF-8 properties asset into a map of trimmed strings, readAssetFile
 * returns a text asset as one string, and readMetaInfoLine scans the APK's zip entries for a
 * META-INF file and returns its first line. Each method catches its exceptions, prints the stack
 * trace and returns null, so callers must check for null.
 */
package com.mw.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.mw.sdk.log.SdkLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AssetUtils {
    /**
     * True for null, empty or whitespace-only text; for example "  " trims to length 0.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static Map<String, String> loadAssetProperties(Context context, String fileName) {
        Properties properties = new Properties();
        Map<String, String> ret = null;
        // Try-with-resources closes the reader on every path; a missing asset throws here and
        // lands in the catch.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            properties.load(reader);
            // The map is created only after a successful load, so an empty file gives an empty map
            // while any failure gives null.
            ret = new HashMap<String, String>();
            Set<Map.Entry<Object, Object>> entrys = properties.entrySet();
            for (Map.Entry<Object, Object> item : entrys) {
                String key = item.getKey().toString().trim();
                String value = item.getValue().toString().trim();
                // Trimming can make two keys equal (for example an escaped trailing space); the
                // first one met in hashtable iteration wins, and that order is not defined.
                if (!ret.containsKey(key)) {
                    ret.put(key, value);
                }
            }
        } catch (Exception pe) {
            pe.printStackTrace();
            ret = null;
        }
        return ret;
    }

    public static String readAssetFile(Context context, String fileName) {
        InputStreamReader stream = null;
        BufferedReader reader = null;
        String ret = null;
        try {
            // Decoded with the platform default charset, unlike the UTF-8 reader in
            // loadAssetProperties.
            stream = new InputStreamReader(context.getAssets().open(fileName));
            reader = new BufferedReader(stream);
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so a file holding "a",
                // newline, "b" comes back as "ab".
                buffer.append(line);
            }
            ret = buffer.toString();
        } catch (Exception pe) {
            pe.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    public static String readMetaInfoLine(Context context, String prefix) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String src = appInfo.sourceDir;
        // Matches by prefix, so prefix "ch" matches both "META-INF/ch_1" and "META-INF/chx".
        String key = "META-INF/" + prefix;
        ZipFile zf = null;
        String value = null;
        try {
            zf = new ZipFile(src);
            Enumeration<?> entries = zf.entries();
            loop:
            while (entries.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) entries.nextElement();
                String name = ze.getName();
                if (name.startsWith(key)) {
                    // getSize returns -1 when the size is unknown; like 0, that skips reading and
                    // leaves the result null.
                    long size = ze.getSize();
                    if (size > 0) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(
                                        zf.getInputStream(ze)));
                        String line = reader.readLine();
                        if (line != null) {
                            value = line;
                            SdkLog.error("MWSDK","line..."+line);
                            // The labeled break leaves the while loop from inside the nested if.
                            break loop;
                        }
                        reader.close();
                    }
                    // only the first matching entry is examined
                    break loop;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}

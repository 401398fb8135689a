/*
 * Persists objects as Gson JSON text in files named filename plus ".data" under Constants.DATADIR.
 * It reads them back as a raw string, as an instance of a class, or as a generic Type such as a
 * list. The writer creates the directory before opening the file. Readers catch every exception
 * and print it instead of throwing: the object readers then return null, and the string reader
 * returns whatever text it gathered. All three readers share the same line-by-line loading and
 * differ only in what they do with the text.
 */
package com.vallelia.dlmgr.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallelia.dlmgr.common.Constants;
import com.vallelia.dlmgr.common.LogHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;

public class JsonMgr {

    /**
     * One shared Gson instance serves all calls; Gson instances can be used from several threads.
     */
    private static Gson mGson = new Gson();

    /**
     * Returns true only when the JSON was fully written and both streams closed without error. A
     * null bean, an empty filename or any IOException returns false, and an existing file is
     * overwritten.
     */
    public static boolean writeData(Object bean, String filename) {

        // Time is taken in whole seconds, so a write shorter than one second logs 0.
        long start = System.currentTimeMillis() / 1000;

        BufferedReader in = null;
        BufferedWriter out = null;

        if (bean != null) {
            try {
                if (TextUtils.isEmpty(filename)) return false;

                initDataDir();

                String filePath = Constants.DATADIR + filename + ".data";
                String value = mGson.toJson(bean);
                in = new BufferedReader(new StringReader(value));
                out = new BufferedWriter(new FileWriter(filePath));
                // The JSON string is copied to the file in 1024-character chunks until read
                // returns -1.
                char[] buf = new char[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                try {
                    out.flush();
                    out.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                // already closed, nothing left for the finally block
                out = null;
                in = null;

                long end = System.currentTimeMillis() / 1000;
                long times = end - start;
                LogHelper.d(JsonMgr.class.getName(), times + " 耗时");
                return true;

            } catch (IOException e) {
                // write failed; streams are closed below and false is returned
            } finally {
                // Streams are still non-null here only when writing or closing failed, because the
                // success path clears them before returning.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Creates Constants.DATADIR along with any missing parents. A false result from mkdirs is
     * ignored, and later writes then fail with an IOException.
     */
    public static void initDataDir() {
        try {
            File file = new File(Constants.DATADIR);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this overload for generic targets, such as a TypeToken type for a List, where a plain
     * Class would lose the element type to erasure.
     */
    public static Object readJsonDataList(String filename, Type type) {
        Object value = null;
        try {
            String data = "";
            String filePath = Constants.DATADIR + filename + ".data";
            File file = new File(filePath);
            if (file.exists()) {
                InputStream instream = new FileInputStream(filePath);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    // Each line gets its newline back because readLine strips it. An empty file
                    // leaves data empty, and the method returns null without calling Gson.
                    data += line + "\n";
                }
                instream.close();

                if (!TextUtils.isEmpty(data)) {
                    value = mGson.fromJson(data, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns an empty string when the file is missing. Every line ends in a newline, even if the
     * file's last line did not.
     */
    public static String readJsonString(String filename) {
        String data = "";
        try {
            String filePath = Constants.DATADIR + filename + ".data";
            File file = new File(filePath);
            if (file.exists()) {
                InputStream instream = new FileInputStream(filePath);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    data += line + "\n";
                }
                instream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns Object rather than T, so callers cast the result, as DownloadPreference does. Null
     * means the file is missing, empty or unparsable.
     */
    public static <T> Object readJsonData(String filename, Class<T> classOfT) {
        Object value = null;
        try {
            String data = "";
            String filePath = Constants.DATADIR + filename + ".data";
            File file = new File(filePath);
            if (file.exists()) {
                InputStream instream = new FileInputStream(filePath);
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    data += line + "\n";
                }
                instream.close();
                if (!TextUtils.isEmpty(data)) {
                    value = mGson.fromJson(data, classOfT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}

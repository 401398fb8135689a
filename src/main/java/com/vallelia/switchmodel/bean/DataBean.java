/*
 * Holds one ad-switch entry: an open flag, ids and types, plus two JSON strings that are decoded
 * with Gson only when asked. Each decode builds a fresh Gson and keeps no cache. It returns null
 * when the field is null or parsing fails.
 */
package com.vallelia.switchmodel.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class DataBean {
    private boolean adIsOpen;
    private String adVid;
    private String adSupportType;
    private String adCustomData;
    private String adExtendData;
    private String adType;

    public String getAdCustomData() {
        return adCustomData;
    }

    public String getAdExtendData() {
        return adExtendData;
    }

    public String getAdSupportType() {
        return adSupportType;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdVid() {
        return adVid;
    }

    public HashMap<String, Object> getCustomDataMap() {
        HashMap<String, Object> map = null;
        try {
            Gson gson = new Gson();
            // Given the raw HashMap class, Gson picks value types itself: numbers come back as
            // Double ({"n":3} gives 3.0), and nested objects come back as maps.
            map = gson.fromJson(adCustomData, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public HashMap<String, Object> getExtendDataMap() {
        HashMap<String, Object> map = null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(adExtendData, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Same rules as getCustomDataMap, with text values: the app's own ad in its old form (mtImage,
     * mtUrl, mtType, ...).
     */
    public HashMap<String, String> getOldSelfDataMap() {
        HashMap<String, String> map = null;
        try {
            // The TypeToken asks for String values: numbers and booleans are read as text, but a
            // nested object or array throws, which is caught and yields null.
            map = new Gson().fromJson(adCustomData, new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public boolean isAdIsOpen() {
        return adIsOpen;
    }

    public void setAdVid(String adVid) {
        this.adVid = adVid;
    }
}

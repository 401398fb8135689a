package com.vallelia.dlmgr.common;

import android.os.Environment;

public class Constants {

    /**
     * Where the download manager keeps its list and settings: in the IBOX folder on external
     * storage, beside the downloaded APKs (IBOX/download) and Glide's cache.
     */
    public static final String DATADIR = Environment.getExternalStorageDirectory().getPath() + "/IBOX/data/";
}

package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's DbException, which is not served: the download manager throws it when
 * its list of downloads can't be stored.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }
}

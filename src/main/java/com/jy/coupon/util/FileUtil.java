package com.jy.coupon.util;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {

    /**
     * The size of all files under a folder in megabytes, with the given scale and BigDecimal
     * rounding mode. A missing folder is 0.
     */
    public static double getDirSize(File dir, int scale, int roundingMode) {
        BigDecimal megabytes = new BigDecimal(getSize(dir)).divide(new BigDecimal(1024 * 1024), scale, roundingMode);
        return megabytes.doubleValue();
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}

package com.ql.sdk.utils;

/**
 * Asset settings reader (the YIYOU one).
 */
public class FileUtil extends com.yy.sdk.utils.FileUtil {
}

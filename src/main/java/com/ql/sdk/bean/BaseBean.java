package com.ql.sdk.bean;

/**
 * Base for request beans (the YIYOU one).
 */
public class BaseBean extends com.yy.sdk.bean.BaseBean {
}

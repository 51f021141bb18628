/*
 * Result codes for pushes; RESULT_OK is its only constant.
 */
package com.gexin.rp.sdk.base.em;

/**
 * 返回对象种类
 *
 */
public enum EPushResult {

    RESULT_OK,
}

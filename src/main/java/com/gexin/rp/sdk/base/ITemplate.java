/*
 * Describes template content: transmission text, push type and a GtReq.Transparent form.
 */
package com.gexin.rp.sdk.base;

import com.gexin.rp.sdk.dto.GtReq;

public interface ITemplate {

    public String getTransmissionContent();

    public String getPushType();

    public GtReq.Transparent getTransparent();
}

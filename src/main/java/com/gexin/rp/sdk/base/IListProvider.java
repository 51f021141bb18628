/*
 * Supplies a list of push targets for a given tryTime value.
 */
package com.gexin.rp.sdk.base;

import com.gexin.rp.sdk.base.impl.Target;

import java.util.List;

public interface IListProvider {

    public List<Target> getClientList(int tryTime);

}

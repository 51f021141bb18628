/*
 * Declares the push client operations: opening and closing a connection, sending to one target, a
 * list or an app, and stopping tasks or cancelling content ids.
 */
package com.gexin.rp.sdk.base;

import com.gexin.rp.sdk.base.impl.AppMessage;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;

import java.io.IOException;
import java.util.List;

public interface IIGtPush {

    public abstract boolean connect() throws IOException;

    public abstract void close() throws IOException;

    public abstract IPushResult pushMessageToSingle(SingleMessage message,
                                                    Target target);

    public abstract String getContentId(ListMessage message);

    public abstract IPushResult pushMessageToList(String contentId,
                                                  List<Target> targetList);

    /**
     * Returns nothing; targets come from the provider, and results go to the listener instead.
     */
    public abstract void pushMessageToList(ListMessage message,
                                           IListProvider provider, IPushEventListener listener);

    public abstract boolean stop(String taskId);

    public abstract boolean cancelContentId(String contentId);

    public abstract IPushResult pushMessageToApp(AppMessage message);

}

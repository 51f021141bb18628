/*
 * Calls a push service: each public operation fills a map with an action name and the app key,
 * posts it as JSON to the host given at construction, and turns the reply into a result object or
 * a boolean. Most calls go through the private httpPostJSON, which adds a version field and, when
 * the reply's result is "sign_error", calls connect to sign in again and repeats the request once.
 * connect and close post straight to HttpManager, so they carry no version and are not repeated.
 * Failures surface as RuntimeException carrying the host and the stack trace.
 */
package com.gexin.rp.sdk.http;

import com.gexin.rp.sdk.base.IIGtPush;
import com.gexin.rp.sdk.base.IIGtQuery;
import com.gexin.rp.sdk.base.IListProvider;
import com.gexin.rp.sdk.base.IPushEventListener;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.IQueryResult;
import com.gexin.rp.sdk.base.impl.AppMessage;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.PushResult;
import com.gexin.rp.sdk.base.impl.QueryResult;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.base.uitls.Base64Util;
import com.gexin.rp.sdk.base.uitls.LangUtil;
import com.gexin.rp.sdk.base.uitls.SignUtil;
import com.gexin.rp.sdk.base.uitls.StackTraceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IGtPush implements IIGtPush, IIGtQuery {

	/**
	 * Each IGtPush owns its own HttpManager and therefore its own connection pool.
	 */
	private HttpManager httpManager;
	private String host;
	private String appKey;
	/**
	 * Used only by connect to compute the sign; it is never put into a request itself.
	 */
	private String masterSecret;

	public IGtPush(String host, String appKey, String masterSecret) {
		this(host, appKey, masterSecret, null);
	}

	public IGtPush(String host, String appKey, String masterSecret, Boolean usePool) {
		// A null usePool leaves the choice to the gexin.rp.sdk.http.connection.usepool system
		// property, read in HttpManager.init.
		this.httpManager = (usePool == null)?new HttpManager():(new HttpManager(usePool));
		this.host = host;
		this.appKey = appKey;
		this.masterSecret = masterSecret;
	}

	/**
	 * The host argument is not used; every request goes to this.host. params is changed in place,
	 * so the repeat after connect sends the same map, version included.
	 */
	private Map<String, Object> httpPostJSON(String host, Map<String, Object> params)
			throws IOException {
		params.put("version", "3.0.0.0");
		Map<String, Object> ret = httpManager.httpPostJSON(this.host, params);
		if (ret != null && "sign_error".equals(ret.get("result"))) {
			// Only one extra attempt: if the repeated call also reports sign_error, that reply is
			// returned as is.
			connect();
			ret = httpManager.httpPostJSON(this.host, params);
		}
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	public boolean connect() throws IOException {
		// The timestamp is sent next to the sign computed from it.
		long timeStamp = System.currentTimeMillis();
		String sign = SignUtil.getSign(appKey, masterSecret, timeStamp);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "connect");
		params.put("appkey", appKey);
		params.put("timeStamp", timeStamp);
		params.put("sign", sign);
		try {
			Map<String, Object> ret = httpManager.httpPostJSON(this.host, params);
			// A null reply makes ret.get throw, which the catch below wraps; the result is true
			// only for the exact text "success".
			String result = LangUtil.parseString(ret.get("result"));
			return result!=null && "success".equals(result);
		}catch(Exception e){
			throw new RuntimeException("host:[" + host +
				"]\u6769\u70b4\u5e34\u93c8\u5d85\u59df\u9363\u3125\u3051\u7490\ufffd"+ StackTraceUtil.getStackTrace(e), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "close");
		params.put("appkey", appKey);
		try {
			// The reply is ignored; only a transport failure is reported.
			httpManager.httpPostJSON(this.host, params);
		}catch(Exception e){
			throw new RuntimeException("host:[" + host +
				"]\u934f\u62bd\u68f4\u6769\u70b4\u5e34\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}	
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public IPushResult pushMessageToSingle(SingleMessage message, Target target) {
		PushResult ret = new PushResult();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("action", "pushMessageToSingleAction");
			params.put("appkey", appKey);
			params.put("clientData",
					Base64Util.getBASE64(message.getData().getTransparent().toByteArray()));
			params.put("transmissionContent", message.getData().getTransmissionContent());
			params.put("isOffline", message.isOffline());
			params.put("offlineExpireTime", message.getOfflineExpireTime());
			params.put("appId", target.getAppId());
			params.put("clientId", target.getClientId());
			// type is set to 2 in each push request of this class.
			params.put("type", 2);
			params.put("pushType", message.getData().getPushType());
			Map<String, Object> ret2 = httpPostJSON(this.host, params);
			ret.setResponse(ret2);
		}catch(Exception e){
			throw new RuntimeException("host:[" + host + "]\u93ba\u3129\ufffd\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}		
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public void pushMessageToList(ListMessage message, IListProvider listProvider, IPushEventListener processor) {
		try{
			// The content is uploaded once before any batch is requested; a failure here stops the
			// whole call.
			String contentId = getContentId(message);
			int index = 0;
			List<Target> targets = null;
			// Batches are requested by index 0, 1, 2 and so on until the provider returns null;
			// each is pushed under the one contentId and handed to processor before the next is
			// fetched. Example: lists for 0 and 1 and null for 2 give two pushes and two process
			// calls.
			while ((targets = listProvider.getClientList(index)) != null) {
				IPushResult result = pushMessageToList(contentId, targets);
				processor.process(result);
				index++;
			}
		}catch(Exception e){
			throw new RuntimeException("host:[" + host + "]\u93ba\u3129\ufffd\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}		
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public String getContentId(ListMessage message){
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("action", "getContentIdAction");
			params.put("appkey", appKey);
			params.put("clientData",
					Base64Util.getBASE64(message.getData().getTransparent().toByteArray()));
			params.put("transmissionContent", message.getData().getTransmissionContent());
			params.put("isOffline", message.isOffline());
			params.put("offlineExpireTime", message.getOfflineExpireTime());
			params.put("pushType", message.getData().getPushType());
			Map<String, Object> ret = httpPostJSON(this.host, params);
			String result = LangUtil.parseString(ret.get("result"));

			// Any result other than "ok" throws with the server's result text; this
			// RuntimeException, like a null-reply NullPointerException, is not an IOException, so
			// it reaches the caller unwrapped.
			if (!"ok".equals(result)) {
 				throw new RuntimeException("host:[" + host + "]\u947e\u5cf0\u5f47contentId\u6fb6\u8fab\u89e6:"
						+ result);
			}

			return LangUtil.parseString(ret.get("contentId"));
		}catch(IOException e){
			throw new RuntimeException("host:[" + host
					+ "]\u947e\u5cf0\u5f47contentId\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public boolean cancelContentId(String contentId) {
		boolean ret = false;
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("action", "cancleContentIdAction");
			params.put("appkey", appKey);
			params.put("contentId", contentId);

			Map<String, Object> map = httpPostJSON(this.host, params);

			String result = LangUtil.parseString(map.get("result"));

			// True only for an "ok" result; other results return false instead of throwing.
			ret = "ok".equals(result);

		}catch(Exception e){
			throw new RuntimeException("host:[" + host + "]\u9359\u6828\u79f7contentId\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}	

		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public IPushResult pushMessageToList(String taskId,
			List<Target> targets) {
		Map<String, Object> params = new HashMap<String, Object>();
        PushResult result = new PushResult();
        try {
            params.put("action", "pushMessageToListAction");
            params.put("appkey", appKey);
            params.put("contentId", taskId);
            // The Target list is serialized by Jackson along with the rest of the map.
            params.put("targetList", targets);
            params.put("type", 2);
            Boolean needDetails = LangUtil.parseBoolean(System.getProperty(
					"gexin.rp.sdk.pushlist.needDetails"));
            // A null parse result sends false, so no details are requested.
            params.put("needDetails",  (null==needDetails)?false:needDetails);

            Map<String, Object> response = httpPostJSON(this.host, params);
            result.setResponse(response);
        } catch (Exception e) {
            throw new RuntimeException("host:[" + host + "]pushMessageToList\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
        }
        return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public IPushResult pushMessageToApp(AppMessage message) {
		 PushResult ret = new PushResult();
		 Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("action", "pushMessageToAppAction");
			params.put("appkey", appKey);
			params.put("clientData",
					Base64Util.getBASE64(message.getData().getTransparent().toByteArray()));
			params.put("transmissionContent", message.getData().getTransmissionContent());
			params.put("isOffline", message.isOffline());
			params.put("offlineExpireTime", message.getOfflineExpireTime());
			// The list filters are sent as given; Jackson writes a null list as JSON null.
			params.put("appIdList", message.getAppIdList());
			params.put("phoneTypeList", message.getPhoneTypeList());
			params.put("provinceList", message.getProvinceList());
			params.put("type", 2);
			params.put("pushType", message.getData().getPushType());
			params.put("tagList", message.getTagList());

			Map<String, Object> response = httpPostJSON(this.host, params);
			ret.setResponse(response);

		} catch(Exception e) {
			throw new RuntimeException("host:[" + host + "]\u93ba\u3129\ufffd\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}		
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public boolean stop(String taskId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "stopTaskAction");
		params.put("appkey", appKey);
		// The task id travels under the contentId key.
		params.put("contentId", taskId);
		try {
			Map<String, Object> ret = httpPostJSON(this.host, params);
			// Compares the raw reply value; a null reply throws and is wrapped below.
			return "ok".equals(ret.get("result"));

		}catch(Exception e){
			throw new RuntimeException("host:[" + host +
				"]\u9359\u6828\u79f7\u6d60\u8bf2\u59df\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	public IQueryResult getClientIdStatus(String appId, String cid) {
		QueryResult result = new QueryResult();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getClientIdStatusAction");
		params.put("appkey", appKey);
		params.put("appId", appId);
		params.put("clientId", cid);
		try {
			Map<String, Object> ret = httpPostJSON(this.host, params);
			// The whole reply map is handed to QueryResult without checking its result field.
			result.setResponse(ret);
			return result;
		}catch(Exception e){
			throw new RuntimeException("host:[" + host +
				"]\u947e\u5cf0\u5f47\u9422\u3126\u57db\u9418\u8235\ufffd\u6fb6\u8fab\u89e6:"+ StackTraceUtil.getStackTrace(e), e);
		}
	}
}

/*
 * Sends JSON POST requests through Commons HttpClient and returns the reply as a map. httpPostJSON
 * serializes the parameters with Jackson and hands a PostMethod to httpPost, which makes up to
 * three attempts and keeps the first non-empty body from a 200 reply. Pooled clients share the one
 * MultiThreadedHttpConnectionManager that init configures from system properties, and destory
 * shuts it down.
 */
package com.gexin.rp.sdk.http;

import com.gexin.rp.sdk.base.uitls.StackTraceUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpManager {

	/**
	 * Shared by every pooled client; init replaces it and destory shuts it down.
	 */
	private MultiThreadedHttpConnectionManager connectionManager;
	private Boolean usePool;
	/**
	 * Total attempts per request, not extra retries: the loop runs indexes 0, 1 and 2, and the
	 * catch block names indexes 1 and 2 by literal.
	 */
	public static final int SYS_GEXIN_MAX_HTTP_RETRIES = 3;

	public HttpManager(){
		init(null);
	}

	public HttpManager(Boolean usePool){
		init(usePool);
	}

	public void init(Boolean usePool){
		connectionManager = new MultiThreadedHttpConnectionManager();

		/** 扩充Param配置 */
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();

		// Value is in milliseconds; a non-numeric property makes parseInt throw
		// NumberFormatException out of the constructor.
		int connectionTimeOut = Integer.parseInt(System.getProperty(
				"gexin.rp.sdk.http.connection.timeout", "60000"));
		params.setConnectionTimeout(connectionTimeOut); // 60秒

		int connectionPoolSize = Integer.parseInt(System.getProperty(
				"gexin.rp.sdk.http.connection.pool.size", "200"));
		params.setDefaultMaxConnectionsPerHost(connectionPoolSize); // 200

		// An explicit argument wins; otherwise only the text "true", in any case, enables pooling,
		// and an unset property defaults to it.
		this.usePool = (usePool != null) ? usePool:Boolean.parseBoolean(
					System.getProperty("gexin.rp.sdk.http.connection.usepool", "true"));

		// 添加settting：stale check，用于强制httpclient在connections是从连接池层面做检测，这样可以避免一些老的socket无消息返回
		params.setStaleCheckingEnabled(true);

		// 添加setting：nagle no delay，用于关闭tcp nagle算法，进行尽快传送
		params.setTcpNoDelay(true);

		// 添加settting：默认读取超时时间30秒，避免网络环境波动可能出现的问题
		params.setSoTimeout(Integer.parseInt(
						System.getProperty("gexin.rp.sdk.http.so.timeout", "30000")));

		// These settings reach only clients built on the pooled manager; a plain new HttpClient()
		// keeps the library defaults.
		connectionManager.setParams(params);
	}

	public void destory(){
		connectionManager.shutdown();
	}

	public String httpPost(String host, PostMethod post) {
		StringBuffer buff = new StringBuffer();
		try {
			for (int retry = 0; retry < SYS_GEXIN_MAX_HTTP_RETRIES; retry ++){
				// Fresh buffer per attempt, so lines from a failed read never join the next
				// attempt's body.
				buff = new StringBuffer();
				try{
					HttpClient client = null;
					if (usePool){
						client = new HttpClient(connectionManager);
					}else{
						client = new HttpClient();
					}
					String proxyHost = System.getProperty("gexin.rp.sdk.http.proxyHost");
					try{
						if (proxyHost != null) // 如果指定代理主机
						{
							// Port defaults to 80 when only the host property is set; a bad value
							// is wrapped and caught below, so it uses up attempts like any other
							// failure.
							int proxyPort = Integer.parseInt(System.getProperty("gexin.rp.sdk.http.proxyPort","80"));
							client.getHostConfiguration().setProxy(proxyHost, proxyPort);
						}
					}
					catch (Exception err)
					{
						throw new RuntimeException("setting proxy error :" + StackTraceUtil.getStackTrace(err), err);
					}

					client.executeMethod(post);
					// Any status other than 200 leaves the buffer empty, so the loop tries again
					// without an exception.
					if (post.getStatusCode()== HttpStatus.SC_OK){
						BufferedReader reader = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream(), "UTF-8"));
						String line;
						// readLine drops line breaks, so a multi-line body comes back joined on
						// one line.
						while ((line = reader.readLine())!= null){
							buff.append(line);
						}
						reader.close();
					}
					if (buff.length() > 0){
						break;
					}
				}
				catch(Exception err){
					// The third failure goes to the outer catch, which wraps it with the host.
					if (retry==2){
						throw err;
					}
					// renew the pool's connections after the second failed attempt
					if (retry==1){
						// After the second failure the pool's idle connections are closed, so the
						// last attempt opens a fresh one; other threads' requests keep theirs.
						connectionManager.closeIdleConnections(0);
					}
				}
			}
			// Example: three replies with status 500 and no exception end the loop with an empty
			// string.
			return buff.toString();

		} catch (Exception err) {
			throw new RuntimeException("httpPost:[" + host + "] :"+ StackTraceUtil.getStackTrace(err), err);
		} finally{
			post.releaseConnection();
		}

	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> httpPostJSON(String host, Map<String, Object> params) {
		ObjectMapper mapper = new ObjectMapper();
		String ret = null;
		try {
			String json = mapper.writeValueAsString(params);
			PostMethod post = new PostMethod(host);
			post.addRequestHeader("Content-Type", "text/html;charset=UTF-8");
			InputStream  in = new ByteArrayInputStream(json.getBytes("UTF-8"));

			RequestEntity request = new InputStreamRequestEntity(in);
			post.setRequestEntity(request);
			ret = httpPost(host, post);
			// An empty reply, such as after three non-200 answers, yields null instead of a
			// Jackson parse error.
			return (ret!=null && !"".equals(ret))?mapper.readValue(ret, Map.class):null;
		} catch (Exception err) {
			throw new RuntimeException("httpPost:[" + host + "] [" + params + " ] [ " + ret + "]:"+ StackTraceUtil.getStackTrace(err), err);
		}
	}
}

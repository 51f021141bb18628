/*
 * Stand-in for the Getui push server SDK's GtReq (a protobuf message class there): a plain class
 * with only the nested Transparent the copy in src/main/java/com/gexin/rp/sdk uses.
 */
package com.gexin.rp.sdk.dto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GtReq {

	/** What a pushed message carries to the client: app, transmission type and content. */
	public static class Transparent {

		private final String appId;
		private final String appKey;
		private final int transmissionType;
		private final String transmissionContent;

		public Transparent(String appId, String appKey, int transmissionType, String transmissionContent) {
			this.appId = appId;
			this.appKey = appKey;
			this.transmissionType = transmissionType;
			this.transmissionContent = transmissionContent;
		}

		/** The fields in order, texts as length-prefixed UTF-8 (empty for null), the type as an int. */
		public byte[] toByteArray() {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			try {
				out.writeUTF(appId == null ? "" : appId);
				out.writeUTF(appKey == null ? "" : appKey);
				out.writeInt(transmissionType);
				out.writeUTF(transmissionContent == null ? "" : transmissionContent);
				out.flush();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return bytes.toByteArray();
		}
	}
}

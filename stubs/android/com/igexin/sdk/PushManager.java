/* Stand-in for the Getui push client SDK: not rebuilt; it keeps the tags it is given and receives no pushes. */
package com.igexin.sdk;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/** The push client: one per app; keeps the tags set last. */
public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private final List<String> tags = new ArrayList<String>();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	/** Replaces the tags of this client; answers 0 when they are taken. */
	public synchronized int setTag(Context context, Tag[] tagList) {
		tags.clear();
		for (Tag tag : tagList) {
			tags.add(tag.getName());
		}
		return 0;
	}

	/** The tags set last. */
	public synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}

	/** Reports to the push server that a message was acted on; the stand-in takes every report. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return true;
	}
}

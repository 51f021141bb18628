/* Stand-in for the Getui push client SDK: not rebuilt; it keeps the tags it is given and receives no pushes. */
package com.igexin.sdk;

/** A tag the push server can aim messages at. */
public class Tag {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

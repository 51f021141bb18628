/* Stand-in for the Umeng social share SDK: a share/sign-in service that is not rebuilt. It keeps nothing and shares nothing. */
package com.umeng.socialize.media;

/** Anything the share controller can carry: an image or a platform's share content. */
public interface UMediaObject {
}

package com.sytadex.utils.net;

/**
 * The name the app-list pages use for a RequestListener.
 */
public interface HttpListener extends RequestListener {
}

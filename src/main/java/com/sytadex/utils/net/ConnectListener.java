package com.sytadex.utils.net;

/**
 * The name the store loaders use for a RequestListener.
 */
public interface ConnectListener extends RequestListener {
}

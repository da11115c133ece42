package com.sytadex.utils.net.response;

/**
 * The response a ResponseOperator returns.
 */
public interface Response extends HttpResponse {
}

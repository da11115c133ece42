/*
 * Flags content types that start with text/ or contain html, in any letter case, as error pages.
 * null is not flagged.
 */
package com.evrotia.go.gomarket.core.appgame.download;

/**
 * 检查下载应答的内容类型：文本或网页说明服务器返回的是错误页面而不是文件
 */
class ResponseChecker {

	boolean isErrorContentType(String contentType) {
		if (contentType == null) {
			return false;
		}
		String type = contentType.toLowerCase();
		return type.startsWith("text/") || type.contains("html");
	}
}

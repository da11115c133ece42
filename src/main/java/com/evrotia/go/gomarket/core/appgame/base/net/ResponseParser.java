package com.evrotia.go.gomarket.core.appgame.base.net;

import com.evrotia.go.gomarket.core.appgame.base.request.JsonResponseParser;

/**
 * 列表应答的解析：应答体为JSON
 */
public class ResponseParser extends JsonResponseParser {
}

/*
 * Turns a raw HTTP reply into a response object by reading the entity body as JSON through
 * AppStatsHelper.readJson and wrapping the result. RecommendedAppLoader installs it as its
 * request's operator, so LoaderCallback receives the parsed JSONObject.
 */
package com.evrotia.go.gomarket.core.appgame.base.request;

import com.sytadex.utils.net.operator.ResponseOperator;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.BasicResponse;
import com.sytadex.utils.net.response.Response;
import com.evrotia.go.gomarket.core.appgame.base.stats.AppStatsHelper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * 
 * <br>类描述:json解析类
 * 
 */
public class JsonResponseParser implements ResponseOperator {

	@Override
	public Response operateHttpResponse(HttpRequest request,
			HttpResponse response) throws IllegalStateException, IOException {
		JSONObject json = AppStatsHelper.readJson(response
					.getEntity().getContent(), true);
		return new BasicResponse(4, json);
	}

}

/*
 * Handles the HTTP reply for a points request task. It parses the JSON body into app groups for
 * the task's type ids, page and start index, and reports them through the task's owner as type 103
 * with status Integer.MAX_VALUE. A missing or non-JSON body, a parse exception, an empty result or
 * a connection exception each end in the task's reportError.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import com.sytadex.utils.net.ConnectListener;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.response.HttpResponse;
import com.evrotia.go.gomarket.core.appgame.base.data.AppListRequests;

import java.util.List;

import org.json.JSONObject;

class PointsResponseListener implements ConnectListener
{
  final PointsRequestTask owner;
  /**
   * The request JSON, passed to the parser together with the response body.
   */
  private final JSONObject json;

  PointsResponseListener(PointsRequestTask requestTask, JSONObject jsonObject)
  {
    owner = requestTask;
    json = jsonObject;
  }

  @Override
  public void onStart(HttpRequest request)
  {
  }

  @Override
  public void onFinish(HttpRequest request, HttpResponse response)
  {
    if ((response == null) || (response.getResponse() == null) || (!(response.getResponse() instanceof JSONObject)))
    {
      owner.reportError();
      return;
    }
    try
    {
      List appList = AppListRequests.parseResponse((JSONObject)response.getResponse(), json, owner.owner.context, owner.typeIds, owner.pageId, owner.startIndex, false);
      if ((appList != null) && (appList.size() > 0))
      {
        // A cancelled task returns here without reporting either success or an error.
        if (owner.isCancelled()) {
          return;
        }
        owner.owner.notifyListener(103, Integer.MAX_VALUE, appList);
        owner.cancel();
        return;
      }
    }
    catch (Exception exception)
    {
      // After an exception, control falls through to the reportError call below.
      exception.printStackTrace();
    }
    owner.reportError();
  }

  @Override
  public void onException(HttpRequest request, int reason)
  {
    owner.reportError();
  }
}

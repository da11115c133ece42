/*
 * Sends a list of statistic records to the server in one blocking HTTP POST and decides what to do
 * on failure. doUpload builds a form body whose data field holds a JSON object with a phead header
 * and a logs array. That JSON is gzipped when there are more than five records. A non-null parsed
 * response counts as success. A first failure hands the same list to RetryThread, which calls
 * doUpload once more after a minute. A second failure writes the records back through
 * StatisticDao, so the next report merges and resends them.
 */
package com.sytadex.vos.cloud.statistic.upload;

import android.content.Context;

import com.sytadex.vos.cloud.advert.AdvertKey;
import com.sytadex.vos.cloud.advert.http.HttpHelper;
import com.sytadex.vos.cloud.device.DeviceUtils;
import com.sytadex.vos.cloud.statistic.StatisticRecord;
import com.sytadex.vos.cloud.statistic.cache.StatisticDao;
import com.evrotia.download.log.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据上传器<br>
 * 数据上传需要一次http请求，会阻塞当前线程，所以需要在后台线程进行上传工作
 *
 */
public class ReportUploader {

    private static ReportUploader instance;
    private static Context context;
    /**
     * This holds the key from the latest doUpload call. buildJsonBody reads this field, not a
     * parameter, to build the header.
     */
    private AdvertKey callback;

    public static ReportUploader getInstance(Context ctx) {
        if (instance == null || context == null) {
            instance = new ReportUploader(ctx);
        }
        return instance;
    }
	
    private ReportUploader(Context ctx) {
        context = ctx;
    }

    /**
     * 上传统计数据
     */
    public void upload(AdvertKey callback,List records) {
        doUpload(callback,records, true);
    }

    final void doUpload(AdvertKey callback,List records, boolean isFirstTry) {
        // This must be assigned before buildRequestEntity runs, because buildJsonBody reads the
        // field.
        this.callback=callback;
    	String url = getUploadUrl();
        HttpPost post = new HttpPost(url);
        JSONObject jsonObject = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(buildRequestEntity(records), "UTF-8"));
            // Any exception, whether from encoding, the request or response parsing, leaves
            // jsonObject null and is handled as a failed upload.
            jsonObject = HttpHelper.parseResponse(new DefaultHttpClient().execute(post), true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(jsonObject!=null){
        	Log.i("cloudtest","--------上传成功>>>   "+(isFirstTry?"初次上传":"失败后重传"));
        }else{
        	// isFirstTry allows only one retry: RetryThread passes false, so a second failure
        	// stores the records instead of retrying.
        	if (isFirstTry) {
                // 首次上传失败，由重试线程进行重试
                new RetryThread(this,callback,records).start();
            } else {
            	//重传失败，数据存回数据库，等下次调用累计上传
            	Log.i("cloudtest", "-------------重传失败，下一次再累计上传  >>>   ");
            	StatisticDao.getInstance(context).saveRecords(records);
            }
        }
        

    }

    /**
     * 获取链接
     */
    private String getUploadUrl() {
        // The upload endpoint is the one HttpHelper returns for the key "3".
        return HttpHelper.getUrl("3");
    }

    /**
     * 封装请求体
     * @param records
     */
    private List buildRequestEntity(List records) {
        List list = new ArrayList();
        // 将数据封装在json内
        String data = buildJsonBody(records).toString();
        
        // Example: six records are gzipped and sent with handle=1, while five or fewer are sent as
        // plain JSON with no handle field.
        if(records.size()>5){
        	//数据量大的情况，压缩上传
        	data = DeviceUtils.gzipString(data);
        	list.add(new BasicNameValuePair("handle", "1"));
        }
        
        list.add(new BasicNameValuePair("data", data));
        
        return list;
    }

    /**
     * 封装请求包体
     * @param records
     */
    private JSONObject buildJsonBody(List records) {
        JSONObject jsonObject = new JSONObject();
        JSONObject phead = HttpHelper.buildPhead(context,callback);
        JSONArray logsArray = buildLogsArray(records);
        try {
            // phead节点
            jsonObject.put("phead", phead);
            // logs节点
            jsonObject.put("logs", logsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 封装logs包体json对象
     * 格式为 "timestamp#adverttype#advid#appid#clickcount#installcount#uuid"
     * @param records
     */
    private JSONArray buildLogsArray(List records) {
        JSONArray jsonArray = new JSONArray();
        // Each record becomes one string. For example, timestamp 1000, type 1, advert 7, app 9, 3
        // clicks, 0 installs and uuid 1000 gives "1000#1#7#9#3#0#1000".
        for (int i = 0; i < records.size(); i++) {
            StatisticRecord record = (StatisticRecord)records.get(i);
            StringBuffer sb = new StringBuffer();
            sb.append(record.timestamp).append("#");
            sb.append(record.advertType).append("#");
            sb.append(record.advId).append("#");
            sb.append(record.appId).append("#");
            sb.append(record.clickCount).append("#");
            sb.append(record.installCount).append("#");
            sb.append(record.uuid);
            jsonArray.put(sb.toString());
        }
        return jsonArray;
    }

}

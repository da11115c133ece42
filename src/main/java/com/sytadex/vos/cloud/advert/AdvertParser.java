/*
 * Turns a JSON array of advert groups into one flat list of AdvertItem. Each group gives its k
 * value as the group number and its mark to every advert in its advs array. Each advert gets the
 * common fields, then either a list of entities (type 3) or a single entity (other types). Adverts
 * left with no entity are dropped.
 */
package com.sytadex.vos.cloud.advert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertParser {

    public List adverts;

    /**
     * Null input returns an empty list and leaves the adverts field unchanged. Example: two groups
     * yielding 2 and 0 valid adverts return a list of 2, also stored in adverts.
     */
    public List parseAdverts(JSONArray array) {
        List totalAdverts = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonAdvertGroup = array.optJSONObject(i);

                if (jsonAdvertGroup != null) {
                    int group = jsonAdvertGroup.optInt("k");
                    int mark = jsonAdvertGroup.optInt("mark", 0);
                    JSONArray jsonAdverts = jsonAdvertGroup.optJSONArray("advs");
                    List adverts = parseAdvertGroup(jsonAdverts, group, mark);
                    if (adverts != null && adverts.size() > 0) {
                        totalAdverts.addAll(adverts);
                    }
                }
            }
            this.adverts = totalAdverts;
        }
        return totalAdverts;
    }

    private List parseAdvertGroup(JSONArray array, int group, int mark) {
    	if (array == null) {
    		return null;
    	}
        List adverts = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            AdvertItem adv = new AdvertItem();
            adv.group = group;
            adv.mark = mark;
            // 公共字段解析
            adv.advId = json.optInt("advid");
            // A missing type defaults to 1 and so takes the single-entity branch; a missing screen
            // becomes -1.
            adv.type = json.optInt("type", 1);
            adv.name = json.optString("name");
            adv.screen = json.optInt("screen", -1);
            adv.pos = json.optInt("pos");
            adv.policy = json.optInt("policy");
            
			// 通过不同类型的广告特有字段区分，组装不同类型的广告
            if (adv.type == 3) {
                // Type 3 needs a non-empty adventitys array. Null entries there become null and
                // are skipped, and an advert with no entities left is dropped.
                JSONArray entityArray = json.optJSONArray("adventitys");
				if (entityArray == null || entityArray.length() == 0) {
					continue;
				}
				List appAdverts = new ArrayList();
				for (int j = 0; j < entityArray.length(); j++) {
					JSONObject jObj = entityArray.optJSONObject(j);
					AppAdvertItem appAdvert = parseAdvertItem(jObj, adv.advId, true);
					if (appAdvert != null) {
						appAdverts.add(appAdvert);
					}
				}
				if (appAdverts != null && appAdverts.size() > 0) {
					adv.appAdverts = appAdverts;
				} else {
					continue;
				}
            } else {
				JSONObject jsonEntity = json.optJSONObject("adventity");
				if (jsonEntity == null) {
					continue;
				}
				AppAdvertItem appAdvert = parseAdvertItem(jsonEntity, adv.advId, false);
				if (appAdvert != null) {
					adv.appAdvert = appAdvert;
				} else {
					continue;
				}
            }
            adverts.add(adv);
        }
        return adverts;
    }

    /**
     * inList marks entities that came from a type-3 list. Missing string fields become empty
     * strings through optString, and a missing acttype becomes 1.
     */
    private AppAdvertItem parseAdvertItem(JSONObject json, int advId, boolean isFromList) {
    	if (json == null) {
    		return null;
    	}
        AppAdvertItem advert = new AppAdvertItem();
        advert.advId = advId;
        advert.inList = isFromList;
        advert.appId = json.optInt("appid");
        advert.appName = json.optString("appname");
        advert.pckName = json.optString("pckname");
        advert.className = json.optString("classname");
        advert.pic = json.optString("pic");
        advert.widgetSize = json.optString("widgetsize");
        advert.actType = json.optInt("acttype", 1);
        advert.actValue = json.optString("actvalue");
        advert.summary = json.optString("summary");
        return advert;
    }
    
}

/*
 * Reads an update check reply into an UpdateCheckBean: a length and, when it is positive, two long
 * timestamps and a map from int group id to a long value. The stream is closed in finally in every
 * case, and a null stream returns null.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.UpdateCheckBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class UpdateCheckParser extends BaseParser {

	public BaseBean parse(DataInputStream stream) {
		UpdateCheckBean bean = null;
		if (stream != null) {
			bean = new UpdateCheckBean();
        	try {
				bean.mLength = stream.readInt();
				if (bean.mLength > 0) {
					bean.mTimeStamp = stream.readLong();
		            bean.mUpdateTimestamp = stream.readLong();
		            int groupCount = stream.readInt();
		            // The map is created only for a positive count, so with zero groups mUpdateMap
		            // is not assigned here. A repeated group id keeps the last value read.
		            if (groupCount > 0) {
		            	bean.mUpdateMap = new HashMap<Integer, Long>();
	            	   	for(int i = groupCount; i > 0; i--) {
	            	   		int groupId = stream.readInt();
	            	   		Long updateTimestamp = stream.readLong();
	            	   		bean.mUpdateMap.put(groupId, updateTimestamp);
	            	   	}
	            	}
		        }
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bean;
	}
}

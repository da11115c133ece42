/*
 * Decodes a channel check reply into a ChannelCheckBean: a length and, when it is positive, a
 * timestamp, channel id and name, and an optional image block read by readBytes. The stream is
 * closed in the finally block whether parsing worked or not, so callers must not read it
 * afterwards. A null stream returns null.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ChannelCheckBean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ChannelCheckParser extends BaseParser {

	public BaseBean parse(DataInputStream stream) {
		ChannelCheckBean bean = null; 
        if (stream != null) {
            bean = new ChannelCheckBean();
            try {
            	bean.mLength = stream.readInt();
            	if (bean.mLength > 0) {
            		bean.mTimeStamp = stream.readLong();
            		bean.mChannelId = stream.readUTF();
            		bean.mChannelName = stream.readUTF();
            		bean.mImgDataLength = stream.readInt();
            		if (bean.mImgDataLength > 0) {
            			bean.mImgData = readBytes(stream, bean.mImgDataLength);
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

	/**
	 * Copies exactly length bytes in chunks of at most 8192, so a declared size of 20000 reads
	 * 8192, 8192 and 3616. readFully throws EOFException if the stream ends first. The output
	 * starts at min(length, 8192) bytes, so a large declared size is not allocated before the data
	 * arrives.
	 */
	private static byte[] readBytes(DataInputStream stream, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid data length: " + length);
		}
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
		int remaining = length;
		while (remaining > 0) {
			int count = Math.min(remaining, buffer.length);
			stream.readFully(buffer, 0, count);
			out.write(buffer, 0, count);
			remaining -= count;
		}
		return out.toByteArray();
	}
}

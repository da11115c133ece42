/*
 * Decodes a channel list reply into a ChannelBean. It holds ChannelInfo records, each an optional
 * length-prefixed image block followed by a channel id and name. The stream is closed in finally
 * even after an IOException, and the partly filled bean is returned; a null stream gives null.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ChannelBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ChannelInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ChannelParser extends BaseParser {

	public BaseBean parse(DataInputStream stream) {
		ChannelBean bean = null;
		if (stream != null) {
			bean = new ChannelBean();
			ArrayList<ChannelInfo> list;
			try {
				bean.mLength = stream.readInt();
				if (bean.mLength > 0) {
				
					bean.mTimeStamp = stream.readLong();
					bean.mChannelCount = stream.readInt();
					// The list is handed to the bean only after the loop, so an IOException
					// mid-list leaves mChannelInfoArrayList unset while mChannelCount still holds
					// the declared count.
					list = new ArrayList<ChannelInfo>();
					for (int i = 0; i < bean.mChannelCount; i++) {
						ChannelInfo channelInfo = new ChannelInfo(bean);
						int len = stream.readInt();
						// A length of zero or less skips the image read and leaves imageData
						// unset; the channel strings come straight after the length int.
						if (len > 0) {
							channelInfo.imageData = readBytes(stream, len);
						}
						channelInfo.channelId = stream.readUTF();
						channelInfo.channelName = stream.readUTF();
						list.add(channelInfo);
					}
					bean.mChannelInfoArrayList = list;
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
	 * Chunked copy of at most 8192 bytes per readFully call. A short stream raises EOFException
	 * and a negative length raises IOException, both of which parse catches.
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

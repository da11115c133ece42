package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ImageData;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ImagesBean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Parses the type 6 response into a list of image ids with their raw bytes.
 */
public class ImagesParser extends BaseParser {

	/**
	 * A null stream throws NullPointerException. On an IOException the list holds only the images
	 * completely read before it.
	 */
	public BaseBean parse(DataInputStream stream) {
		ImagesBean bean = new ImagesBean();
		try {
			bean.mLength = stream.readInt();
			bean.mTimeStamp = stream.readLong();
			bean.mImgNum = stream.readInt();
			bean.mImageList = new ArrayList<ImageData>();
			for (int i = 0; i < bean.mImgNum; i++) {
				ImageData imageData = new ImageData(bean);
				imageData.imageUrl = stream.readUTF();
				int length = stream.readInt();
				// A negative length throws and stops parsing; zero gives an empty array.
				imageData.imageData = readBytes(stream, length);
				bean.mImageList.add(imageData);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bean;
	}

	/**
	 * Reads exactly length bytes in chunks of at most 8192 via readFully, which throws
	 * EOFException on a short stream.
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

/*
 * Builds a binary response by hand with DataOutputStream, wraps it in an Apache HTTP response, and
 * feeds it to BeanListResponseParser, then checks the beans it returns. The write order must match
 * the reader field for field: first the item count, then for each item a funid that selects the
 * bean type, followed by that type's fields. One missing or extra write shifts every field after
 * it.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.AppsBean;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.ListElementBean;
import com.sytadex.utils.net.response.BasicResponse;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BeanListResponseParserTest {

	/** A two-item binary response (update list, then a software list) parsed into beans. */
	@Test
	public void parsesUpdateAndListBodies() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The item count: two beans follow.
		out.writeInt(2);
		// funid 15: one app update with one URL and one control flag
		out.writeInt(15);
		// writeUTF writes a two-byte length and then modified UTF-8, the format
		// DataInputStream.readUTF expects.
		out.writeInt(1); out.writeLong(0L); out.writeInt(1);
		out.writeInt(42); out.writeUTF("icb"); out.writeUTF(""); out.writeUTF("0B"); out.writeUTF("log");
		out.writeInt(1); out.writeUTF("cb"); out.writeUTF("com.example.app"); out.writeUTF("2026");
		out.writeUTF("3MB"); out.writeUTF("2.0"); out.writeInt(1); out.writeInt(3); out.writeUTF("detail://42");
		// Key 7 with byte value 1 is what the assertion on mControlcontrolMap reads back.
		out.writeInt(1); out.writeInt(7); out.writeByte(1);
		// funid 2: one wallpaper element
		out.writeInt(2);
		out.writeInt(1); out.writeLong(0L); out.writeInt(1); out.writeInt(1); out.writeInt(3); out.writeInt(1);
		out.writeByte(6); out.writeByte(0); out.writeByte(0); out.writeUTF("5"); out.writeUTF("logo");
		out.writeInt(9); out.writeUTF("img"); out.writeUTF("pre"); out.writeUTF("http://x/w.jpg"); out.writeUTF("1MB");

		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new ByteArrayEntity(bytes.toByteArray()));
		// getResponse is cast to a raw ArrayList; each element is cast to its bean type below, in
		// the order written.
		ArrayList beans = (ArrayList) ((BasicResponse) new BeanListResponseParser().parse(null, response)).getResponse();

		assertEquals(2, beans.size());
		AppsBean apps = (AppsBean) beans.get(0);
		assertEquals(15, apps.mFunId);
		AppsBean.AppBean app = apps.mListBeans.get(0);
		assertEquals(42, app.mAppId);
		assertEquals("com.example.app", app.mPkgName);
		assertEquals(1, app.mIsXdelta);
		assertEquals("detail://42", app.mUrlMap.get(3));
		assertEquals(Byte.valueOf((byte) 1), apps.mControlcontrolMap.get(7));

		ListElementBean list = (ListElementBean) beans.get(1);
		assertEquals(3, list.mTotalPage);
		ListElementBean.WallpaperElement wallpaper = (ListElementBean.WallpaperElement) list.mElementsList.get(0);
		assertEquals(9, wallpaper.mId);
		assertEquals("http://x/w.jpg", wallpaper.mDownimgurl);
		// The parsed app has no file path set.
		assertNull(app.getFilePath());
	}
}

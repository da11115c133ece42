package com.elrilia.data;

import android.content.ContentValues;

/**
 * type names the container, such as workspace, folder, dock or appdrawer, and decides which
 * columns are written.
 */
public interface ContentWriter {

	/**
	 * 将一个itemInfo对象写入到一个contentValue对象中,一般用在保存对应的 item 对象数据库的
	 * @param contentValues 要生成的contentValue目标对象的同时，将其写入对象中
	 * @param type item对象所在容器的类型
	 */
	void writeObject(ContentValues contentValues, String type);
}

/*
 * Holds one served app's package name, display name, ids, deal type, summary, download URL and
 * icon as a serializable bean.
 */
package com.sytadex.vos.cloud.serving;

import java.io.Serializable;

public class ServingApp implements Serializable {

	public String packname;
	public String name;
	public int appid;
	public int advId;
	public int dealType;
	public String summary;
	public String downloadurl;
	public String icon;

}

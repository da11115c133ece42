/*
 * Mutable pair of a label's type code and its displayed title.
 */
package com.evrotia.go.gomarket.core.appgame.base.bean;

/**
 * 精品页的标签
 */
public class BoutiqueLabel {

	public int type;

	public String title;
}

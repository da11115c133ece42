/*
 * Seeds a balance of 100, applies the same 40-point exchange for one package twice, and checks
 * that only one charge lands (100 − 40 = 60) and that PayHelper holds a purchase for the package.
 * A later attempt to consume 61 from the 60 left returns false and leaves the balance as it was.
 */
package com.evrotia.go.gomarket.core.appgame.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.PayHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointsHelperTest {

	/** Points are spent once per exchanged app, and never below zero. */
	@Test
	public void exchangeSpendsPointsOnce() {
		AppContext.setApplication(RuntimeEnvironment.getApplication());
		PointsHelper.savePointsValue(PointsHelper.pointsKey, 100);

		PointsHelper.applyPointsPurchase("com.example.theme", "/sdcard/x.go", 2, 40);
		// The repeated call for an already exchanged package must not charge again, or the balance
		// would drop to 20.
		PointsHelper.applyPointsPurchase("com.example.theme", "/sdcard/x.go", 2, 40);

		assertEquals(60, PointsHelper.getPoints());
		assertNotNull(PayHelper.getPurchase(RuntimeEnvironment.getApplication(), "com.example.theme"));
		// 61 exceeds the 60 available, so the spend is refused instead of taking the balance below
		// zero.
		assertFalse(PointsHelper.consumePoints(61));
		assertEquals(60, PointsHelper.getPoints());
	}
}

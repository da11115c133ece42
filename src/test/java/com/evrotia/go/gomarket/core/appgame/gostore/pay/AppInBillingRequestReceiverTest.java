/*
 * Sends two purchase-state request broadcasts to this app's own package and collects the replies
 * through a receiver registered on the response action. The first item is never marked paid; the
 * second is marked paid through BillingService.setPaid just before its request, so the replies
 * must arrive as 2 and then 1. After each broadcast the main looper is idled, which runs the
 * request receiver and delivers its reply before the next step. tearDown shuts down the
 * PurchaseManager singleton whenever one exists, so a manager created here does not outlive the
 * test.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrotia.go.gomarket.core.AppContext;
import com.evrotia.go.gomarket.core.appgame.base.utils.AppUtils;
import com.evrotia.go.gomarket.core.appgame.gostore.pay.base.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInBillingRequestReceiverTest {

	@After
	public void tearDown() {
		// getInstance can return null here, so shutdown is only called on an existing manager.
		if (PurchaseManager.getInstance() != null) {
			PurchaseManager.getInstance().shutdown();
		}
	}

	/** Another package's purchase request is answered: unpaid by default, paid only when billing says so. */
	@Test
	public void requestIsAnsweredWithPurchaseState() {
		AppContext.setApplication(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> states = new ArrayList<Integer>();
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A reply without a "state" extra is recorded as 0, which matches neither expected
				// value and fails the test.
				states.add(intent.getIntExtra("state", 0));
			}
		}, new IntentFilter("go.launcherex.purchase.state.RESPONSE"));
		// the store's screens register themselves there; the receiver charges through that activity
		AppUtils.getInstance(activity);

		activity.sendBroadcast(request("theme.item.a"));
		// Broadcasts are queued on the main looper, so idling here runs the request and its reply
		// before billing state changes for the next item.
		ShadowLooper.idleMainLooper();
		// Only item b is marked paid, and only after item a's reply has been recorded, so the two
		// replies differ only in paid status.
		BillingService.setPaid("theme.item.b");
		activity.sendBroadcast(request("theme.item.b"));
		ShadowLooper.idleMainLooper();

		assertEquals(2, states.size());
		// The reply order follows the send order: 2 for the unpaid item a, then 1 for the paid
		// item b.
		assertEquals(2, (int) states.get(0));
		assertEquals(1, (int) states.get(1));
	}

	private static Intent request(String itemId) {
		Intent intent = new Intent("go.launcherex.purchase.state.REQUEST");
		// setPackage limits delivery to this app's receivers, while the "packageName" extra names
		// a different package as the requester.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra("itemId", itemId);
		intent.putExtra("packageName", "com.example.theme");
		return intent;
	}
}

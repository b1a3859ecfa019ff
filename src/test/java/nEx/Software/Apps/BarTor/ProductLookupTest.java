/*
 * Checks the main screen's barcode and title lookups against a GoogleBaseServer on a loopback
 * port, imitating the scanner app through Robolectric's package manager and reading the result
 * list row by row. Each test starts its own feed on a free port and sets that address as a system
 * property before the app starts. It clears both afterwards, so no test relies on another test's
 * server.
 */
package nEx.Software.Apps.BarTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import nEx.Software.Apps.BarTor.Activities.BarTorTitleSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.GoogleBaseServer;

@RunWith(RobolectricTestRunner.class)
public class ProductLookupTest {
	private GoogleBaseServer Feed;
	private Activity Main;
	private ListView Products;

	@Before
	public void StartAtTheMainScreen() throws Exception {
		// Port 0 lets the system pick a free port, and Address() reports that port.
		Feed = GoogleBaseServer.Start(0);
		System.setProperty("GoogleBase.Address", Feed.Address());
		Main = AppRun.Start().get(0);
		Products = (ListView) Main.findViewById(R.id.resultList);
	}

	@After
	public void StopFeed() throws Exception {
		// Cleared so that the address of a stopped server does not remain in the JVM for later
		// tests.
		System.clearProperty("GoogleBase.Address");
		Feed.Stop();
	}

	/** Presses Scan and hands back what the scanner app returns for code. */
	private void Scan(String code) {
		// The SCAN action only resolves once some activity declares it. So the scanner activity
		// and a filter with that action and the DEFAULT category are registered before the button
		// is pressed.
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		ShadowPackageManager packages = shadowOf(Main.getPackageManager());
		packages.addActivityIfNotPresent(scanner);
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(scanner, filter);
		Main.findViewById(R.id.btnScanBarcode).performClick();
		Intent request = shadowOf(Main).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
		// Delivers RESULT_OK with the code as SCAN_RESULT, as the scanner app would, and this
		// result is what starts the lookup.
		shadowOf(Main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "UPC_A"));
	}

	private Activity TypeTitle(String title) throws Exception {
		Main.findViewById(R.id.btnSearchTitle).performClick();
		Activity dialog = AppRun.OpenForResult(Main);
		assertEquals(BarTorTitleSearchActivity.class, dialog.getClass());
		((EditText) dialog.findViewById(R.id.SearchTitleTitle)).setText(title);
		return dialog;
	}

	@Test
	public void ScannedCodeListsItsProductsByPrice() {
		Scan("012345678905");
		// The catalog holds three products for this code, at 14.99, 6.50 and 24.00, and the rows
		// come back cheapest first. Titles are upper-cased with a trailing code dropped, the
		// link's host is shown as the site, and price, currency and condition share the last line.
		assertEquals(3, Products.getCount());
		assertEquals("\n  [BIG BUCK BUNNY]\n  [012345678905]\n  [www.example.net]\n  [6.50 USD (Condition: USED)]", AppRun.Row(Products, 0));
		assertEquals("\n  [BIG BUCK BUNNY]\n  [012345678905]\n  [shop.example.com]\n  [14.99 USD (Condition: NEW)]", AppRun.Row(Products, 1));
		assertEquals("\n  [BIG BUCK BUNNY SPECIAL EDITION]\n  [012345678905]\n  [store.example.org]\n  [24.00 USD (Condition: NEW)]", AppRun.Row(Products, 2));

		// A second scan replaces the list with two rows, the 17.50 entry after the 9.99 one.
		Scan("885909950805");
		assertEquals(2, Products.getCount());
		assertEquals("\n  [ELEPHANTS DREAM DIRECTOR'S CUT]\n  [885909950805]\n  [store.example.org]\n  [17.50 USD (Condition: NEW)]", AppRun.Row(Products, 1));
	}

	@Test
	public void CodeOutsideTheCatalogLeavesTheListEmpty() {
		Scan("999999999999");
		// No catalog entry carries this code, so the feed has no entries and the list is empty.
		assertEquals(0, Products.getCount());
	}

	@Test
	public void TitleListsOneUnknownProductAndCancelChangesNothing() throws Exception {
		Activity dialog = TypeTitle("Sintel");
		dialog.findViewById(R.id.btnSearchTitleOK).performClick();
		AppRun.Return(Main, dialog);
		assertEquals(1, Products.getCount());
		// A title search gives one row with the typed title, UNKNOWN as the code, and an empty
		// site, price and condition.
		assertEquals("\n  [Sintel]\n  [UNKNOWN]\n  []\n  [ (Condition: )]", AppRun.Row(Products, 0));

		dialog = TypeTitle("Elephants Dream");
		dialog.findViewById(R.id.btnSearchTitleCANCEL).performClick();
		AppRun.Return(Main, dialog);
		assertEquals(1, Products.getCount());
		// Cancel leaves the previous row in place.
		assertEquals("\n  [Sintel]\n  [UNKNOWN]\n  []\n  [ (Condition: )]", AppRun.Row(Products, 0));
	}

	@Test
	public void LongPressOpensTheProductPageOrSaysThereIsNone() throws Exception {
		Scan("885909950805");
		// Row 0 is the 9.99 entry, and its catalog link is the page opened with ACTION_VIEW.
		Products.getOnItemLongClickListener().onItemLongClick(Products, null, 0, 0);
		Intent view = shadowOf(AppRun.App()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://store.example.org/elephants-dream"), view.getData());

		Activity dialog = TypeTitle("Elephants Dream");
		dialog.findViewById(R.id.btnSearchTitleOK).performClick();
		AppRun.Return(Main, dialog);
		// Cleared so that the earlier view intent cannot be taken as started by the second long
		// press.
		shadowOf(AppRun.App()).clearNextStartedActivities();
		Products.getOnItemLongClickListener().onItemLongClick(Products, null, 0, 0);
		assertEquals("No Product URL!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(AppRun.App()).getNextStartedActivity());
	}

	@Test
	public void SubmitWithNothingCheckedAsksForAProduct() {
		// This code has two products, but none is checked before Submit, so a toast is shown and
		// no activity is started.
		Scan("036000291452");
		Main.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Must Select A Product First", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Main).getNextStartedActivityForResult());
	}
}

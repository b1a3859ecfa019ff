/*
 * Checks a title search from the main screen against the IsoHuntServer stub: the search is stored,
 * its items listed and sorted, batches follow MaximumResults, Cancel and Back keep what already
 * came, and the history screen opens, reruns and deletes searches. Submit walks the main screen's
 * title dialog and product list to start the search screen, and Results waits for that screen and
 * opens the results screen it leads to.
 */
package nEx.Software.Apps.BarTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import nEx.Software.Apps.BarTor.Activities.BarTorItemSearchActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorItemSearchResultsActivity;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearches;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSite;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSites;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.IsoHuntServer;

@RunWith(RobolectricTestRunner.class)
public class ItemSearchTest {
	private IsoHuntServer Index;
	private Activity Main;

	@Before
	public void StartAtTheMainScreen() throws Exception {
		Index = IsoHuntServer.Start(0);
		// Set before the app starts and cleared after each test, so the app sends its searches to
		// this test's stub.
		System.setProperty("isoHunt.Address", Index.Address());
		Main = AppRun.Start().get(0);
	}

	@After
	public void StopIndex() {
		System.clearProperty("isoHunt.Address");
		Index.Stop();
	}

	/** Types title on the main screen, checks the product and submits it: the search screen opens. */
	private Activity Submit(String title) throws Exception {
		Main.findViewById(R.id.btnSearchTitle).performClick();
		// Return hands the dialog's OK result back to Main; the first row of resultList is then
		// checked before btnSubmit starts the search for a result.
		Activity dialog = AppRun.OpenForResult(Main);
		((EditText) dialog.findViewById(R.id.SearchTitleTitle)).setText(title);
		dialog.findViewById(R.id.btnSearchTitleOK).performClick();
		AppRun.Return(Main, dialog);
		AppRun.Tap((ListView) Main.findViewById(R.id.resultList), 0);
		Main.findViewById(R.id.btnSubmit).performClick();
		Activity search = AppRun.OpenForResult(Main);
		assertEquals(BarTorItemSearchActivity.class, search.getClass());
		return search;
	}

	/** Waits for the search to end and opens the results screen that the main screen starts. */
	private Activity Results(Activity search) throws Exception {
		AppRun.Await(search::isFinishing);
		AppRun.Return(Main, search);
		// Main starts the results screen without asking for a result, so OpenLast picks it up and
		// drops any older starts.
		Activity results = AppRun.OpenLast();
		assertEquals(BarTorItemSearchResultsActivity.class, results.getClass());
		return results;
	}

	private static ListView List(Activity results) {
		return (ListView) results.findViewById(R.id.ItemSearchResults);
	}

	@Test
	public void SubmitStoresTheSearchAndListsItsItems() throws Exception {
		Activity results = Results(Submit("Sintel"));
		ItemSearches searches = new ItemSearches();
		AppRun.App().DATABASE.GetAllItemSearches(searches);
		assertEquals("UNKNOWN:Sintel", searches.get(0).toString());
		assertEquals(2, List(results).getCount());
		String row = AppRun.Row(List(results), 0);
		// Only the start of the row is compared: nine texts in layout order, as Row joins them.
		assertTrue(row, row.startsWith("\n  [Sintel 2010 1080p]\n  [0]\n  [Category: Video Movies]\n  [Site: opentracker.example.org]\n  [1200.0 MB]\n  [2]\n  [88]\n  [5]\n  [4000]"));
		TorrentSites sites = new TorrentSites();
		AppRun.App().DATABASE.GetAllTorrentSites(sites);
		// Each site seen in the results is stored once, giving the two sites of the two items.
		assertEquals("[opentracker.example.org, torrents.example.info]", sites.toString());
	}

	@Test
	public void MaximumResultsOfFiftyTakesTwoBatches() throws Exception {
		assertEquals(25, List(Results(Submit("Big Buck Bunny"))).getCount());
		AppRun.App().PREFERENCES.MaximumResults(50);
		ListView items = List(Results(Submit("Big Buck Bunny")));
		// With the maximum raised to 50 the list holds 30, and position 29 has ranking 29, so
		// rankings run on from the first batch into the second.
		assertEquals(30, items.getCount());
		assertEquals(29, ((nEx.Software.Apps.BarTor.Database.BusinessObjects.Item) items.getItemAtPosition(29)).isoHuntRanking());
	}

	/** Answers the search request held at held with the index's answer, once the test lets it go. */
	private void Answer(ServerSocket held) throws Exception {
		// One connection is taken from the held socket's queue; the app's request waits there
		// until this runs.
		try (Socket client = held.accept()) {
			BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			// The path is the second word of the request line; the headers are read up to the
			// blank line and dropped.
			String path = request.readLine().split(" ")[1];
			while (!request.readLine().isEmpty()) { }
			byte[] body;
			// The same path is fetched from the real stub, so the reply is what the index would
			// have given.
			try (InputStream answer = new URL(Index.Address() + path).openStream()) {
				body = answer.readAllBytes();
			}
			// ISO-8859-1 writes each char as one byte; Content-Length and Connection: close let
			// the app read exactly the body and then see the connection end.
			client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			client.getOutputStream().write(body);
		}
	}

	@Test
	public void CancelOrBackEndsTheSearchAndKeepsWhatCame() throws Exception {
		// A maximum of 100 takes more than one batch, so the search is still waiting on the held
		// request when Cancel is pressed.
		AppRun.App().PREFERENCES.MaximumResults(100);
		try (ServerSocket held = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			System.setProperty("isoHunt.Address", "http://127.0.0.1:" + held.getLocalPort());
			Activity search = Submit("Big Buck Bunny");
			search.findViewById(R.id.btnCancelSearch).performClick();
			Answer(held);
			// After the cancel the held request is still answered, and the results screen lists 1
			// item.
			assertEquals(1, List(Results(search)).getCount());

			search = Submit("Big Buck Bunny");
			// Back through onKeyDown ends the search the same way, with a second held request.
			search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Answer(held);
			assertEquals(1, List(Results(search)).getCount());
		}
	}

	@Test
	public void SortSwitchesBetweenPublishDateAndRanking() throws Exception {
		Activity results = Results(Submit("Big Buck Bunny"));
		Button sort = (Button) results.findViewById(R.id.SortItems);
		// The first click orders items by publish date, newest first, checked pairwise with equal
		// dates allowed, while the label reads Seeds Descending.
		sort.performClick();
		assertEquals("Sort By\nSeeds Descending", sort.getText().toString());
		for (int X = 1; X < List(results).getCount(); X++) {
			assertFalse(Item(results, X).PublishDate().after(Item(results, X - 1).PublishDate()));
		}
		sort.performClick();
		assertEquals("Sort By\nPublish Date Descending", sort.getText().toString());
		// The second click returns to ranking order, position X holding ranking X, and each row
		// starts with its item's title.
		for (int X = 0; X < List(results).getCount(); X++) {
			assertEquals(X, Item(results, X).isoHuntRanking());
			assertTrue(AppRun.Row(List(results), X).startsWith("\n  [" + Item(results, X).Title() + "]"));
		}
	}

	private static nEx.Software.Apps.BarTor.Database.BusinessObjects.Item Item(Activity results, int position) {
		return (nEx.Software.Apps.BarTor.Database.BusinessObjects.Item) List(results).getItemAtPosition(position);
	}

	@Test
	public void LongPressOpensTheSummaryPageAndSendNeedsACheckedItem() throws Exception {
		Activity results = Results(Submit("Elephants Dream"));
		// The long press is made through the listener with no view, and starts a VIEW of the
		// item's details page at the stub's address.
		List(results).getOnItemLongClickListener().onItemLongClick(List(results), null, 0, 0);
		Intent view = shadowOf(AppRun.App()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(Index.Address() + "/torrent_details/33/Elephants.Dream.2006.DVDRip"), view.getData());

		results.findViewById(R.id.btnSendToClient).performClick();
		assertEquals("Must Select An Item First", ShadowToast.getTextOfLatestToast());
		// Send with nothing checked only toasts; no screen is started.
		assertNull(shadowOf(AppRun.App()).getNextStartedActivity());
	}

	@Test
	public void ItemsOfSitesLeftOutOfResultsAreNotListed() throws Exception {
		Activity results = Results(Submit("Sintel"));
		TorrentSites sites = new TorrentSites();
		AppRun.App().DATABASE.GetAllTorrentSites(sites);
		TorrentSite leftOut = sites.get(0);
		// Once the first stored site is left out of results, the search's items exclude its item,
		// leaving only the 720p one, and a reopened results screen lists 1 row.
		leftOut.IsActiveInResults(false);
		AppRun.App().DATABASE.UpdateTorrentSite(leftOut);
		Items items = new Items();
		AppRun.App().DATABASE.GetAllItemsForItemSearch(results.getIntent().getLongExtra("ID", -1), items);
		assertEquals("[Sintel 2010 720p]", items.toString());
		assertEquals(1, List(AppRun.Open(results.getIntent())).getCount());
	}

	private Activity History() throws Exception {
		Results(Submit("Sintel"));
		Results(Submit("Elephants Dream"));
		// Sintel is searched before Elephants Dream, so the history has those two rows in that
		// order.
		return AppRun.Open(AppRun.App().GetActivityIntent(Main, "SearchHistory"));
	}

	@Test
	public void HistoryListsSearchesAndOpensOrReRunsTheCheckedOne() throws Exception {
		Activity history = History();
		ListView searches = (ListView) history.findViewById(R.id.SearchHistoryList);
		assertEquals(2, searches.getCount());
		assertTrue(AppRun.Row(searches, 1).startsWith("\n  [Elephants Dream]\n  [UNKNOWN]\n  ["));
		for (int button : new int[] { R.id.btnSearchHistoryOpen, R.id.btnSearchHistoryReRun, R.id.btnSearchHistoryDelete }) {
			// Resetting before each click makes the toast read the one shown by that button.
			ShadowToast.reset();
			history.findViewById(button).performClick();
			assertEquals("Must Select A Search First", ShadowToast.getTextOfLatestToast());
		}

		AppRun.Tap(searches, 0);
		history.findViewById(R.id.btnSearchHistoryOpen).performClick();
		assertEquals(2, List(AppRun.OpenLast()).getCount());

		history.findViewById(R.id.btnSearchHistoryReRun).performClick();
		Items items = new Items();
		AppRun.App().DATABASE.GetAllItemsForItemSearch(1, items);
		// ReRun empties the stored items of the checked search, ID 1 as the first stored, at once,
		// before the new search runs.
		assertEquals(0, items.size());
		Activity search = AppRun.OpenForResult(history);
		AppRun.Await(search::isFinishing);
		AppRun.Return(history, search);
		Activity results = AppRun.OpenLast();
		// The rerun keeps the same ID and lists 2 items again.
		assertEquals(1, results.getIntent().getLongExtra("ID", -1));
		assertEquals(2, List(results).getCount());
	}

	@Test
	public void HistoryDeletesTheCheckedSearchOrAllOnLongPress() throws Exception {
		Activity history = History();
		ListView searches = (ListView) history.findViewById(R.id.SearchHistoryList);
		AppRun.Tap(searches, 0);
		// Delete with row 0 checked removes Sintel, and the list shrinks to 1.
		history.findViewById(R.id.btnSearchHistoryDelete).performClick();
		ItemSearches stored = new ItemSearches();
		AppRun.App().DATABASE.GetAllItemSearches(stored);
		assertEquals("[UNKNOWN:Elephants Dream]", stored.toString());
		assertEquals(1, searches.getCount());

		// A long press deletes every search, and the screen empties too.
		history.findViewById(R.id.btnSearchHistoryDelete).performLongClick();
		AppRun.App().DATABASE.GetAllItemSearches(stored);
		assertEquals(0, stored.size());
		assertEquals(0, searches.getCount());
	}
}

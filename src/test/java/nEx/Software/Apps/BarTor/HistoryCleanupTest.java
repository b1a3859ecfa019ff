/*
 * Checks the download history screen's cancel and clear buttons, and the application's history
 * cleanup, which deletes old searches and downloads by the chosen frequencies and resends pending
 * downloads to the active client. Each test starts with the stub client running, the app launched
 * and the external Torrents folder made; downloads are compared as the string of GetAllDownloads,
 * one url:name entry per row.
 */
package nEx.Software.Apps.BarTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import java.io.File;
import java.util.Date;

import nEx.Software.Apps.BarTor.Database.Adapters.DefaultAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Downloads;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearches;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Item;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.TorrentClientServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryCleanupTest {
	/**
	 * One hour in milliseconds; rows dated 2 * HOUR back are the old ones the cleanup tests expect
	 * to go.
	 */
	private static final long HOUR = 3600000L;
	private TorrentClientServer Client;
	private Activity Main;
	private DefaultAdapter Database;
	private File Torrents;

	@Before
	public void StartTheApp() throws Exception {
		Client = TorrentClientServer.Start(0, "admin", "secret");
		Main = AppRun.Start().get(0);
		Database = AppRun.App().DATABASE;
		Torrents = new File(Environment.getExternalStorageDirectory(), "nEx.Software/BarTor/Torrents");
		// LocalTorrent creates files in this folder, and createNewFile fails without it.
		Torrents.mkdirs();
	}

	@After
	public void StopClient() {
		Client.Stop();
	}

	private String Downloads() {
		Downloads downloads = new Downloads();
		Database.GetAllDownloads(downloads);
		return downloads.toString();
	}

	private File LocalTorrent(String name) throws Exception {
		File file = new File(Torrents, name);
		assertTrue(file.createNewFile());
		return file;
	}

	@Test
	public void CancelRemovesTheCheckedDownloadAndItsFile() throws Exception {
		File local = LocalTorrent("a.torrent");
		// The third argument is whether the download was submitted: a is pending and b submitted,
		// as the rows' last texts False and True show.
		Database.CreateDownload(local.getPath(), "a.torrent", false, new Date());
		Database.CreateDownload("http://example.org/b.torrent", "b.torrent", true, new Date());
		Activity history = AppRun.Open(AppRun.App().GetActivityIntent(Main, "DownloadHistory"));
		ListView list = (ListView) history.findViewById(R.id.DownloadHistoryList);
		// Rows begin with the name and end with the submitted flag; the texts between them are not
		// checked.
		assertTrue(AppRun.Row(list, 0).startsWith("\n  [a.torrent]\n  ["));
		assertTrue(AppRun.Row(list, 0).endsWith("]\n  [False]"));
		assertTrue(AppRun.Row(list, 1).endsWith("]\n  [True]"));

		history.findViewById(R.id.btnDownloadHistoryCancel).performClick();
		// With nothing checked, Cancel only toasts and touches neither the rows nor the file.
		assertEquals("Must Select A Download First", ShadowToast.getTextOfLatestToast());
		assertTrue(local.exists());

		AppRun.Tap(list, 0);
		history.findViewById(R.id.btnDownloadHistoryCancel).performClick();
		// Cancelling a checked download whose URL is a local path also deletes that file, and the
		// list reloads to show only b.
		assertFalse(local.exists());
		assertEquals("[http://example.org/b.torrent:b.torrent]", Downloads());
		assertEquals(1, list.getCount());
	}

	@Test
	public void LongPressCancelRemovesPendingAndClearSubmittedRemovesSubmitted() throws Exception {
		File local = LocalTorrent("a.torrent");
		Database.CreateDownload(local.getPath(), "a.torrent", false, new Date());
		Database.CreateDownload("http://example.org/b.torrent", "b.torrent", false, new Date());
		Database.CreateDownload("http://example.org/c.torrent", "c.torrent", true, new Date());
		Activity history = AppRun.Open(AppRun.App().GetActivityIntent(Main, "DownloadHistory"));
		ListView list = (ListView) history.findViewById(R.id.DownloadHistoryList);

		// A long press cancels every pending download, deleting a's local file, and keeps c
		// because it was submitted.
		history.findViewById(R.id.btnDownloadHistoryCancel).performLongClick();
		assertFalse(local.exists());
		assertEquals("[http://example.org/c.torrent:c.torrent]", Downloads());

		Database.CreateDownload("http://example.org/d.torrent", "d.torrent", false, new Date());
		// d is added straight to the database; Clear Submitted removes c, and a count of 1 shows
		// the screen reloads from the database rather than keeping its old rows.
		history.findViewById(R.id.btnDownloadHistoryClearSubmitted).performClick();
		assertEquals("[http://example.org/d.torrent:d.torrent]", Downloads());
		assertEquals(1, list.getCount());
	}

	@Test
	public void CleanupDeletesByTheChosenFrequency() throws Exception {
		long old = Database.CreateItemSearch("1", "Old", new Date(System.currentTimeMillis() - 2 * HOUR));
		Database.CreateItemSearch("2", "New", new Date());
		Items items = new Items();
		items.add(new Item(0, old, 0, "Old.Item", "", "Video", "archive.example.net", 1, 1, 1, 1, 1, "http://example.org/o.torrent", "http://example.org/o", 0, 0, new Date()));
		Database.CreateItems(items);
		Database.CreateDownload("http://example.org/old.torrent", "old", true, new Date(System.currentTimeMillis() - 2 * HOUR));
		Database.CreateDownload("http://example.org/new.torrent", "new", true, new Date());

		// The settings are applied to two-hour-old rows: with 5 everything survives, with 1 the
		// old search, its item and the old download go while the new ones stay, and with 0
		// everything goes.
		AppRun.App().PREFERENCES.ClearSearchHistory(5);
		AppRun.App().PREFERENCES.ClearDownloadHistory(5);
		// join waits for the cleanup, so its deletes are done before the asserts.
		AppRun.App().CleanupHistory().join();
		ItemSearches searches = new ItemSearches();
		Database.GetAllItemSearches(searches);
		assertEquals("[1:Old, 2:New]", searches.toString());
		assertEquals("[http://example.org/old.torrent:old, http://example.org/new.torrent:new]", Downloads());

		AppRun.App().PREFERENCES.ClearSearchHistory(1);
		AppRun.App().PREFERENCES.ClearDownloadHistory(1);
		AppRun.App().CleanupHistory().join();
		Database.GetAllItemSearches(searches);
		assertEquals("[2:New]", searches.toString());
		// Removing the old search also removed its one item, since no items remain at all.
		Database.GetAllItems(items);
		assertEquals(0, items.size());
		assertEquals("[http://example.org/new.torrent:new]", Downloads());

		AppRun.App().PREFERENCES.ClearSearchHistory(0);
		AppRun.App().PREFERENCES.ClearDownloadHistory(0);
		AppRun.App().CleanupHistory().join();
		Database.GetAllItemSearches(searches);
		assertEquals(0, searches.size());
		assertEquals("[]", Downloads());
	}

	@Test
	public void CleanupResendsPendingDownloadsToTheActiveClient() throws Exception {
		Database.CreateClientSite("127.0.0.1", String.valueOf(Client.Port()), "admin", "secret", "Vuze", true);
		Database.CreateDownload("http://example.org/p.torrent", "p", false, new Date(System.currentTimeMillis() - 2 * HOUR));
		AppRun.App().CleanupHistory().join();
		Downloads pending = new Downloads();
		// The resend is not finished when join returns, so the pending list is polled until it is
		// empty.
		AppRun.Await(() -> {
			Database.GetAllPendingDownloads(pending);
			return pending.isEmpty();
		});
		assertEquals("[Vuze http://example.org/p.torrent]", Client.Added.toString());
	}

	@Test
	public void StartBackFromMainAndTerminateRunTheCleanup() throws Exception {
		// Setting 0 makes any cleanup run delete every download, so an empty list proves a run
		// happened.
		AppRun.App().PREFERENCES.ClearDownloadHistory(0);
		Database.CreateDownload("http://example.org/s.torrent", "s", true, new Date());
		Main = AppRun.Start().get(0);
		AppRun.Await(() -> "[]".equals(Downloads()));

		Database.CreateDownload("http://example.org/a.torrent", "a", true, new Date());
		// Back on the main screen starts another run, again awaited.
		Main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.Await(() -> "[]".equals(Downloads()));

		Database.CreateDownload("http://example.org/b.torrent", "b", true, new Date());
		// Here the list is empty with no waiting, so this run completes before onTerminate
		// returns; a new adapter is opened to read the result.
		AppRun.App().onTerminate();
		Database = new DefaultAdapter();
		Database.OpenDatabase();
		assertEquals("[]", Downloads());
	}
}

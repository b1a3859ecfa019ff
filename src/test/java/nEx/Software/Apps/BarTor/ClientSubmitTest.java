/*
 * Checks that sending a search result to a torrent client reaches the stub client server for each
 * client type, shows the client's answer as a toast and marks the stored download submitted only
 * on success. Each test starts with the app launched, one stored search of two items and its
 * results screen open; ClientSite replaces all client sites with one active site. Send checks a
 * row and opens the submit screen, and SendAndWait also waits for it to finish and passes its
 * result back.
 */
package nEx.Software.Apps.BarTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import nEx.Software.Apps.BarTor.Activities.BarTorItemSubmitActivity;
import nEx.Software.Apps.BarTor.Activities.DirectFileUploader;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Download;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Downloads;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Item;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import stubs.TorrentClientServer;

@RunWith(RobolectricTestRunner.class)
public class ClientSubmitTest {
	private TorrentClientServer Client;
	private Activity Results;

	/** Starts the app, with one stored search of two items, and opens its results screen. */
	@Before
	public void OpenResults() throws Exception {
		// Tests read the port back with Client.Port() instead of assuming one; only admin with
		// secret is accepted, as the wrong-password test shows.
		Client = TorrentClientServer.Start(0, "admin", "secret");
		Activity main = AppRun.Start().get(0);
		long search = AppRun.App().DATABASE.CreateItemSearch("UNKNOWN", "Sintel", new java.util.Date());
		Items items = new Items();
		for (String name : new String[] { "Sintel.2010.1080p", "Sintel.2010.720p" }) {
			// Each item's index is items.size(), so the names sit at positions 0 and 1, and
			// position 1 is the 720p one the later asserts expect.
			items.add(new Item(0, search, items.size(), name, "", "Video Movies", "opentracker.example.org", 650.2, 1, 41, 9, 2500,
					"http://127.0.0.1:8082/download.php?name=" + name + "&type=torrent", "http://127.0.0.1:8082/torrent_details/" + name, 0, 0, new java.util.Date()));
		}
		AppRun.App().DATABASE.CreateItems(items);
		Results = AppRun.Open(AppRun.App().GetActivityIntent(main, "SearchResults").putExtra("ID", search));
	}

	@After
	public void StopClient() {
		Client.Stop();
	}

	private void ClientSite(String type, String password, int port) {
		AppRun.App().DATABASE.DeleteAllClientSites();
		AppRun.App().DATABASE.CreateClientSite("127.0.0.1", String.valueOf(port), "admin", password, type, true);
	}

	/** Sends the checked item and opens the submit screen. */
	private Activity Send(int position) throws Exception {
		AppRun.Tap((ListView) Results.findViewById(R.id.ItemSearchResults), position);
		Results.findViewById(R.id.btnSendToClient).performClick();
		// btnSendToClient starts the submit screen for a result, so it is found through the
		// results screen's shadow and not the application's.
		Activity submit = AppRun.OpenForResult(Results);
		assertEquals(BarTorItemSubmitActivity.class, submit.getClass());
		return submit;
	}

	/** Sends the checked item, waits for the answer and returns the message that the results screen shows. */
	private String SendAndWait(int position) throws Exception {
		Activity submit = Send(position);
		// The client's answer arrives while Await pumps the looper; only once the screen finishes
		// is its result handed back, and the toast read is the one that result led to.
		AppRun.Await(submit::isFinishing);
		AppRun.Return(Results, submit);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Download LastDownload() {
		Downloads downloads = new Downloads();
		AppRun.App().DATABASE.GetAllDownloads(downloads);
		// The last entry of GetAllDownloads is the one the tests treat as made by the latest send
		// or upload.
		return downloads.get(downloads.size() - 1);
	}

	@Test
	public void SendReachesEachTypeOfClient() throws Exception {
		for (String type : new String[] { "uTorrent", "Vuze", "KTorrent - PHP", "KTorrent - HTML" }) {
			ClientSite(type, "secret", Client.Port());
			assertEquals(type, "Success!", SendAndWait(1));
			assertTrue(type, LastDownload().IsSubmittedToClient());
			assertEquals("Sintel.2010.720p", LastDownload().DownloadName());
			// The stub records each add as the client type followed by the torrent URL, so the
			// entry shows which protocol was used and which item went.
			assertEquals(type + " http://127.0.0.1:8082/download.php?name=Sintel.2010.720p&type=torrent", Client.Added.get(Client.Added.size() - 1));
		}
		assertEquals(4, Client.Added.size());
	}

	@Test
	public void WrongPasswordOrNoClientLeavesTheDownloadPending() throws Exception {
		ClientSite("uTorrent", "wrong", Client.Port());
		// The expected message ends with a space and must match exactly.
		assertEquals("Unauthorized! Check Credentials! ", SendAndWait(0));
		assertFalse(LastDownload().IsSubmittedToClient());
		ClientSite("KTorrent - HTML", "wrong", Client.Port());
		assertEquals("Unauthorized! Check Credentials! ", SendAndWait(0));
		assertFalse(LastDownload().IsSubmittedToClient());
		assertEquals(0, Client.Added.size());

		Client.Stop();
		// With the stub stopped nothing listens on its port, so the connection itself fails and
		// the message is the generic Failed!.
		ClientSite("Vuze", "secret", Client.Port());
		assertEquals("Failed!", SendAndWait(0));
		assertFalse(LastDownload().IsSubmittedToClient());

		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A server that answers every request with status 500 and no body shows that an HTTP error
		// also ends in Failed!.
		broken.createContext("/", exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); });
		broken.start();
		ClientSite("uTorrent", "secret", broken.getAddress().getPort());
		assertEquals("Failed!", SendAndWait(0));
		broken.stop(0);
		AppRun.App().DATABASE.DeleteAllClientSites();
		// The port text 80a is not a number; that also ends in Failed! and leaves the download
		// pending.
		AppRun.App().DATABASE.CreateClientSite("127.0.0.1", "80a", "admin", "secret", "uTorrent", true);
		assertEquals("Failed!", SendAndWait(0));
		assertFalse(LastDownload().IsSubmittedToClient());
	}

	@Test
	public void WithoutANetworkTheDownloadWaits() throws Exception {
		ClientSite("uTorrent", "secret", Client.Port());
		ConnectivityManager connectivity = (ConnectivityManager) AppRun.App().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the submit screen gives up before contacting anything, so the
		// toast and the cancelled result are there right after Send, with no Await.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity submit = Send(0);
		assertEquals("No Network Connection!\nWill Try Again Later!", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(submit).getResultCode());
		assertFalse(LastDownload().IsSubmittedToClient());
		assertEquals(0, Client.Added.size());
	}

	@Test
	public void CancelOrBackStopsTheSubmit() throws Exception {
		// This socket queues up to 5 connections but never accepts one, so a submit to it stays in
		// progress while Cancel and Back are pressed; closing it at the end frees the port.
		try (ServerSocket held = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			ClientSite("uTorrent", "secret", held.getLocalPort());
			Activity submit = Send(0);
			submit.findViewById(R.id.btnCancelSubmit).performClick();
			assertTrue(submit.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(submit).getResultCode());
			assertFalse(LastDownload().IsSubmittedToClient());

			submit = Send(1);
			submit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(submit.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(submit).getResultCode());
			assertFalse(LastDownload().IsSubmittedToClient());
		}
	}

	@Test
	public void OpeningATorrentFileUploadsIt() throws Exception {
		File torrent = new File(AppRun.App().getCacheDir(), "Elephants.Dream.torrent");
		// The file is 50 bytes long, the size the stub reports in its add entry below.
		Files.write(torrent.toPath(), "d8:announce35:http://tracker.example.org/announcee".getBytes("US-ASCII"));
		// Where the uploader keeps its copy of the opened file; the copy's path is the download's
		// URL, and it is deleted only after a successful upload.
		File copy = new File(Environment.getExternalStorageDirectory(), "nEx.Software/BarTor/Torrents/Elephants.Dream.torrent");
		for (String type : new String[] { "uTorrent", "Vuze" }) {
			ClientSite(type, "secret", Client.Port());
			Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(torrent), "application/x-bittorrent");
			// Checks that the manifest routes a VIEW of this MIME type to DirectFileUploader
			// before opening it by class.
			assertEquals(DirectFileUploader.class.getName(), AppRun.App().getPackageManager().resolveActivity(view, 0).activityInfo.name);
			Activity uploader = AppRun.Open(view.setClassName(AppRun.App(), DirectFileUploader.class.getName()));
			// Read straight after Open, before the upload ends, so the download row is already
			// written during setup.
			assertEquals(copy.getPath(), LastDownload().DownloadURL());
			AppRun.Await(uploader::isFinishing);
			assertEquals("Success!", ShadowToast.getTextOfLatestToast());
			assertEquals(type + " file Elephants.Dream.torrent (50 bytes)", Client.Added.get(Client.Added.size() - 1));
			assertTrue(LastDownload().IsSubmittedToClient());
			assertFalse(copy.exists());
		}

		ClientSite("uTorrent", "wrong", Client.Port());
		// This intent carries no MIME type and still uploads, since the class is named; with the
		// rejected password the copy stays on storage.
		Activity uploader = AppRun.Open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(torrent)).setClassName(AppRun.App(), DirectFileUploader.class.getName()));
		AppRun.Await(uploader::isFinishing);
		assertEquals("Unauthorized! Check Credentials! ", ShadowToast.getTextOfLatestToast());
		assertTrue(copy.exists());

		uploader = AppRun.Open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(torrent.getParent(), "Missing.torrent"))).setClassName(AppRun.App(), DirectFileUploader.class.getName()));
		// A missing file fails during setup, so the screen is already finishing and its toast is
		// there without waiting.
		assertTrue(uploader.isFinishing());
		assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
	}
}

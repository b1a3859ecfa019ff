/*
 * Drives the menu and settings screens through Robolectric as a user would, by pressing keys and
 * buttons, tapping list rows and returning picker and editor results, then checks both the widgets
 * and what the database holds afterwards. Every test begins from the first activity that
 * AppRun.Start() returns. It reaches the menu with the menu key and the settings screen as menu
 * option 1. Each further screen is taken with AppRun.OpenLast or AppRun.OpenForResult right after
 * the click that starts it. Small helpers flatten the stored client and torrent sites into one
 * string each, so that a whole table is checked with one assertion.
 */
package nEx.Software.Apps.BarTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import nEx.Software.Apps.BarTor.Activities.BarTorAboutActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorDownloadHistoryActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorEditClientSiteActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorItemSearchHistoryActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorMenuActivity;
import nEx.Software.Apps.BarTor.Activities.BarTorUpdateSettingsActivity;
import nEx.Software.Apps.BarTor.Components.CheckedLinearLayout;
import nEx.Software.Apps.BarTor.Database.Adapters.DefaultAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSite;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSites;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Item;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Preferences;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {
	/**
	 * The first screen from AppRun.Start(), set again before every test; all navigation starts
	 * from its menu key.
	 */
	private Activity Main;

	@Before
	public void StartAtTheMainScreen() throws Exception {
		Main = AppRun.Start().get(0);
	}

	/**
	 * The key press must be consumed (onKeyDown returns true) and must leave the menu screen as
	 * the newest activity, or every test using this helper fails here.
	 */
	private Activity Menu() throws Exception {
		assertTrue(Main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		Activity menu = AppRun.OpenLast();
		assertEquals(BarTorMenuActivity.class, menu.getClass());
		return menu;
	}

	/**
	 * Option 1 is the update-settings screen, as the first test's option-to-screen table asserts;
	 * the class of the returned activity is not checked here.
	 */
	private Activity Settings() throws Exception {
		Activity menu = Menu();
		menu.findViewById(R.id.btnMenuOption1).performClick();
		return AppRun.OpenLast();
	}

	@Test
	public void MenuOpensEachScreenAndTheMenuKeyClosesIt() throws Exception {
		// options[X] and screens[X] pair up by index; a new Menu() is opened on each pass because
		// the click finishes the menu that was used.
		int[] options = { R.id.btnMenuOption1, R.id.btnMenuOption2, R.id.btnMenuOption3, R.id.btnMenuOption4 };
		Class<?>[] screens = { BarTorUpdateSettingsActivity.class, BarTorDownloadHistoryActivity.class, BarTorItemSearchHistoryActivity.class, BarTorAboutActivity.class };
		Activity screen = null;
		for (int X = 0; X < options.length; X++) {
			Activity menu = Menu();
			menu.findViewById(options[X]).performClick();
			assertTrue(menu.isFinishing());
			screen = AppRun.OpenLast();
			assertEquals(screens[X], screen.getClass());
		}
		// After the loop, screen holds the last one opened, the About screen, so only it is
		// checked for its text and close button.
		assertEquals(Main.getString(R.string.about), ((TextView) screen.findViewById(R.id.about)).getText().toString());
		screen.findViewById(R.id.btnCloseAbout).performClick();
		assertTrue(screen.isFinishing());

		Activity menu = Menu();
		// The menu key pressed on the menu itself closes it instead of opening another menu.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void GeneralTabSavesEachPickedChoice() throws Exception {
		Activity settings = Settings();
		ShadowTabHost tabs = shadowOf(((BarTorUpdateSettingsActivity) settings).getTabHost());
		// The tab tags run from tab_test1 to tab_test3, each with this label and content view, and
		// the first tab is current on opening.
		String[] labels = { "General", "Client Sites", "Torrent Sites" };
		int[] contents = { R.id.tabGeneralSettings, R.id.tabClientSiteSettings, R.id.tabTorrentSiteSettings };
		for (int X = 0; X < 3; X++) {
			assertEquals(labels[X], shadowOf(tabs.getSpecByTag("tab_test" + (X + 1))).getIndicatorLabel());
			assertEquals(contents[X], shadowOf(tabs.getSpecByTag("tab_test" + (X + 1))).getContentViewId());
		}
		assertEquals("tab_test1", tabs.getCurrentTabSpec().getTag());
		Button search = (Button) settings.findViewById(R.id.ShowClearSearchHistory);
		Button download = (Button) settings.findViewById(R.id.ShowClearDownloadHistory);
		Button maximum = (Button) settings.findViewById(R.id.ShowMaximumResults);
		// These are the defaults of a fresh database, which StartupTest reads as preference values
		// 5 and 25.
		assertEquals("Never", search.getText().toString());
		assertEquals("25", maximum.getText().toString());

		search.performClick();
		Activity picker = AppRun.OpenForResult(settings);
		ListView choices = (ListView) picker.findViewById(R.id.ClearFrequencies);
		// The checked row is the stored value: Never is row 5, which matches the default
		// ClearSearchHistory of 5.
		assertTrue(choices.isItemChecked(5));
		// Row 2 shows 1 day and is read back below as ClearSearchHistory 2, so for clear
		// frequencies the stored number is the row position (All is row 0, stored as 0).
		AppRun.Tap(choices, 2);
		AppRun.Return(settings, picker);
		assertEquals("1 day", search.getText().toString());

		download.performClick();
		picker = AppRun.OpenForResult(settings);
		AppRun.Tap((ListView) picker.findViewById(R.id.ClearFrequencies), 0);
		AppRun.Return(settings, picker);
		assertEquals("All", download.getText().toString());

		maximum.performClick();
		picker = AppRun.OpenForResult(settings);
		choices = (ListView) picker.findViewById(R.id.MaximumResults);
		// For maximum results the stored number is not the row: 25 is row 0, and row 3 gives 100,
		// which is what MaximumResults returns.
		assertTrue(choices.isItemChecked(0));
		AppRun.Tap(choices, 3);
		AppRun.Return(settings, picker);
		assertEquals("100", maximum.getText().toString());

		maximum.performClick();
		picker = AppRun.OpenForResult(settings);
		// Going back leaves the picker with no choice, so the button keeps 100.
		picker.onBackPressed();
		AppRun.Return(settings, picker);
		assertEquals("100", maximum.getText().toString());

		// A new adapter reads what was written to the database, which proves that the three
		// choices 2, 0 and 100 were stored and not only shown.
		DefaultAdapter restarted = new DefaultAdapter();
		restarted.OpenDatabase();
		Preferences saved = restarted.GetPreferences();
		assertEquals(2, saved.ClearSearchHistory());
		assertEquals(0, saved.ClearDownloadHistory());
		assertEquals(100, saved.MaximumResults());
	}

	/**
	 * Clicks button on settings and returns the activity opened for a result, which must be the
	 * client-site editor for both Add and Edit.
	 */
	private Activity Editor(Activity settings, int button) throws Exception {
		settings.findViewById(button).performClick();
		Activity editor = AppRun.OpenForResult(settings);
		assertEquals(BarTorEditClientSiteActivity.class, editor.getClass());
		return editor;
	}

	private static void Type(Activity editor, int field, String text) {
		((EditText) editor.findViewById(field)).setText(text);
	}

	/**
	 * Lists every stored client site as host:port user/password type, adds " active" for the
	 * active one and ends each entry with ';'. An empty user name and password give " / " between
	 * port and type.
	 */
	private static String ClientSites() {
		ClientSites sites = new ClientSites();
		AppRun.App().DATABASE.GetAllClientSites(sites);
		StringBuilder text = new StringBuilder();
		for (ClientSite site : sites) {
			text.append(site.Host()).append(":").append(site.PortNumber()).append(" ").append(site.UserName()).append("/").append(site.Password())
				.append(" ").append(site.ClientSiteType()).append(site.IsActiveClientSite() ? " active" : "").append(";");
		}
		return text.toString();
	}

	@Test
	public void ClientSitesTabAddsEditsActivatesAndDeletes() throws Exception {
		Activity settings = Settings();
		((BarTorUpdateSettingsActivity) settings).getTabHost().setCurrentTab(1);
		ListView list = (ListView) settings.findViewById(R.id.ClientSites);
		// With no row selected, Edit and Delete only show a toast; ShadowToast.reset() makes each
		// check see its own toast.
		for (int button : new int[] { R.id.btnClientSitesEdit, R.id.btnClientSitesDelete }) {
			ShadowToast.reset();
			settings.findViewById(button).performClick();
			assertEquals("Must Select A Client Site First", ShadowToast.getTextOfLatestToast());
		}

		Activity editor = Editor(settings, R.id.btnClientSitesAdd);
		Button type = (Button) editor.findViewById(R.id.EditClientSiteCLIENTSITETYPE);
		// A new site starts with the type in row 0 of the type picker, which is checked on
		// opening; tapping row 1 switches it.
		assertEquals("uTorrent", type.getText().toString());
		type.performClick();
		Activity picker = AppRun.OpenForResult(editor);
		assertTrue(((ListView) picker.findViewById(R.id.ClientSiteTypes)).isItemChecked(0));
		AppRun.Tap((ListView) picker.findViewById(R.id.ClientSiteTypes), 1);
		AppRun.Return(editor, picker);
		assertEquals("Vuze", type.getText().toString());
		Type(editor, R.id.btnEditClientSiteIPADDRESS, "127.0.0.1");
		Type(editor, R.id.btnEditClientSitePORTNUMBER, "6886");
		Type(editor, R.id.btnEditClientSiteUSERNAME, "admin");
		Type(editor, R.id.btnEditClientSitePASSWORD, "secret");
		editor.findViewById(R.id.btnEditClientSiteOK).performClick();
		AppRun.Return(settings, editor);
		// A newly added site is not active, so the entry has no " active".
		assertEquals("127.0.0.1:6886 admin/secret Vuze;", ClientSites());

		editor = Editor(settings, R.id.btnClientSitesAdd);
		Type(editor, R.id.btnEditClientSiteIPADDRESS, "10.0.0.2");
		// Cancel saves nothing, so the list still holds one row.
		editor.findViewById(R.id.btnEditClientSiteCANCEL).performClick();
		AppRun.Return(settings, editor);
		assertEquals(1, list.getCount());
		editor = Editor(settings, R.id.btnClientSitesAdd);
		Type(editor, R.id.btnEditClientSiteIPADDRESS, "127.0.0.1");
		Type(editor, R.id.btnEditClientSitePORTNUMBER, "8080");
		editor.findViewById(R.id.btnEditClientSiteOK).performClick();
		AppRun.Return(settings, editor);
		// Only address and port were typed, so user name and password stay empty and the type
		// stays the default; the row text shows them in brackets.
		assertEquals("\n  [127.0.0.1:8080 / uTorrent]", AppRun.Row(list, 1));

		// Tapping a row makes its site the active one and clears the flag on the other, so at most
		// one site is active.
		AppRun.Tap(list, 0);
		assertEquals("127.0.0.1:6886 admin/secret Vuze active;127.0.0.1:8080 / uTorrent;", ClientSites());
		AppRun.Tap(list, 1);
		assertEquals("127.0.0.1:6886 admin/secret Vuze;127.0.0.1:8080 / uTorrent active;", ClientSites());

		// Edit opens the last tapped row, here position 1, so the editor shows port 8080 and the
		// default type.
		editor = Editor(settings, R.id.btnClientSitesEdit);
		assertEquals("8080", ((EditText) editor.findViewById(R.id.btnEditClientSitePORTNUMBER)).getText().toString());
		assertEquals("uTorrent", ((Button) editor.findViewById(R.id.EditClientSiteCLIENTSITETYPE)).getText().toString());
		Type(editor, R.id.btnEditClientSitePASSWORD, "changed");
		editor.findViewById(R.id.btnEditClientSiteOK).performClick();
		AppRun.Return(settings, editor);
		// Saving an edit keeps the active flag, so GetActiveClientSite returns the edited site.
		assertEquals("127.0.0.1:6886 admin/secret Vuze;127.0.0.1:8080 /changed uTorrent active;", ClientSites());
		assertEquals("8080", AppRun.App().DATABASE.GetActiveClientSite().PortNumber());

		// Tapping row 0 first moves the active flag to the 6886 site, and Delete then removes that
		// row, which leaves the remaining site with no active flag.
		AppRun.Tap(list, 0);
		settings.findViewById(R.id.btnClientSitesDelete).performClick();
		assertEquals("127.0.0.1:8080 /changed uTorrent;", ClientSites());
		assertEquals(1, list.getCount());
	}

	/**
	 * Stores one item for each given site name. The next test calls this before opening settings
	 * and then finds those names on the Torrent Sites tab.
	 */
	private static void SearchFound(String... sites) {
		Items items = new Items();
		for (String site : sites) {
			items.add(new Item(0, 1, 0, "Title", "", "Video", site, 1, 1, 1, 1, 1, "http://example.org/t.torrent", "http://example.org/t", 0, 0, new Date()));
		}
		AppRun.App().DATABASE.CreateItems(items);
	}

	/**
	 * Lists each stored torrent site as its name followed by in or out, by IsActiveInResults, and
	 * ends each entry with ';'.
	 */
	private static String TorrentSites() {
		TorrentSites sites = new TorrentSites();
		AppRun.App().DATABASE.GetAllTorrentSites(sites);
		StringBuilder text = new StringBuilder();
		for (nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSite site : sites) {
			text.append(site.SiteName()).append(site.IsActiveInResults() ? " in;" : " out;");
		}
		return text.toString();
	}

	@Test
	public void TorrentSitesTabIncludesOrLeavesOutEachSite() throws Exception {
		SearchFound("a.example.org", "b.example.org");
		Activity settings = Settings();
		((BarTorUpdateSettingsActivity) settings).getTabHost().setCurrentTab(2);
		ListView list = (ListView) settings.findViewById(R.id.TorrentSites);
		// The row text is the site name. A site found through an item starts included, so row 0 is
		// checked.
		assertEquals("\n  [a.example.org]", AppRun.Row(list, 0));
		assertTrue(list.isItemChecked(0));

		// Each tap flips the row's CheckedLinearLayout and the stored flag at once, with no save
		// step: in, then out, then in again.
		AppRun.Tap(list, 0);
		assertFalse(((CheckedLinearLayout) list.getChildAt(0)).isChecked());
		assertEquals("a.example.org out;b.example.org in;", TorrentSites());
		AppRun.Tap(list, 0);
		assertTrue(((CheckedLinearLayout) list.getChildAt(0)).isChecked());
		assertEquals("a.example.org in;b.example.org in;", TorrentSites());

		// Omitting unknown sites starts off, and checking it stores true at once.
		CheckedTextView omit = (CheckedTextView) settings.findViewById(R.id.TorrentSitesOmitUnknownSites);
		assertFalse(omit.isChecked());
		omit.performClick();
		assertTrue(omit.isChecked());
		assertTrue(AppRun.App().DATABASE.GetPreferences().OmitUnknownTorrentSites());
		// With the option on, a site first seen afterwards is stored as out, while the two earlier
		// sites stay in.
		SearchFound("c.example.org");
		assertEquals("a.example.org in;b.example.org in;c.example.org out;", TorrentSites());
	}
}

/*
 * Wraps one SQLite database file kept in the app's directory on external storage and maps its six
 * tables to the business objects: preferences, client sites, torrent sites, item searches, items
 * and downloads. OpenDatabase must run before anything else, because it sets the connection and
 * compiles the reusable insert and preferences-update statements that the Create methods and
 * UpdatePreferences bind into. Reads rebuild objects by column position, so every cursor index
 * depends on the column order written in the CREATE TABLE statements. Items point to a search
 * through SearchID and to a torrent site by its name text. Item listings hide sites not flagged
 * active, and CreateItems registers new site names as it inserts. Dates are stored as epoch
 * milliseconds from getTime and read back with new Date(long).
 */
package nEx.Software.Apps.BarTor.Database.Adapters;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;
import java.util.Date;
import java.util.HashSet;

import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSite;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ClientSites;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Download;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Downloads;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Item;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearch;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearches;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Preferences;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSite;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.TorrentSites;

/**
 * Each instance owns one connection in DATABASE; every method other than OpenDatabase expects it
 * to be set already.
 */
public class DefaultAdapter {
	// <editor-fold defaultstate="collapsed" desc="Connection">
	private SQLiteDatabase DATABASE;

	//[CONST] [DATA.DB] Connection//which is created on external storage and can be accessed by other aplications (if allowed) like: MTP,ADB an so on
	public  void OpenDatabase()
	{
		//Check if [DATA.DB] exists
		File MyFile=new File(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/DATA.DB");
		//If exists, set up [DATABASE] connection
		if(MyFile.exists())
		{
			// An existing file is opened as is, and no table is created or checked on this path.
			// Its schema must therefore already match the column layout that the reads below
			// depend on.
			DATABASE=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/DATA.DB", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		}
		else//otherwise create the [DATA.DB] (which will automatically set up [DATABASE] and make all the required configuration for connecting)
		CreateDatabase();
		
		//Compile all statements to avoid SQL injections and other attacks
		CreateClientSiteCompiledStatement=DATABASE.compileStatement("INSERT INTO [" + Table_ClientSites + "] (" +  Column_ClientSites_Host + ", " + Column_ClientSites_PortNumber + ", " + Column_ClientSites_UserName + ", " + Column_ClientSites_Password + ", " + Column_ClientSites_ClientSiteType + ", " + Column_ClientSites_IsActiveClientSite + ") VALUES (?, ?, ?, ?, ?, ?)");
		// Each statement is compiled once per open connection and then reused. Bound values stay
		// on a statement between runs, so every Create method rebinds all of its placeholders
		// before executing.
		CreateTorrentSiteCompiledStatement=DATABASE.compileStatement("INSERT INTO [" + Table_TorrentSites + "] (" +  Column_TorrentSites_SiteName + ", " + Column_TorrentSites_IsActiveInResults + ") VALUES (?, ?)");
		CreateItemSearchCompiledStatement=DATABASE.compileStatement("INSERT INTO [" + Table_ItemSearches + "] (" +  Column_ItemSearches_ProductCode + ", " + Column_ItemSearches_ProductName + ", " + Column_ItemSearches_DateTimeOfSearch + ") VALUES (?, ?, ?)");
		// The sixteen placeholders follow the Items columns in order, which is why CreateItems
		// binds index 1 to SearchID and index 16 to PublishDate. ID is left out so SQLite assigns
		// it.
		CreateItemCompiledStatement=DATABASE.compileStatement("INSERT INTO [" + Table_Items + "] (" +  Column_Items_SearchID + ", " + Column_Items_isoHuntRanking + ", " + Column_Items_Title + ", " + Column_Items_Description + ", " + Column_Items_Category + ", " + Column_Items_TorrentSite + ", " + Column_Items_FileSize + ", " + Column_Items_FileCount + ", " + Column_Items_SeedersCount + ", " + Column_Items_LeechersCount + ", " + Column_Items_DownloadsCount + ", " + Column_Items_TorrentFileURL + ", " + Column_Items_isoHuntSummaryPageURL + ", " + Column_Items_Votes + ", " + Column_Items_Comments + ", " + Column_Items_PublishDate + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		CreateDownloadCompiledStatement=DATABASE.compileStatement("INSERT INTO [" + Table_Downloads + "] (" +  Column_Downloads_DownloadURL + ", " + Column_Downloads_DownloadName + ", " + Column_Downloads_IsSubmittedToClient + ", " + Column_Downloads_DateTimeOfLastSubmitAttempt + ") VALUES (?, ?, ?, ?)");
		// The row ID is bound as the sixth value, so only the row whose ID matches the passed
		// Preferences changes. That is normally the ID that GetPreferences returned.
		UpdatePreferencesCompiledStatement=DATABASE.compileStatement("UPDATE [" + Table_Preferences + "] SET [" + Column_Preferences_MaximumResults + "] = ?, [" + Column_Preferences_ClearSearchHistory + "] = ?, [" + Column_Preferences_ClearDownloadHistory + "] = ?, [" + Column_Preferences_OmitUnknownTorrentSites + "] = ?, [" + Column_Preferences_IsApplicationFirstRun + "] = ? WHERE [" + Column_Preferences_ID + "] = ?");
	}
	
	public void CloseDatabase()
	{
		// The isOpen check lets this be called twice without error, but DATABASE must already have
		// been set by OpenDatabase.
		if(DATABASE.isOpen()) DATABASE.close();
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="[DATA.DB] creation and [TABLES] [COLUMNS] declaration">
	//Compiled statements
	SQLiteStatement CreateClientSiteCompiledStatement;
	SQLiteStatement CreateTorrentSiteCompiledStatement;
	SQLiteStatement CreateItemSearchCompiledStatement;
	SQLiteStatement CreateItemCompiledStatement;
	SQLiteStatement CreateDownloadCompiledStatement;
	SQLiteStatement UpdatePreferencesCompiledStatement;
	
	//Table names
	private static final String Table_Preferences="Preferences";
	private static final String Table_ClientSites="ClientSites";
	private static final String Table_TorrentSites="TorrentSites";
	private static final String Table_ItemSearches="ItemSearches";
	private static final String Table_Items="Items";
	private static final String Table_Downloads="Downloads";
	
	//Column names
	private static final String Column_Preferences_ID="ID";
	private static final String Column_Preferences_MaximumResults="MaximumResults";
	private static final String Column_Preferences_ClearSearchHistory="ClearSearchHistory";
	private static final String Column_Preferences_ClearDownloadHistory="ClearDownloadHistory";
	private static final String Column_Preferences_OmitUnknownTorrentSites="OmitUnknownTorrentSites";
	private static final String Column_Preferences_IsApplicationFirstRun="IsApplicationFirstRun";

	/**
	 * Every table's key column is named ID and is created first, so readers take it from cursor
	 * index 0 with getLong.
	 */
	private static final String Column_ClientSites_ID="ID";
	private static final String Column_ClientSites_Host="Host";
	private static final String Column_ClientSites_PortNumber="PortNumber";
	private static final String Column_ClientSites_UserName="UserName";
	private static final String Column_ClientSites_Password="Password";
	private static final String Column_ClientSites_ClientSiteType="ClientSiteType";
	private static final String Column_ClientSites_IsActiveClientSite="IsActiveClientSite";
	
	private static final String Column_TorrentSites_ID="ID";
	private static final String Column_TorrentSites_SiteName="SiteName";
	private static final String Column_TorrentSites_IsActiveInResults="IsActiveInResults";
	
	private static final String Column_ItemSearches_ID="ID";
	private static final String Column_ItemSearches_ProductCode="ProductCode";
	private static final String Column_ItemSearches_ProductName="ProductName";
	private static final String Column_ItemSearches_DateTimeOfSearch="DateTimeOfSearch";
	
	private static final String Column_Items_ID="ID";
	private static final String Column_Items_SearchID="SearchID";
	private static final String Column_Items_isoHuntRanking="isoHuntRanking";
	private static final String Column_Items_Title="Title";
	private static final String Column_Items_Description="Description";
	private static final String Column_Items_Category="Category";
	private static final String Column_Items_TorrentSite="TorrentSite";
	private static final String Column_Items_FileSize="FileSize";
	private static final String Column_Items_FileCount="FileCount";
	private static final String Column_Items_SeedersCount="SeedersCount";
	private static final String Column_Items_LeechersCount="LeechersCount";
	private static final String Column_Items_DownloadsCount="DownloadsCount";
	private static final String Column_Items_TorrentFileURL="TorrentFileURL";
	private static final String Column_Items_isoHuntSummaryPageURL="isoHuntSummaryPageURL";
	private static final String Column_Items_Votes="Votes";
	private static final String Column_Items_Comments="Comments";
	private static final String Column_Items_PublishDate="PublishDate";

	private static final String Column_Downloads_ID="ID";
	private static final String Column_Downloads_DownloadURL="DownloadURL";
	private static final String Column_Downloads_DownloadName="DownloadName";	
	private static final String Column_Downloads_IsSubmittedToClient="IsSubmittedToClient";
	private static final String Column_Downloads_DateTimeOfLastSubmitAttempt="DateTimeOfLastSubmitAttempt";
	
	/**
	 * Runs only from OpenDatabase, when the file is missing. It creates the directory chain, opens
	 * the new file, then issues one CREATE TABLE per table and seeds preferences. DATABASE is left
	 * set, so the caller can go on to compile its statements.
	 */
	private void CreateDatabase()
	{
		//Create directories
		File SdcardDir=new File(Environment.getExternalStorageDirectory() + "/nEx.Software/");
		// mkdirs returns false when the directory already exists; the result is ignored, so
		// repeated runs do no harm.
		SdcardDir.mkdirs();
		File AppDir=new File(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/");
		AppDir.mkdirs();
		
		//Open connection and create tables
		DATABASE=SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory() + "/nEx.Software/BarTor/DATA.DB", null, SQLiteDatabase.CREATE_IF_NECESSARY);
		String SQL;

		//Create tables
		SQL="CREATE TABLE ["+Table_Preferences+"]("
		+"["+Column_Preferences_ID+"] INTEGER PRIMARY KEY AUTOINCREMENT, "
		+"["+Column_Preferences_MaximumResults+"] INTEGER NOT NULL, "
		+"["+Column_Preferences_ClearSearchHistory+"] INTEGER NOT NULL, "
		+"["+Column_Preferences_ClearDownloadHistory+"] INTEGER NOT NULL, "
		+"["+Column_Preferences_OmitUnknownTorrentSites+"] INTEGER NOT NULL, "
		+"["+Column_Preferences_IsApplicationFirstRun+"] INTEGER NOT NULL)";
		DATABASE.execSQL(SQL);
		// Seeds the single preferences row with MaximumResults 25, ClearSearchHistory 5,
		// ClearDownloadHistory 5, OmitUnknownTorrentSites 0 (false) and IsApplicationFirstRun 1
		// (true). In the fresh table this row gets ID 1, and GetPreferences reads it back as the
		// first row.
		SQL="INSERT INTO ["+Table_Preferences+"] "
		+"(["+Column_Preferences_MaximumResults+"], "
		+"["+Column_Preferences_ClearSearchHistory+"], "
		+"["+Column_Preferences_ClearDownloadHistory+"], "
		+"["+Column_Preferences_OmitUnknownTorrentSites+"], "
		+"["+Column_Preferences_IsApplicationFirstRun+"]) "
		+"VALUES "
		+"(25, 5, 5, 0, 1)";
		DATABASE.execSQL(SQL);

		
		// PortNumber is kept as TEXT and bound with bindString. UserName and Password are the only
		// client-site columns allowed to be NULL.
		SQL="CREATE TABLE ["+Table_ClientSites+"]("
		+"["+Column_ClientSites_ID+"] INTEGER PRIMARY KEY AUTOINCREMENT, "
		+"["+Column_ClientSites_Host+"] TEXT NOT NULL, "
		+"["+Column_ClientSites_PortNumber+"] TEXT NOT NULL, "
		+"["+Column_ClientSites_UserName+"] TEXT, "
		+"["+Column_ClientSites_Password+"] TEXT, "
		+"["+Column_ClientSites_ClientSiteType+"] TEXT NOT NULL, "
		+"["+Column_ClientSites_IsActiveClientSite+"] INTEGER NOT NULL)";
		DATABASE.execSQL(SQL);
		
		// Because SiteName is UNIQUE, a second insert of a name already present fails the
		// constraint. CreateTorrentSite reports that as -1, and CreateItems checks its set of
		// known names before inserting.
		SQL="CREATE TABLE ["+Table_TorrentSites+"]("
		+"["+Column_TorrentSites_ID+"] INTEGER PRIMARY KEY AUTOINCREMENT, "
		+"["+Column_TorrentSites_SiteName+"] TEXT UNIQUE NOT NULL, "
		+"["+Column_TorrentSites_IsActiveInResults+"] INTEGER NOT NULL )";
		DATABASE.execSQL(SQL);
		
		// DateTimeOfSearch holds epoch milliseconds. DeleteAllItemSearchesByTime and
		// DeleteAllItemsByTime compare against it numerically.
		SQL="CREATE TABLE ["+Table_ItemSearches+"]("
		+"["+Column_ItemSearches_ID+"] INTEGER PRIMARY KEY AUTOINCREMENT, "
		+"["+Column_ItemSearches_ProductCode+"] TEXT NOT NULL,"
		+"["+Column_ItemSearches_ProductName+"] TEXT NOT NULL,"
		+"["+Column_ItemSearches_DateTimeOfSearch+"] INTEGER NOT NULL )";
		DATABASE.execSQL(SQL);
		
		// SearchID holds an ItemSearches ID and TorrentSite holds a site name, with no foreign
		// keys. Keeping them consistent is left to the insert and delete methods, such as the
		// delete order in DeleteAllItemSearches.
		SQL="CREATE TABLE ["+Table_Items+"]("
		+"["+Column_Items_ID+"]     INTEGER PRIMARY KEY AUTOINCREMENT, "
		+"["+Column_Items_SearchID+"] INTEGER NOT NULL, "
		+"["+Column_Items_isoHuntRanking+"] INTEGER NOT NULL, "
		+"["+Column_Items_Title+"] TEXT NOT NULL, "
		+"["+Column_Items_Description+"] TEXT NOT NULL, "
		+"["+Column_Items_Category+"] TEXT NOT NULL, "
		+"["+Column_Items_TorrentSite+"] TEXT NOT NULL, "
		+"["+Column_Items_FileSize+"] REAL NOT NULL, "
		+"["+Column_Items_FileCount+"] INTEGER NOT NULL, "
		+"["+Column_Items_SeedersCount+"] INTEGER NOT NULL, "
		+"["+Column_Items_LeechersCount+"] INTEGER NOT NULL, "
		+"["+Column_Items_DownloadsCount+"] INTEGER NOT NULL, "
		+"["+Column_Items_TorrentFileURL+"] TEXT NOT NULL, "
		+"["+Column_Items_isoHuntSummaryPageURL+"] TEXT NOT NULL,"
		+"["+Column_Items_Votes+"] INTEGER NOT NULL,"
		+"["+Column_Items_Comments+"] INTEGER NOT NULL,"
		+"["+Column_Items_PublishDate+"] INTEGER NOT NULL)";
		DATABASE.execSQL(SQL);
		
		// IsSubmittedToClient is 0 or 1, and the pending and submitted filters test those exact
		// values. DateTimeOfLastSubmitAttempt is in milliseconds and drives the time-based
		// deletes.
		SQL="CREATE TABLE ["+Table_Downloads+"]("
		+"["+Column_Downloads_ID+"] INTEGER PRIMARY KEY AUTOINCREMENT, "
		+"["+Column_Downloads_DownloadURL+"] TEXT NOT NULL, "
		+"["+Column_Downloads_DownloadName+"] TEXT NOT NULL, "
		+"["+Column_Downloads_IsSubmittedToClient+"] INTEGER NOT NULL, "
		+"["+Column_Downloads_DateTimeOfLastSubmitAttempt+"] INTEGER NOT NULL )";
		DATABASE.execSQL(SQL);
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="[INSERT]">
	public long CreateClientSite(String Host,String PortNumber,String UserName,String Password,String ClientSiteType,boolean IsActiveClientSite)
	{
		//Bind params to their index in 1-based indexing
		CreateClientSiteCompiledStatement.bindString(1, Host);
		CreateClientSiteCompiledStatement.bindString(2, PortNumber);
		// bindString rejects null, so UserName and Password must be non-null strings here even
		// though their columns allow NULL.
		CreateClientSiteCompiledStatement.bindString(3, UserName);
		CreateClientSiteCompiledStatement.bindString(4, Password);
		CreateClientSiteCompiledStatement.bindString(5, ClientSiteType);
		CreateClientSiteCompiledStatement.bindLong(6, IsActiveClientSite?1:0);
		long ID;
		try {
			// On success, executeInsert returns the new row ID. An SQLException, such as a NOT
			// NULL failure, is swallowed and turned into -1, so callers test for -1 rather than
			// catch an exception.
			ID= CreateClientSiteCompiledStatement.executeInsert();
		} catch (SQLException ex) {
			ID=-1;
		}
		return ID;
	}
	
	/**
	 * Does the same insert as the overload above, but writes the new ID back into the passed
	 * object. On failure it prints the stack trace and sets the ID to -1.
	 */
	public void CreateClientSite(ClientSite clientSite)
	{
		//Bind params to their index in 1-based indexing
		CreateClientSiteCompiledStatement.bindString(1, clientSite.Host());
		CreateClientSiteCompiledStatement.bindString(2, clientSite.PortNumber());
		CreateClientSiteCompiledStatement.bindString(3, clientSite.UserName());
		CreateClientSiteCompiledStatement.bindString(4, clientSite.Password());
		CreateClientSiteCompiledStatement.bindString(5, clientSite.ClientSiteType());
		CreateClientSiteCompiledStatement.bindLong(6, clientSite.IsActiveClientSite()?1:0);
		try {
			clientSite.ID(CreateClientSiteCompiledStatement.executeInsert());
		} catch (SQLException ex) {
			ex.printStackTrace();
			clientSite.ID(-1);
		}
	}
	
	/**
	 * IsActiveInResults is stored as 1 or 0. An insert of a name that already exists breaks the
	 * UNIQUE constraint, and the resulting SQLException makes this return -1.
	 */
	public long CreateTorrentSite(String SiteName,boolean IsActiveInResults)
	{
		//Bind params to their index in 1-based indexing
		CreateTorrentSiteCompiledStatement.bindString(1, SiteName);
		CreateTorrentSiteCompiledStatement.bindLong(2, IsActiveInResults?1:0);
		long ID;
		try {
			ID= CreateTorrentSiteCompiledStatement.executeInsert();
		} catch (SQLException ex) {
			ID=-1;
		}
		return ID;
	}
	
	/**
	 * Returns the same object it was given, with its ID set to the new row ID or to -1.
	 */
	public TorrentSite CreateTorrentSite(TorrentSite torrentSite)
	{
		//Bind params to their index in 1-based indexing
		CreateTorrentSiteCompiledStatement.bindString(1, torrentSite.SiteName());
		CreateTorrentSiteCompiledStatement.bindLong(2, torrentSite.IsActiveInResults()?1:0);
		try {
			torrentSite.ID(CreateTorrentSiteCompiledStatement.executeInsert());
		} catch (SQLException ex) {
			torrentSite.ID(-1);
		}
		return torrentSite;
	}
	
	public long CreateItemSearch(String ProductCode,String ProductName,Date DateTimeOfSearch)
	{
		//Bind params to their index in 1-based indexing
		CreateItemSearchCompiledStatement.bindString(1, ProductCode);
		CreateItemSearchCompiledStatement.bindString(2, ProductName);
		// The date must be non-null and is stored as milliseconds. For example, a Date of 1000 ms
		// stores 1000, and the readers rebuild it as new Date(1000).
		CreateItemSearchCompiledStatement.bindLong(3, DateTimeOfSearch.getTime());
		long ID;
		try {
			ID=CreateItemSearchCompiledStatement.executeInsert();
		} catch (SQLException ex) {
			ID=-1;
		}
		return ID;
		
	}
	
	public ItemSearch CreateItemSearch(ItemSearch itemSearch)
	{
		//Bind params to their index in 1-based indexing
		CreateItemSearchCompiledStatement.bindString(1, itemSearch.ProductCode());
		CreateItemSearchCompiledStatement.bindString(2, itemSearch.ProductName());
		// DateTimeOfSearch() must be non-null, because its getTime() value is bound as the third
		// parameter.
		CreateItemSearchCompiledStatement.bindLong(3, itemSearch.DateTimeOfSearch().getTime());
		try {
			itemSearch.ID(CreateItemSearchCompiledStatement.executeInsert());
		} catch (SQLException ex) {
			ex.printStackTrace();
			itemSearch.ID(-1);
		}
		return itemSearch;
		
	}
	
	/**
	 * Inserts every item in one transaction and assigns each its new ID. Any site name not yet in
	 * TorrentSites is added as it is met, and the new site's active flag comes from the
	 * OmitUnknownTorrentSites preference.
	 */
	public void CreateItems(Items items)
	{
		//Insert all items in one transaction, tracking the known torrent sites in a set
		DATABASE.beginTransaction();
		try {
		// The known site names and the preferences are each read once before the loop, so checking
		// a site costs a set lookup rather than a query per item.
		HashSet<String>databaseTorrentSites=this.GetAllTorrentSitesAsHashSet();
		Preferences preferences=this.GetPreferences();
		for(Item item:items)
		{
			//Bind params to their index in 1-based indexing
			CreateItemCompiledStatement.bindLong(1, item.SearchID());
			CreateItemCompiledStatement.bindLong(2, item.isoHuntRanking());
			CreateItemCompiledStatement.bindString(3, item.Title());
			// The Description column always receives this fixed text; item.Description() is not
			// stored.
			CreateItemCompiledStatement.bindString(4, "See Summary Page");
			CreateItemCompiledStatement.bindString(5, item.Category());
			CreateItemCompiledStatement.bindString(6, item.TorrentSite());
			CreateItemCompiledStatement.bindDouble(7, item.FileSize());
			CreateItemCompiledStatement.bindLong(8, item.FileCount());
			CreateItemCompiledStatement.bindLong(9, item.SeedersCount());
			CreateItemCompiledStatement.bindLong(10, item.LeechersCount());
			CreateItemCompiledStatement.bindLong(11, item.DownloadsCount());
			CreateItemCompiledStatement.bindString(12, item.TorrentFileURL());
			CreateItemCompiledStatement.bindString(13, item.isoHuntSummaryPageURL());
			CreateItemCompiledStatement.bindLong(14, item.Votes());
			CreateItemCompiledStatement.bindLong(15, item.Comments());
			CreateItemCompiledStatement.bindLong(16, item.PublishDate().getTime());
			// Unlike the other inserts, an SQLException here is not caught. It leaves the loop
			// before setTransactionSuccessful runs, so the finally block's endTransaction rolls
			// back every item and site inserted in this call. IDs already written into earlier
			// item objects stay on those objects.
			item.ID(CreateItemCompiledStatement.executeInsert());
			//If [DATA.DB].[TorrentSites] does not contain this torrent site, then insert it
			if(!databaseTorrentSites.contains(item.TorrentSite()))
			{
				// The name goes into the set before the insert, so later items from the same site
				// skip it. For example, with items from an unknown site X, then X again: the first
				// inserts X with IsActiveInResults 1 when Omit is false, and the second finds X in
				// the set and skips.
				databaseTorrentSites.add(item.TorrentSite());
				//If Preferences.OmitUnknownTorrentSites is true then fill [DATA.DB].[TorrentSites].[IsActiveInResults] with 0 otherwise 1
				this.CreateTorrentSite(item.TorrentSite(),!preferences.OmitUnknownTorrentSites());
			}
		}
		// Marks the work to be committed. CreateTorrentSite uses the same connection, so its site
		// inserts join this transaction and commit or roll back with the items.
		DATABASE.setTransactionSuccessful();
		} finally {
		DATABASE.endTransaction();
		}
	}
	
	public long CreateDownload(String DownloadURL,String DownloadName,boolean IsSubmittedToClient,Date DateTimeOfLastSubmitAttempt)
	{
		//Bind params to their index in 1-based indexing
		CreateDownloadCompiledStatement.bindString(1, DownloadURL);
		CreateDownloadCompiledStatement.bindString(2, DownloadName);
		CreateDownloadCompiledStatement.bindLong(3, IsSubmittedToClient?1:0);
		// DateTimeOfLastSubmitAttempt must be non-null; its milliseconds are later compared by the
		// time-based download deletes.
		CreateDownloadCompiledStatement.bindLong(4, DateTimeOfLastSubmitAttempt.getTime());
		long ID;
		try {
			ID=CreateDownloadCompiledStatement.executeInsert();
		} catch (SQLException ex) {
			ID=-1;
		}
		return ID;
	}

	public Download CreateDownload(Download download)
	{
		//Bind params to their index in 1-based indexing
		CreateDownloadCompiledStatement.bindString(1, download.DownloadURL());
		CreateDownloadCompiledStatement.bindString(2, download.DownloadName());
		CreateDownloadCompiledStatement.bindLong(3, download.IsSubmittedToClient()?1:0);
		CreateDownloadCompiledStatement.bindLong(4, download.DateTimeOfLastSubmitAttempt().getTime());
		try {
			// The returned object is the one passed in, with its ID set to the new row ID or to -1
			// when the insert threw.
			download.ID(CreateDownloadCompiledStatement.executeInsert());
		} catch (SQLException ex) {
			download.ID(-1);
		}
		return download;
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="[SELECT]">
	//This function assumes that [DATA.DB].[Preferences] will always have data since it is created at first app run
	public Preferences GetPreferences()
	{
		// Takes only the first row, and returns null when the table is empty. Columns 4 and 5
		// become true only when they equal 1, so any other stored value reads as false.
		Cursor P_Cursor=DATABASE.query(Table_Preferences, null, null, null, null, null, null);
		Preferences preferences=null;
		if(P_Cursor.moveToFirst())
		{
			preferences=new Preferences(P_Cursor.getLong(0),P_Cursor.getInt(1),P_Cursor.getInt(2),P_Cursor.getInt(3),P_Cursor.getInt(4)==1?true:false,P_Cursor.getInt(5)==1?true:false);
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
		return preferences;
	}
	
	public ClientSite GetActiveClientSite()
	{
		// Reads the first row whose flag is 1, or returns null when no site is active.
		// UpdateActiveClientSite is what keeps at most one row flagged.
		Cursor P_Cursor=DATABASE.query(Table_ClientSites, null, "["+Column_ClientSites_IsActiveClientSite+"] = 1", null, null, null, null);
		ClientSite clientSite=null;
		if(P_Cursor.moveToFirst())
		{
			// The argument order follows the table layout: ID, Host, PortNumber, UserName,
			// Password, ClientSiteType, then the active flag converted from 0 or 1.
			clientSite=new ClientSite(P_Cursor.getLong(0),P_Cursor.getString(1),P_Cursor.getString(2),P_Cursor.getString(3),P_Cursor.getString(4),P_Cursor.getString(5),P_Cursor.getInt(6)==1?true:false);
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
		return clientSite;
	}
	
	public void GetAllClientSites(ClientSites clientSites)
	{
		// The caller's collection is cleared and refilled, so it is reused rather than replaced.
		// It ends up empty when the table has no rows.
		clientSites.clear();
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_ClientSites+"]", null);
		while(P_Cursor.moveToNext())
		{
			clientSites.add(new ClientSite(P_Cursor.getLong(0),P_Cursor.getString(1),P_Cursor.getString(2),P_Cursor.getString(3),P_Cursor.getString(4),P_Cursor.getString(5),P_Cursor.getInt(6)==1?true:false));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
	}
	
	public void GetAllTorrentSites(TorrentSites torrentSites)
	{
		torrentSites.clear();
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_TorrentSites+"]", null);
		while(P_Cursor.moveToNext())
		{
			// Column 1 is SiteName and column 2 is the active flag; only the stored value 1 maps
			// to true.
			torrentSites.add(new TorrentSite(P_Cursor.getLong(0),P_Cursor.getString(1),P_Cursor.getInt(2)==1?true:false));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
	}
	
	public void GetAllItemSearches(ItemSearches itemSearches)
	{
		itemSearches.clear();
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_ItemSearches+"]", null);
		while(P_Cursor.moveToNext())
		{
			// Column 3 holds epoch milliseconds and is wrapped back into a Date.
			itemSearches.add(new ItemSearch(P_Cursor.getLong(0),P_Cursor.getString(1),P_Cursor.getString(2),new Date(P_Cursor.getLong(3))));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
	}
	
	public ItemSearch GetItemSearch(long ID)
	{
		// The ID is concatenated into the query as a numeric literal. The method returns null when
		// no row has that ID.
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_ItemSearches+"] WHERE "+Column_ItemSearches_ID+" = "+ID, null);
		ItemSearch itemSearch=null;
		if(P_Cursor.moveToFirst())
		{
			itemSearch=new ItemSearch(P_Cursor.getLong(0),P_Cursor.getString(1),P_Cursor.getString(2),new Date(P_Cursor.getLong(3)));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
		return itemSearch;
	}
	
	public void GetAllItems(Items items)
	{
		items.clear();
		// The EXISTS subquery keeps only items whose TorrentSite text equals a TorrentSites row
		// flagged IsActiveInResults 1. For example, an item from site A is listed while A's flag
		// is 1, hidden while it is 0, and also hidden when A has no row at all.
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_Items+"] WHERE EXISTS(SELECT ["+Table_TorrentSites+"].["+Column_TorrentSites_SiteName+"] FROM ["+Table_TorrentSites+"] WHERE ["+Table_Items+"].["+Column_Items_TorrentSite+"] = ["+Table_TorrentSites+"].["+Column_TorrentSites_SiteName+"] AND ["+Table_TorrentSites+"].["+Column_TorrentSites_IsActiveInResults+"] = 1)", null);
		while(P_Cursor.moveToNext())
		{
			// The seventeen getters follow the Items layout. FileSize at index 7 is read as a
			// double, counts are read as ints, and PublishDate at index 16 comes back from
			// milliseconds.
			items.add(new Item(P_Cursor.getLong(0),P_Cursor.getLong(1),P_Cursor.getLong(2),P_Cursor.getString(3),P_Cursor.getString(4),P_Cursor.getString(5),P_Cursor.getString(6),P_Cursor.getDouble(7),P_Cursor.getInt(8),P_Cursor.getInt(9),P_Cursor.getInt(10),P_Cursor.getInt(11),P_Cursor.getString(12),P_Cursor.getString(13),P_Cursor.getInt(14),P_Cursor.getInt(15),new Date(P_Cursor.getLong(16))));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
	}
	
	public Item GetItem(long ID)
	{
		// Unlike the listing queries, this lookup applies no site filter, so it returns an item
		// even when its site is inactive.
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_Items+"] WHERE "+Column_Items_ID+" = "+ID, null);
		Item item=null;
		if(P_Cursor.moveToFirst())
		{
			item=new Item(P_Cursor.getLong(0),P_Cursor.getLong(1),P_Cursor.getLong(2),P_Cursor.getString(3),P_Cursor.getString(4),P_Cursor.getString(5),P_Cursor.getString(6),P_Cursor.getDouble(7),P_Cursor.getInt(8),P_Cursor.getInt(9),P_Cursor.getInt(10),P_Cursor.getInt(11),P_Cursor.getString(12),P_Cursor.getString(13),P_Cursor.getInt(14),P_Cursor.getInt(15),new Date(P_Cursor.getLong(16)));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
		return item;
	}
	
	public void GetAllItemsForItemSearch(long ItemSearchID,Items items)
	{
		items.clear();
		// Applies the same active-site filter as GetAllItems, combined with AND on SearchID. For
		// example, with ItemSearchID 7, only search 7's items from active sites are returned.
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_Items+"] WHERE EXISTS(SELECT ["+Table_TorrentSites+"].["+Column_TorrentSites_SiteName+"] FROM ["+Table_TorrentSites+"] WHERE ["+Table_Items+"].["+Column_Items_TorrentSite+"] = ["+Table_TorrentSites+"].["+Column_TorrentSites_SiteName+"] AND ["+Table_TorrentSites+"].["+Column_TorrentSites_IsActiveInResults+"] = 1)"+" AND "+Column_Items_SearchID+" = "+ItemSearchID, null);
		while(P_Cursor.moveToNext())
		{
			items.add(new Item(P_Cursor.getLong(0),P_Cursor.getLong(1),P_Cursor.getLong(2),P_Cursor.getString(3),P_Cursor.getString(4),P_Cursor.getString(5),P_Cursor.getString(6),P_Cursor.getDouble(7),P_Cursor.getInt(8),P_Cursor.getInt(9),P_Cursor.getInt(10),P_Cursor.getInt(11),P_Cursor.getString(12),P_Cursor.getString(13),P_Cursor.getInt(14),P_Cursor.getInt(15),new Date(P_Cursor.getLong(16))));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
	}
	
	public void GetAllDownloads(Downloads downloads)
	{
		downloads.clear();
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_Downloads+"]", null);
		while(P_Cursor.moveToNext())
		{
			// Columns follow the Downloads layout: ID, URL, name, the submitted flag as 0 or 1,
			// and the last attempt time in milliseconds.
			downloads.add(new Download(P_Cursor.getLong(0),P_Cursor.getString(1),P_Cursor.getString(2),P_Cursor.getInt(3)==1?true:false,new Date(P_Cursor.getLong(4))));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
	}
	
	public void GetAllPendingDownloads(Downloads downloads)
	{
		downloads.clear();
		// Only rows with the flag exactly 0 count as pending, which matches what CreateDownload
		// and UpdateDownload store.
		Cursor P_Cursor=DATABASE.rawQuery("SELECT * FROM ["+Table_Downloads+"] WHERE ["+Column_Downloads_IsSubmittedToClient+"] = 0", null);
		while(P_Cursor.moveToNext())
		{
			downloads.add(new Download(P_Cursor.getLong(0),P_Cursor.getString(1),P_Cursor.getString(2),P_Cursor.getInt(3)==1?true:false,new Date(P_Cursor.getLong(4))));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="[UPDATE]">
	public void UpdatePreferences(Preferences preferences)
	{
		//Bind params to their index in 1-based indexing
		UpdatePreferencesCompiledStatement.bindLong(1, preferences.MaximumResults());
		UpdatePreferencesCompiledStatement.bindLong(2, preferences.ClearSearchHistory());
		UpdatePreferencesCompiledStatement.bindLong(3, preferences.ClearDownloadHistory());
		UpdatePreferencesCompiledStatement.bindLong(4, preferences.OmitUnknownTorrentSites()?1:0);
		UpdatePreferencesCompiledStatement.bindLong(5, preferences.IsApplicationFirstRun()?1:0);
		UpdatePreferencesCompiledStatement.bindLong(6, preferences.ID());
		// If no row has the bound ID, the UPDATE changes nothing and no error is reported.
		UpdatePreferencesCompiledStatement.execute();
	}

	public void UpdateClientSite(ClientSite clientSite)
	{
		// Overwrites every column of the row with this ID, the active flag included. Setting it to
		// 1 here does not clear other rows' flags, unlike UpdateActiveClientSite.
		ContentValues updatedValues =new ContentValues();
		updatedValues.put("["+Column_ClientSites_Host+"]", clientSite.Host());
		updatedValues.put("["+Column_ClientSites_PortNumber+"]", clientSite.PortNumber());
		updatedValues.put("["+Column_ClientSites_UserName+"]", clientSite.UserName());
		updatedValues.put("["+Column_ClientSites_Password+"]", clientSite.Password());
		updatedValues.put("["+Column_ClientSites_ClientSiteType+"]", clientSite.ClientSiteType());
		updatedValues.put("["+Column_ClientSites_IsActiveClientSite+"]", clientSite.IsActiveClientSite()?1:0);
		DATABASE.update(Table_ClientSites, updatedValues, Column_ClientSites_ID+" = "+clientSite.ID(), null);
	}
	
	public void UpdateActiveClientSite(ClientSite clientSite)
	{
		//First set all sites to be inactive
		ContentValues updatedValues =new ContentValues();
		updatedValues.put("["+Column_ClientSites_IsActiveClientSite+"]", 0);
		// The two updates run separately, outside any transaction, and their order matters.
		// Clearing every flag first and then setting one leaves exactly one active row when the ID
		// exists; if no row has that ID, every site ends inactive and GetActiveClientSite returns
		// null.
		DATABASE.update(Table_ClientSites, updatedValues, null, null);
		//And then set active site
		updatedValues.clear();
		updatedValues.put("["+Column_ClientSites_IsActiveClientSite+"]", 1);
		DATABASE.update(Table_ClientSites, updatedValues, Column_ClientSites_ID+" = "+clientSite.ID(), null);
	}
	
	public void UpdateTorrentSite(TorrentSite torrentSite)
	{
		ContentValues updatedValues =new ContentValues();
		updatedValues.put("["+Column_TorrentSites_SiteName+"]", torrentSite.SiteName());
		updatedValues.put("["+Column_TorrentSites_IsActiveInResults+"]", torrentSite.IsActiveInResults()?1:0);
		// A new SiteName must not match another row's, because of the UNIQUE constraint. Renaming
		// does not touch Items.TorrentSite, so items stored under the old name stop matching the
		// active-site filter.
		DATABASE.update(Table_TorrentSites, updatedValues, Column_TorrentSites_ID+" = "+torrentSite.ID(), null);
	}
	
	public void UpdateDownload(Download download)
	{
		ContentValues updatedValues =new ContentValues();
		updatedValues.put("["+Column_Downloads_DownloadURL+"]", download.DownloadURL());
		updatedValues.put("["+Column_Downloads_DownloadName+"]", download.DownloadName());
		updatedValues.put("["+Column_Downloads_IsSubmittedToClient+"]", download.IsSubmittedToClient()?1:0);
		updatedValues.put("["+Column_Downloads_DateTimeOfLastSubmitAttempt+"]", download.DateTimeOfLastSubmitAttempt().getTime());
		// Rewrites every column of the row with this ID; DateTimeOfLastSubmitAttempt must be
		// non-null.
		DATABASE.update(Table_Downloads, updatedValues, Column_Downloads_ID+" = "+download.ID(), null);
	}
	// </editor-fold>
	
	// <editor-fold defaultstate="collapsed" desc="[DELETE]">
	public void DeleteAllClientSites()
	{
		// Also removes the active site, so GetActiveClientSite returns null until a new site is
		// added and activated.
		DATABASE.delete(Table_ClientSites, null, null);
	}
	
	public void DeleteClientSite(ClientSite clientSite)
	{
		DATABASE.delete(Table_ClientSites, Column_ClientSites_ID+" = "+clientSite.ID(), null);
	}
	
	public void DeleteAllTorrentSites()
	{
		// With the site rows gone, the listing queries hide every item. The next CreateItems call
		// adds the names it meets again, with flags taken from the current preferences.
		DATABASE.delete(Table_TorrentSites, null, null);
	}
	
	public void DeleteTorrentSite(TorrentSite torrentSite)
	{
		DATABASE.delete(Table_TorrentSites, Column_TorrentSites_ID+" = "+torrentSite.ID(), null);
	}
	
	/**
	 * Items go first and then their searches, so no item is left pointing at a removed search ID.
	 */
	public void DeleteAllItemSearches()
	{
		//Delete all items
		this.DeleteAllItems();
		//And then delete all items searches
		DATABASE.delete(Table_ItemSearches, null, null);
	}
	
	public void DeleteAllItemSearchesByTime(Date TimeOfDeletion)
	{
		// The order is needed here: the item delete finds old searches through an EXISTS on
		// ItemSearches. If the searches were removed first, their items would no longer match and
		// would remain.
		this.DeleteAllItemsByTime(TimeOfDeletion);
		// The comparison is strict. For example, with TimeOfDeletion at 1000 ms, a search made at
		// 999 is removed and one made at 1000 is kept.
		DATABASE.delete(Table_ItemSearches, Column_ItemSearches_DateTimeOfSearch+" < "+TimeOfDeletion.getTime(), null);
	}
	
	public void DeleteItemSearch(ItemSearch itemSearch)
	{
		// Removes only the search row. Calling DeleteAllItemsForItemSearch as well also removes
		// the items that carry this SearchID.
		DATABASE.delete(Table_ItemSearches,Column_ItemSearches_ID+" = " + itemSearch.ID(),null);
	}
	
	public void DeleteAllItems()
	{
		DATABASE.delete(Table_Items, null, null);
	}
	
	/**
	 * Deletes every item whose SearchID matches a search with DateTimeOfSearch strictly before the
	 * given milliseconds. Items whose search row no longer exists do not match and are kept.
	 */
	public void DeleteAllItemsByTime(Date TimeOfDeletion)
	{
		//Delete items of searches older than the given time
		DATABASE.delete("["+Table_Items+"]", "EXISTS (SELECT ["+Table_ItemSearches+"].["+Column_ItemSearches_DateTimeOfSearch+"] FROM ["+Table_ItemSearches+"] WHERE ["+Table_Items+"].["+Column_Items_SearchID+"] = ["+Table_ItemSearches+"].["+Column_ItemSearches_ID+"] AND ["+Table_ItemSearches+"].["+Column_ItemSearches_DateTimeOfSearch+"] < "+TimeOfDeletion.getTime()+")", null);
	}
	
	public void DeleteAllItemsForItemSearch(ItemSearch itemSearch)
	{
		// Matches on SearchID, so only this search's items go; the search row itself stays.
		DATABASE.delete(Table_Items, Column_Items_SearchID+" = " + itemSearch.ID(), null);
	}
	
	public void DeleteItem(Item item)
	{
		DATABASE.delete(Table_Items, Column_Items_ID+" = " + item.ID(), null);
	}

	public void DeleteAllDownloads()
	{
		DATABASE.delete(Table_Downloads, null, null);
	}
	
	public void DeleteAllDownloadsByTime(Date TimeOfDeletion)
	{
		// The age is measured by the last submit attempt time, not by when the row was created,
		// and the submitted flag is ignored.
		DATABASE.delete(Table_Downloads, Column_Downloads_DateTimeOfLastSubmitAttempt+ " < "+ TimeOfDeletion.getTime(), null);
	}

	public void DeleteAllNonSubmittedDownloads()
	{
		// Removes only pending rows, the same set that GetAllPendingDownloads returns.
		DATABASE.delete(Table_Downloads, Column_Downloads_IsSubmittedToClient+ " = 0", null);
	}
	
	public void DeleteAllNonSubmittedDownloadsByTime(Date TimeOfDeletion)
	{
		// Both conditions must hold. For example, with a cutoff of 1000 ms, an unsubmitted row
		// last tried at 900 is removed, but a submitted row at 900 is kept.
		DATABASE.delete(Table_Downloads, Column_Downloads_IsSubmittedToClient+ " = 0 AND "+Column_Downloads_DateTimeOfLastSubmitAttempt+ " < "+ TimeOfDeletion.getTime(), null);
	}
	
	public void DeleteAllSubmittedDownloads()
	{
		// Removes only rows flagged 1 and keeps pending downloads.
		DATABASE.delete(Table_Downloads, Column_Downloads_IsSubmittedToClient+ " = 1", null);
	}
	
	public void DeleteAllSubmittedDownloadsByTime(Date TimeOfDeletion)
	{
		// Removes only rows flagged 1 whose last attempt is strictly before the cutoff.
		DATABASE.delete(Table_Downloads, Column_Downloads_IsSubmittedToClient+ " = 1 AND "+Column_Downloads_DateTimeOfLastSubmitAttempt+ " < "+ TimeOfDeletion.getTime(), null);
	}
	
	public void DeleteDownload(Download download)
	{
		// Matches on the object's ID, so an object whose insert failed, with ID -1, deletes
		// nothing.
		DATABASE.delete(Table_Downloads, Column_Downloads_ID+" = " + download.ID(), null);
	}
	
	// </editor-fold>

	public HashSet<String> GetAllTorrentSitesAsHashSet()
	{
		// Collects column 1, SiteName, from every row. UNIQUE keeps the names distinct, so the set
		// has one entry per row, and CreateItems uses it to test names without a query per item.
		Cursor P_Cursor=DATABASE.query(Table_TorrentSites, null, null, null, null, null, null);
		HashSet<String> torrentSites=new HashSet<String>();
		while(P_Cursor.moveToNext())
		{
			torrentSites.add(P_Cursor.getString(1));
		}
		if(P_Cursor!=null && !P_Cursor.isClosed()) P_Cursor.close();
		return torrentSites;
	}


}

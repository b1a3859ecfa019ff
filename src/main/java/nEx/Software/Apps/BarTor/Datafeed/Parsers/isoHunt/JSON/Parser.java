/*
 * Fetches torrent search results from the isoHunt JSON endpoint in batches on background threads
 * and appends them to a shared Items list. GetItems starts a WorkerThread that requests one page
 * and turns each JSON entry into an Item. The worker then calls CompleteListener, which posts a
 * progress message and either starts the next worker at the following offset or posts a completion
 * message. The caller and every worker share the Items list, search title, search ID and
 * cancellation flag, and CancelGetItems sets flags that both the running worker and the listener
 * check.
 */
package nEx.Software.Apps.BarTor.Datafeed.Parsers.isoHunt.JSON;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import nEx.Software.Apps.BarTor.BarTorApplication;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Item;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearch;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Items;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

////////////////////////////////////////////////////////////////////////////////////////////////////
// isoHunt Top Level Class for Parsing JSON data returned from the isohunt.com servers
////////////////////////////////////////////////////////////////////////////////////////////////////
public class Parser {

    // Private Variables:
    private Items Items;
    private Handler ProgressHandler;
    private Handler CompletionHandler;
    private int BatchSize;
    private int MaximumItems;
    /**
     * Stamped onto every Item a worker builds, so results can be tied back to the search that
     * produced them.
     */
    private long ItemSearchID;
    private String SearchTitle;
    /**
     * Set by CancelGetItems and reset by GetItems. OnComplete reads it so that no further batch
     * starts after a cancel.
     */
    private boolean CancellationPending = false;
    /**
     * Only one worker runs at a time. Each batch's worker starts the next one as it completes.
     */
    private WorkerThread WorkerThread = null;
    /**
     * Runs on the worker thread that calls it, so it reaches the UI only through the two Handlers.
     */
    private OnCompleteListener CompleteListener = new OnCompleteListener() {

        @Override
        public void OnComplete(int ItemCount, boolean Failed, boolean Cancelled) {
            Message Message = new Message();
            Message.what = BarTorApplication.GUIUPDATEMESSAGEPROGRESS;
            ProgressHandler.sendMessage(Message);

            // A further batch is started only when a full page came back, the limit is not
            // reached, and nothing failed or was cancelled. For example, with BatchSize 10 and
            // MaximumItems 50, a page of 10 entries leads to another request, but a page of 7 ends
            // the search.
            if ((ItemCount == BatchSize) && (Items.size() < MaximumItems) && (!Failed) && (!CancellationPending)) {
                try {
                    // The offset is one past the current count: after 10 stored items the next
                    // request starts at 11.
                    WorkerThread = new WorkerThread((Items.size() + 1), BatchSize, SearchTitle);
                    WorkerThread.start();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                if (WorkerThread != null) {
                    // Clearing the reference makes a later CancelGetItems do nothing, since no
                    // worker is running.
                    WorkerThread = null;
                }
                Message MessageDone = new Message();
                MessageDone.what = BarTorApplication.GUIUPDATEMESSAGECOMPLETE;
                CompletionHandler.sendMessage(MessageDone);
            }
        }
    };

    // Constructor
    public Parser(int BatchSize, int MaximumItems, Items Items, Handler ProgressHandler, Handler CompletionHandler) {
        this.BatchSize = BatchSize;
        this.MaximumItems = MaximumItems;
        this.Items = Items;
        this.ProgressHandler = ProgressHandler;
        this.CompletionHandler = CompletionHandler;
    }

    // Public Functions:
    public void GetItems(ItemSearch ItemSearch) {
        // Search title, ID and flag are set before the worker starts, because the worker and the
        // listener read them.
        this.SearchTitle = ItemSearch.ProductName();
        this.ItemSearchID = ItemSearch.ID();
        this.CancellationPending = false;
        try {
            if (WorkerThread != null) {
                WorkerThread.stop();
            }
            // The first offset also follows Items.size(), so results already in the list are
            // skipped rather than fetched again.
            WorkerThread = new WorkerThread((Items.size() + 1), BatchSize, SearchTitle);
            WorkerThread.start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both the outer flag, which blocks the next batch, and the worker's own flag. The
     * current worker still finishes the item it is on.
     */
    public void CancelGetItems() {
        if (WorkerThread != null) {
            this.CancellationPending = true;
            WorkerThread.CancelWork();
        }
    }

    // Private Worker Thread Class:
    private class WorkerThread extends Thread {

        // Private Variables:
        private DefaultHttpClient HTTPClient = new DefaultHttpClient();
        private HttpGet HTTPGet;
        /**
         * The worker's own flag, separate from the outer one and set only through CancelWork.
         */
        private boolean CancellationPending = false;
        private int Start;
        private int Rows;
        private String SearchTitle;

        /**
         * Start is the first result position to request and Rows is the page size.
         */
        public WorkerThread(int Start, int Rows, String SearchTitle) throws UnsupportedEncodingException {
            this.Start = Start;
            this.Rows = Rows;
            this.SearchTitle = SearchTitle;
        }

        // Function that does most of the work in this thread:
        public void run() {
            // Any failure in the request or in reading the top-level JSON reaches the catch below
            // and is reported as failed, which ends the batching.
            try {

                // Create a HTTPGet
                HTTPGet = new HttpGet(System.getProperty("isoHunt.Address", "http://isohunt.com") + "/js/json.php?ihq="
                        + URLEncoder.encode(SearchTitle, "UTF-8") + "&start=" + Start + "&rows=" + Rows + "&sort=seeds");
                // Logs the full request URL, with the title URL-encoded as UTF-8.
                Log.v("TAG", HTTPGet.getURI().toURL().toString());
                // Get the Response
                HttpResponse Response = HTTPClient.execute(HTTPGet);

                // Check to see if the Server returned anything worthwhile
                // before we bother continuing to parse the response.
                if (Response.getStatusLine().getStatusCode() != 404) {

                    Log.v("TAG", "GOT RESPONSE");

                    // I pull just the portion of the JSON that I'm interested in:
                    JSONArray JSONItems = new JSONObject(EntityUtils.toString(Response.getEntity())).getJSONObject(
                            "items").getJSONArray("list");

                    // I then use a for loop to package up just the results that I'm interested in:
                    int ObjIndex;
                    // ObjIndex is declared outside the loop so that its final value can be passed
                    // on as the item count for this page.
                    for (ObjIndex = 0; ObjIndex < JSONItems.length(); ObjIndex++) {
                        JSONObject ThisResult = ((JSONObject) JSONItems.get(ObjIndex));
                        // A bad entry, such as a missing key or a non-numeric field, is skipped
                        // here but still counts toward ObjIndex.
                        try {
                            Item Item = new Item();
                            Item.SearchID(ItemSearchID);
                            // The ranking is the item's zero-based position in the shared list
                            // when it is added.
                            Item.isoHuntRanking(Items.size());
                            Item.Title(ThisResult.getString("title"));
                            Item.TorrentSite(ThisResult.getString("original_site"));
                            Item.Category(ThisResult.getString("category"));
                            Item.Description("See Summary Page");
                            // Only the number before the first space is kept: "700.5 MB" becomes
                            // 700.5, and the unit is dropped.
                            Item.FileSize(Double.parseDouble(ThisResult.getString("size").split(" ")[0]));
                            Item.FileCount(Integer.parseInt(ThisResult.getString("files")));
                            Item.SeedersCount(Integer.parseInt(ThisResult.getString("Seeds")));
                            Item.LeechersCount(Integer.parseInt(ThisResult.getString("leechers")));
                            Item.DownloadsCount(Integer.parseInt(ThisResult.getString("downloads")));
                            Item.TorrentFileURL(ThisResult.getString("enclosure_url"));
                            Item.isoHuntSummaryPageURL(ThisResult.getString("link"));
                            Item.PublishDate(new Date(Date.parse(ThisResult.getString("pubDate"))));
                            Items.add(Item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Check the CancellationPending Variable. If it is
                        // True then update the ObjIndex variable
                        // artificially in order to force the CompleteListener
                        // to exit the batch loop.
                        if (CancellationPending) {
                            // The loop's increment then carries ObjIndex past the length, so the
                            // loop stops after this item.
                            ObjIndex = JSONItems.length();
                        }
                    }
                    // On a full, uncancelled page, ObjIndex equals the number of entries the
                    // server returned.
                    CompleteListener.OnComplete(ObjIndex, false, this.CancellationPending);
                } else {

                    // The search returned a 404:
                    CompleteListener.OnComplete(0, true, this.CancellationPending);
                }
            } catch (Exception e) {
                CompleteListener.OnComplete(0, true, this.CancellationPending);
                e.printStackTrace();
            } finally {
                // Aborting releases the connection whether the request succeeded or failed.
                if (HTTPGet != null) {
                    HTTPGet.abort();
                    HTTPGet = null;
                }
            }
        }

        public void CancelWork() {
            this.CancellationPending = true;
        }
    }

    // Interfaces:
    public interface OnCompleteListener {

        /**
         * ItemCount is the number of entries handled in the batch. Failed marks a 404 or an
         * exception, and Cancelled passes on the worker's flag.
         */
        public abstract void OnComplete(int ItemCount, boolean Failed, boolean Cancelled);
    }
}

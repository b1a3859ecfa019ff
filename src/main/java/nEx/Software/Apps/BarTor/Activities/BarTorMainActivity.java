/*
 * Main screen that builds a product list from either a barcode scan or a typed title, and then
 * starts a search for the product the user checks. A scan goes through the ZXing integrator; its
 * contents become the UPC of a new Products collection, which the GoogleBase Parser fills. A title
 * comes back from the title-search activity under request code 0 and becomes a one-item list. Each
 * result replaces the shared Products field and gets a fresh ProductsAdapter. That field is also
 * handed across configuration changes through onRetainNonConfigurationInstance and
 * loadRetainedProducts.
 */
package nEx.Software.Apps.BarTor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Date;

import nEx.Software.Apps.BarTor.Components.ListAdapters.ProductsAdapter;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.ItemSearch;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Product;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Products;
import nEx.Software.Apps.BarTor.Datafeed.Parsers.GoogleBase.Parser;
import nEx.Software.Apps.BarTor.R;

public class BarTorMainActivity extends BarTorBaseActivity {

    /**
     * Current result collection, replaced wholesale by each scan or title. It stays null until the
     * first result or a retained instance arrives.
     */
    private Products Products;
    private ListView ProductsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main);
        // Single-choice mode is what lets btnSubmit read getCheckedItemPosition to find the
        // product the user picked.
        ProductsList = (ListView) findViewById(R.id.resultList);
        ProductsList.setSelector(R.drawable.transparent);
        ProductsList.setItemsCanFocus(false);
        ProductsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ProductsList.setTextFilterEnabled(true);
        ProductsList.setCacheColorHint(0);
        ProductsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the product's URL with ACTION_VIEW. An empty URL shows a
                // toast instead of starting a viewer.
                if (!"".equals(((Product) ProductsList.getItemAtPosition(position)).getURL())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((Product) ProductsList.getItemAtPosition(position)).getURL())));
                } else {
                    Toast.makeText(BarTorMainActivity.this, "No Product URL!", 2500).show();
                }
                return false;
            }
        });
        findViewById(R.id.btnScanBarcode).setOnClickListener(this.ClickListener);
        findViewById(R.id.btnSearchTitle).setOnClickListener(this.ClickListener);
        findViewById(R.id.btnSubmit).setOnClickListener(this.ClickListener);

        // This must run after ProductsList is looked up, because a restored collection is attached
        // to that list view at once.
        loadRetainedProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean KeyEventHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // History cleanup runs before the default back handling, which closes this screen.
                Application.CleanupHistory();
                KeyEventHandled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_MENU:
                // Returning true consumes the menu key, so only the Menu activity opens and no
                // default handling runs.
                this.startActivity(Application.GetActivityIntent(this, "Menu"));
                KeyEventHandled = true;
                break;
            default:
                KeyEventHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return KeyEventHandled;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult ZXingResult;
        // Three request codes are handled: the ZXing scan, 0 (sent by btnSearchTitle for the title
        // dialog), and the item-search activity's code.
        switch (requestCode) {
            case IntentIntegrator.REQUEST_CODE:
                if (resultCode != Activity.RESULT_CANCELED) {
                    ZXingResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    if (ZXingResult != null) {
                        String ScannedContents = ZXingResult.getContents();
                        // A new collection is built rather than adding to the old one, so results
                        // from an earlier scan or title do not remain in the list.
                        Products = new Products();
                        Products.setUPC(ScannedContents);
                        Parser GoogleBaseParser = new Parser();
                        // The return value is ignored. The adapter below is built from this same
                        // Products object, so the parser's results are expected to land in it.
                        GoogleBaseParser.getProducts(Products);

                        ProductsList.setAdapter(new ProductsAdapter(this, ProductsList, Products));
                    }
                }
                break;
            case 0:
                if (resultCode != Activity.RESULT_CANCELED) {
                    Products = new Products();
                    // Builds a one-item list from the typed title. The first argument is
                    // Products.size(), which is 0 for the collection just created.
                    Products.add(new Product(Products.size(), "UNKNOWN", data.getStringExtra("Title")));
                    ProductsList.setAdapter(new ProductsAdapter(this, ProductsList, Products));
                }
                break;
            case BarTorItemSearchActivity.REQUEST_CODE:
                if (resultCode != Activity.RESULT_CANCELED) {
                    // The "ID" extra defaults to -1 when absent, and that same value is forwarded
                    // to the SearchResults activity.
                    Application.Log("StartingResultsActivity: " + data.getLongExtra("ID", -1));
                    this.startActivity(Application.GetActivityIntent(this, "SearchResults").putExtra("ID", data.getLongExtra("ID", -1)));
                }
                break;
            default:
        }
    }
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the current collection, possibly null, to the next instance; loadRetainedProducts
        // picks it up in onCreate.
        return this.Products;
    }
    private void loadRetainedProducts() {
        Object SavedProducts = this.getLastNonConfigurationInstance();
        // There is nothing retained on a fresh launch, so the list is left without an adapter.
        if (SavedProducts != null) {
            this.Products = (nEx.Software.Apps.BarTor.Database.BusinessObjects.Products) SavedProducts;
            this.ProductsList.setAdapter(new ProductsAdapter(this, ProductsList, Products));
        }
    }

    private View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnScanBarcode:
                    new IntentIntegrator(BarTorMainActivity.this).initiateScan();
                    break;
                case R.id.btnSearchTitle:
                    startActivityForResult(Application.GetActivityIntent(BarTorMainActivity.this, "TitleSearch"), 0);
                    break;
                case R.id.btnSubmit:
                    // getCheckedItemPosition gives a negative value when no row is checked, and
                    // that case shows a toast.
                    if (ProductsList.getCheckedItemPosition() >= 0) {
                        Product SelectedProduct = (Product) ProductsList.getItemAtPosition(ProductsList.getCheckedItemPosition());

                        ItemSearch itemSearch = new ItemSearch();
                        itemSearch.ProductCode(SelectedProduct.getUPC());
                        itemSearch.ProductName(SelectedProduct.getNAME());
                        itemSearch.DateTimeOfSearch(new Date());
                        // The object returned by CreateItemSearch replaces the one built here, and
                        // the returned object's ID is logged and passed to SearchForProduct.
                        itemSearch = Application.DATABASE.CreateItemSearch(itemSearch);

                        Application.Log("ItemSearchID: " + itemSearch.ID());
                        Application.SearchForProduct(BarTorMainActivity.this, itemSearch);
                    } else {
                        Toast.makeText(BarTorMainActivity.this, "Must Select A Product First", 2500).show();
                    }
                    break;
            }
        }
    };
}

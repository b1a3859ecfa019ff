package nEx.Software.Apps.BarTor.Datafeed.Parsers.GoogleBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nEx.Software.Apps.BarTor.Database.BusinessObjects.Product;
import nEx.Software.Apps.BarTor.Database.BusinessObjects.Products;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

////////////////////////////////////////////////////////////////////////////////////////////////////
// Google Base product feed parser
////////////////////////////////////////////////////////////////////////////////////////////////////
public class Parser extends DefaultHandler {

	// Variables:

	// Control Variables
	private Stack<String> xmlTags = new Stack<String>();
	private boolean insideEntryTitle = false;
	private StringBuilder entryTitle = new StringBuilder();

	// Object Variables:
	private Products products;

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Function for Grabbing Items from the internet
	////////////////////////////////////////////////////////////////////////////////////////////////
	public void getProducts(Products products) {

		// Kept in a field because the SAX callbacks add to and update this list while parse runs.
		this.products = products;
		URL url;
		try {
			// Asks for at most 25 results, sorted by price from lowest to highest. The UPC is
			// placed into the query as it is, without encoding. The server's address is the
			// GoogleBase.Address setting, when one is given.
			url = new URL(
					System.getProperty("GoogleBase.Address", "http://www.google.com") + "/base/feeds/snippets/" + "?bq=" + products.getUPC()
							+ "[item%20type%3Aproducts]"
							+ "&max-results=25&orderby=price(float%20USD)&sortorder=ascending");
			try {
				// get a HttpConnection
				HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

				// get an InputStream from the connection
				InputStream inputStream = httpConnection.getInputStream();

				// create the factory
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);

				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				// create a parser
				SAXParser parser = factory.newSAXParser();

				// parser the stream
				parser.parse(inputStream, this);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// A title starts a new product only when its direct parent is entry. Feed-level titles are
		// skipped.
		if (localName.equals("title") && xmlTags.peek().equals("entry")) {
			insideEntryTitle = true;
		}
		if (localName.equals("link") && "alternate".equals(attributes.getValue("rel"))
				&& xmlTags.peek().equals("entry")) {
			try {
				// Applies to the last Product added, so the entry's title must come before its
				// link.
				products.get(products.size() - 1).setWEBSITE(new URL(attributes.getValue("href")).getHost());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			products.get(products.size() - 1).setURL(attributes.getValue("href"));
		}
		// The push comes after the checks, so peek above returns the parent element rather than
		// this one.
		xmlTags.push(localName);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Popping on every end tag keeps the stack in step with nesting, so peek in characters
		// returns the innermost open element.
		xmlTags.pop();
		if (insideEntryTitle) {
			insideEntryTitle = false;
			// The UPC is removed before trimming. For example, "Widget 012345" with UPC "012345"
			// becomes "WIDGET".
			String thisProductName = entryTitle.toString().toUpperCase().replace(
					products.getUPC(), "").trim();
			entryTitle.setLength(0);
			// The ID is the list size before adding, so products are numbered 0, 1, 2 and so on.
			products.add(new Product(products.size(), products.getUPC(), thisProductName));
			System.out.println();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (insideEntryTitle) {
			// Text may come in several pieces; the product is added when the title ends.
			entryTitle.append(ch, start, length);
		}
		// Condition and price text go to the most recently added product.
		if (xmlTags.peek().equals("condition")) {
			products.get(products.size() - 1).setCONDITION(products.get(products.size() - 1).getCONDITION()
					+ new String(ch, start, length).toUpperCase());
		}
		if (xmlTags.peek().equals("price")) {
			products.get(products.size() - 1).setPRICE(products.get(products.size() - 1).getPRICE()
					+ new String(ch, start, length).toUpperCase());
		}
	}
}

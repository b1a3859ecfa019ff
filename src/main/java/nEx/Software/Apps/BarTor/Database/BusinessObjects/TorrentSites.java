/*
 * Typed list of TorrentSite with no added behaviour.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.ArrayList;

public class TorrentSites extends ArrayList<TorrentSite> {

	private static final long	serialVersionUID	= 4678313311370277718L;

	public TorrentSites() {

	}
}

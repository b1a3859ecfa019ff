/*
 * Typed list of ClientSite with no added behaviour.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

import java.util.ArrayList;

public class ClientSites extends ArrayList<ClientSite> {

	private static final long	serialVersionUID	= -1688363667131487407L;

	public ClientSites() {

	}
}

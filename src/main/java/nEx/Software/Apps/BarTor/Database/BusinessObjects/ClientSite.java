/*
 * Holds one remote client site's connection settings and type, with getter and setter pairs that
 * share the field names. The submitter reads the host, port, user name, password and type to build
 * its request, and the active flag is only stored here.
 */
package nEx.Software.Apps.BarTor.Database.BusinessObjects;

public class ClientSite {

	private long ID;
	private String Host;
	/**
	 * Kept as text, but the submitter passes it to Integer.parseInt and also concatenates it into
	 * the URL, so it must be a plain decimal number.
	 */
	private String PortNumber;
	private String UserName;
	private String Password;
	/**
	 * The submitter compares this exactly, case included, against fixed type strings to pick a
	 * request format.
	 */
	private String ClientSiteType;
	private boolean IsActiveClientSite;
	
	public ClientSite() {}
	
	public ClientSite(	long ID,
						String Host,
						String PortNumber,
						String UserName,
						String Password,
						String ClientSiteType,
						boolean IsActiveClientSite	) {
	
		this.ID = ID;
		this.Host = Host;
		this.PortNumber = PortNumber;
		this.UserName = UserName;
		this.Password = Password;
		this.ClientSiteType = ClientSiteType;
		this.IsActiveClientSite = IsActiveClientSite;
	}
	
	public long ID() {
		
		return ID;
	}
	
	public void ID(long value) {
		
		ID = value;
	}
	
	public String Host() {
		
		return Host;
	}
	
	public void Host(String value) {
		
		Host = value;
	}
	
	public String PortNumber() {
		
		return PortNumber;
	}
	
	public void PortNumber(String value) {
		
		PortNumber = value;
	}
	
	public String UserName() {
		
		return UserName;
	}
	
	public void UserName(String value) {
		
		UserName = value;
	}
	
	public String Password() {
		
		return Password;
	}
	
	public void Password(String value) {
		
		Password = value;
	}
	
	public String ClientSiteType() {
		
		return ClientSiteType;
	}
	
	public void ClientSiteType(String value) {
		
		ClientSiteType = value;
	}
	
	public boolean IsActiveClientSite() {
		
		return IsActiveClientSite;
	}
	
	public void IsActiveClientSite(boolean value) {
		
		IsActiveClientSite = value;
	}
	
	/**
	 * Only the host is returned, so two sites on the same host with different ports print
	 * identically.
	 */
	public String toString() {
		
		return Host;
	}
}

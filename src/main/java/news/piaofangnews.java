/*
 * Holds five strings in constructor order: rid, name, wk, wboxoffice and tboxoffice. wk is stored
 * but has no getter, so only the other four can be read back.
 */
package news;

public class piaofangnews {

	private String rid;
	private String name;
	private String wk;
	private String wboxoffice;
	private String tboxoffice;

	public piaofangnews(String rid, String name, String wk, String wboxoffice, String tboxoffice) {
		this.rid = rid;
		this.name = name;
		this.wk = wk;
		this.wboxoffice = wboxoffice;
		this.tboxoffice = tboxoffice;
	}

	public String getRid() {
		return rid;
	}

	public String getName() {
		return name;
	}

	public String getWboxoffice() {
		return wboxoffice;
	}

	public String getTboxoffice() {
		return tboxoffice;
	}
}

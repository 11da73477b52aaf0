/*
 * Holds four strings, pic, title, vv and createtime, set in that constructor order and returned
 * unchanged by the getters; none is checked for null.
 */
package news;

public class shipinnews {

	private String pic;
	private String title;
	private String vv;
	private String createtime;

	public shipinnews(String pic, String title, String vv, String createtime) {
		this.pic = pic;
		this.title = title;
		this.vv = vv;
		this.createtime = createtime;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getVv() {
		return vv;
	}

	public String getCreatetime() {
		return createtime;
	}
}

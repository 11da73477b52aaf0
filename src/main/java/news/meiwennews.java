/*
 * Holds five strings of one list entry, url, urlpic, laiyuan, title and time, in constructor
 * order. None of them is checked, so any may be empty.
 */
package news;

public class meiwennews {

	private String url;
	private String urlpic;
	private String laiyuan;
	private String title;
	private String time;

	public meiwennews(String url, String urlpic, String laiyuan, String title, String time) {
		this.url = url;
		this.urlpic = urlpic;
		this.laiyuan = laiyuan;
		this.title = title;
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlpic() {
		return urlpic;
	}

	public String getLaiyuan() {
		return laiyuan;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}

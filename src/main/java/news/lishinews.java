/*
 * Holds four strings, xiangxi, pic, title and year, passed to the constructor in that order and
 * read back unchanged by the getters.
 */
package news;

public class lishinews {

	private String xiangxi;
	private String pic;
	private String title;
	private String year;

	public lishinews(String xiangxi, String pic, String title, String year) {
		this.xiangxi = xiangxi;
		this.pic = pic;
		this.title = title;
		this.year = year;
	}

	public String getXiangxi() {
		return xiangxi;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getYear() {
		return year;
	}
}

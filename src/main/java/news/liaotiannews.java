/*
 * Holds one message text and its flag string, both fixed at construction.
 */
package news;

public class liaotiannews {

	private String flag;
	private String message;

	public liaotiannews(String flag, String message) {
		this.flag = flag;
		this.message = message;
	}

	public String getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}
}

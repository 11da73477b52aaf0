/*
 * Checks that the adapter picks a row layout by flag: the "a" message gets a row with only the
 * send text, and the "b" message one with only the receive text. The second getView call gets the
 * first row back as convertView, yet it must still return a row without the send view.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.xiaohua0417.R;

import java.util.Arrays;

import news.liaotiannews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {

	@Test
	public void sentAndReceivedMessagesGetTheirOwnRows() {
		liaotianAdapter rows = new liaotianAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(new liaotiannews("a", "你好"), new liaotiannews("b", "在吗")));
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		View sent = rows.getView(0, null, parent);
		assertEquals("你好", ((TextView) sent.findViewById(R.id.tv_liaotiansend)).getText().toString());
		assertNull(sent.findViewById(R.id.tv_liaotianget));

		View received = rows.getView(1, sent, parent);
		assertEquals("在吗", ((TextView) received.findViewById(R.id.tv_liaotianget)).getText().toString());
		assertNull(received.findViewById(R.id.tv_liaotiansend));
	}
}

/*
 * Binds chat messages to list rows. Each item's flag picks one of two row layouts, and the message
 * text goes into that layout's single TextView. A new row is inflated on every getView call, so a
 * recycled convertView is replaced rather than reused. The adapter keeps the caller's list
 * reference, not a copy.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xiaohua0417.R;

import java.util.List;

import news.liaotiannews;

public class liaotianAdapter extends BaseAdapter {
	

	private Context context;
	
	private List<liaotiannews> newsList;
	
	/**
	 * Both fields are shared by all rows, and each getView call overwrites one of them with the
	 * view of the row it just inflated.
	 */
	TextView tv_liaotiansend;
	TextView tv_liaotianget;
	
	public liaotianAdapter(Context context,List<liaotiannews> newsList){
		this.context=context;
		this.newsList=newsList;
	}
	
	
	@Override
	public int getCount() {

		return newsList.size();
	}

	@Override
	public Object getItem(int position) {

		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are row positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		liaotiannews news=newsList.get(position);
		String flag=news.getFlag();
		
			// "a" marks a sent message, "b" a received one
			if(flag.equals("a")){
				convertView=LayoutInflater.from(context).inflate(R.layout.liaotian_itemsend, null);
				tv_liaotiansend=(TextView) convertView.findViewById(R.id.tv_liaotiansend);
				
				String text=news.getMessage();
				
				tv_liaotiansend.setText(text);
			}
			else if(flag.equals("b")){
				convertView=LayoutInflater.from(context).inflate(R.layout.liaotian_itemget, null);
				tv_liaotianget=(TextView) convertView.findViewById(R.id.tv_liaotianget);
				
				String text=news.getMessage();
				
				tv_liaotianget.setText(text);
			}
			return convertView;
	}
	/*下面是liaotianitem中的控件*/
	class ViewHolder{
		TextView tv_liaotiansend;
		TextView tv_liaotianget;
		
	}
	
	
}

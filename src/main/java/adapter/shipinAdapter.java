/*
 * Binds video items to rows showing a thumbnail, a title and a creation time, reusing recycled
 * rows through a ViewHolder stored in the row's tag. For each item, getView parses the time string
 * as a long and formats month, day and hour:minute separately. It then joins them with the Chinese
 * month and day markers. A time string that is not a plain decimal number makes Long.parseLong
 * throw NumberFormatException. Items without a picture clear the recycled image.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiaohua0417.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import news.shipinnews;

public class shipinAdapter extends BaseAdapter {

	private Context context;
	private List<shipinnews> newsList;
	
	public shipinAdapter(Context context,List<shipinnews> newsList){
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
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();	
			convertView = LayoutInflater.from(context).inflate(R.layout.shipin_item, null);
			holder.iv_shipinpic=(ImageView)convertView.findViewById(R.id.iv_shipinpic);
			holder.tv_shipintitle=(TextView) convertView.findViewById(R.id.tv_shipintitle);
			holder.tv_shipintime=(TextView) convertView.findViewById(R.id.tv_shipintime);
			
			convertView.setTag(holder);
		}
		else{			
			holder=(ViewHolder)convertView.getTag();
		}		
		
		shipinnews news=newsList.get(position);
		
		String pic=news.getPic();
		String title=news.getTitle();
		String time=news.getCreatetime();
		
		
		// creation time is given in epoch milliseconds
		Long time1 = Long.parseLong(time);		
		
		// Each formatter uses the device's default time zone and locale. MM and dd are zero-padded
		// to two digits, and HH is the 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		// java.sql.Date extends java.util.Date, so the formatters accept it. All three Date
		// objects wrap the same millisecond value.
		Date dt = new java.sql.Date(time1);
		String ftime1 = sdf.format(dt);
		
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
		Date dt1 = new java.sql.Date(time1);
		String ftime2 = sdf1.format(dt1);
		
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		Date dt2 = new java.sql.Date(time1);
		String ftime3 = sdf2.format(dt2);
		
		// The image is loaded only when the picture URL is not empty; otherwise the recycled row's
		// image is cleared. The title and time are shown for every item.
		if(pic!=null&&!pic.equals("")){
			Picasso.with(context).load(pic).into(holder.iv_shipinpic);
		}else{
			Picasso.with(context).cancelRequest(holder.iv_shipinpic);
			holder.iv_shipinpic.setImageDrawable(null);
		}
		holder.tv_shipintitle.setText(title);
		// The parts are joined without spaces: two-digit month, 月, two-digit day, 日, then hour and
		// minute.
		holder.tv_shipintime.setText(ftime1+"月"+ftime2+"日"+ftime3);
		return convertView;
	}
	class ViewHolder{
		ImageView iv_shipinpic;
		TextView tv_shipintitle;	
		TextView tv_shipintime;
	}
	
	
}

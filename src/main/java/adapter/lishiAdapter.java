/*
 * Fills history rows with a picture, a title, a year and detail text taken from each lishinews
 * item. A row is inflated once, and its child views are looked up and kept in a ViewHolder stored
 * as the row's tag. Recycled rows reuse that holder, so getView only rebinds data. Pictures load
 * asynchronously through Picasso, and items with no picture use a fixed fallback URL.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaohua0417.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import news.lishinews;

public class lishiAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<lishinews> newsList;
	
	public lishiAdapter(Context context,List<lishinews> newsList){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.lishi_item, null);
			holder.iv_lishilogo = (ImageView)convertView.findViewById(R.id.iv_lishilogo);
			holder.tv_lishititle = (TextView)convertView.findViewById(R.id.tv_lishititle);
			holder.tv_lishiyear = (TextView) convertView.findViewById(R.id.tv_lishiyear);
			holder.tv_lishixiangxi=(TextView) convertView.findViewById(R.id.tv_lishixiangxi);
			holder.ll_lishiitem=(LinearLayout) convertView.findViewById(R.id.ll_lishiitem);	
			// An alpha of 200 out of 255 makes the row background partly transparent. It is set
			// only at first inflation, because recycled rows keep the alpha already applied.
			holder.ll_lishiitem.getBackground().setAlpha(200);
			
			convertView.setTag(holder);//将视图holder存储在convertView中
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		lishinews news = newsList.get(position);	
		String pic=news.getPic();	
		String title=news.getTitle();	
		String year=news.getYear();
		String xiangxi=news.getXiangxi();
		
		
		// A null or empty picture string is replaced by the fallback URL, so every row requests an
		// image from Picasso.
		if(pic==null||pic.equals("")){
			
			pic="http://pic.wenwen.soso.com/p/20110926/20110926220011-705751744.jpg";			
		}		
		if(pic!=null){
			// A newer Picasso request into the same recycled ImageView replaces an older pending
			// one, so a scrolled-away item's image does not land in this row.
			Picasso.with(context).load(pic).into(holder.iv_lishilogo);
			holder.tv_lishiyear.setText(year);		
			holder.tv_lishititle.setText(title);
			holder.tv_lishixiangxi.setText(xiangxi);
		}		
		return convertView;
	}	
	
	
	
	/*这里把item中的几个控件写成为一个对象类，为了节省内存资源,
	 * 避免重复得到实例的时候浪费资源。加载过的视图会被存储到convertView当中   
	 * 以在adapter中设置holder对象，也是对节省内存的优化
	 */
	class ViewHolder{
		TextView tv_lishititle;
		TextView tv_lishiyear;
		ImageView iv_lishilogo;
		TextView tv_lishixiangxi;
		
		LinearLayout ll_lishiitem;
	}
	
	
	
}

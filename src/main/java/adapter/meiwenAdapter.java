/*
 * Binds article items to rows inflated from meiwen_item: a picture URL, a title, a source and a
 * time. getView first gets a holder, either by inflating the row and looking up its child views or
 * by reading the recycled row's tag. It then writes the current item's values into the holder's
 * views. Images are fetched by Picasso, and items without a picture clear the image so a recycled
 * row does not keep another item's picture.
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

import news.meiwennews;

public class meiwenAdapter extends BaseAdapter {
	
	private Context context;
	private List<meiwennews> newsList;
	
	public meiwenAdapter(Context context,List<meiwennews> newsList){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.meiwen_item, null);
			holder.iv_meiwenpic = (ImageView) convertView.findViewById(R.id.iv_meiwenpic);
			holder.tv_meiwentitle = (TextView)convertView.findViewById(R.id.tv_meiwentitle);
			holder.tv_meiwenlaiyuan = (TextView) convertView.findViewById(R.id.tv_meiwenlaiyuan);
			holder.ll_meiwen=(LinearLayout)convertView.findViewById(R.id.ll_meiwen);
			holder.tv_meiwentime=(TextView) convertView.findViewById(R.id.tv_meiwentime);
			
			// Storing the holder as the tag lets the else branch recover the child views without
			// calling findViewById again.
			convertView.setTag(holder);
			
		}		
		else
		{
			holder=(ViewHolder) convertView.getTag();
		}	
		meiwennews news = newsList.get(position);
		String pic=news.getUrlpic();
		String title=news.getTitle();
		String laiyuan=news.getLaiyuan();
		String time=news.getTime();
		
		// The image is loaded only for items with a non-empty picture URL; other items clear the
		// recycled row's image. The three text fields are set for every item.
		if(pic!=null&&!pic.equals("")){
			Picasso.with(context).load(pic).into(holder.iv_meiwenpic);
		}else{
			// Cancelling first stops a still-pending load, started for this row's previous item,
			// from filling the image after it has been cleared.
			Picasso.with(context).cancelRequest(holder.iv_meiwenpic);
			holder.iv_meiwenpic.setImageDrawable(null);
		}
		holder.tv_meiwenlaiyuan.setText(laiyuan);
		holder.tv_meiwentitle.setText(title);
		holder.tv_meiwentime.setText(time);
		return convertView;
		
	}
	
	class ViewHolder{
		
		ImageView iv_meiwenpic;
		TextView tv_meiwentitle;
		TextView tv_meiwenlaiyuan;
		LinearLayout ll_meiwen;
		TextView tv_meiwentime;		
	}
	
}

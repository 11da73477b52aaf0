/*
 * Shows box-office ranking rows. Each piaofangnews item supplies a rank, a film name and two
 * box-office strings, all shown as text in rows inflated from piaofang_item. Recycled rows are
 * reused through a ViewHolder stored in the row's tag, so child views are looked up only when a
 * row is first inflated.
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

import news.piaofangnews;

public class piaofangAdapter extends BaseAdapter {
	
	private Context context;
	private List<piaofangnews> newsList;
	
	public piaofangAdapter(Context context,List<piaofangnews> newsList){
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
		 	convertView = LayoutInflater.from(context).inflate(R.layout.piaofang_item, null);
		 	holder.tv_piaofangrid = (TextView) convertView.findViewById(R.id.tv_piaofangrid);
		 	holder.tv_piaofangname = (TextView) convertView.findViewById(R.id.tv_piaofangname);
		 	holder.tv_piaofangwboxoffice = (TextView) convertView.findViewById(R.id.tv_piaofangwboxoffice);
		 	holder.tv_piaofangtboxoffice = (TextView) convertView.findViewById(R.id.tv_piaofangtboxoffice);
			
			convertView.setTag(holder);
			
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}		
		piaofangnews news=newsList.get(position);
		
		String rid=news.getRid();
		String name=news.getName();
		String wb=news.getWboxoffice();
		String tb=news.getTboxoffice();
		// Rank and name are decorated before display: rid "3" becomes "NO:3" and name "Alpha"
		// becomes "《Alpha》". A null value is concatenated as the text "null".
		holder.tv_piaofangrid.setText("NO:"+rid);
		holder.tv_piaofangname.setText("《"+name+"》");
		// The two box-office strings are shown exactly as received, with no formatting.
		holder.tv_piaofangwboxoffice.setText(wb);
		holder.tv_piaofangtboxoffice.setText(tb);
		
		return convertView;
	}
	
	class ViewHolder{
		
		TextView tv_piaofangrid;
		TextView tv_piaofangname;
		TextView tv_piaofangwboxoffice;
		TextView tv_piaofangtboxoffice;	
	}

}

/*
 * Supplies a fixed grid of nine share targets. Each cell shows a label from name and an icon
 * loaded through AppWord.ImgURL with a size argument of 300. getView reuses cells through
 * GridItemHolder, and the position alone picks both icon and label.
 */
package listviewadapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.util.List;
import java.util.Map;

public class Center_Gridview_Adapter extends BaseAdapter 
{
	private List<Map<String, Object>> list;
	private Map<String, Object> map;
	private Context con;
	private String[] name = { "朋友圈", "微信", "新浪微博", "QQ", "QQ空间","腾讯微博","支付宝","生活圈","复制链接"};

	public Center_Gridview_Adapter(Context con) 
	{
		this.con = con;
	}

	@Override
	public int getCount() 
	{
		// Nine cells, positions 0 to 8; each has its own icon branch below, so no reused cell
		// keeps an old image.
		return name.length;
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// New cells look up the image and text views once and store them in the tag; reused cells
		// read them back.
		GridItemHolder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(con).inflate(R.layout.center_gridview_item, null);
			holder = new GridItemHolder();
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.center_share);
			holder.name = (TextView) convertView.findViewById(R.id.center_share_text);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GridItemHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903142", 300)));
		}else if(position==1){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903147", 300)));
		}else if(position==2){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903145", 300)));
		}else if(position==3){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903144", 300)));
		}else if(position==4){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903148", 300)));
		}else if(position==5){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903146", 300)));
			
		}else if(position==6){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903171", 300)));
			
		}else if(position==7){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903149", 300)));
			
		}else if(position==8){
			holder.imageView.setImageURI(Uri.parse(AppWord.ImgURL("res://com.techinone.yourworld/2130903140", 300)));
			
		}
		// The label uses the same position index, so name and the icon chain must cover the same
		// positions.
		holder.name.setText(name[position]);
		return convertView;
	}

	class GridItemHolder
	{
		private SimpleDraweeView imageView;
		private TextView name;
	}
}

/*
 * Binds each AppUtils.appList entry into a row with an icon and a title. Glide loads the icon from
 * the entry's image URL, showing the stub drawable while it loads and again if loading fails. The
 * screen width passed in by the creator sizes every row at bind time, so the rows follow the
 * device width rather than fixed sizes in the item layout.
 */
package com.midevex.PINLocker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows AppUtils.appList. The shared list must not change without notifying this adapter, because
 * getItemCount reads it live.
 */
public class AppListAdapter extends  RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    /**
     * Used only as the context Glide is started with. Both screen sizes are in pixels.
     */
    Context context;
    int screenWidth;
    int screenHeight;
	public AppListAdapter(Context context,int screenWidth,int screenHeight) {
		this.context=context;
        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
	}
	@Override
	public int getItemCount() {
	return  AppUtils.appList.size();
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder, final int position) {
        // The icon is a square one sixth of the screen width, so a 1080 px wide screen gives 180 x
        // 180. The title is given the same width so it lines up under the icon.
        holder.iconImage.getLayoutParams().height=screenWidth/6;
        holder.iconImage.getLayoutParams().width=screenWidth/6;
        holder.titleText.getLayoutParams().width=screenWidth/6;
        // The row height is one fifth of the width (216 px for 1080) plus the title's current
        // height, which leaves room around the icon. A view that has not been laid out yet reports
        // a height of 0 here.
        holder.itemLayout.getLayoutParams().height=(screenWidth/5)+holder.titleText.getHeight();
        Log.e("Info","Info ==>"+(screenWidth/3)+AppUtils.appList.get(position).getImgUrl());
        Glide.with(this.context).load(AppUtils.appList.get(position).getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.iconImage);
        holder.titleText.setText(AppUtils.appList.get(position).getAppName());
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView=null;
        try {
             itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_adapter, parent, false);
        }catch (Exception ex){
            Log.e("Info","Info ==>"+ex.getMessage());
        }
		return new AppViewHolder(itemView);
	}

	/**
	 * Looks up the three child views once for each inflated row, so binding does not search the
	 * view tree again.
	 */
	public class AppViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		ImageView iconImage;
        LinearLayout itemLayout;
		public AppViewHolder(View view) {
			super(view);
			titleText=(TextView)view.findViewById(R.id.txt);
			iconImage=(ImageView) view.findViewById(R.id.img);
            itemLayout=(LinearLayout)view.findViewById(R.id.relativeLayout);
		}
	}
}

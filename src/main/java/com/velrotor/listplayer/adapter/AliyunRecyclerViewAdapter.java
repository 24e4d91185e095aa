/*
 * Binds a JSON array of items to RecyclerView pages that share one inflated layout. On each bind,
 * an item's optional scaleType sets the thumbnail's scale type, and its coverUrl is loaded into
 * the thumbnail through Glide with a transform chosen by scaleMode. The holder's overlay
 * FrameLayout is then handed to itemListener. Only the context, items and listener are kept, so
 * the item count and every bind follow whatever items holds at that moment.
 */
package com.velrotor.listplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daldatix.listplayer.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 阿里云播放器列表适配器.
 */
public final class AliyunRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * 列表项监听
     */
    public interface OnItemListener {
        /**
         * 列表项绑定时回调覆盖层布局
         *
         * @param view     布局
         * @param position 位置
         */
        void onItemUniView(FrameLayout view, int position);
    }

    public final Context context;
    /**
     * getItemCount and every bind index into this array, so RecyclerView only sees changes after
     * the adapter is notified.
     */
    public final JSONArray items = new JSONArray();
    /**
     * Null means binds skip the overlay callback.
     */
    public OnItemListener itemListener = null;

    public AliyunRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself; viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_player_recyclerview_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // No Glide load is started for a non-Activity or finishing Activity context; the overlay
        // callback below still runs. A wrapped context is unwrapped down to its Activity.
        Context activity = context;
        while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
            activity = ((ContextWrapper) activity).getBaseContext();
        }
        if (null != context && activity instanceof Activity && !((Activity) activity).isFinishing()) {
            JSONObject item = items.getJSONObject(position);
            if (item.containsKey("scaleType")) {
                int scaleType = item.getIntValue("scaleType");
                // Codes 1 to 7 map in order to FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER,
                // CENTER_CROP and CENTER_INSIDE, and any other value, such as 0 or 8, gives
                // MATRIX. Without the key, a recycled thumbnail keeps whatever scale type it last
                // had.
                ImageView.ScaleType type = ImageView.ScaleType.MATRIX;
                if (1 == scaleType) {
                    type = ImageView.ScaleType.FIT_XY;
                } else if (2 == scaleType) {
                    type = ImageView.ScaleType.FIT_START;
                } else if (3 == scaleType) {
                    type = ImageView.ScaleType.FIT_CENTER;
                } else if (4 == scaleType) {
                    type = ImageView.ScaleType.FIT_END;
                } else if (5 == scaleType) {
                    type = ImageView.ScaleType.CENTER;
                } else if (6 == scaleType) {
                    type = ImageView.ScaleType.CENTER_CROP;
                } else if (7 == scaleType) {
                    type = ImageView.ScaleType.CENTER_INSIDE;
                }
                itemHolder.thumb.setScaleType(type);
            }
            if (item.containsKey("coverUrl")) {
                String url = item.getString("coverUrl");
                // A missing scaleMode counts as 1, which applies centerInside; 2 gives centerCrop,
                // and any other value, such as 0, loads without a Glide transform.
                int scaleMode = 1;
                if (item.containsKey("scaleMode")) {
                    scaleMode = item.getIntValue("scaleMode");
                }
                RequestBuilder builder = null;
                if (scaleMode == 1) {
                    builder = Glide.with(context).load(url).centerInside();
                } else if (scaleMode == 2) {
                    builder = Glide.with(context).load(url).centerCrop();
                } else {
                    builder = Glide.with(context).load(url);
                }
                builder.into(itemHolder.thumb);
            }
        }
        // Runs on every bind, whether or not an image was loaded, with the overlay of the holder
        // now showing this position.
        if (null != itemListener) {
            itemListener.onItemUniView(itemHolder.uniViewLayout, position);
        }
    }

    /**
     * Finds the thumbnail, player root and overlay once per inflated view.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout uniViewLayout;
        public final ImageView thumb;
        public final FrameLayout playerRoot;

        public ItemViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.img_thumb);
            playerRoot = view.findViewById(R.id.list_player_root);
            uniViewLayout = view.findViewById(R.id.uniview_layout);
        }
    }
}

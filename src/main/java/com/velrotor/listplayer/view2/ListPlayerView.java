/*
 * Hosts a paged RecyclerView of JSON rows and keeps one shared player view attached to the row on
 * screen. The page listener from initPager reacts to selection and release. It moves the player
 * into the selected row, switches its source by uuid, and requests more rows when fewer than five
 * remain past the position. setDatas refills both the player's source list and the adapter rows
 * and clears the refreshing lock that pull-to-refresh and load-more set. Events reach the host
 * through listener as onRefresh, onLoadMore, onPlayItem and onUpdateItemView.
 */
package com.velrotor.listplayer.view2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.source.StsInfo;
import com.daldatix.listplayer.R;
import com.velrotor.listplayer.adapter.AliyunRecyclerViewAdapter;
import com.velrotor.listplayer.adapter.PagerLayoutManager;
import com.velrotor.listplayer.listener.OnListPlayerEventListener;
import com.velrotor.listplayer.listener.OnViewPagerListener;
import com.velrotor.listplayer.view.AlivcSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放列表View
 */
public class ListPlayerView  extends FrameLayout  implements AliyunRecyclerViewAdapter.OnItemListener {

    protected static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Index of the row treated as playing. onPageSelected writes it after calling playItemAt, and
     * selectPosition writes it only inside its delayed task.
     */
    public int currentPosition = 0;
    /**
     * The single player shared by all rows; playItemAt detaches it from its old parent and adds it
     * to the chosen row's playerRoot.
     */
    public com.velrotor.listplayer.player.ListPlayerView playerView = null;
    public RecyclerView recyclerView = null;
    public AliyunRecyclerViewAdapter adapter = null;
    public PagerLayoutManager layoutManager = null;
    public AlivcSwipeRefreshLayout refreshLayout = null;
    public int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * While true, neither page callback sends onLoadMore; setDatas sets it back to false.
     */
    public boolean loadDisabled = false;
    /**
     * Set by a pull-to-refresh or a load-more request and cleared only by setDatas, so at most one
     * onLoadMore goes out per batch of rows.
     */
    public boolean refreshing = false;
    /**
     * Position whose page was released while it was current, or -1 for none. It lets
     * onPageSelected replay that same position instead of returning early.
     */
    public int pendingPlayPosition = -1;
    /**
     * Registered item views keyed by viewId, filled by the full-screen subclass's
     * registerItemViews and read by onItemUniView.
     */
    public final HashMap viewMap = new HashMap();
    /**
     * viewIds in registration order; onItemUniView picks from this list by position modulo its
     * size.
     */
    public final ArrayList viewIds = new ArrayList();

    public OnListPlayerEventListener listener = null;

    /**
     * initPager must run before initViews, because initViews hands layoutManager to the
     * RecyclerView and would pass null otherwise.
     */
    public ListPlayerView(Context context) {
        super(context, null, 0);
        initPager();
        initViews();
    }

    public final void initPager() {
        // The manager and its page listener are created only when absent, so a repeated call keeps
        // the existing ones.
        if (layoutManager == null) {
            layoutManager = new PagerLayoutManager(getContext());
            layoutManager.setItemPrefetchEnabled(true); //开启预取
        }

        //翻页事件监听
        if (layoutManager.pageListener == null) {
            layoutManager.pageListener = new OnViewPagerListener() {

                @Override
                public final void onInitComplete() {
                    //列表初始填充完成

                    //如果有必要，更新“当前播放项索引”
                    final int position = layoutManager.findFirstVisibleItemPosition();
                    // With nothing laid out yet, currentPosition stays as it was.
                    if (position != RecyclerView.NO_POSITION && currentPosition != position) {
                        // Adopts the first visible row so that the first playback matches what is
                        // on screen.
                        currentPosition = position;
                    }

                    //预载更多下一页
                    final int preloadPosition = currentPosition;
                    // Measured from currentPosition: with 12 rows and currentPosition 8, 12 - 8 =
                    // 4 < 5, so onLoadMore is sent unless a request is already outstanding.
                    if (adapter.items.size() - preloadPosition < 5 && !loadDisabled) {
                        if (!refreshing) {
                            refreshing = true;

                            if (listener != null) {
                                listener.onEventCallback("onLoadMore", null);
                            }
                        }
                    }

                    //播放当前项
                    playItemAt(ListPlayerView.this, currentPosition);
                    // Clearing the release mark makes a later onPageSelected for currentPosition
                    // return early.
                    pendingPlayPosition = -1;
                }

                @Override
                public final void onPageRelease(boolean isNext, final int position, final View itemView) {
                    //item滚动释放事件

                    if (currentPosition == position) {
                        // Marks the current row as left, so if the pager settles back on this same
                        // position onPageSelected plays it again.
                        pendingPlayPosition = position;

                        //显示封面
                        AliyunRecyclerViewAdapter.ItemViewHolder holder = (AliyunRecyclerViewAdapter.ItemViewHolder)recyclerView.findViewHolderForLayoutPosition(position);
                        if (holder != null) {
                            // Shows the cover of the row being left while the player is still
                            // attached there.
                            holder.thumb.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public final void onPageSelected(final int position, final boolean isBottom, final View itemView) {
                    //item滚动选中事件

                    if (currentPosition == position && pendingPlayPosition != position) {
                        // The same page was reselected without a release in between, so playback
                        // goes on undisturbed. Example: currentPosition 3, a release of 3 sets
                        // pendingPlayPosition 3, and selecting 3 again then falls through and
                        // replays.
                        return;
                    }

                    //预载更多下一页
                    if (adapter.items.size() - position < 5 && !loadDisabled) {
                        if (!refreshing) {
                            refreshing = true;

                            if (listener != null) {
                                listener.onEventCallback("onLoadMore", null);
                            }
                        }
                    }

                    //播放当前项
                    playItemAt(ListPlayerView.this, position);
                    // Updated after playItemAt, so during that call currentPosition still names
                    // the previous row.
                    currentPosition = position;
                }
            };
        }
    }

    public final void initViews() {
        // With attachToRoot true the returned view is this FrameLayout itself, and the lookups
        // search its newly added children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_player_recyclerview, this, true);
        recyclerView = view.findViewById(R.id.list_player_recyclerview);
        refreshLayout = view.findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeColors(Color.GREEN, Color.BLUE, Color.RED);
        // Pull-to-refresh sets refreshing, which also blocks onLoadMore from both page callbacks
        // until the host answers with setDatas.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public final void onRefresh() {
                //由setDatas重置为false
                refreshing = true;

                if (listener != null) {
                    listener.onEventCallback("onRefresh", null);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AliyunRecyclerViewAdapter(getContext());
        // Registers this view as the adapter's OnItemListener, whose onItemUniView callback is
        // implemented below.
        adapter.itemListener = this;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Out-of-range indexes do nothing. The one shared playerView moves into the row at playIndex.
     * The source changes only when the row's uuid differs from sourceUrl. Rows without a uuid
     * switch no source and send no onPlayItem. If the row has no view holder yet, the player stays
     * in its current parent. Without a playerView yet only onPlayItem is sent.
     */
    public static void playItemAt(ListPlayerView listView, int playIndex) {
        if (playIndex >= 0 && playIndex < listView.adapter.items.size()) {
            //查找可用播放器
            AliyunRecyclerViewAdapter.ItemViewHolder holder = (AliyunRecyclerViewAdapter.ItemViewHolder)listView.recyclerView.findViewHolderForLayoutPosition(playIndex);
            if (listView.playerView != null && holder != null) {
                // A view can have only one parent, so the player is removed from its previous row
                // before addView. Index 0 draws it beneath the row's other children.
                ViewGroup parent = (ViewGroup)listView.playerView.getParent();
                if (parent != null) {
                    parent.removeView(listView.playerView);
                }
                holder.playerRoot.addView(listView.playerView, 0);
            }

            //更新播放源
            JSONObject itemData = listView.adapter.items.getJSONObject(playIndex);
            if (itemData.containsKey("uuid")) {
                String uuid = itemData.getString("uuid");
                // Moving is skipped when the player already holds this uuid. sourceUrl records the
                // uuid last moved to.
                if (uuid != null && listView.playerView != null && !uuid.equals(listView.playerView.sourceUrl)) {
                    com.velrotor.listplayer.player.ListPlayerView player = listView.playerView;
                    StsInfo stsInfo = player.stsInfo;
                    // When STS credentials are set they are passed with the move; otherwise the
                    // plain uuid overload is used.
                    if (stsInfo != null) {
                        player.listPlayer.moveTo(uuid, stsInfo);
                    } else {
                        player.listPlayer.moveTo(uuid);
                    }
                    player.sourceUrl = uuid;
                } else if (listView.playerView != null) {
                    //已是当前播放源，隐藏封面
                    listView.setCoverVisible(false);
                }

                JSONObject sendVal = new JSONObject();
                sendVal.put("position", playIndex);

                //更新视图
                String viewId = null;
                // viewId stays null when the row has no holder or an empty uni-view layout.
                holder = (AliyunRecyclerViewAdapter.ItemViewHolder)listView.recyclerView.findViewHolderForLayoutPosition(playIndex);
                if (holder != null) {
                    ViewGroup uniViewLayout = holder.uniViewLayout;
                    if (uniViewLayout.getChildCount() > 0) {
                        viewId = ((ListItemView)uniViewLayout.getChildAt(0)).viewId;
                    }
                }
                sendVal.put("viewId", viewId);

                if (listView.listener != null) {
                    listView.listener.onEventCallback("onPlayItem", sendVal);
                }
            }
        }
    }

    public void setCoverVisible(boolean visible) {
        // Acts on the row at currentPosition, not on any given index; a row without a laid-out
        // holder is left alone.
        final AliyunRecyclerViewAdapter.ItemViewHolder holder = (AliyunRecyclerViewAdapter.ItemViewHolder)recyclerView.findViewHolderForLayoutPosition(currentPosition);
        if (holder != null) {
            holder.thumb.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void selectPosition(final int position) {
        if (recyclerView != null) {
            if (position >= 0 && position < adapter.items.size()) {
                // A different position is only scrolled to after 250 ms, with currentPosition set
                // inside the same delayed task. This path starts no playback itself.
                if (currentPosition != position) {
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            currentPosition = position;
                            recyclerView.scrollToPosition(currentPosition);
                        }
                    }, 250);
                    return;
                }

                // Reselecting the current position calls playItemAt after 100 ms. Out-of-range
                // positions and a missing recyclerView do nothing.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        playItemAt(ListPlayerView.this, currentPosition);
                    }
                }, 100);
            }
        }
    }

    public JSONObject getCurrentItem() {
        // Returns position and viewId for currentPosition; viewId is null when the row isn't laid
        // out or has no uni view, and an empty list gives null.
        if (currentPosition >= 0 && currentPosition < adapter.items.size()) {
            JSONObject sendVal = new JSONObject();
            sendVal.put("position", currentPosition);

            //更新视图
            String viewId = null;
            AliyunRecyclerViewAdapter.ItemViewHolder holder = (AliyunRecyclerViewAdapter.ItemViewHolder)recyclerView.findViewHolderForLayoutPosition(currentPosition);
            if (holder != null) {
                ViewGroup uniViewLayout = holder.uniViewLayout;
                if (uniViewLayout.getChildCount() > 0) {
                    viewId = ((ListItemView)uniViewLayout.getChildAt(0)).viewId;
                }
            }
            sendVal.put("viewId",viewId);

            return sendVal;
        }

        return null;
    }

    public JSONArray getDatas() {
        // Returns the adapter's own array rather than a copy, so edits made through it still need
        // notifyDataSetChanged to show.
        return adapter.items;
    }

    public final void setDatas(JSONArray datas) {
        // Resetting both flags reopens onLoadMore for the new rows.
        loadDisabled = false;
        refreshing = false;

        //结束下拉
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            if (playerView != null) {
                //更新播放源
                if (datas != null && datas.size() > 0) {
                    playerView.listPlayer.clear();
                    for (int i = 0; i < datas.size(); i++) {
                        JSONObject data = datas.getJSONObject(i);
                        // Each source is keyed by the row's uuid, which playItemAt later passes to
                        // moveTo. videoUrl wins over videoId, and rows lacking a uuid or both
                        // fields are still shown but get no source.
                        if (data.containsKey("uuid")) {
                            String uuid = data.getString("uuid");
                            if (data.containsKey("videoUrl")) {
                                String videoUrl = data.getString("videoUrl");
                                playerView.listPlayer.addUrl(videoUrl, uuid);
                            } else if (data.containsKey("videoId")) {
                                String videoId = data.getString("videoId");
                                playerView.listPlayer.addVid(videoId, uuid);
                            }
                        }
                    }
                }
            }

            //更新视图
            adapter.items.clear();
            if (datas != null) {
                adapter.items.addAll(datas);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlayerView(com.velrotor.listplayer.player.ListPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setViewListener(OnListPlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onItemUniView(FrameLayout parentUniView, int position) {
        //返回视图位置索引
        JSONObject sendVal = new JSONObject();
        sendVal.put("position", position);

        //更新视图
        if (parentUniView.getChildCount() > 0) {
            sendVal.put("viewId", ((ListItemView) parentUniView.getChildAt(0)).viewId);
        } else {
            //按位置轮流复用已登记的视图
            if (viewIds.size() > 0) {
                // Registered views rotate by position: with 3 ids, position 7 gives 7 % 3 = 1, the
                // second id, so positions 1, 4 and 7 share one view.
                int idx = position % viewIds.size();
                String viewId = (String)viewIds.get(idx);
                View view = (ListItemView) viewMap.get(viewId);
                if (view != null) {
                    // Detaching is required before addView, and it takes the view away from
                    // whichever row showed it before.
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    parentUniView.addView(view);
                }
                // The id is reported even when viewMap holds no view for it.
                sendVal.put("viewId", viewId);
            }
        }

        // With no registered views the event carries only position.
        if (listener != null) {
            listener.onEventCallback("onUpdateItemView", sendVal);
        }
    }
}

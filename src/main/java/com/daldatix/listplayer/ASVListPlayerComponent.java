/*
 * Exposes a scrolling video list player to uni-app pages as a component whose host view is a
 * ListPlayerContainer. JS calls arrive as UniJSMethod methods. They reach into the container's
 * list registry, adapter and player view to load or edit items, control playback and switch full
 * screen. The component registers itself as the container's event listener, so player events come
 * back through onEventCallback. initListPlayer should come first: it stores the event callback and
 * passes on the page size that loadMoreDatas compares pages against. onActivityDestroy stops and
 * releases the player and detaches the listener.
 */
package com.daldatix.listplayer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IPlayer;
import com.velrotor.listplayer.adapter.AliyunRecyclerViewAdapter;
import com.velrotor.listplayer.core.FullScreenEnterTask;
import com.velrotor.listplayer.core.FullScreenExitTask;
import com.velrotor.listplayer.core.ListPlayerContainer;
import com.velrotor.listplayer.listener.OnListPlayerEventListener;
import com.velrotor.listplayer.player.ListPlayerView;
import com.velrotor.listplayer.registry.PlayerViewRegistry;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniVContainer;

import java.util.HashMap;

public class ASVListPlayerComponent extends UniVContainer<ListPlayerContainer> 
		implements OnListPlayerEventListener {
	
	/**
	 * Set by initListPlayer and null until then. Until it is set, events reach the page only as
	 * component events.
	 */
	private UniJSCallback mEventCallback = null;

	public ASVListPlayerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
	}

	@Override
	public ListPlayerContainer initComponentHostView(Context context) {
		ListPlayerContainer listView = new ListPlayerContainer(context, 0);
		// This registration is what routes the container's events into onEventCallback.
		listView.setEventListener(this);
		listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return listView;
	}

	/**
	 * Each event goes out twice. It is fired as a component event with the payload under "detail".
	 * If a callback is stored, it is also sent as a {type, data} object through
	 * invokeAndKeepAlive, so the same callback keeps receiving later events.
	 */
	@Override
	public void onEventCallback(String event, Object data) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("detail", data);
		fireEvent(event, params);
		if (mEventCallback != null) {
			JSONObject res = new JSONObject();
			res.put("data", data);
			res.put("type", event);
			mEventCallback.invokeAndKeepAlive(res);
		}
	}

	@UniJSMethod
	public void initListPlayer(JSONObject options, UniJSCallback callback) {
		// Stored even when options is null, and a later call replaces the earlier callback.
		mEventCallback = callback;
		ListPlayerContainer listView = getHostView();
		// Every key is optional. A missing key leaves that setting as it was.
		if (options != null) {
			if (options.containsKey("pageSize")) {
				listView.listView.setPageSize(options.getIntValue("pageSize"));
			}
			if (options.containsKey("stsInfo")) {
				listView.setStsInfo(options.getJSONObject("stsInfo"));
			}
			if (options.containsKey("enablePlayIcon")) {
				// Read by pausePlay to decide whether the play icon appears on pause.
				listView.playerView.showIconOnPause = options.getBooleanValue("enablePlayIcon");
			}
		}
	}
	
	@UniJSMethod
	public void loadDatas(JSONArray datas) {
		ListPlayerContainer listView = getHostView();
		// Hands the whole array to the registry. Unlike loadMoreDatas, this path does not check
		// loadDisabled here.
		listView.listView.setDatas(datas);
	}
	
	@UniJSMethod
	public void loadMoreDatas(JSONArray datas) {
		PlayerViewRegistry videoListView = getHostView().listView;
		// Once a short page has set loadDisabled, later pages are dropped. The refresh indicator is
		// still stopped below.
		if (!videoListView.loadDisabled && datas != null) {
			// fewer items than a page means the end of the list was reached
			if (datas.size() < videoListView.pageSize) {
				// Example: with pageSize 10, a page of 7 items sets the flag, so every later
				// loadMoreDatas call is ignored. A page of exactly 10 keeps paging open.
				videoListView.loadDisabled = true;
			}
			// The refreshing flag is cleared only when a page is accepted.
			videoListView.refreshing = false;
			if (videoListView.adapter != null) {
				// Items with a uuid are registered with the player by videoUrl, or by videoId when
				// there is no videoUrl. Items without a uuid, or with neither key, still go into
				// the adapter but not into the player.
				if (videoListView.playerView != null && datas.size() > 0) {
					for (int i = 0; i < datas.size(); i++) {
						JSONObject item = datas.getJSONObject(i);
						if (item.containsKey("uuid")) {
							String uuid = item.getString("uuid");
							if (item.containsKey("videoUrl")) {
								String videoUrl = item.getString("videoUrl");
								videoListView.playerView.listPlayer.addUrl(videoUrl, uuid);
							} else if (item.containsKey("videoId")) {
								String videoId = item.getString("videoId");
								videoListView.playerView.listPlayer.addVid(videoId, uuid);
							}
						}
					}
				}
				AliyunRecyclerViewAdapter adapter = videoListView.adapter;
				adapter.items.addAll(datas);
				// The start index is computed after addAll. Example: 20 existing items plus 5 new
				// ones gives size 25, so rows 20 to 24 are reported as inserted.
				adapter.notifyItemRangeInserted(adapter.items.size() - datas.size(), datas.size());
			}
		}
		videoListView.refreshLayout.setRefreshing(false);
	}

	@UniJSMethod
	public void setSpeed(float speed) {
		ListPlayerContainer listView = getHostView();
		listView.setSpeed(speed);
	}
	
	@UniJSMethod
	public void setLoop(boolean loop) {
		// getAliListPlayer may return null, and then the setting is dropped without error.
		AliListPlayer player = getHostView().getAliListPlayer();
		if (player != null) {
			player.setLoop(loop);
		}
	}
	
	@UniJSMethod
	public void setPreloadCount(int count) {
		AliListPlayer player = getHostView().getAliListPlayer();
		if (player != null) {
			player.setPreloadCount(count);
		}
	}
	
	@UniJSMethod
	public void moveTo(int position) {
		ListPlayerContainer listView = getHostView();
		listView.scrollToPosition(position);
	}
	
	@UniJSMethod
	public void moveToNext() {
		ListPlayerContainer listView = getHostView();
		listView.scrollToNext();
	}
	
	@UniJSMethod
	public void moveToPrev() {
		ListPlayerContainer listView = getHostView();
		listView.scrollToPrevious();
	}
	
	@UniJSMethod
	public void pausePlay() {
		ListPlayerView playerView = getHostView().playerView;
		// The paused flag makes a repeated call do nothing. The play icon is shown only if
		// enablePlayIcon was set true.
		if (!playerView.paused) {
			playerView.paused = true;
			if (playerView.showIconOnPause) {
				playerView.playIconView.setVisibility(View.VISIBLE);
			}
			playerView.listPlayer.pause();
		}
	}
	
	@UniJSMethod
	public void resumePlay() {
		ListPlayerView playerView = getHostView().playerView;
		if (playerView.paused) {
			playerView.paused = false;
			// The icon is hidden on resume whatever enablePlayIcon says.
			playerView.playIconView.setVisibility(View.GONE);
			playerView.listPlayer.start();
		}
	}
	
	@UniJSMethod
	public void seekTo(float position) {
		ListPlayerContainer listView = getHostView();
		// The cast truncates toward zero, so 1500.9 becomes 1500. Accurate mode is requested
		// rather than an inexact seek.
		long time = (long) position;
		ListPlayerView playerView = listView.playerView;
		if (playerView != null) {
			AliListPlayer player = playerView.listPlayer;
			if (player != null) {
				player.seekTo(time, IPlayer.SeekMode.Accurate);
			}
		}
	}
	
	@UniJSMethod
	public void fullScreen(JSONObject options) {
		ListPlayerContainer listView = getHostView();
		// The fullScreen flag stops a second entry. The switch runs 100 ms later on the view's
		// message queue, not inside the JS call.
		if (!listView.fullScreenView.fullScreen) {
			listView.postDelayed(new FullScreenEnterTask(listView, options), 100L);
		}
	}
	
	@UniJSMethod
	public void quitFullScreen() {
		ListPlayerContainer listView = getHostView();
		// Same guard and 100 ms delay as entering, so quitting when not in full screen does
		// nothing.
		if (listView.fullScreenView.fullScreen) {
			listView.postDelayed(new FullScreenExitTask(listView), 100L);
		}
	}
	
	@UniJSMethod
	public void getCurrentItem(UniJSCallback callback) {
		ListPlayerContainer listView = getHostView();
		if (callback != null) {
			// Uses invoke rather than invokeAndKeepAlive, so the callback answers this one query.
			// A null callback means nothing is reported.
			callback.invoke(listView.getCurrentItem());
		}
	}
	
	@UniJSMethod
	public void setItemData(int index, JSONObject data) {
		AliyunRecyclerViewAdapter adapter = getHostView().listView.adapter;
		// An out-of-range index or null data is ignored. Passing data as the change payload lets
		// the bound row apply a partial update.
		if (adapter != null && index >= 0 && index < adapter.items.size() && data != null) {
			adapter.items.set(index, data);
			adapter.notifyItemChanged(index, data);
		}
	}
	
	@UniJSMethod
	public void showRefresh() {
		ListPlayerContainer listView = getHostView();
		listView.listView.refreshLayout.setRefreshing(true);
	}
	
	@UniJSMethod
	public void hideRefresh() {
		ListPlayerContainer listView = getHostView();
		listView.listView.refreshLayout.setRefreshing(false);
	}
	
	@UniJSMethod
	public void setOnBackground(boolean value) {
		ListPlayerContainer listView = getHostView();
		listView.setOnBackground(value);
	}
	
	@UniJSMethod
	public void insertDatas(int position, JSONArray datas) {
		PlayerViewRegistry videoListView = getHostView().listView;
		if (datas != null) {
			// Unlike loadMoreDatas, this ignores loadDisabled and the refresh state. The same uuid
			// rule decides which items are registered with the player.
			if (videoListView.adapter != null && videoListView.playerView != null) {
				for (int i = 0; i < datas.size(); i++) {
					JSONObject item = datas.getJSONObject(i);
					if (item.containsKey("uuid")) {
						String uuid = item.getString("uuid");
						if (item.containsKey("videoUrl")) {
							String videoUrl = item.getString("videoUrl");
							videoListView.playerView.listPlayer.addUrl(videoUrl, uuid);
						} else if (item.containsKey("videoId")) {
							String videoId = item.getString("videoId");
							videoListView.playerView.listPlayer.addVid(videoId, uuid);
						}
					}
				}
				AliyunRecyclerViewAdapter adapter = videoListView.adapter;
				// position must name an existing row. With 5 items, position 5, meaning the end of
				// the list, is not accepted and the list is left unchanged.
				if (position >= 0 && position < adapter.items.size()) {
					adapter.items.addAll(position, datas);
					adapter.notifyItemRangeInserted(position, datas.size());
				}
			}
		}
	}
	
	@UniJSMethod
	public void removeDatas(int position, int count) {
		AliyunRecyclerViewAdapter adapter = getHostView().listView.adapter;
		if (adapter != null && position >= 0 && position < adapter.items.size()) {
			// A count of 1 or less, including 0 or a negative count, removes exactly one item at
			// position.
			if (count > 1) {
				// clamp the range to the end of the list
				if (position + count > adapter.items.size()) {
					// Example: with 10 items, position 8 and count 5, count becomes 2.
					count = adapter.items.size() - position;
				}
				for (int i = 0; i < count; i++) {
					// Removing at the same index repeatedly works because each removal shifts the
					// following items down one place.
					adapter.items.remove(position);
				}
				adapter.notifyItemRangeRemoved(position, count);
			} else {
				adapter.items.remove(position);
				adapter.notifyItemRangeRemoved(position, 1);
			}
		}
	}
	
	@UniJSMethod
	public void setScaleMode(int mode) {
		ListPlayerContainer listView = getHostView();
		listView.setScaleMode(mode);
	}
	
	@UniJSMethod
	public void setStsInfo(JSONObject info) {
		ListPlayerContainer listView = getHostView();
		listView.setStsInfo(info);
	}
	
	@UniJSMethod
	public void getDuration(UniJSCallback callback) {
		AliListPlayer player = getHostView().getAliListPlayer();
		// Reports 0 when no player is available.
		Long duration = 0L;
		if (player != null) {
			duration = player.getDuration();
		}
		if (callback != null) {
			callback.invoke(duration);
		}
	}

	@Override
	public void onActivityDestroy() {
		// The player is stopped before it is released. Clearing playerView makes later calls that
		// test it, such as seekTo, do nothing. Clearing eventListener stops events from reaching
		// this component.
		super.onActivityDestroy();
		ListPlayerContainer listView = getHostView();
		if (listView.playerView != null) {
			AliListPlayer player = listView.playerView.listPlayer;
			if (player != null) {
				player.stop();
				player.release();
			}
			listView.playerView = null;
		}
		listView.eventListener = null;
	}

}

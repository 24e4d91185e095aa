/*
 * Checks how the list player takes its data and item views: delayed registration of view ids,
 * options and events from initListPlayer, loading and paging, editing rows, and how the adapter
 * binds overlay views, covers and scale types. The rows helper gives rows whose uuids are v plus
 * the index, end excluded, as the uuids assertions show. Most tests open a list with item views
 * such as a, b and L, then idle so that binding and playback events arrive before asserting.
 */
package com.daldatix.listplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.listplayer.adapter.AliyunRecyclerViewAdapter;
import com.velrotor.listplayer.registry.PlayerViewRegistry;
import com.velrotor.listplayer.view2.ListItemView;

import org.junit.Test;

import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPlayerDataTest extends PageTestBase {
    /**
     * Reads each adapter row's uuid in row order; a row without one gives null.
     */
    private List<String> uuids() {
        List<String> uuids = new ArrayList<>();
        for (int i = 0; i < container.listView.adapter.items.size(); i++) {
            uuids.add(container.listView.adapter.items.getJSONObject(i).getString("uuid"));
        }
        return uuids;
    }

    /**
     * Builds a row holder outside the RecyclerView, with view type 0, so binding can be checked on
     * a row the list never laid out.
     */
    private AliyunRecyclerViewAdapter.ItemViewHolder newRow(AliyunRecyclerViewAdapter adapter) {
        return (AliyunRecyclerViewAdapter.ItemViewHolder) adapter.onCreateViewHolder(container.listView.recyclerView, 0);
    }

    @Test
    public void creatingTheListBuildsItsViewsAndRegistersItemViews500msLater() throws Exception {
        list = (ASVListPlayerComponent) create("asv_list_player", null, null);
        container = list.getHostView();
        create("asv_list_player_item_view", "a", list);
        create("asv_list_player_landscape_item_view", "L", list);
        assertNotNull(container.playerView);
        assertNotNull(container.fullScreenView);
        assertSame(container, container.listView.getParent());
        // 400 ms and then 200 more bracket the 500 ms delay: nothing is sent before it, and
        // onViewCreated comes after.
        idle(400);
        assertTrue(events.isEmpty());
        idle(200);
        assertEquals(Arrays.asList("onViewCreated"), events);
        // Portrait item ids go to the inline list, landscape ids to the full-screen list.
        assertEquals(Arrays.asList("a"), container.listView.viewIds);
        assertEquals(Arrays.asList("L"), container.fullScreenView.viewIds);
    }

    @Test
    public void itemViewsWithoutAViewIdAreNumberedAndNestedOnesAreNotRegistered() throws Exception {
        list = (ASVListPlayerComponent) create("asv_list_player", null, null);
        container = list.getHostView();
        AbsVContainer<?> outer = (AbsVContainer<?>) create("asv_list_player_item_view", null, list);
        // inner sits inside another item view rather than directly in the list, so it is not
        // registered.
        create("asv_list_player_item_view", "inner", outer);
        create("asv_list_player_item_view", null, list);
        create("asv_list_player_landscape_item_view", null, list);
        idle(600);
        // Unnamed item views are numbered per list: the two portrait ones get asv_view_id_0 and
        // asv_view_id_1, while landscape numbering starts again at 0.
        assertEquals(Arrays.asList("asv_view_id_0", "asv_view_id_1"), container.listView.viewIds);
        assertEquals(Arrays.asList("asv_view_id_0"), container.fullScreenView.viewIds);
    }

    @Test
    public void initListPlayerSetsItsOptionsAndEveryEventReachesCallbackAndPage() throws Exception {
        openList();
        events.clear();
        details.clear();
        List<Object> calls = new ArrayList<>();
        // pageSize sets the paging size, enablePlayIcon false turns off the pause icon, and
        // stsInfo is kept as credentials on the player view.
        list.initListPlayer(JSON.parseObject("{pageSize: 7, enablePlayIcon: false, stsInfo: {accessKeyId: 'k',"
                + " accessKeySecret: 's', securityToken: 't', region: 'r'}}"), recorder(calls));
        assertEquals(7, container.listView.pageSize);
        assertFalse(container.playerView.showIconOnPause);
        assertEquals("t", container.playerView.stsInfo.getSecurityToken());
        list.loadDatas(rows(0, 3));
        idle(300);
        assertTrue(events.contains("onRenderingStart"));
        // Each page event also reaches the init callback in the same order, as an object holding
        // type and data.
        assertEquals(events.size(), calls.size());
        for (int i = 0; i < calls.size(); i++) {
            assertEquals(events.get(i), ((JSONObject) calls.get(i)).getString("type"));
            assertEquals(details.get(i), ((JSONObject) calls.get(i)).get("data"));
        }
    }

    @Test
    public void loadDatasShowsCoversPutsItemViewsIntoRowsAndPlaysTheFirst() throws Exception {
        openList();
        JSONArray rows = rows(0, 4);
        rows.getJSONObject(0).put("coverUrl", COVER);
        list.loadDatas(rows);
        idle(300);
        AliyunRecyclerViewAdapter.ItemViewHolder row = holder(container.listView, 0);
        assertNotNull(cover(row));
        assertEquals("a", ((ListItemView) row.uniViewLayout.getChildAt(0)).viewId);
        assertEquals(JSON.parseObject("{position: 0, viewId: 'a'}"), last("onUpdateItemView"));
        assertEquals(JSON.parseObject("{position: 0, viewId: 'a'}"), last("onPlayItem"));
        assertPlaying(0);
        // Four rows leave fewer than five from the current row on, so more rows are asked for once
        // right after loading.
        assertEquals(1, count("onLoadMore"));
        // loadDatas replaces rather than appends, and the first new row plays.
        list.loadDatas(rows(10, 12));
        idle(300);
        assertEquals(Arrays.asList("v10", "v11"), uuids());
        assertEquals("v10", container.playerView.sourceUrl);
    }

    @Test
    public void aListGivenRowsBeforeItsPlayerViewStillSelectsTheFirstRow() throws Exception {
        // A bare registry view given its rows before being added to the window still plays once
        // attached.
        PlayerViewRegistry view = new PlayerViewRegistry(activity);
        view.setViewListener((type, data) -> events.add(type));
        view.setDatas(rows(0, 2));
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
        idle(300);
        assertTrue(events.contains("onPlayItem"));
    }

    @Test
    public void onLoadMoreIsAskedOnceWhenUnder5RowsRemain() throws Exception {
        openList(6);
        list.moveTo(1);
        idle(600);
        // Counting the current row, six rows leave five at row 1, so nothing is asked. Row 2
        // leaves four and asks once; row 3 does not ask again.
        assertEquals(0, count("onLoadMore"));
        list.moveTo(2);
        idle(600);
        list.moveTo(3);
        idle(600);
        assertEquals(1, count("onLoadMore"));
        list.loadMoreDatas(rows(6, 16));
        // After appending ten rows there are sixteen, so row 12 leaves four and asks a second
        // time.
        list.moveTo(12);
        idle(600);
        assertEquals(2, count("onLoadMore"));
    }

    @Test
    public void loadMoreDatasAppendsRowsAndSourcesUntilAShortPage() throws Exception {
        openList();
        list.initListPlayer(JSON.parseObject("{pageSize: 3}"), null);
        list.loadDatas(rows(0, 3));
        idle(300);
        assertTrue(container.listView.refreshing);
        list.showRefresh();
        // With pageSize 3, a full page of three rows keeps loading enabled and ends the refresh
        // that showRefresh began. The two rows after it are a short page and disable loading, so
        // the next call adds nothing and eight rows remain.
        list.loadMoreDatas(rows(3, 6));
        assertFalse(container.listView.refreshing);
        assertFalse(container.listView.loadDisabled);
        assertFalse(container.listView.refreshLayout.isRefreshing());
        list.loadMoreDatas(rows(6, 8));
        assertTrue(container.listView.loadDisabled);
        list.loadMoreDatas(rows(8, 11));
        assertEquals(8, container.listView.adapter.items.size());
        list.moveTo(7);
        idle(600);
        // Row 7 is the last appended row; it plays with no error, so its source was appended with
        // it.
        assertPlaying(7);
        assertFalse(events.contains("onError"));
    }

    @Test
    public void insertRemoveAndSetItemDataEditOnlyRowsInsideTheList() throws Exception {
        openList(4);
        list.insertDatas(1, rows(10, 12));
        // Insert positions must lie inside the list: 6, the current length, and -1 are both
        // ignored.
        list.insertDatas(6, rows(20, 21));
        list.insertDatas(-1, rows(20, 21));
        assertEquals(Arrays.asList("v0", "v10", "v11", "v1", "v2", "v3"), uuids());
        list.removeDatas(4, 5);
        list.removeDatas(1, 0);
        list.removeDatas(3, 1);
        list.removeDatas(-1, 1);
        assertEquals(Arrays.asList("v0", "v11", "v1"), uuids());
        // setItemData(2) replaces v1 with x; 3 is not a row of the three-row list and -1 is
        // negative, so both are ignored.
        list.setItemData(2, JSON.parseObject("{uuid: 'x'}"));
        list.setItemData(3, JSON.parseObject("{uuid: 'y'}"));
        list.setItemData(-1, JSON.parseObject("{uuid: 'y'}"));
        assertEquals(Arrays.asList("v0", "v11", "x"), uuids());
        list.moveTo(1);
        idle(600);
        // The player's source follows the edited rows: row 1 now holds v11.
        assertEquals("v11", container.playerView.sourceUrl);
        assertFalse(events.contains("onError"));
    }

    @Test
    public void overlayViewsAreTakenInTurnByPositionAndAFilledSlotKeepsItsView() throws Exception {
        openList(8);
        AliyunRecyclerViewAdapter adapter = container.listView.adapter;
        AliyunRecyclerViewAdapter.ItemViewHolder row = newRow(adapter);
        adapter.onBindViewHolder(row, 3);
        // A fresh row bound at position 3 gets item view b, and the page is told so through
        // onUpdateItemView.
        assertEquals("b", ((ListItemView) row.uniViewLayout.getChildAt(0)).viewId);
        assertEquals(JSON.parseObject("{position: 3, viewId: 'b'}"), last("onUpdateItemView"));
        // Rebinding the same holder to position 4 keeps b and reports the new position.
        adapter.onBindViewHolder(row, 4);
        assertEquals(JSON.parseObject("{position: 4, viewId: 'b'}"), last("onUpdateItemView"));
        // Row 0's holder already holds a, and binding it to 6 keeps a.
        adapter.onBindViewHolder(holder(container.listView, 0), 6);
        assertEquals("a", ((ListItemView) holder(container.listView, 0).uniViewLayout.getChildAt(0)).viewId);
    }

    @Test
    public void coverScaleTypeCodesMapToImageScaleTypes() throws Exception {
        openList();
        JSONArray rows = new JSONArray();
        // Rows carry only a scaleType code, from 0 to 8.
        for (int code = 0; code <= 8; code++) {
            rows.add(new JSONObject().fluentPut("scaleType", code));
        }
        list.loadDatas(rows);
        idle(300);
        // Codes 1 to 7 map in order to FIT_XY through CENTER_INSIDE; 0 and 8 both give MATRIX.
        ImageView.ScaleType[] expected = {ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY,
                ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END,
                ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE,
                ImageView.ScaleType.MATRIX};
        AliyunRecyclerViewAdapter adapter = container.listView.adapter;
        AliyunRecyclerViewAdapter.ItemViewHolder row = newRow(adapter);
        for (int code = 0; code <= 8; code++) {
            adapter.onBindViewHolder(row, code);
            assertEquals(expected[code], row.thumb.getScaleType());
        }
    }
}

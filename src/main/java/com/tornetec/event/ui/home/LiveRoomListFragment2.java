/*
 * Shows one category's live rooms in a two-column grid and loads them one page of 20 at a time.
 * initData builds the adapter, reads the category id, and requests the first page. Each load-more
 * request raises pageIndex before calling the presenter, and onFailure lowers it again.
 * onLiveRoomList appends the rows that come back. When a page is empty, it turns off load-more and
 * adds marker rows that the adapter draws as the footer. A level-2 LevelHolder event clears the
 * list and starts again from page 1.
 */
package com.tornetec.event.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.DensityUtil;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.contract.LiveRoomContract;
import com.dalmenex.mvp.presenter.LiveRoomPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.h.GridLayoutHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.LevelHolder;
import com.tornetec.event.ui.home.holder.LiveVideoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LiveRoomListFragment2 extends BaseFragment implements XRecyclerView.LoadingListener, LiveRoomContract.View {

    /**
     * Category id taken from the "special_id" argument. It is sent with every page request and
     * stays null when no arguments were set.
     */
    private String specialId;


    private LiveRoomPresenter presenter;
    private LiveVideoAdapter adapter;
    /**
     * Shared with the adapter, which holds this same list. Items are only ever added or cleared
     * here, and each change is followed by notifyDataSetChanged.
     */
    private List<LiveVideoDataBean> liveList = new ArrayList<>();
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ImageView noDataImage;
    private TextView noDataText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_live;
    }

    @Override
    protected void initData() {
        presenter = new LiveRoomPresenter(getActivity(), this);
        initViews(rootView);
        // 两列网格布局
        GridLayoutHelper.getInstance().setGridLayout(getContext(), recyclerView, 2);

        // Marker beans choose their footer layout by flag, checked in order isEnd, isEnd2, isEnd3.
        // Any bean with none of these flags is a real room drawn with item_home_live.
        adapter = new LiveVideoAdapter(getActivity(), liveList, new DensityUtil<LiveVideoDataBean>() {
            @Override
            public int getItemLayoutId(LiveVideoDataBean liveDatasBean, int position) {
                return liveDatasBean.isEnd() ? R.layout.list_no_more_data_item4 :
                        liveDatasBean.isEnd2() ? R.layout.list_no_more_data_item2 : liveDatasBean.isEnd3() ? R.layout.list_no_more_data_item3 : R.layout.item_home_live;
            }
        });
        recyclerView.setAdapter(adapter);
        // Emptied before the first request so the first page starts from an empty list.
        liveList.clear();
        if (getArguments() != null)  {
            specialId = getArguments().getString("special_id");
        }
        loadLiveRooms();
    }

    /**
     * 加载直播间列表
     *
     */
    public void loadLiveRooms() {
        // Page size is fixed at "20"; the page number comes from pageIndex in BaseFragment.
        presenter.getLiveRoomList(specialId, "20", pageIndex + "");
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataImage = view.findViewById(R.id.imgNoData);
        noDataText = view.findViewById(R.id.textNoData);
        refreshLayout = view.findViewById(R.id.viewRefresh);

        // Pull-down refresh is turned off, so the listener's onRefresh is empty. Only pulling up
        // to load more reaches the presenter.
        refreshLayout.setRefreshable(false);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout2) {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout2) {
                onLoadMore();
            }
        });


    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. A failed request is rolled back in onFailure so the same
        // page is asked for again.
        pageIndex++;
        loadLiveRooms();
    }

    @Override
    public void onLiveRoomList(List<LiveVideoDataBean> list) {
        // n stays 0 for both a null and an empty list, so either one counts as the end of the
        // data.
        int n = 0;
        if (list != null && list.size() > 0) {
            n = list.size();
            onList(list);
        } else if (pageIndex == 1) {
            showNoData();
        }
        if (n != 0) {
            refreshLayout.setLoadMore(true);
        } else {
            refreshLayout.setLoadMore(false);
            // Example: 5 rooms are loaded, so one isEnd filler is added to make 6. The isEnd2 and
            // isEnd3 markers then fill a row of their own. With 4 rooms no filler is needed and
            // the list becomes 6.
            if (liveList.size() != 0) { // 添加没更多数据布局，直播间一行两个所以分奇偶
                if (liveList.size() % 2 != 0) {
                    LiveVideoDataBean end = new LiveVideoDataBean();
                    end.setEnd(true);
                    liveList.add(end);
                }
                LiveVideoDataBean end = new LiveVideoDataBean();
                end.setEnd2(true);
                liveList.add(end);

                LiveVideoDataBean end2 = new LiveVideoDataBean();
                end2.setEnd3(true);
                liveList.add(end2);
            }
        }
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void onLiveRoomTypeList(List<NavigationBean> list) {

    }

    @Override
    public void onLiveBean(LiveVideoDataBean liveDatasBean) {

    }

    @Override
    public void onLiveBean2(LiveVideoDataBean liveDatasBean) {

    }

    @Override
    public void onFailure(int msg) {
        // Page 1 is never decremented, so a retry after a failure on the first page still asks for
        // page 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefreshLoadMore();
    }

    @Override
    public void onSuccess(int msg) {
    }


    /**
     * Shows the grid and hides the no-data view before appending the new rooms.
     */
    public void onList(List<LiveVideoDataBean> list) {
        recyclerView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.no_data).setVisibility(View.GONE);
        if (list != null) {
            liveList.addAll(list);
        }
    }

    public void showNoData() {
        refreshLayout.setLoadMore(false);
        rootView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 事件监听，等级为2时重新加载列表
     *
     * @param holder
     */
    @Subscribe
    public void onRefreshEvent(LevelHolder holder) {
        // Only level 2 reloads; the list is cleared first so the request for the first page
        // refills it.
        if (holder.getLevel() == 2) {
            pageIndex = 1;
            liveList.clear();
            adapter.notifyDataSetChanged();
            loadLiveRooms();
        }
    }

}

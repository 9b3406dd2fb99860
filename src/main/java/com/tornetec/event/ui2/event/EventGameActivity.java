/*
 * Lets the user choose and order games across two four-column grids: selectTitles in the top grid
 * (GameTitleAdapter) and unselectTitles in the bottom grid (GameTitleAltAdapter).
 * GameListPresenter loads both lists, taps move items between them through onItemClick, and a
 * long-press drag in the top grid reorders the selected games. Enter sends the selected ids, in
 * on-screen order, as a comma-separated string through updateGames. A success callback with flag 1
 * posts IntHolder(1) on the default EventBus and closes the screen. Reset clears both lists and
 * reloads them.
 */
package com.tornetec.event.ui2.event;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.app.libs.listener.OnItemClickListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.GameTitleListBean;
import com.dalmenex.mvp.contract.GameListContract;
import com.dalmenex.mvp.presenter.GameListPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.bus.IntHolder;
import com.tornetec.event.ui2.event.adapter.GameTitleAdapter;
import com.tornetec.event.ui2.event.adapter.GameTitleAltAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventGameActivity extends BaseActivity2 implements GameListContract.View, OnItemClickListener {

    private RecyclerView recyclerViewOne;
    private RecyclerView recyclerViewTwo;
    private TextView tvReset;
    private TextView tvEnter;
    private GameListPresenter presenter;
    /**
     * Both lists are shared with their adapters, so every change is made in place and followed by
     * a notify call.
     */
    private List<GameTitleBean> selectTitles = new ArrayList<>();
    private List<GameTitleBean> unselectTitles = new ArrayList<>();
    private GameTitleAdapter adapterOne;
    private GameTitleAltAdapter adapterTwo;

    private void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerViewOne = findViewById(R.id.recyclerViewOne);
        recyclerViewTwo = findViewById(R.id.recyclerViewTwo);
        tvReset = findViewById(R.id.tvReset);
        tvEnter = findViewById(R.id.tvEnter);
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // comma separated ids of the selected games, in display order
                StringBuilder stringBuilder = new StringBuilder();
                // Example: selected ids 3, 7 and 12 produce "3,7,12"; an empty selection sends an
                // empty string.
                for (int i = 0; i < selectTitles.size(); i++) {
                    if (i != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(selectTitles.get(i).get_id());
                }
                // Here the preference string (default "10") is parsed with Integer.valueOf,
                // whereas the other presenter calls pass it as text.
                presenter.updateGames(Integer.valueOf(SharedPreferencesHelper.getInstance().getString(
                        "game_assort2", "10")), stringBuilder.toString());
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before the reload matters because onGameTitleListBean appends with
                // addAll; without it, reset would show every entry twice.
                selectTitles.clear();
                unselectTitles.clear();
                adapterOne.notifyDataSetChanged();
                adapterTwo.notifyDataSetChanged();
                presenter.getGameList2(SharedPreferencesHelper.getInstance().getString(
                        "game_assort2", "10"));
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_event_game;
    }

    @Override
    protected void onInitView() {
        presenter = new GameListPresenter(this, this);
        initViews();
        recyclerViewOne.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewTwo.setLayoutManager(new GridLayoutManager(this, 4));
        adapterOne = new GameTitleAdapter(this, selectTitles, R.layout.item_event_game);
        adapterTwo = new GameTitleAltAdapter(this, unselectTitles, R.layout.item_event_game);
        recyclerViewOne.setAdapter(adapterOne);
        recyclerViewTwo.setAdapter(adapterTwo);
        adapterOne.setListener(this);
        adapterTwo.setListener(this);
        // The drag helper is attached only to the top grid, so only selected games can be
        // reordered.
        touchHelper.attachToRecyclerView(recyclerViewOne);
        presenter.getGameList2(SharedPreferencesHelper.getInstance().getString(
                "game_assort2", "10"));
    }

    @Override
    public void onFailure(int flagCode) {

    }

    @Override
    public void onGameTitleListBean(GameTitleListBean data) {
        // A null response, or a null or empty sublist, leaves the matching list unchanged. Data is
        // appended to the lists, never substituted for them.
        if (data == null)
            return;
        if (data.getSelect() != null && data.getSelect().size() > 0) {
            selectTitles.addAll(data.getSelect());
            adapterOne.notifyDataSetChanged();
        }
        if (data.getUnselect()!=null && data.getUnselect().size()>0){
            unselectTitles.addAll(data.getUnselect());
            adapterTwo.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int flag) {
        // Any other flag is ignored and the screen stays open.
        if (flag == 1) {
            T.ToastShowContent("保存成功");
            EventBus.getDefault().post(new IntHolder(1));
            finish();
        }
    }

    // 1 moves an item from the selected list to the unselected one, 2 the other way
    @Override
    public void onItemClick(Integer i, Integer old) {
        // i is the position in the tapped grid, and the item is appended to the end of the other
        // list. remove(i.intValue()) picks the index overload; passing the Integer itself would
        // call remove(Object). Example: with selected [A,B] and unselected [C], code 1 at position
        // 0 gives selected [B] and unselected [C,A].
        switch (old) {
            case 1:
                unselectTitles.add(selectTitles.get(i));
                selectTitles.remove(i.intValue());
                break;
            case 2:
                selectTitles.add(unselectTitles.get(i));
                unselectTitles.remove(i.intValue());
                break;
            // Any other code returns before the notify calls, so neither grid redraws.
            default:
                return;
        }
        adapterOne.notifyDataSetChanged();
        adapterTwo.notifyDataSetChanged();
    }

    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Drag is allowed in all four directions because items sit in a grid; the 0 sets no
            // swipe directions.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The backing list is swapped along with the visible move, so selectTitles keeps the
            // on-screen order that Enter later joins into the id string.
            Collections.swap(selectTitles, viewHolder.getAdapterPosition(), target.getAdapterPosition());
            adapterOne.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            selectTitles.remove(viewHolder.getAdapterPosition());
            adapterOne.notifyItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Drag starts on a long press.
            return true;
        }
    });
}

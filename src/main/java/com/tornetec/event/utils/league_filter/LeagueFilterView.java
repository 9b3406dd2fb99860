/*
 * A filter bar with two toggles, one for leagues and one for schedule or results, each opening a
 * dropdown list. Tapping a toggle builds a LeagueListPopup or TimeListPopup over this view's own
 * leagueList or timeList. The popup's callback marks the picked bean as checked, shows its text on
 * the bar and forwards it to the listener given to setListener. Because the popups receive these
 * same list objects, check flags carry over to the next time a popup opens. While a popup is open
 * its toggle shows the pressed background and an up arrow, and dismissing it restores them.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.TimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Both toggles are handled by the single onClick below, which tells them apart by view id.
 */
public class LeagueFilterView extends FrameLayout implements View.OnClickListener {

    private  TextView leagueText, calendarText;
    private ImageView leagueArrow, calendarArrow;
    private View leagueLayout, calendarLayout;
    private LeagueSelectListener listener;
    /**
     * Both lists are created once in init and only cleared and refilled afterwards. The popups
     * index them by adapter position, so row 0 is always the leading default entry.
     */
    private List<LeagueBean> leagueList;
    private List<TimeBean> timeList;

    public LeagueFilterView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor path runs init, so the layout and both lists exist before any setter or
     * click can reach them.
     */
    public LeagueFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Must run after the layout is inflated into this view, since findViewById searches only its
     * children.
     */
    private void bindViews() {
        leagueText = findViewById(R.id.tvFilterLeague);
        leagueArrow = findViewById(R.id.ivFilterLeague);
        calendarText = findViewById(R.id.tvFilterCalendar);
        calendarArrow = findViewById(R.id.ivFilterCalendar);
        leagueLayout = findViewById(R.id.llFilterLeague);
        calendarLayout = findViewById(R.id.llFilterCalendar);

        leagueLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the layout as a child of this FrameLayout
        // rather than returning a detached view.
        inflater.inflate(R.layout.layout_league_filter, this, true);
        bindViews();
        leagueList = new ArrayList<>();
        timeList = new ArrayList<>();
    }


    /**
     * Rebuilds the list as a new checked default entry followed by the given leagues, so 3 leagues
     * give 4 rows and any earlier check flags are dropped.
     */
    public void setLeagueList(List<LeagueBean> leagueList_) {
        leagueList.clear();
        LeagueBean all = new LeagueBean();
        all.setName("全部联赛");
        all.setCheck(true);
        leagueList.add(all);
        leagueList.addAll(leagueList_);
    }

    public View getLlFilterCalendar() {
        return calendarLayout;
    }

    @Override
    public void onClick(View v) {
        ImageView imageView = null;
        int id = v.getId();
        if (id == R.id.llFilterLeague) {
            // When setLeagueList was never called, the popup still gets one checked default row.
            // It is added only once, because the size is 1 afterwards.
            if (leagueList.size() == 0) {
                LeagueBean all = new LeagueBean();
                all.setName("全部联赛");
                all.setCheck(true);
                leagueList.add(all);
            }


            LeagueListPopup leagueListPopup = new LeagueListPopup(getContext(), leagueList, new LeagueSelectListener() {
                @Override
                public void onLeagueSelected(LeagueBean leagueBean) {
                    // Clearing every flag first leaves only the picked item checked. The picked
                    // bean comes from this same list.
                    for (LeagueBean item : leagueList) {
                        item.setCheck(false);
                    }
                    leagueBean.setCheck(true);
                    leagueText.setText(leagueBean.getName());
                    listener.onLeagueSelected(leagueBean);
                }

                @Override
                public void onTimeSelected(TimeBean leagueBean) {

                }
            });

            // show must come before getPopup, because the PopupWindow is created inside show and
            // is null until then.
            leagueListPopup.show(leagueArrow);
            leagueListPopup.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_n);
                    leagueArrow.setImageResource(R.drawable.ic_league_filter_bottom);
                    // The arrow was disabled when the popup opened. It is re-enabled 500 ms after
                    // dismiss rather than at once.
                    DelayTask.getInstance().postDelayed(500, new DelayTask.Callback() {
                        @Override
                        public void onDelay() {
                            leagueArrow.setEnabled(true);
                        }
                    });
                }
            });

            leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_p);
            leagueArrow.setImageResource(R.drawable.ic_league_filter_top);
            imageView = leagueArrow;
        } else if (id == R.id.llFilterCalendar) {
            // Fallback when setTimeBeanList was never called: a single checked entry.
            if (timeList.size() == 0) {
                TimeBean all = new TimeBean("赛程", true);
                timeList.add(all);
            }
            TimeListPopup leagueListPopup = new TimeListPopup(getContext(), timeList, new LeagueSelectListener() {
                @Override
                public void onLeagueSelected(LeagueBean leagueBean) {

                }

                @Override
                public void onTimeSelected(TimeBean timeBean) {
                    for (TimeBean item : timeList) {
                        item.setCheck(false);
                    }
                    timeBean.setCheck(true);
                    calendarText.setText(timeBean.getTime());
                    listener.onTimeSelected(timeBean);
                }
            });
            leagueListPopup.show(calendarArrow);
            leagueListPopup.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    calendarLayout.setBackgroundResource(R.drawable.sp_league_filter_n);
                    calendarArrow.setImageResource(R.drawable.ic_league_filter_bottom);
                    DelayTask.getInstance().postDelayed(500, new DelayTask.Callback() {
                        @Override
                        public void onDelay() {
                            calendarArrow.setEnabled(true);
                        }
                    });
                }
            });

            calendarLayout.setBackgroundResource(R.drawable.sp_league_filter_p);
            calendarArrow.setImageResource(R.drawable.ic_league_filter_top);
            imageView = calendarArrow;
        }
        // Only the arrow of the toggle that opened a popup is disabled here; the onDismiss
        // handlers above re-enable it.
        if (imageView != null) imageView.setEnabled(false);
    }

    /**
     * With true, the league toggle shows its pressed background and is disabled, so taps on it no
     * longer reach onClick. With false, the normal background and click handling return.
     */
    public void setColor(boolean b) {
        if (b) {
            leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_p);
            leagueLayout.setEnabled(false);
        } else {
            leagueLayout.setBackgroundResource(R.drawable.sp_league_filter_n);
            leagueLayout.setEnabled(true);
        }
    }


    public void setListener(LeagueSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list with exactly two entries, the first checked, whose leading values are 0
     * and 1.
     */
    public void setTimeBeanList(boolean isFt) {
        timeList.clear();
        TimeBean schedule = new TimeBean(0L,0L,"赛程", true);
        TimeBean results = new TimeBean(1L,0L,"赛果", false);
        timeList.add(schedule);
        timeList.add(results);
    }

    /**
     * Each popup calls only one of these methods. The anonymous implementations in onClick leave
     * the other one empty.
     */
    public interface LeagueSelectListener {
        void onLeagueSelected(LeagueBean leagueBean);

        void onTimeSelected(TimeBean timeBean);
    }


}

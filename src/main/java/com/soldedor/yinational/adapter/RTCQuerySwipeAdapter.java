/*
 * Backs a list of saved queries where each row can be swiped left to reveal a delete button behind
 * it, or tapped to open the query. getView binds a QueryInfo to a recycled row, stores the row
 * position as the view tag and attaches one shared MyTouchListener. That listener measures
 * horizontal drag and, through calcuateDifference, opens or closes the row and records the open
 * state in myItemsSelect; getView replays that state so recycled rows show the right offset.
 * setOnFrontViewClick and setOnRemoveButtonClick must be called before the user interacts, because
 * the tap and delete handlers call those listeners directly.
 */
package com.soldedor.yinational.adapter;

import android.content.res.Resources;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.QueryInfo;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCQuerySwipeAdapter extends BaseAdapter implements RTCCommonValues {
    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.QueryInfo> myDataList;
    private MyTouchListener myOnTouchListener;
    /**
     * One open flag per row, kept the same length as myDataList by the constructor and updateData;
     * true means the front view is slid left to show the delete button.
     */
    private ArrayList<Boolean> myItemsSelect;
    private FrontViewClickListener myFrontViewClickListener;
    private RemoveButtonClickListener myRemoveButtonClickListener;
    /**
     * Drag tracking shared by every row through the single touch listener, so only one gesture is
     * tracked at a time; all three fields are reset to 0 on ACTION_UP.
     */
    private int myAction_Down_X = 0;
    private int myAction_Up_X = 0;
    /**
     * Down X minus current X: positive when the finger moves left, negative when it moves right.
     */
    private int myDifference = 0;

    /**
     * Starts with every row closed.
     */
    public RTCQuerySwipeAdapter(FragmentActivity aContext, ArrayList<RTCReturnValues.QueryInfo> aDataList) {
        try {
            myDataList = aDataList;
            myContext = aContext;
            myOnTouchListener = new MyTouchListener();
            myItemsSelect = new ArrayList<Boolean>();
            for (int i = 0; i < myDataList.size(); i++) {
                myItemsSelect.add(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the data and closes every row, since old open flags would refer to old positions,
     * then asks the list to redraw.
     */
    public void updateData(ArrayList<RTCReturnValues.QueryInfo> aDataList) {
        try {
            myDataList = aDataList;
            myItemsSelect = new ArrayList<Boolean>();
            for (int i = 0; i < myDataList.size(); i++) {
                myItemsSelect.add(false);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return myDataList.size();
    }

    @Override
    public QueryInfo getItem(int position) {
        return myDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * These accessors each read one field of the QueryInfo at a position; an out-of-range position
     * throws from ArrayList.get.
     */
    public String getUserIdStr(int position) {
        String userId = getItem(position).getUserIdStr();
        return userId;
    }

    public String getQueryId(int position) {
        String queryId = getItem(position).getQueryIdStr();
        return queryId;
    }

    public String getQueryName(int position) {
        String queryName = getItem(position).getQueryStr();
        return queryName;
    }

    /**
     * Reuses a row when one is passed in, reading its holder from a keyed tag so that the plain
     * tag stays free for the position. Any failure is printed and the view is still returned,
     * possibly only partly bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = myContext.getLayoutInflater().inflate(R.layout.layout_inflate_query_swipe_list, null);
                holder.myFrontView = (RelativeLayout) convertView.findViewById(R.id.front);
                holder.myBackView = (RelativeLayout) convertView.findViewById(R.id.back);
                holder.myQueryTimeTXT = (TextView) convertView.findViewById(R.id.layout_inflate_query_swipe_list_TXT_time);
                holder.myQueryTitleTXT = (TextView) convertView.findViewById(R.id.layout_inflate_query_swipe_list_TXT_title);
                holder.myDeleteButton = (Button) convertView.findViewById(R.id.layout_inflate_swipe_list_BTN_delete);
                convertView.setTag(R.layout.layout_inflate_notification_hub_swipe_list, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.layout_inflate_notification_hub_swipe_list);
            }
            // The plain tag carries the row position for the touch listener
            convertView.setTag(position);
            convertView.setOnTouchListener(myOnTouchListener);
            try {
                QueryInfo queryInfo = getItem(position);
                holder.myQueryTitleTXT.setText(queryInfo.getQueryStr());
                String newDateFormat = RTCHelper.convertIntoDateFormat(queryInfo.getQueryDateTimeStr(), "MMM dd, yyyy hh:mm aa", "yyyy-MM-dd kk:mm:ss");
                holder.myQueryTimeTXT.setText(newDateFormat);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // The delete click uses the position captured for this binding, so a recycled row
            // reports its current index.
            holder.myDeleteButton.setTag(position);
            holder.myDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myRemoveButtonClickListener.onRemoveButtonClick(position);
                }
            });
            // Resets any tap highlight left over from a previous binding of this recycled view.
            holder.myFrontView.setBackgroundResource(R.drawable.bg_gray_line);

            // Replays the stored open state. The button width is 0 before the first layout pass,
            // so the offset falls back to -100 pixels until the button is measured.
            if (myItemsSelect.get(position)) {
                holder.myBackView.setVisibility(View.VISIBLE);
                moveViewToScreenToPositionPermanent(holder.myFrontView, (holder.myDeleteButton.getWidth() == 0) ? -100 : -(holder.myDeleteButton.getWidth()));
            } else {
                holder.myBackView.setVisibility(View.GONE);
                moveViewToScreenToPositionPermanent(holder.myFrontView, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Slides the view by aXposition pixels over 250 ms, and setFillAfter keeps it drawn at the end
     * point. Because this is a view animation, the view's layout bounds and touch area stay where
     * they were. Each call starts from offset 0, so redrawing an already open row replays the
     * slide.
     */
    private void moveViewToScreenToPositionPermanent(View aView, int aXposition) {
        try {
            TranslateAnimation anim = new TranslateAnimation(0, aXposition, 0, 0);
            anim.setDuration(250);
            anim.setFillAfter(true);
            aView.startAnimation(anim);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only on a swipe of more than 30 pixels in either direction; drags from -30 to 30 leave
     * the row as it is. Example: down at 200 and a move to 150 give 50, which opens the row; down
     * at 100 and a move to 140 give -40, which closes it.
     */
    private void calcuateDifference(final ViewHolder aHolder, final int aPosition) {
        try {
            if (myDifference != 0) {
                // Called from onTouch on the UI thread, so runOnUiThread runs the block at once
                // and reads the myDifference just computed.
                myContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myDifference > 30) {
                            aHolder.myBackView.setVisibility(View.VISIBLE);
                            myItemsSelect.set(aPosition, true);
                            moveViewToScreenToPositionPermanent(aHolder.myFrontView, (aHolder.myDeleteButton.getWidth() == 0) ? -100 : -(aHolder.myDeleteButton.getWidth()));
                        }
                        if (myDifference < -30) {
                            myItemsSelect.set(aPosition, false);
                            moveViewToScreenToPositionPermanent(aHolder.myFrontView, 0);
                            aHolder.myBackView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by every row. It finds the row through the view's tags and always returns true, so it
     * consumes the whole gesture and the view's own click handling never sees it.
     */
    class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            try {
                final ViewHolder holder = (ViewHolder) view.getTag(R.layout.layout_inflate_notification_hub_swipe_list);
                int action = event.getAction();
                final int position = (Integer) view.getTag();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        myAction_Down_X = ((int) event.getX());
                        break;
                    // Each move recomputes the offset from the original down point, so a row can
                    // open and then close again within one drag as the finger crosses 30 pixels
                    // either way.
                    case MotionEvent.ACTION_MOVE:
                        holder.myFrontView.setBackgroundResource(R.drawable.bg_gray_line);
                        myAction_Up_X = ((int) event.getX());
                        myDifference = myAction_Down_X - myAction_Up_X;
                        calcuateDifference(holder, position);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A gesture that moved less than 5 pixels either way, or never moved at
                        // all, counts as a tap: the row shows its hover background and the
                        // front-view listener is called.
                        if(myDifference < 5 && myDifference > -5){
                            holder.myFrontView.setBackgroundResource(R.drawable.bg_gray_line_hover);
                            // Posting with zero delay defers the background reset and the click
                            // until after the current touch event has been handled on the main
                            // thread's message loop.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.myFrontView.setBackgroundResource(R.drawable.bg_gray_line);
                                    myFrontViewClickListener.onFrontViewClick(view, position);
                                }
                            }, 0);
                        }
                        myAction_Down_X = 0;
                        myAction_Up_X = 0;
                        myDifference = 0;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Row views are found once at inflation and stored on the row under a keyed tag.
     */
    static class ViewHolder {
        RelativeLayout myFrontView;
        RelativeLayout myBackView;
        Button myDeleteButton;
        TextView myQueryTitleTXT;
        TextView myQueryTimeTXT;
    }

    public interface FrontViewClickListener {
        void onFrontViewClick(View aView, int aPosition);
    }

    public void setOnFrontViewClick(FrontViewClickListener aFrontViewClickListener) {
        this.myFrontViewClickListener = aFrontViewClickListener;
    }

    public interface RemoveButtonClickListener {
        void onRemoveButtonClick(int aPosition);
    }

    public void setOnRemoveButtonClick(RemoveButtonClickListener aRemoveButtonClickListener) {
        this.myRemoveButtonClickListener = aRemoveButtonClickListener;
    }
}

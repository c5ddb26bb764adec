/*
 * Shows a drop-down list of string options below an anchor and reports a tap back to the owner's
 * Handler. The message carries the tapped position as obj and uses the current chooseType as what,
 * then the window dismisses itself. Callers set the type with setType and fill the rows with
 * setData before showing it, so one window can serve several pickers.
 */
package com.calrorio.english.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrorio.english.R;
import com.calrorio.english.adapter.OptionAdapter;
import com.calrorio.english.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomPopWindow extends PopupWindow {
    private View contentView;
    private ListView optionListView;
    private OptionAdapter adapter;
    /**
     * The adapter keeps a reference to this same list, so it is changed in place and never
     * reassigned.
     */
    private List<String> resList = new ArrayList<>();
    private Handler mHandler;
    private int chooseType = 0;

    public CustomPopWindow(Context context, int width, Handler mHandler) {
        this.mHandler = mHandler;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.list_popwindow_layout, null);
        // 设置内容
        setContentView(contentView);
        // 设置window的宽高
        setWidth(width);
        // The height is a quarter of the screen height, so a 1920-pixel screen gives 480; longer
        // lists scroll inside the ListView.
        setHeight(CommonUtils.getScreenHeight() / 4);
        // 设置window的属性
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The background drawable is fully transparent (alpha 0), so only the inflated layout is
        // visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // 设置动画
        setAnimationStyle(android.R.style.Animation_Dialog);
        optionListView = (ListView) contentView.findViewById(R.id.option_list);
        adapter = new OptionAdapter(context, resList);
        optionListView.setAdapter(adapter);
        optionListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg = new Message();
                msg.obj = position;
                // Only types 9, 10, 11 and 13 are mapped. Any other type, such as 12 or the
                // default 0, leaves what at 0, and the position is still sent.
                switch (chooseType) {
                    case 9:
                        msg.what = 9;
                        break;
                    case 10:
                        msg.what = 10;
                        break;
                    case 11:
                        msg.what = 11;
                        break;
                    case 13:
                        msg.what = 13;
                        break;
                }
                // The message is sent before dismiss, so the handler gets the choice even though
                // the window closes.
                mHandler.sendMessage(msg);
                dismiss();
            }
        });
    }

    public void setData(List<String> resList) {
        this.resList.clear();
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter until setData is called again.
        this.resList.addAll(resList);
        adapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.chooseType = type;
    }

    public int getType() {
        return this.chooseType;
    }
}

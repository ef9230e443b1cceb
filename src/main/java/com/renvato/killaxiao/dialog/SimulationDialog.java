/*
 * Shows a full-screen, focusable popup with a transparent background that lists five fixed
 * time-range labels in a RecyclerView. The row whose position equals select_position is drawn
 * orange and every other row grey. Tapping a row passes its position to the OnItemClick listener
 * and then closes the popup, while tapping view1 or view2 only closes it. Create it with the
 * position to highlight, call setOnItemClick, then call show with any view in the target window.
 */
package com.renvato.killaxiao.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvato.killaxiao.R;

import java.util.ArrayList;
import java.util.List;

public class SimulationDialog extends PopupWindow implements View.OnClickListener{
    private View view,view1,view2;
    private Context context;
    /**
     * Index into getList() of the row to highlight; a value outside 0..4 matches no row, so every
     * row stays grey.
     */
    private int select_position;
    private RecyclerView recyclerView;
    /**
     * Null until setOnItemClick is called; while it is null, tapping a row neither reports nor
     * closes.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * init must run before setPopupWindow, because setPopupWindow hands the view inflated by init
     * to setContentView.
     */
    public SimulationDialog(Context pContext,int select_position) {
        super(pContext);
        this.context = pContext;
        this.select_position = select_position;
        init(pContext);
        setPopupWindow();
    }

    private void init(Context pContext){
        view = LayoutInflater.from(pContext).inflate(R.layout.simulation_dialog_layout, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        // The adapter gets its list once, here, so the labels and their positions stay fixed for
        // the popup's lifetime.
        Adapter adapter = new Adapter(getList(),pContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(pContext));
        recyclerView.setAdapter(adapter);

        // Both areas go to onClick, which only closes the popup, so neither one reports a
        // selection.
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(this.view);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);// 透明背景
        this.setBackgroundDrawable(dw);
        // Lets the soft keyboard be shown with the popup, and ADJUST_RESIZE asks the window to
        // resize rather than be covered.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(View pView) {
        // Anchored bottom-centre with no offset; since width and height are MATCH_PARENT, the
        // popup fills the anchor's window.
        this.showAtLocation(pView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The list index is the value later passed to onItemClick; for example, tapping the third
     * label reports 2.
     */
    public List<String> getList(){
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("近7天");
        list.add("近30天");
        list.add("近60天");
        list.add("近90天");
        return list;
    }

    @Override
    public void onClick(View pView) {
        dismiss();
    }

    public interface OnItemClick{
        void onItemClick(int position);
    }

    private class Adapter extends RecyclerView.Adapter {
        private List<String> list;
        private Context context;

        public Adapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.simulation_dialog_list_item, parent, false);
            return new ViewHoder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHoder hoder = (ViewHoder) holder;
            TextView text = hoder.text;
            text.setText(list.get(position));
            // Example: with select_position 1, only the second label is drawn in #FF8503.
            if (select_position == position){
                text.setTextColor(Color.parseColor("#FF8503"));
            }else {
                text.setTextColor(Color.parseColor("#333333"));
            }

            // A new listener is attached on every bind and captures this position; the listener is
            // read at tap time, so it can be set after the popup is built.
            hoder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    if (onItemClick != null){
                        onItemClick.onItemClick(position);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * text shows the label, and layout is the whole-row area that receives taps.
         */
        private class ViewHoder extends RecyclerView.ViewHolder {
            TextView text;
            View layout;

            public ViewHoder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.text);
                layout = itemView.findViewById(R.id.layout);
            }
        }
    }
}

/*
 * Shows one news item. The title and the line with publish time, reads and source come from the
 * News.DataBean passed in the Intent, while the body is fetched by id and rendered from HTML.
 * start is the entry point that puts that bean in the extras, and initData reads it back before
 * any view is filled. Launching without it leaves dataBean null, and the first getter call throws.
 */
package com.renvato.killaxiao.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.entity.News;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.DateFormatUtil;
import com.renvato.killaxiao.utils.Http;
import com.killaxiao.library.asynctask.UniversalInterface;

import org.json.JSONObject;

public class FindInfoActivity extends BaseActivity {
    private TextView title_tv,publishtime,shortcontent;
    private News.DataBean dataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_info);
        initView();
        initData();
        title_tv.setText(dataBean.getTitle());
        // Publish time goes through DateFormatUtil.forString before display; reads and source are
        // shown as given.
        publishtime.setText("发表时间："+ DateFormatUtil.forString(dataBean.getPublishtime())+"  阅读："+dataBean.getBrowsers()+"  来源:"+dataBean.getUsername());
        GetContent();
    }

    private void initData() {
        dataBean = (News.DataBean) getIntent().getSerializableExtra("dataBean");
    }

    private void GetContent(){
        Http.get(this, "http://203.0.113.10:8000/api/news/info", new UniversalInterface() {
            @Override
            public void result(JSONObject result) {
                if (result.optInt("code") == 200){
                    // Html.fromHtml turns the content markup into styled text; a code other than
                    // 200 or a failed request leaves the body empty.
                    shortcontent.setText(Html.fromHtml(result.optJSONObject("data").optString("content")));
                }
            }

            @Override
            public void failed(JSONObject result) {

            }
        },true,"newsid",""+dataBean.getId());
    }

    /**
     * Stores the bean as a Serializable extra under the key initData reads back.
     */
    public static void start(Context context, News.DataBean dataBean){
        Intent starter = new Intent(context,FindInfoActivity.class);
        starter.putExtra("dataBean", dataBean);
        context.startActivity(starter);
    }
    private void initView() {
        title_tv = findViewById(R.id.title_tv);
        publishtime = findViewById(R.id.publishtime);
        shortcontent = findViewById(R.id.shortcontent);
    }
}

/*
 * Holds the server endpoint URLs and the helpers that send form-encoded requests through the
 * library's HttpUniversalPostAsyncTask. Parameters are passed as alternating key/value strings,
 * which getSuffix URL-encodes into a query string; that string becomes the POST body or is
 * appended to a GET URL. For each request, the current login is read through LoginUtil, and when a
 * user is stored its token is added as a token header. Results arrive asynchronously on the
 * supplied UniversalInterface callback, and file uploads go instead through HttpFilePostAsyncTask
 * as multipart data.
 */
package com.renvato.killaxiao.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renvato.killaxiao.entity.User;
import com.killaxiao.library.asynctask.HttpUniversalPostAsyncTask;
import com.killaxiao.library.asynctask.UniversalInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class Http {
    /**
     * Every endpoint below is concatenated from this base when the class initializes, so changing
     * it redirects all requests. MATCH_RESULT_LIST and MATCH_RESULT resolve to the same URL.
     */
    public static final String HOST = "http://203.0.113.10:8000";

    // 上传图片
    public static final String UPLOAD = HOST + "/api/file/upload";                            //上传字段名：file
    // 登录
    public static final String LOGIN = HOST + "/api/login/index";
    // 注册
    public static final String REGISTER = HOST + "/api/login/reg";
    // 注册 发送验证码
    public static final String CODE_SEND = HOST + "/api/login/code/send";
    // 找回密码 请求
    public static final String RET_PWD = HOST + "/api/login/retriePwd";

    // 获取推荐
    public static final String GET_RECOMMON = HOST + "/api/match/recommon";
    // 赛程
    public static final String SAICHENG = HOST + "/api/match/pre";

    // 我的关注 列表
    public static final String FOCUS_LIST = HOST + "/api/mem/focus/list";
    // 取消关注
    public static final String FOCUS_CANCEL = HOST + "/api/mem/focus/cancel";
    // 添加关注
    public static final String FOCUS_ADD = HOST + "/api/mem/focus/add";

    // 我的 获取用户信息
    public static final String USER_INFO = HOST + "/api/mem/findMemberInfo";

    // 直播 列表
    public static final String MATCH_LIVE = HOST + "/api/match/livelist";
    // 赛果 列表
    public static final String MATCH_RESULT_LIST = HOST + "/api/match/result";
    // 赛果 查询
    public static final String MATCH_RESULT = HOST + "/api/match/result";

    // 推荐 列表
    public static final String LAZY_ANALYZE_LIST = HOST + "/api/match/recommon/list";
    // 推荐 解析
    public static final String LAZY_ANALYZE = HOST + "/api/analyz/ownerodd";
    // 推荐 历史
    public static final String LAZY_ANALYZE_TODAY = HOST + "/api/match/recommon/his";
    public static final String LIVE_STREAMING_TEST = HOST + "/api/match/test";

    // 用户头像、昵称 修改
    public static final String MEM_EDIT = HOST + "/api/mem/edit";

    // 解析
    public static final String ANALYZE = HOST + "/api/analyz/his";
    // 亚盘指数
    public static final String ASIA_ANALYZE = HOST + "/api/analyz/asiaodd";

    // 欧赔
    public static final String OUPEI = HOST + "/api/analyz/eureodd";

    // 版本更新
    public static final String GET_UPDATE_APP = HOST + "/api/news/version";
    //首页 资讯
    public static final String NEWS_LIST = HOST + "/api/news/list";
    //首页 轮播
    public static final String GET_AD = HOST + "/api/news/adv/list";
    // 新闻 文章 详情
    public static final String NEWS_DETAIL = HOST + "/api/news/info";
    // 交易记录 列表
    public static final String ORDER_LIST = HOST + "/api/order/list";
    // 交易记录 详情
    public static final String ORDER_INFO = HOST + "/api/order/info";
    // 提交投注信息
    public static final String SUBMIT_BET = HOST + "/api/order/create";
    // 我的  意见反馈
    public static final String SUGGEST_SAVE = HOST + "/api/mem/suggest/save";
    // 今日 竞彩
    public static final String MATCH_JCLIVE = HOST + "/api/match/jclive";
    // 今日 单场
    public static final String MATCH_DCLIVE = HOST + "/api/match/dclive";
    // 全部赛事
    public static final String MATCH_ALLLIVE = HOST + "/api/match/alllive";
    // 赛事列表
    public static final String MATCH_LIST = HOST + "/api/match/list";

    //邀请规则
    public static final String INVITE_TXT = HOST + "/api/mem/rule";
    //佣金
    public static final String COMMISSION = HOST + "/api/mem/commission";
    //我的邀请 列表
    public static final String MY_INVITE_LIST = HOST + "/api/mem/invite";


    //将键值对参数编码并拼接为 key=value&key=value 的形式
    public static String getSuffix(String... params) {
        StringBuffer buffer = new StringBuffer();

        //参数列表的长度必须是2的倍数；
        if (params.length % 2 != 0) {
            return "";
        }

        // Stepping i over odd indices makes params[i - 1] the key and params[i] its value. For
        // ("a","1","b","x y") the buffer becomes a=1&b=x+y& and the trailing ampersand is then
        // cut. A null key or value throws, because only UnsupportedEncodingException is caught.
        for (int i = 1; i < params.length; i += 2) {

            try {
                String key = URLEncoder.encode(params[i - 1], "UTF-8");
                String value = URLEncoder.encode(params[i], "UTF-8");
                buffer.append(key).append("=").append(value).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Zero parameters leave the buffer empty. Returning here matters, because the substring
        // below would otherwise get an end index of -1 and throw.
        if (TextUtils.isEmpty(buffer.toString())) {
            return "";
        }
        L.e("请参数：" + buffer.toString().substring(0, buffer.length() - 1));
        return buffer.toString().substring(0, buffer.length() - 1);

    }

    /**
     * The token header is added only when LoginUtil yields a user, and that user's getData() is
     * dereferenced to read the token.
     */
    public static void post(Context context, String url, UniversalInterface callback, boolean dialog, String... params) {
        HttpUniversalPostAsyncTask asyncTask = new HttpUniversalPostAsyncTask(context, url, dialog, callback);
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        if (LoginUtil.isLogin()) {
            User user = LoginUtil.getUser();
            if (user != null) {
                header.put("token", user.getData().getToken());
            }
        }
        asyncTask.setRequestProperty(header);
        // A body is set only when at least one pair is present. A single lone string is ignored
        // here, while getSuffix would return the empty string for it.
        if (params != null && params.length > 1) {
            asyncTask.setmParams(getSuffix(params));
        }
        asyncTask.execute();
    }

    /**
     * Overload for a body the caller has already encoded: params is passed through as is. A call
     * with exactly one String after dialog binds to this overload, not the varargs one, because
     * Java prefers a non-varargs match.
     */
    public static void post(Context context, String url, UniversalInterface callback, boolean dialog, String params) {
        HttpUniversalPostAsyncTask asyncTask = new HttpUniversalPostAsyncTask(context, url, dialog, callback);
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        if (LoginUtil.isLogin()) {
            User user = LoginUtil.getUser();
            if (user != null) {
                header.put("token", user.getData().getToken());
            }
        }
        asyncTask.setRequestProperty(header);
        asyncTask.setmParams(params);
        asyncTask.execute();
    }

    public static void get(Context context, String url, UniversalInterface callback, boolean dialog, String... params) {
        // Parameters go into the URL query string instead of the body, yet the form Content-Type
        // header is still sent.
        if(params != null && params.length > 1){
            url += "?" + getSuffix(params);
        }
        HttpUniversalPostAsyncTask asyncTask = new HttpUniversalPostAsyncTask(context, url, dialog, callback);
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        if (LoginUtil.isLogin()) {
            User user = LoginUtil.getUser();
            if (user != null) {
                header.put("token", user.getData().getToken());
            }
        }
        asyncTask.setRequestProperty(header);
        // 将get请求 指定为  GET
        asyncTask.setRequest_method("GET");
        asyncTask.execute();
    }

    /**
     * Uploads go through HttpFilePostAsyncTask, which sends the file under the form field file and
     * adds no token header.
     */
    public static void uploadFile(Context context, String url, String filepath, UniversalInterface callback) {
        new HttpFilePostAsyncTask(context, url, filepath, callback).execute();
    }
}

/*
 * Small stateless helpers that read the application context held by BaseApplication for display
 * sizes and density, plus a blocking form-encoded POST that returns the response body as one
 * string. Every method needs BaseApplication.appContext to be set before it is called.
 */
package com.velnoza.enhancefox.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.velnoza.enhancefox.BaseApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class AppUtils {

    /**
     * Value of dp to value of px.
     * @param dpValue value of dp
     * @return value of px
     */
    public static int dpToPx( float dpValue) {
        // The int cast truncates toward zero rather than rounding: at density 2.75, 10 dp gives
        // 27.5 and returns 27.
        final float scale = BaseApplication.appContext.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale);
    }

    /**
     * 发送post请求
     * @throws Exception
     */
    public static String postRequest(String spec_url,String _access_token,String postInfo)
            throws Exception {
        URL pURL;
        HttpURLConnection pConn;
        String charset;
        // The chosen charset both encodes the request body and decodes the response, so a URL
        // containing "nlp" uses GBK both ways and any other URL uses UTF-8.
        if(spec_url.contains("nlp"))
            charset="GBK";
        else charset="UTF-8";
        String spec_url_with_param=spec_url+"?access_token="+_access_token;
        pURL = new URL(spec_url_with_param);
        pConn = (HttpURLConnection) pURL.openConnection();
        pConn.setRequestMethod("POST");
        pConn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        pConn.setRequestProperty("Connection", "Keep-Alive");
        pConn.setUseCaches(false);
        pConn.setDoOutput(true);
        pConn.setDoInput(true);

        try {
            // The body must be fully written and the stream closed before the response is read
            // below.
            try (DataOutputStream pOut = new DataOutputStream(
                    pConn.getOutputStream())) {
                pOut.write(postInfo.getBytes(charset));
                //  将参数输出到连接
                pOut.flush();
                //  输出完成后刷新并关闭流
            }

            pConn.connect();
            Map<String, List<String>> map = pConn.getHeaderFields();
            for (String key : map.keySet()) {
                System.err.println(key+"--->"+map.get(key));
            }
            try (BufferedReader l_reader = new BufferedReader(new InputStreamReader(
                    pConn.getInputStream(),charset))) {
                String line = null;
                String m_strRet="";
                // readLine drops line terminators, so a body of "a" and "b" on two lines comes
                // back as "ab".
                while ((line = l_reader.readLine()) != null) {
                    m_strRet+=line;
                }
                return m_strRet;
            }
        } finally {
            // Runs on success and on any exception, including the IOException that getInputStream
            // throws for an error status, which still propagates to the caller.
            pConn.disconnect();
        }
    }

    public static int getScreenRealHeight(){
        Point point = new Point();

        ((WindowManager)BaseApplication.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getScreenHeight(){
        return BaseApplication.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(){
        return BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels;
    }
}

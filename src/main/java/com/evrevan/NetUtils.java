package com.evrevan;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import app.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetUtils
{
    public static void sendSms( String dstNum, String sms )
    {
        SmsManager smsManager = SmsManager.getDefault();
        Logger.log( "发送给" + dstNum + " 内容:" + sms );
        if ( sms != null )
        {
            // 长短信拆分后逐条发送
            List<String> messages = smsManager.divideMessage( sms );
            Iterator<String> iterator = messages.iterator();
            while ( iterator.hasNext() )
            {
                smsManager.sendTextMessage( dstNum, null, iterator.next(), null, null );
            }
        }
    }

    public static int getOperatorType(Context context)
    {
        int result = 0;
        TelephonyManager teleManage = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(teleManage != null){
            String carrier = null;
            try
            {
                carrier = teleManage.getSubscriberId();//获取IMSI
            }
            catch ( SecurityException e )
            {
                // 新系统不给普通应用读 IMSI,按未知运营商处理
                Logger.log( "getSubscriberId: " + e );
            }

            // 按IMSI前缀区分运营商
            if(carrier != null){
                if(carrier.startsWith("46000") || carrier.startsWith("46002")|| carrier.startsWith("46007")){
                    result =  1;
                }
                else if(carrier.startsWith("46001")){
                    result =  2;
                }
                else if(carrier.startsWith("46003")){
                    result =  3;
                }
            }
        }


        return result;
    }

    public static InputStream openGetStream(String urlPath)
    {

        InputStream inputStream = null;
        try {
            URL url = new URL(urlPath);
            // 获得连接,此时connection只是一个连接对象,尚未连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false); // 设置不使用缓存
            conn.setInstanceFollowRedirects(true);
            // 设置连接超时为6秒
            conn.setConnectTimeout(6000);
            // 设置请求体的类型
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // 获得响应状态
            int resultCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                inputStream = conn.getInputStream();
            }

        } catch (UnsupportedEncodingException e) {
            Logger.log("getInputStreamByPost  err1:" + e.toString());
        } catch (MalformedURLException e) {
            Logger.log("getInputStreamByPost  err2:" + e.toString());
        } catch (ProtocolException e) {
            Logger.log("getInputStreamByPost  err3:" + e.toString());
        } catch (IOException e) {
            Logger.log("getInputStreamByPost  err4:" + e.toString());
        }

        return inputStream;
    }

    public static InputStream openPostStream(String urlPath, Map paramsMap,String encoding)
    {

        InputStream inputStream = null;

        try {
            // 拼装参数
            String params = "";
            if(paramsMap!=null)
            {
                StringBuffer tempParams = new StringBuffer();
                for (Iterator it = paramsMap.entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry en = (Map.Entry) it.next();
                    Logger.log( "key = " + (String) en.getKey() + " value = "+(String) en.getValue());
                    if ( encoding == null )
                    {
                        tempParams.append( (String) en.getKey() ).append( "=" ).append( (String) en.getValue() );
                    }
                    else
                    {
                        tempParams.append( (String) en.getKey() ).append( "=" ).append( URLEncoder.encode( (String) en.getValue(), encoding ) );
                    }
                    tempParams.append( "&" );
                }


                if ( tempParams.length() > 0 )
                {
                    tempParams.deleteCharAt( tempParams.length() - 1 );
                }

                params = tempParams.toString();
            }

            // 获得连接,此时connection只是一个连接对象,尚未连接
            HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false); // 设置不使用缓存
            conn.setInstanceFollowRedirects(true);
            // 设置连接超时为6秒
            conn.setConnectTimeout(6000);
            // 设置请求体的类型
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // 获得输出流,向服务器写入数据
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(params); // 写入post参数
            dos.flush();
            dos.close();

            // 获得响应状态
            int resultCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                inputStream = conn.getInputStream();
            }

        } catch (UnsupportedEncodingException e) {
            Logger.log("getInputStreamByPost  err1:" + e.toString());
        } catch (MalformedURLException e) {
            Logger.log("getInputStreamByPost  err2:" + e.toString());
        } catch (ProtocolException e) {
            Logger.log("getInputStreamByPost  err3:" + e.toString());
        } catch (IOException e) {
            Logger.log("getInputStreamByPost  err4:" + e.toString());
        }

        return inputStream;
    }



    public static String readStreamToString(InputStream ins) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int l = 0;
        try {
            while ((l = ins.read(b, 0, 1024)) != -1)
            {
                bos.write(b, 0, l);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        catch(Exception ex)
        {

        }
        String resultStr = null;
        try {
            resultStr = new String(bos.toByteArray(),"gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultStr;
    }





}

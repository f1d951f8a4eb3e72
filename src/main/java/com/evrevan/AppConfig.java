package com.evrevan;

import java.util.ArrayList;
import java.util.List;

public class AppConfig
{
    public static final String shopXmlUrl   = "http://func.shop.example:81/gameshop_test.xml";
    public static final String getListUrl   = "http://func.shop.example:81/getlist.php";
    public static final String dopostUrl    = "http://func.shop.example:81/androidinterface/dopostdata.php";
    public static final String huajianOrderUrl        = "http://func.shop.example:81/huajian/getorder.php";
    public static final String umpayOrderUrl        = "http://www.shop.example/umpay/getorder.php";
    public static final String umpayReceiveUrl        = "http://www.shop.example/umpay/receive.php";
    public static final String alipayOrderUrl        = "http://func.shop.example:81/alipay_newpay/getorder.php";
    public static final String alipayReceiveUrl        = "http://func.shop.example:81/alipay_newpay/recvorder.php";
    public static final String alipayMemberOrderUrl        = "http://func.shop.example:81/alipay_member_newpay/getorder.php";
    public static final String alipayMemberReceiveUrl        = "http://func.shop.example:81/alipay_member_newpay/recvorder.php";


    public static final String  encKeyText      = "YOUR_DES_KEY";
    public static final String  encodedText     = "MgSdHwHq1U8=";
    public static final String  signKey        = "YOUR_SIGN_KEY";

    public static final String  appPackageName  = "com.example.hall";

    public static String pay19OrderUrl = "http://func.shop.example:81/19pay/getorder.php";
    public static String pay19DirectUrl = "http://change.19ego.cn/pgworder/orderdirect.do";

    public static String[] itemNames   = null;

    public static List     shopList    = null;
    public static List  orderList  = new ArrayList();
    public static List  payList    = new ArrayList();
    public static List  itemList   = new ArrayList();

    public static List  giftList   = new ArrayList();
    public static List  shopItems   = new ArrayList();
    public static List  rechargeList   = new ArrayList();
    public static float currentPrice = 0;
    public static float currentBalance = 0;

}

/*
 * Holds shared strings for the app: key names, a timestamp pattern, a storage folder path, a
 * fallback HTML page, broadcast action names and a version tag. Every field is public static and
 * not final, so any class can reassign one at runtime. LoginMSISDN, CheckCode and
 * LoadsecretKeyValue start empty and serve as process-wide values rather than constants.
 */
package com.Unicom.UnicomVipClub.Util;

public class CommUtil {

    public static String IsFirstOpen = "IsFirstOpen";

    public static String IsLoginKey = "IsLoginKey";//是否登录

    public static String LoginDateKey = "LoginDateKey";//登录时间

    public static String ChartToken = "ChartToken";//Chart Key

    public static String SettingBgjsonKey = "SettingBgJson"; //背景设置

    /**
     * Starts empty and stays so until assigned elsewhere; being static, one value is shared by
     * every reader in the process.
     */
    public static String LoginMSISDN = "";//登录电话

    public static String CheckCode = "";//验证码

    public static String HomeAear = "HomeAearKey"; //首页广告

    public static String aeartext = "aeartextkey";

    public static String LoadsecretKey = "secretKey";//secretKey

    public static String LoadsecretKeyValue = "";

    public static String LoadcheckCode = "checkCode"; //checkCode

    public static String webUrlkey = "APPDate"; //加载超链接用的参数KEY

    public static String chkTsxxOpenKey = "TsxxOpen";  //提示信息广播开关
    public static String chkZddlOpenKey = "ZddlOpen";   //自动登录广播开关
    public static String chkxxbcOpenKey = "xxbcOpen";    //信息播出广播开关

    public static String LastTimeLoginMSISKey = "LastTimeLoginMSISKey";   //上次登录的电话

    public static String IsUserUmAliasRegister = "AliasRegisterState";  //设置别名是否成功的状态

    public static String ShareRemarkKey = "ShareRemark"; //分享内容

    /**
     * Fields are zero-padded, 24-hour and ordered from year down to second, so formatted times
     * sort as text in time order; DBHelper writes addTime with this same pattern spelled out
     * literally.
     */
    public static String FormatTime = "yyyy-MM-dd HH:mm:ss"; //统一时间格式

    public static String UmCancelAliasKey = "UmCancelAlias"; //记录之前用户Alias

    public static String ServerUrlKey = "ServerUrl"; //服务器地址

    public static String WebUrlLjKey = "WebUrl";  //超链接地址

    public static String InitImageUrlKey = "initImaUrlKey"; //首页图片

    /**
     * Absolute path ending in a slash, so a file name can be appended directly.
     */
    public static String imagefolderurl = "/sdcard/ltvip/";

    public static String advJcJson = "advTwoKey"; //广告JSON

    public static String advSyJson = "advSyKey"; //广告JSON

    public static String advwoReadJson = "advWoReadKey"; //广告JSON

    public static String webview_nonetwork_remark = "<html><body><h3>Page not find!</h3></body></html>"; //网页加载失败提示

    public static String KfwReceiver =  "com.fendario.vip.kfw";  //广播消息

    /**
     * DBHelper.AddMessage broadcasts this action, with extra code=2, after storing a type-3
     * message.
     */
    public static String syReceiver = "com.fanli.message.123"; //广播消息

    public static String ModuleMessageKey = "ModuleMessageModel";

    public static String version = "Android_3.2_PA3";  //版本号
}

/*
 * Central table of request constants and address builders for the app's server calls. Public
 * String fields hold names such as GetAdvertise and keys such as typeId. Two fields take base
 * addresses from JVM system properties that have built-in defaults, and one field joins a base
 * with a handler path at construction. The instance methods build full addresses each time they
 * are called. Page methods add a path to the base stored in preferences under
 * CommUtil.WebUrlLjKey. Handler methods add an /AppServer/ path to the base stored under
 * CommUtil.ServerUrlKey. All of those methods need the Context given to the one-argument
 * constructor.
 */
package com.Unicom.UnicomVipClub.Util;

import android.content.Context;

/**
 * All members are mutable instance fields, so each new CommUrl starts from the declared values,
 * and a change made on one instance is not seen by another.
 */
public class CommUrl {
	/**
	 * Every address method below uses this to reach preferences. It stays null when the
	 * no-argument constructor is used.
	 */
	public Context context;
	/**
	 * System.getProperty returns its second argument when the property is unset, so the default
	 * applies unless vipclub.commUrl is set before this object is built. The property is read once
	 * per instance, at construction.
	 */
	public String commUrl=System.getProperty("vipclub.commUrl", "http://203.0.113.10:8081");//公共地址
	/**
	 * Same lookup as commUrl, under the property vipclub.webUrl.
	 */
	public String webUrl=System.getProperty("vipclub.webUrl", "http://203.0.113.10:8080");//WEB地址
	//通用公用信息--------------------------------
	public String commDate="date";//通用时间
	public String commCode="code";//通用code
	//-------------------------------------------------
	//app广告页
	public String Advertisement_GetAdvertise_code="GetAdvertise";
	public String Advertisement_GetAdvertise_typeId="typeId";
	//wo看
	public String WoRead_GetListMagazine_Code="GetListMagazine";//获取杂志封面列表
	public String WoRead_GetListMagazine_typeId="typeId";
	/**
	 * A shared key string such as pageIndex is declared once per group. Changing it means editing
	 * each group's field separately.
	 */
	public String WoRead_GetListMagazine_pageIndex="pageIndex";
	public String WoRead_GetMagazineDetails_Code="GetMagazineDetails";//杂志专辑详情
	public String WoRead_GetMagazineDetails_MagazineImgId="MagazineImgId";
	//负载均衡
	public String LoadBalancingUrl=commUrl+"/AppServer/LoadBalancingHandler.ashx";
	public String LoadBalancing_GetUrl_Code="GetUrl";
	//沃客服
	public String CustomServer_GetListQuestion_Code="GetListQuestion";
	public String CustomServer_GetListQuestion_seartext="seartext";
	public String CustomServer_GetQuestion_Code="GetQuestion";
	public String CustomServer_GetQuestion_questionId="questionId";
	public String CustomServer_GetQustionOftenUse_Code="GetQustionOftenUse";
	//特权服务
	public String TqServer_GetListTqServer_Code="GetListTqServer";
	public String TqServer_GetListTqServer_tqServerTypeId="tqServerTypeId";
	//沃动锦囊
	public String MaddenActive_GetMaddenActive_code="GetMaddenActivit";
	public String MaddenActive_GetMaddenActive_pageIndex="pageIndex";
	public String MaddenActive_GetMaddenActive_userPhone="userPhone";
	
	public String MaddenActive_PastActivity_code="PastActivity";
	public String MaddenActive_PastActivity_pageIndex="pageIndex";
	
	public String MaddenActive_GetActMessage_code="GetActMessage";
	public String MaddenActive_GetActMessage_pageIndex="pageIndex";
	/**
	 * The string this field supplies is ActivityType, whatever the field's own name says.
	 */
	public String MaddenActive_GetActMessage_ActivityClassId="ActivityType";
	public String MaddenActive_GetActMessage_userPhone="userPhone";
	public String MaddenActive_GetShareDate_code="GetShareDate";
	public String MaddenActive_GetShareDate_actId="actId";
	/*沃健商城*/
	public String Integralmall_ProductSearDate_code="ProductSearDate";/*获取商品搜索条件配置*/
	public String Integralmall_ConditionSeaProList_code="ConditionSeaProList";/*根据搜索条件获取商品列表*/
	/**
	 * These eight keys belong to the ConditionSeaProList group. pageIndex here is a separate field
	 * from the pageIndex fields in other groups.
	 */
	public String Integralmall_ConditionSeaProList_ProductBigTypeId="ProductBigTypeId";
	public String Integralmall_ConditionSeaProList_ProductTypeId="ProductTypeId";
	public String Integralmall_ConditionSeaProList_Province="Province";
	public String Integralmall_ConditionSeaProList_City="City";
	public String Integralmall_ConditionSeaProList_Borough="Borough";
	public String Integralmall_ConditionSeaProList_pageIndex="pageIndex";
	public String Integralmall_ConditionSeaProList_OrderId="OrderId";
	public String Integralmall_ConditionSeaProList_TagId="TagId";
	
	public String Integralmall_GetGoodsListByTypeId_code="GetGoodsListByTypeId";/*通过一级菜单ID获取商品类别二级菜单和最近订单前4位*/
	public String Integralmall_GetGoodsListByTypeId_smollTypeId="smollTypeId";
	public String Integralmall_GetGoodsListByTypeId_pageIndex="pageIndex";
	
	public String Integralmall_SearchTopTenCount_code="SearchTopTenCount";/*实时搜索热词*/
	//收货地址
	public String AddressInfo_GetAdress_code="GetAdress";
	//登陆
	public String LoginUrl_GetCode_code="GetCode";
	/**
	 * GetCode and LoginSecondStage each have their own phoneNumber field. LoginSecondStage's group
	 * adds intCode2.
	 */
	public String LoginUrl_GetCode_phoneNumber="phoneNumber";
	public String LoginUrl_Login_code="LoginSecondStage";
	public String LoginUrl_Login_phoneNumber="phoneNumber";
	public String LoginUrl_Login_intCode2="intCode2";
	public String LoginUrl_GetSignature_code="GetSignature";
	public String LoginUrl_GetSignature_UserSignature="UserSignature";
	public String LoginUrl_GetSignature_phoneNumber="phoneNumber";
	
	public String LoginUrl_GetApply_code="GetApply";
	public String LoginUrl_GetApply_userPhone="userPhone";
	public String LoginUrl_GetApply_userOpenTime="userOpenTime";
	
	public String LoginUrl_GetToken_code="GetToken";
	public String LoginUrl_GetToken_phoneNumber="phoneNumber";
	/**
	 * OpenTime here and userOpenTime in the GetApply group are different key strings.
	 */
	public String LoginUrl_GetToken_OpenTime="OpenTime";
	
	public String NewIcoUrl_ChangeIco_code="ChangeIco";
	public String NewIcoUrl_ChangeIco_density="density";
	public String NewIcoUrl_ChangeIco_type="type";//修改类型 1 标示修改背景 2 标示修改标签
	
	public String RefreshUrl_GetRefresh_code="GetRefresh";
	public String SingHandlerUrl_Getsign_code="Getsign";
	public String ReceiveUrl_Receive_code="Receive";
	
	public String OtherHandler_GetHyj_code="GetHyj";//获取活跃度
	/**
	 * The GetHyj group reuses the key strings phoneNumber and OpenTime, each through its own
	 * field.
	 */
	public String OtherHandler_GetHyj_phoneNumber="phoneNumber";
	public String OtherHandler_GetHyj_OpenTime="OpenTime";
	
	public String OtherHandler_ShareStatistics_code="ShareStatistics";//分享统计
	public String OtherHandler_ShareStatistics_phoneNumber="phoneNumber";
	public String OtherHandler_ShareStatistics_phoneOpenTime="phoneOpenTime";
	public String OtherHandler_ShareStatistics_shareType="shareType";
	/**
	 * These four strings are the values listed with the shareType key. The weixin_circle value
	 * uses an underscore that its field name does not.
	 */
	public String OtherHandler_ShareStatistics_shareType_weixin="weixin";
	public String OtherHandler_ShareStatistics_shareType_qzone="qzone";
	public String OtherHandler_ShareStatistics_shareType_weixincircle="weixin_circle";
	public String OtherHandler_ShareStatistics_shareType_qq="qq";
	
	public String ModuleMessageHandler_GetMessage_code="GetMessage";//获取各个模块跳转
	public String ModuleMessageHandler_GetReadMessage_code="GetReadMessage";//已读消息
	public String ModuleMessageHandler_GetReadMessage_moduleNumber="moduleNumber";
	
	public String UpdateVersion_GetVserion_code="GetVserion"; //获取服务器端版本
	public String UpdateVersion_GetVserion_versionCode="versionCode";

	
	/**
	 * Leaves context null, so the address methods would pass null to SharePerferencesUtil. This
	 * form fits code that only reads the field constants.
	 */
	public CommUrl(){
	}
	public CommUrl(Context context){
		// The reference is kept for the object's lifetime and used by every address method.
		this.context = context;
	}
	/**
	 * 下载地址
	 * @return
	 */
	public String share_url() {
		// Each call reads the base stored under CommUtil.WebUrlLjKey again and adds a fixed path.
		// A base saved after construction is picked up on the next call.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/d/buttondownload.aspx";
	}
	/**
	 * 喵上热搜
	 * @return
	 */
	public String wonderfulRecommendUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/BusinessHandle/Index.aspx";
	}
	/**
	 * 异业推荐
	 * @return
	 */
	public String yYRecommendUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/m/JctjApp.aspx";
	}
	/**
	 * 集团推介
	 * @return
	 */
	public String jctjType() {
		// Same pattern as above. Only the added path differs from one page method to the next.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/TJLiuLiangYw.aspx";
	}	
	/**
	 * 大转盘
	 * @return
	 */
	public String turn_lottery() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/TurnLottery.aspx";
	}	
	/**
	 * 小积分乐园二级抽奖
	 * @return
	 */
	public String smoll_Integral_lottery() {
		// The path already carries a query string, id=0. Callers adding more parameters must join
		// them with & rather than ?.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/IntegralLotteryList.aspx?id=0";
	}	
	/**
	 * 小积分乐园
	 * @return
	 */
	public String IntegralLottery() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/IntegralLottery.aspx";
	}
	/**
	 * 特权服务详情
	 * @return
	 */
	public String tqdetails() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/PrivilegeService.aspx";
	}
	/**
	 * 获取特权服务列表
	 * @return
	 */
	public String tqlist() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/TqServer.aspx";
	}
	/**
	 * 老用户获取新增特权信息
	 * @return
	 */
	public String tqNewYwUrl() {
		// This path also carries a query string, here written Id=0 with a capital I. Further
		// parameters need & as well.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/PrivilegeServiceNew.aspx?Id=0";
	}
	/**
	 * 获取特权服务预留图片地址
	 * @return
	 */
	public String FixedImageUrl() {
		// Ends with a slash, so an image file name can be added directly. The result is a folder
		// prefix rather than a page.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/AppImg/";
	}
	/**
	 * 手机畅聊
	 * @return
	 */
	public String productDeils() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/productDeils.aspx";
	}
	/**
	 * 疯狂签到
	 * @return
	 */
	public String SignReceive() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/SignReceive.aspx";
	}
	/**
	 * 积分超市
	 * @return
	 */
	public String PointsOpen() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/PointsOpen.aspx";
	}
	/**
	 * 意见反馈
	 * @return
	 */
	public String Feedback() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/FeedbackIndex.aspx";
	}
	/**
	 * 特权尖交币
	 * @return
	 */
	public String tqJjbz() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Membership_promotion.aspx";
	}
	/*
	 * 活动详情
	 */
	public String activityDetailsUrl(){
		// Uses a lowercase /m/ folder, as do activityDetailsShareUrl, maddenActivityDetailsUrl and
		// yYRecommendUrl. Keep the case exactly as written when editing these paths.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/m/HuoDongXiangQing.aspx";
	}
	/*
	 * 活动详情（分享）
	 */
	public String activityDetailsShareUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/m/HuoDongXiangQingShare.aspx";
	}
	/*
	 *沃动锦囊
	 */
	public String maddenActivityDetailsUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/m/JinBaoActive.aspx";
	}
	/**
	 * 我的订单
	 * @return
	 */
	public String myOrder() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/OrderList.aspx";
	}
	/**
	 * 业务受理
	 * @return
	 */
	public String otherOrder() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/OtherOrderType.aspx";
	}	
	/**
	 * woread的url地址
	 * @return
	 */
	public String woread_detailsString() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/MagazineImg.aspx";
	}
	/**
	 * 沃助手地址
	 * @return
	 */
	public String wo_assistantUrl()
	{
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/WoZhuShou.aspx";
	}
	/**
	 * 微信公共号地址
	 * @return
	 */
	public String wxgzhUrl()
	{
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/GongZhongHao.aspx";
	}
	
	/**
	 * 地址管理Url
	 * @return
	 */
	public String webAddressUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/AddressManagement.aspx";
	}
	/**
	 * 限时抢购Url
	 * @return
	 */
	public String webXsqgUrl(){
		// Paths in subfolders such as /M/BuyeLimitTime/ are still joined to the same stored page
		// base.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/BuyeLimitTime/BuyeIndex.aspx";
	}
	/**
	 * 账单
	 * @return
	 */
	public String webBill(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Bill/MyBill.aspx";
	}
	/**
	 * 我的 积分超市
	 * @return
	 */
	public String webIntegralMall(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/IntegralMall/Integralmall.aspx";
	}
	/**
	 *  流量玩乐
	 * @return
	 */
	public String webPlayFlow(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/DataPlay/Index.aspx";
	}	
	/**
	 * 我的 余额
	 * @return
	 */
	public String webBalance(){
		// webBalance, webFlow, webCall and webIntegral share the /M/Surplus/ folder and differ
		// only in the page name.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Surplus/yuee.aspx";
	}
	/**
	 * 我的 流量
	 * @return
	 */
	public String webFlow(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Surplus/flow.aspx";
	}
	/**
	 *  我的 通话
	 * @return
	 */
	public String webCall(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Surplus/call.aspx";
	}
	/**
	 * 我的 积分
	 * @return
	 */
	public String webIntegral(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Surplus/integral.aspx";
	}
	
	/**
	 * 帮助
	 * @return
	 */
	public String webHelper(){
		// webHelper and webAboutus share the /M/Me/ folder.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Me/Helpus.aspx";
	}
	/**
	 * 关于我们
	 * @return
	 */
	public String webAboutus(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Me/Aboutus.aspx";
	}
	/**
	 * 消息管理
	 * @return
	 */
	public String webMessage(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Message/MessageManage.aspx";
	}
	

	/**
	 * 邀请码分享页
	 * @return
	 */
	public String share_invite_url() {
		// Sits in /M/d/, the same folder as the page returned by share_url.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/d/InviteShare.aspx";
	}
	/**
	 * 我的邀请码
	 * @return
	 */
	public String inviteCodeUrl() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/InviteCode.aspx";
	}
	/**
	 * 老用户回馈
	 * @return
	 */
	public String oldUserUrl() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/OldUser.aspx";
	}
	/**
	 * 每日任务
	 * @return
	 */
	public String daydayrw() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/DailyTask.aspx";
	}
	/**
	 * 特权服务列表（二）
	 * @return
	 */
	public String tqlist2() {
		// Differs from tqlist only in the page name TqServer2.aspx.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/TqServer2.aspx";
	}
	/**
	 * 发现
	 * @return
	 */
	public String webFx() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Fx/Index.aspx";
	}
	/**
	 * 阅读书架
	 * @return
	 */
	public String webReadSj() {
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.WebUrlLjKey, "") + "/M/Read/BookShelf.aspx";
	}
	
	//对应接口url地址
	public String AdvertisementUrl(){
		// Handler addresses use the base stored under CommUtil.ServerUrlKey, a different
		// preference from the page methods above, and add an /AppServer/ .ashx path. Like the page
		// methods, they read the base again on every call.
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "")+"/AppServer/AdvertisementHandler.ashx";
	}
	/**
	 * The WoRead_ constants above share this method's prefix.
	 */
	public String WoReadUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/WoReadHandler.ashx";
	}
	public String CustomServerUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/CustomServerHandler.ashx";
	}
	/**
	 * The TqServer_ constants share this method's prefix.
	 */
	public String TqServerUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/TqServerHandler.ashx";
	}
	public String MaddenActiveUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/MaddenActiveHandler.ashx";
	}
	public String IntegralmallUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/IntegralmallHandler.ashx";
	}
	/**
	 * Returns the base joined with the handler path exactly as written. The AddressInfo_ constants
	 * share the method's prefix.
	 */
	public String AddressInfoUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/AddressInfoHanlder.ashx";
	}
	/**
	 * The LoginUrl_ constants, including the GetToken and GetApply groups, share this method's
	 * name.
	 */
	public String LoginUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/LoginHandler.ashx";
	}
	public String NewIcoUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/NewIcoHandler.ashx";
	}
	public String RefreshUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/RefreshHander.ashx";
	}
	/**
	 * SetUserPhotoUrl and HotDrawinUrl have no group of constants in this class with a matching
	 * prefix.
	 */
	public String SetUserPhotoUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/SetUserPhotoHandler.ashx";
	}
	/**
	 * The method is named SingHandlerUrl but its path is SignHandler.ashx. The
	 * SingHandlerUrl_Getsign_code constant shares the method's name.
	 */
	public String SingHandlerUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/SignHandler.ashx";
	}
	public String HotDrawinUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/HotDrawinHandler.ashx";
	}
	/**
	 * The OtherHandler_ constants, such as GetHyj and ShareStatistics, share this method's prefix.
	 */
	public String OtherHandlerUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/OtherHandler.ashx";
	}
	/**
	 * The method name says ModuleMessageHandler but the path is MessageHandler.ashx. The
	 * ModuleMessageHandler_ constants share the method's name.
	 */
	public String ModuleMessageHandlerUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/MessageHandler.ashx";
	}
	/**
	 * The UpdateVersion_ constants share this prefix. The returned string ends in
	 * UpdateVersion.ashx.
	 */
	public String UpdateVersionHandlerUrl(){
		return SharePerferencesUtil.getSharePreferences(context,
				CommUtil.ServerUrlKey, "") + "/AppServer/UpdateVersion.ashx";
	}

}
